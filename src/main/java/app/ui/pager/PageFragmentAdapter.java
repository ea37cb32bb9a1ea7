package app.ui.pager;

import a.n.a.g_2;
import a.n.a.j;

import androidx.fragment.app.Fragment;

import java.util.List;

/**
 * Serves one page per fragment in the list, by position. A null list counts as zero pages.
 */
public class PageFragmentAdapter extends j {
    public List<Fragment> fragments;
    public PageFragmentAdapter(g_2 fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }
    @Override
    public Fragment a(int position) {
        return fragments.get(position);
    }
    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}

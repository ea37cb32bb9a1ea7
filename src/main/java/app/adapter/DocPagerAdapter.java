/*
 * Feeds a ViewPager from two parallel lists: page i shows fragments.get(i) under the title
 * titles.get(i), and the page count is the size of the fragment list, so titles needs at least as
 * many entries as fragments.
 */
package app.adapter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import androidx.fragment.app.Fragment;

import com.tordevik.scanner.Fragment.DocFragment;

import java.util.List;

public class DocPagerAdapter extends FragmentPagerAdapter {
    public List<Fragment> fragments;

    public List<String> titles;

    /**
     * Both lists are kept by reference, so later changes to them reach the pager only after it is
     * told to refresh.
     */
    public DocPagerAdapter(FragmentManager fragmentManager, List<String> titles, List<Fragment> fragments, DocFragment docFragment) {
        super(fragmentManager);
        this.titles = titles;
        this.fragments = fragments;
    }

    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    public int getCount() {
        return this.fragments.size();
    }

    public CharSequence getPageTitle(int position) {
        return this.titles.get(position);
    }
}

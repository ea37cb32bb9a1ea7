/*
 * Hosts a vertical list of scanned items in a RecyclerView backed by ImageAdapter, which shares
 * the same ItemHolder list. In normal mode a tap checks that the item's image file exists and then
 * opens a screen chosen by the item's sort value. In selection mode a tap toggles the item's
 * selected flag and reports the selected count to a ScanListener. onCreateView builds the adapter
 * before it calls onReady, so setItems and setSelectionMode, which use the adapter, must wait
 * until the view exists, and setListener must come before onCreateView for onReady to be
 * delivered.
 */
package app.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ImageAdapter;
import app.common.dialogs.DividerItemDecoration;
import app.common.utils.ItemHolder;
import app.common.utils.ScanItem;

import com.tordevik.scanner.Activity.FileScanActivity;
import com.tordevik.scanner.Activity.IdMakeActivity;
import com.tordevik.scanner.Activity.OcrResultActivity;
import com.tordevik.scanner.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ScanListFragment extends Fragment {
    public Context context;

    public ScanListener listener;

    /**
     * The adapter holds this same list instance; setItems replaces both references together so
     * that rows and tap positions keep matching.
     */
    public List<ItemHolder> items = new ArrayList<>();

    public ImageAdapter adapter;

    public boolean selectionMode;

    /**
     * Becomes true at the end of onCreateView, after the adapter exists and onReady has fired.
     */
    public boolean loaded = false;

    /**
     * Walks every item and keeps the path of each selected one, in list order: sort 4 gives
     * getPafPath, sort 5 gives getFilterPath and any other sort gives getImagePath. For example,
     * with items of sorts 4, 0 and 5 where only the first two are selected, the result is the
     * first item's getPafPath followed by the second item's getImagePath. An empty list, or no
     * selection, gives an empty list.
     */
    public final List<String> collectSelectedPaths() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < this.items.size(); i++) {
            ItemHolder itemHolder = this.items.get(i);
            if (itemHolder.isSelected()) {
                String path;
                if (itemHolder.getItem().getSort() == 4) {
                    path = itemHolder.getItem().getPafPath();
                } else {
                    path = itemHolder.getItem().getSort() == 5 ? itemHolder.getItem().getFilterPath() : itemHolder.getItem().getImagePath();
                }
                list.add(path);
            }
        }
        return list;
    }

    public final void initRecyclerView(View view) {
        adapter = new ImageAdapter(this.items, this.context);
        RecyclerView recyclerView = view.findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        recyclerView.addItemDecoration(new DividerItemDecoration(this.context, DividerItemDecoration.VERTICAL, R.mipmap.list_divider));
        recyclerView.setAdapter(this.adapter);
        this.adapter.setRecyclerItemClickListener(new ImageAdapter.OnItemClickListener() {
            public void onItemClick(int position) {
                Intent intent;
                Bundle bundle;
                // The existence check uses getImagePath for every sort before any screen opens; a
                // missing file shows a toast and stops there.
                if (!ScanListFragment.this.selectionMode) {
                    ScanItem scanItem = ScanListFragment.this.items.get(position).getItem();
                    if (!(new File(scanItem.getImagePath())).exists()) {
                        Toast.makeText(ScanListFragment.this.context, "图片源文件不存在", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Sorts 0 to 3 open OcrResultActivity, sort 4 opens FileScanActivity and sort
                    // 5 opens IdMakeActivity. Each one receives the ScanItem as the serializable
                    // fileBean inside the data bundle, plus isNew set to 1. Any other sort opens
                    // nothing.
                    if (scanItem.getSort() == 0 || scanItem.getSort() == 1 ||
                            scanItem.getSort() == 2 || scanItem.getSort() == 3) {
                        intent = new Intent(ScanListFragment.this.context, OcrResultActivity.class);
                        bundle = new Bundle();
                        bundle.putSerializable("fileBean", scanItem);
                        intent.putExtra("data", bundle);
                        intent.putExtra("isNew", 1);
                        ScanListFragment.this.startActivity(intent);
                    }
                    if (scanItem.getSort() == 4) {
                        intent = new Intent(ScanListFragment.this.context, FileScanActivity.class);
                        bundle = new Bundle();
                        bundle.putSerializable("fileBean", scanItem);
                        intent.putExtra("data", bundle);
                        intent.putExtra("isNew", 1);
                        ScanListFragment.this.startActivity(intent);
                    }
                    if (scanItem.getSort() == 5) {
                        intent = new Intent(ScanListFragment.this.context, IdMakeActivity.class);
                        bundle = new Bundle();
                        bundle.putSerializable("fileBean", scanItem);
                        intent.putExtra("data", bundle);
                        intent.putExtra("isNew", 1);
                        ScanListFragment.this.startActivity(intent);
                    }
                } else {
                    // Flips the flag, then redraws all rows so the check icon at this position
                    // updates.
                    ItemHolder itemHolder = items.get(position);
                    if (itemHolder.isSelected()) {
                        itemHolder.setSelected(false);
                    } else {
                        itemHolder.setSelected(true);
                    }
                    adapter.notifyDataSetChanged();
                    // Fires on every tap with the count of selected items, so the host's
                    // select-all label follows selecting and deselecting alike.
                    if (listener != null)
                        ScanListFragment.this.listener.onSelectionChanged(collectSelectedPaths().size());
                }
            }
        });
    }

    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    public void setItems(List<ItemHolder> items) {
        this.items = items;
        this.adapter.setItems(items);
        this.adapter.notifyDataSetChanged();
    }

    public void setListener(ScanListener listener) {
        this.listener = listener;
    }

    /**
     * Must be called after onCreateView, since adapter is null until then; it keeps this flag and
     * the adapter's copy in step.
     */
    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        this.adapter.setSelectionMode(selectionMode);
        this.adapter.notifyDataSetChanged();
    }

    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scan_list, container, false);
        // context comes from the hosting activity and is set before initRecyclerView, which passes
        // it to the adapter, the layout manager and the divider.
        this.context = getActivity();
        initRecyclerView(view);
        if (this.listener != null)
            this.listener.onReady();
        loaded = true;
        return view;
    }

    public interface ScanListener {
        void onReady();

        void onSelectionChanged(int count);
    }
}

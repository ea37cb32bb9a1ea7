/*
 * Shows saved scan records in seven tabs and lets the user select records to share, export as one
 * PDF, or delete. Records come from DocDao.queryBySort(-1) into fileList and are wrapped
 * one-to-one in itemStates, whose ItemHolder selection flags are the shared state every action
 * reads. Tab 0 shows every record and tab n shows records whose sort is n-1. refreshData points
 * currentPage at the ScanListFragment of selectedTab and hands it the filtered list, either at
 * once or when the page reports ready. setFragmentManager must be called before onCreateView,
 * because initPageView builds the pager adapter from that manager.
 */
package com.tordevik.scanner.Fragment;

import androidx.fragment.app.FragmentManager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.adapter.DocPagerAdapter;
import app.doc.db.DocDao;
import app.fragment.ScanListFragment;
import app.common.utils.DocumentExporter;
import app.common.utils.ItemHolder;
import app.common.utils.ScanItem;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.ui.view.widget.tools.TipDialog;

import com.dou361.dialogui.bean.BuildBean;
import com.dou361.dialogui.DialogUIUtils;
import com.google.android.material.tabs.TabLayout;
import com.lowagie.text.DocumentException;
import com.tordevik.scanner.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DocFragment extends Fragment {
    public Context context;
    public DocDao docDao;
    public List<ScanItem> fileList;
    public FragmentManager fragmentManager;
    /**
     * One holder per record in fileList, in the same order; initViews, onResume and a confirmed
     * delete rebuild it with every flag cleared.
     */
    public List<ItemHolder> itemStates = new ArrayList();
    public LinearLayout llAction;
    public ScanListFragment currentPage;
    public DocPagerAdapter pagerAdapter;
    public Button selectButton;
    public Button selectAllButton;
    /**
     * Whether selection mode is on; refreshData passes it to each page it shows, so switching tabs
     * keeps the mode.
     */
    public boolean selectMode = false;
    /**
     * Tab position from 0 to 6; 0 means all records, and any other value n filters by sort n-1.
     */
    public int selectedTab = 0;
    public TabLayout tabLayout;
    public List<String> tabTitles = new ArrayList();
    public List<Fragment> tabs = new ArrayList();
    public Unbinder unbinder;
    public ViewPager viewPager;

    @OnClick({R.id.select_all, R.id.share, R.id.delete, R.id.export})
    public void FileClick(View view) {
        // The select-all button's own label holds its state: while it reads "全选" a click selects
        // every record and flips the label, otherwise the click clears them all.
        if (view.getId() == R.id.select_all) {
            if (this.selectAllButton.getText().toString().equals("全选")) {
                setAllSelected(true);
                this.currentPage.adapter.notifyDataSetChanged();
                this.selectAllButton.setText("全不选");
            } else {
                setAllSelected(false);
                this.currentPage.adapter.notifyDataSetChanged();
                this.selectAllButton.setText("全选");
            }
        }
        if (view.getId() == R.id.share) {
            // Passing false only collects paths and leaves the files on disk.
            List<String> check = getSelectedPaths(false);
            if (check.size() <= 0) {
                Toast.makeText(this.context, "请先选择", Toast.LENGTH_LONG).show();
            } else {
                DocumentExporter.shareImages(check, this.context);
            }
        }
        if (view.getId() == R.id.export) {
            final List<String> selected = getSelectedPaths(false);
            if (selected.size() <= 0) {
                Toast.makeText(this.context, "请先选择", Toast.LENGTH_LONG).show();
                return;
            }
            final BuildBean dialog = DialogUIUtils.showLoading(this.context, "导出中...", true, true, true, true);
            dialog.show();
            // PDF building runs off the main thread. Only the dialog dismissal and sharing are
            // posted back to the UI thread, through the activity taken now: the fragment has none
            // once the screen is left.
            final Activity activity = getActivity();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // On success the dialog is closed and the result of imagesToPdf is shared. On
                    // an IO or document error the trace is printed and showExportFailed receives
                    // the captured activity and the dialog.
                    try {
                        final String pdf = DocumentExporter.imagesToPdf(selected);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dialog.dismiss();
                                DocumentExporter.shareFile(pdf, DocFragment.this.context);
                            }
                        });
                    } catch (IOException | DocumentException e) {
                        e.printStackTrace();
                        DocumentExporter.showExportFailed(activity, dialog);
                    }
                }
            }).start();
        }
        if (view.getId() == R.id.delete) {
            // Nothing is removed until the user confirms in the dialog; with no selection only a
            // toast appears.
            if (getSelectedPaths(false).size() > 0) {
                final TipDialog alertDialog = new TipDialog(this.context, R.style.Dialog);
                alertDialog.show();
                alertDialog.setTexts("提示", "确定要删除吗？", "取消", "确定");
                alertDialog.setListener(new TipDialog.OnTipClickListener() {
                    @Override
                    public void onConfirm() {
                        alertDialog.dismiss();
                        // Called for its side effect: it deletes from disk the files of every
                        // selected record, chosen per sort as in getSelectedPaths.
                        DocFragment.this.getSelectedPaths(true);
                        // Ids are gathered before itemStates is cleared below, because the
                        // selection flags live only there.
                        List<String> ids = new ArrayList<>();
                        for (int i = 0; i < DocFragment.this.itemStates.size(); i++) {
                            if (DocFragment.this.itemStates.get(i).isSelected()) {
                                ids.add(String.valueOf(DocFragment.this.itemStates.get(i).getItem().getId()));
                            }
                        }
                        DocFragment.this.docDao.deleteByIds(ids.toArray(new String[ids.size()]));
                        // The list is reloaded from the database rather than pruned, so the
                        // remaining holders come back unselected.
                        DocFragment.this.fileList.clear();
                        DocFragment.this.itemStates.clear();
                        DocFragment.this.fileList = DocFragment.this.docDao.queryBySort(-1);
                        for (int i2 = 0; i2 < DocFragment.this.fileList.size(); i2++) {
                            ItemHolder itemHolder1 = new ItemHolder();
                            itemHolder1.setItem(DocFragment.this.fileList.get(i2));
                            itemHolder1.setSelected(false);
                            DocFragment.this.itemStates.add(itemHolder1);
                        }
                        DocFragment.this.currentPage.setSelectionMode(false);
                        DocFragment.this.currentPage.setItems(DocFragment.this.getFilteredItems());
                        DocFragment.this.currentPage.adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCancel() {
                        alertDialog.dismiss();
                    }
                });
                return;
            }
            Toast.makeText(this.context, "请先选择", Toast.LENGTH_LONG).show();
        }
    }

    // Collects the paths of the selected items; with alsoDeleteFile their files are removed from disk too.
    public final List<String> getSelectedPaths(boolean alsoDeleteFile) {
        List<String> selectedPaths = new ArrayList();
        for (int i = 0; i < this.itemStates.size(); i++) {
            ItemHolder itemState = this.itemStates.get(i);
            if (itemState.isSelected()) {
                // Which paths a record gives depends on its sort. Sort 5 yields pafPath and
                // deletes the paf, filter and image files. Sort 4 yields filterPath and deletes
                // the filter and image files. Any other sort yields and deletes only imagePath.
                // For example, a selected sort-4 record adds its filterPath once.
                if (itemState.getItem().getSort() == 5) {
                    selectedPaths.add(itemState.getItem().getPafPath());
                    if (alsoDeleteFile) {
                        deleteFile(itemState.getItem().getPafPath());
                        deleteFile(itemState.getItem().getFilterPath());
                        deleteFile(itemState.getItem().getImagePath());
                    }
                } else {
                    if (itemState.getItem().getSort() != 4) {
                        selectedPaths.add(itemState.getItem().getImagePath());
                        if (alsoDeleteFile) {
                            deleteFile(itemState.getItem().getImagePath());
                        }
                    } else {
                        selectedPaths.add(itemState.getItem().getFilterPath());
                        if (alsoDeleteFile) {
                            deleteFile(itemState.getItem().getFilterPath());
                            deleteFile(itemState.getItem().getImagePath());
                        }
                    }
                }
            }
        }
        return selectedPaths;
    }

    public final void deleteFile(String fileName) {
        File file = new File(fileName);
        // Paths with no file are skipped; the boolean result of delete is ignored.
        if (file.exists()) {
            file.delete();
        }
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public final void refreshData() {
        // tabs is indexed by tab position, so selectedTab must stay in 0..tabs.size()-1.
        this.currentPage = (ScanListFragment) this.tabs.get(this.selectedTab);
        // A page that is not loaded yet is filled instead by the onReady callback set below.
        if (this.currentPage.loaded) {
            this.currentPage.setItems(getFilteredItems());
            this.currentPage.setSelectionMode(this.selectMode);
            this.currentPage.adapter.notifyDataSetChanged();
        }
        // The listener is set again on every refresh, and its callbacks read currentPage when they
        // fire, so they act on the page of the current tab.
        this.currentPage.setListener(new ScanListFragment.ScanListener() {
            @Override
            public void onReady() {
                DocFragment.this.currentPage.setItems(DocFragment.this.getFilteredItems());
                DocFragment.this.currentPage.setSelectionMode(DocFragment.this.selectMode);
                DocFragment.this.currentPage.adapter.notifyDataSetChanged();
            }

            @Override
            public void onSelectionChanged(int selectedCount) {
                // The label reads 全不选 while every item of this page is selected, else 全选.
                DocFragment.this.selectAllButton.setText(selectedCount == DocFragment.this.currentPage.items.size() ? "全不选" : "全选");
            }
        });
    }

    /**
     * Must run after context is set, since DocDao is built from it; every record starts unselected
     * and the action bar stays hidden until selection mode is entered.
     */
    public final void initViews(View view) {
        this.llAction = view.findViewById(R.id.ll_action);
        this.selectButton = view.findViewById(R.id.select_bnt);
        this.selectAllButton = view.findViewById(R.id.select_all);
        this.tabLayout = view.findViewById(R.id.tablayout);
        this.viewPager = view.findViewById(R.id.viewpager);
        this.docDao = new DocDao(this.context);
        this.fileList = this.docDao.queryBySort(-1);
        for (int i = 0; i < this.fileList.size(); i++) {
            ItemHolder itemHolder = new ItemHolder();
            itemHolder.setItem(this.fileList.get(i));
            itemHolder.setSelected(false);
            this.itemStates.add(itemHolder);
        }
        this.llAction.setVisibility(View.GONE);
        // initPageView ends with refreshData, which needs the itemStates just filled.
        initPageView();
        setupSelectButton();
    }

    public final List<ItemHolder> getFilteredItems() {
        List<ItemHolder> list = new ArrayList();
        for (int i = 0; i < this.itemStates.size(); i++) {
            // Example: with selectedTab 3 only records whose sort is 2 are kept.
            if (this.itemStates.get(i).getItem().getSort() == this.selectedTab - 1) {
                list.add(this.itemStates.get(i));
            }
        }
        // Tab 0 gets itemStates itself, not a copy; the other tabs get a new list holding the same
        // holder objects, so selection flags stay shared either way.
        return this.selectedTab == 0 ? this.itemStates : list;
    }

    /**
     * Marks every record, including those not shown on the current tab, then gives the page's
     * adapter the filtered list again.
     */
    public final void setAllSelected(boolean selected) {
        int i = 0;
        while (i < this.itemStates.size()) {
            this.itemStates.get(i).setSelected(selected);
            i++;
        }
        this.currentPage.adapter.setItems(getFilteredItems());
    }

    public final void setupSelectButton() {
        this.selectButton.setText("选择");
        this.selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label again holds the state: "选择" means selection mode is off, so this click
                // turns it on and shows the action bar. Otherwise the click turns the mode off and
                // resets the select-all label to "全选".
                if (DocFragment.this.selectButton.getText().toString().equals("选择")) {
                    DocFragment.this.selectButton.setText("取消");
                    DocFragment.this.currentPage.setSelectionMode(true);
                    DocFragment.this.selectMode = true;
                    DocFragment.this.llAction.setVisibility(View.VISIBLE);
                    return;
                }
                DocFragment.this.selectAllButton.setText("全选");
                DocFragment.this.selectButton.setText("选择");
                DocFragment.this.selectMode = false;
                DocFragment.this.currentPage.setSelectionMode(false);
                DocFragment.this.llAction.setVisibility(View.GONE);
            }
        });
    }

    /**
     * One new ScanListFragment is made per title, so tabs and tabTitles have the same length and
     * matching positions.
     */
    public final void initPageView() {
        this.tabTitles.add("全部");
        this.tabTitles.add("拍照识别");
        this.tabTitles.add("相册识别");
        this.tabTitles.add("表格识别");
        this.tabTitles.add("手写识别");
        this.tabTitles.add("文件扫描");
        this.tabTitles.add("证件制作");
        for (int i = 0; i < this.tabTitles.size(); i++) {
            this.tabs.add(new ScanListFragment());
        }
        this.pagerAdapter = new DocPagerAdapter(this.fragmentManager, this.tabTitles, this.tabs, this);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.setCurrentItem(0);
        // Keeps up to four pages on each side of the shown one alive, so nearby tabs keep their
        // loaded state.
        this.viewPager.setOffscreenPageLimit(4);
        this.tabLayout.setupWithViewPager(this.viewPager);
        this.tabLayout.setTabsFromPagerAdapter(this.pagerAdapter);
        this.viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(this.tabLayout));
        // Scrollable, so all seven titles fit without being squeezed.
        this.tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        this.tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // selectedTab is updated before refreshData reads it to pick the page and filter.
                DocFragment.this.selectedTab = tab.getPosition();
                DocFragment.this.refreshData();
            }
        });
        refreshData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_doc, container, false);
        // context must be set before initViews, which builds DocDao from it.
        this.context = getActivity();
        initViews(view);
        // Attaches FileClick to select all, share, delete and export; the Unbinder is kept for
        // onDestroy.
        this.unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches those click listeners; a second unbind on the same binding throws.
        this.unbinder.unbind();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refreshes the current tab on every visibility change, whether hidden or shown.
        refreshData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads every record from the database and clears all selections; on first
        // display initViews has already loaded them once.
        this.fileList.clear();
        this.itemStates.clear();
        this.fileList = this.docDao.queryBySort(-1);
        for (int i = 0; i < this.fileList.size(); i++) {
            ItemHolder itemHolder = new ItemHolder();
            itemHolder.setItem(this.fileList.get(i));
            itemHolder.setSelected(false);
            this.itemStates.add(itemHolder);
        }
        refreshData();
    }
}

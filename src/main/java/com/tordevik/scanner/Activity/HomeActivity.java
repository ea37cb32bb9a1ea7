/*
 * Hosts the main screen: a three-tab navigation bar over the home, documents and settings
 * fragments, plus a first-run flow. Until the user accepts the privacy agreement, each launch on
 * Android 6.0 or later first checks four runtime permissions. It explains any missing ones in a
 * confirm dialog, requests them, and then shows the agreement dialog; older versions go straight
 * to the agreement. Acceptance is stored, so later launches skip the whole flow.
 */
package com.tordevik.scanner.Activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.common.dialogs.ConfirmDialog;
import app.common.dialogs.PrivacyDialog;
import app.common.utils.AgreementPrefs;
import app.common.utils.ConfirmListener;
import app.common.utils.StatusBarHelper;

import com.tordevik.scanner.Fragment.DocFragment;
import com.tordevik.scanner.Fragment.HomeFragment;
import com.tordevik.scanner.Fragment.SetFragment;
import com.tordevik.scanner.R;
import com.next.easynavigation.view.EasyNavigationBar;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends FragmentActivity  {
    public EasyNavigationBar navigationBar;

    /**
     * Titles, selected icons, unselected icons and fragments are matched by position, so these
     * four lists must keep the same order and length.
     */
    public String[] tabTitles = {"首页", "文档", "我的"};
    public int[] tabIconsSelected = {R.mipmap.ic_home_sel, R.mipmap.ic_doc_sel,  R.mipmap.ic_my_sel};
    public int[] tabIconsUnselected = {R.mipmap.ic_home_unsel, R.mipmap.ic_doc_unsel,  R.mipmap.ic_my_unsel};

    public List<Fragment> fragments = new ArrayList<>();

    /*
      请求缺失的权限
     */
    public final void requestMissingPermissions() {
        final List<String> missing = new ArrayList<>();
        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            missing.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            missing.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            missing.add(Manifest.permission.CAMERA);
        }
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            missing.add(Manifest.permission.READ_PHONE_STATE);
        }

        // When every permission is already granted there is nothing to request, so the agreement
        // dialog shows at once.
        if (missing.size() == 0) {
            showAgreementDialog();
        } else {
            ConfirmDialog dialog = new ConfirmDialog(this,R.style.DialogTheme);
            dialog.show();
            dialog.setListener(new ConfirmListener() {
                @Override
                public void onConfirm(boolean status) {
                    // A refusal leaves the dialog open and requests nothing, because this listener
                    // only dismisses it on confirm.
                    if(status) {
                        dialog.dismiss();
                        String[] permissions = new String[missing.size()];
                        missing.toArray(permissions);
                        // The request code 1024 is not checked in onRequestPermissionsResult.
                        requestPermissions(permissions, 1024);
                    }
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The agreement dialog follows whatever the user granted or denied, because the permission
        // results are not read here.
        showAgreementDialog();
    }

    public final void showAgreementDialog(){
        PrivacyDialog dialog = new PrivacyDialog(this,R.style.DialogTheme);
        // The dialog cannot be cancelled, so the user must pick an answer. Only acceptance is
        // stored, so after a refusal the flow runs again on the next launch.
        dialog.setCancelable(false);
        dialog.show();
        dialog.setListener(new ConfirmListener() {
            @Override
            public void onConfirm(boolean status) {
                dialog.dismiss();
                if(status)  AgreementPrefs.setAgreed(HomeActivity.this, true);
            }
        });
    }

    /*
        生命周期函数
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置界面布局
        setContentView(R.layout.activity_main);
        navigationBar = findViewById(R.id.navigationBar);
        DocFragment docFragment = new DocFragment();        // 创建docFragment fragment
        // The documents fragment gets the activity's support fragment manager before it is added
        // to the list.
        docFragment.setFragmentManager(getSupportFragmentManager());

        fragments.add(new HomeFragment());
        fragments.add(docFragment);
        fragments.add(new SetFragment());

        navigationBar.titleItems(tabTitles);
        navigationBar.selectIconItems(tabIconsSelected);
        navigationBar.normalIconItems(tabIconsUnselected);
        navigationBar.fragmentList(fragments);
        navigationBar.smoothScroll(true);
        navigationBar.fragmentManager(getSupportFragmentManager());
        // Unselected tab text is grey and selected tab text is the accent color, both parsed from
        // hex strings.
        navigationBar.normalTextColor(Color.parseColor("#999999"));
        navigationBar.selectTextColor(Color.parseColor("#787ff6"));
        navigationBar.build();

        // 状态栏样式配置
        StatusBarHelper.setStatusBarStyle(this, R.drawable.status_bar_bg, true);

        // 显示用户协议提示
        if(!AgreementPrefs.isAgreed(this)) {
            // Runtime permissions and checkSelfPermission exist only from Android 6.0 (M). Below
            // that version permissions are granted at install, so only the agreement is shown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestMissingPermissions();
            } else {
                showAgreementDialog();
            }
        }
    }
}

/*
 * Handles the settings page. onCreateView inflates the layout, stores the activity as context and
 * binds six views to onclick, and onDestroyView releases that binding. onclick chooses by the
 * tapped view's id: it opens the privacy or user service page or the feedback screen, shows a
 * rating dialog, or opens an external chat link.
 */
package com.tordevik.scanner.Fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import app.common.utils.AppExitHelper;
import app.common.utils.ConfirmListener;
import app.common.utils.PackageUtils;
import app.common.dialogs.RateDialog;

import com.tordevik.scanner.Activity.FeedbakActivity;
import com.tordevik.scanner.Genner.PrivacyActivity;
import com.tordevik.scanner.Genner.UserServiceActivity;
import com.tordevik.scanner.R;

public class SetFragment extends Fragment {
    public Context context;
    public Unbinder unbinder;

    public final void initView(View view) {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_set, container, false);
        // context is assigned before binding, so it is already set when onclick handles a tap.
        context = getActivity();
        initView(view);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind throws on a second call, so it pairs with the bind of the same view in
        // onCreateView; the pager destroys and recreates this page's view.
        unbinder.unbind();
    }

    @OnClick({R.id.privacy, R.id.userservice, R.id.linkwithus, R.id.tbf, R.id.fk, R.id.yjfk})
    public void onclick(View v) {
        if (v.getId() == R.id.privacy) {
            Intent intentprivay = new Intent(context, PrivacyActivity.class);
            startActivity(intentprivay);
        }

        if (v.getId() == R.id.userservice) {
            Intent intentservice = new Intent(context, UserServiceActivity.class);
            startActivity(intentservice);
        }

        if (v.getId() == R.id.linkwithus) {

        }

        if (v.getId() == R.id.tbf) {

            // The rating dialog cannot be cancelled. Its listener always dismisses it and exits
            // the app only when isFinish is true, the same handling as the home page's rate tile.
            final RateDialog rateDialog=new RateDialog(context,R.style.waitdialog);
            rateDialog.setCancelable(false);
            rateDialog.show();
            rateDialog.setListener(new ConfirmListener() {
                @Override
                public void onConfirm(boolean isFinish) {
                    rateDialog.dismiss();
                    if (isFinish){
                        AppExitHelper.exitApp(context);
                    }
                }
            });
        }

        if (v.getId() == R.id.fk) {
            // The chat link is opened with ACTION_VIEW only when the handling app's package is
            // installed. Otherwise a short toast is shown and nothing starts.
            if (PackageUtils.isPackageInstalled(getActivity(), "com.tencent.mobileqq")) {
                String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + "100000001" + "&version=1";
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));

            } else {
                Toast.makeText(getActivity(), "本机未安装QQ应用", Toast.LENGTH_SHORT).show();
            }
        }

        if (v.getId() == R.id.yjfk) {
            // The feedback screen is started without a request code, so no result comes back here.
            startActivity(new Intent(context, FeedbakActivity.class));
        }
    }
}

/*
 * Builds the privacy text in code rather than from a resource. showPrivacyPolicy assembles HTML
 * with the app's label inserted. onCreate must set the layout before calling it, because it looks
 * up tx_content.
 */
package com.tordevik.scanner.Genner;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import app.common.utils.AppInfo;
import app.common.utils.StatusBarHelper;
import com.tordevik.scanner.R;

/**
 * Shows the privacy policy as styled HTML in a scrolling text view, in the agreement screen's
 * layout. Tapping tx_ok closes the screen.
 */
public class PrivacyActivity extends Activity {

	/**
	 * Html.fromHtml ignores plain newlines, so each line break is an HTML <br> tag.
	 */
	private final static String en_enter = "<br>";

	/**
	 * 显示隐私政策
	 */
	public final void showPrivacyPolicy() {
		TextView textView = (TextView) findViewById(R.id.tx_content);
		// Without a movement method a TextView does not scroll, so a long policy would be cut off
		// at the view's height.
		textView.setMovementMethod(ScrollingMovementMethod.getInstance());
		StringBuilder builder = new StringBuilder();
		// <big> marks each heading. The label comes from AppInfo, so the text names the app as it
		// is installed.
		builder.append("<big>隐私政策</big>").append(en_enter)
		       .append(AppInfo.getAppName(this)).append("（以下或称”本应用“）尊重并保护您的个人信息。本政策说明本应用如何收集、使用和保存您的信息。").append(en_enter).append(en_enter);
		// Sections follow: what is collected (camera, storage, device information), how it is
		// used, sharing, the user's rights and contact.
		builder.append("<big>一、我们收集的信息</big>").append(en_enter);
		builder.append("1、相机：仅在您拍摄文档、证件时使用，照片只用于扫描和识别。").append(en_enter);
		builder.append("2、存储：用于读取您选择的图片，以及保存扫描结果和导出的PDF、TXT、WORD文件。").append(en_enter);
		builder.append("3、设备信息：用于统计应用的使用情况，不用于识别您的身份。").append(en_enter).append(en_enter);
		builder.append("<big>二、信息的使用</big>").append(en_enter);
		builder.append("文字识别和翻译时，所选图片或文字会发送至识别、翻译服务，仅用于返回结果。扫描记录保存在您的设备上，我们不上传您的文档。").append(en_enter).append(en_enter);
		builder.append("<big>三、信息的共享</big>").append(en_enter);
		builder.append("未经您的同意，我们不会向第三方提供您的个人信息，法律法规另有规定的除外。").append(en_enter).append(en_enter);
		builder.append("<big>四、您的权利</big>").append(en_enter);
		builder.append("您可以在“我的文档”中随时删除扫描记录，也可以在系统设置中关闭本应用的权限。").append(en_enter).append(en_enter);
		builder.append("<big>五、联系我们</big>").append(en_enter);
		builder.append("如果您对本政策有任何疑问，可以通过App上提供的联系方式与我们联系。");
		// Html.fromHtml turns <big> into larger text and <br> into line breaks, so the built
		// string must stay valid HTML; a stray < in added text would be read as a tag.
		textView.setText(Html.fromHtml(builder.toString()));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_agreement);

		// 显示隐私政策
		showPrivacyPolicy();

		// 点击可以退出
		findViewById(R.id.tx_ok).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// finish returns to the screen that opened this one; no result is set.
				finish();
			}
		});
		StatusBarHelper.setStatusBarStyle(this, R.color.status_frame_bg, true);
	}

}

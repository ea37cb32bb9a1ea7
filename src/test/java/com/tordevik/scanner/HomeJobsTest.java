/*
 * Runs HomeActivity under Robolectric to check the launch sequence and the home and settings
 * screens. On a launch without the agreement, the app first shows a ConfirmDialog about missing
 * permissions and requests them with code 1024. It then shows a PrivacyDialog, and only its OK
 * stores the agreement in AgreementPrefs; until then every home button just reopens that dialog.
 * home, agreedHome and settings each build a new activity, tab switches through the navigation
 * bar, and eventLog reads analytics events from the StatService log tag.
 */
package com.tordevik.scanner;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static com.tordevik.scanner.JobSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.common.dialogs.ConfirmDialog;
import app.common.dialogs.PrivacyDialog;
import app.common.dialogs.RateDialog;
import app.common.utils.AgreementPrefs;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.luck.picture.lib.PictureSelectorActivity;
import com.tordevik.scanner.Application.MyApplication;
import com.next.easynavigation.view.EasyNavigationBar;
import com.tordevik.scanner.Activity.AllFilesActivity;
import com.tordevik.scanner.Activity.FeedbakActivity;
import com.tordevik.scanner.Activity.HomeActivity;
import com.tordevik.scanner.Activity.IdMakeActivity;
import com.tordevik.scanner.Fragment.HomeFragment;
import com.tordevik.scanner.Genner.PrivacyActivity;
import com.tordevik.scanner.Genner.UserServiceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Start, first-start consent, the home screen and settings. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /**
     * Granting all four skips the permission dialog, so the agreement dialog comes first.
     */
    static final String[] PERMISSIONS = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, CAMERA, READ_PHONE_STATE};
    /**
     * Every home-screen button that is gated by the agreement, the rate button included.
     */
    static final int[] HOME_BUTTONS = {R.id.scanner, R.id.crop, R.id.ocr, R.id.textscan, R.id.sharecard, R.id.takephone, R.id.rate};
    final Application app = RuntimeEnvironment.getApplication();

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    static void press(Dialog dialog, int id) {
        click(dialog.findViewById(id));
    }

    HomeActivity home() {
        // setup takes the activity to resumed, and idle lets dialogs it posted get shown.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        return home;
    }

    HomeActivity agreedHome() {
        // The agreement is stored before the activity is built, so no consent dialog appears.
        AgreementPrefs.setAgreed(app, true);
        return home();
    }

    static void tab(HomeActivity home, int position) {
        // The click goes to the tab title's parent view rather than to the TextView itself.
        click((View) home.navigationBar.tabTitles.get(position).getParent());
    }

    static <T extends Activity> T open(Intent started, Class<T> type) {
        // Checks that the intent names the expected class, then builds the activity from that same
        // intent so its extras arrive.
        assertEquals(type.getName(), started.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, started).setup().get();
        idle();
        return activity;
    }

    static String eventLog() {
        StringBuilder logs = new StringBuilder();
        // One logged message per line, so tests can search the whole log with contains.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("StatService")) logs.append(item.msg).append('\n');
        return logs.toString();
    }

    @Test
    public void startMarksTheTappedTabAndShowsItsPage() {
        // Application startup must already have set the token flag to 1 and logged the start event
        // before any activity exists.
        assertEquals(1, ((MyApplication) app).getTokenReady());
        assertTrue(eventLog(), eventLog().contains("start com.tordevik.scanner"));
        HomeActivity home = agreedHome();
        EasyNavigationBar bar = home.navigationBar;
        // The order 1, 2, 0 moves to each tab from a different one and ends back on the first.
        for (int position : new int[]{1, 2, 0}) {
            tab(home, position);
            assertEquals(position, bar.viewPager.getCurrentItem());
            // For each of the three tabs, only the selected one has the visible hint, the
            // highlight colour and the selected icon.
            for (int i = 0; i < 3; i++) {
                boolean on = i == position;
                assertEquals(on, home.fragments.get(i).getUserVisibleHint());
                assertEquals(Color.parseColor(on ? "#787ff6" : "#999999"), bar.tabTitles.get(i).getCurrentTextColor());
                int icon = (on ? home.tabIconsSelected : home.tabIconsUnselected)[i];
                // getCreatedFromResId gives the resource the drawable was loaded from, so the icon
                // array entries can be compared directly.
                assertEquals(icon, shadowOf(bar.tabIcons.get(i).getDrawable()).getCreatedFromResId());
            }
        }
    }

    @Test
    public void firstStartAsksForTheMissingPermissionsThenTheAgreement() {
        // With camera already granted, the request must list only the other three permissions, in
        // PERMISSIONS order.
        shadowOf(app).grantPermissions(CAMERA);
        HomeActivity home = home();
        Dialog ask = latestDialog();
        assertTrue(ask instanceof ConfirmDialog && ask.isShowing());
        press(ask, R.id.btn_dialog_ok);
        assertFalse(ask.isShowing());
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(1024, request.requestCode);
        assertArrayEquals(new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE}, request.requestedPermissions);
        // The device answers: all denied.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // The agreement dialog follows the permission result even when every permission is denied.
        idle();
        Dialog privacy = latestDialog();
        assertTrue(privacy instanceof PrivacyDialog && privacy.isShowing());
        press(privacy, R.id.btn_dialog_ok);
        assertFalse(privacy.isShowing());
        assertTrue(AgreementPrefs.isAgreed(app));
        // Once the agreement is stored, a relaunch neither requests permissions nor shows a new
        // dialog, so the latest dialog is still the old one.
        HomeActivity next = home();
        assertNull(shadowOf(next).getLastRequestedPermission());
        assertTrue(latestDialog() == privacy);
    }

    @Test
    public void decliningThePermissionAskRequestsNothing() {
        HomeActivity home = home();
        Dialog ask = latestDialog();
        // Cancel closes the dialog without requesting anything, showing the agreement or storing
        // consent.
        press(ask, R.id.btn_dialog_cancel);
        assertFalse(ask.isShowing());
        assertNull(shadowOf(home).getLastRequestedPermission());
        assertTrue(latestDialog() == ask);
        assertFalse(AgreementPrefs.isAgreed(app));
    }

    @Test
    public void withAllGrantedTheAgreementComesAtOnceAndARefusalAsksAgainNextLaunch() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        HomeActivity home = home();
        Dialog privacy = latestDialog();
        assertTrue(privacy instanceof PrivacyDialog && privacy.isShowing());
        assertNull(shadowOf(home).getLastRequestedPermission());
        press(privacy, R.id.btn_dialog_cancel);
        assertFalse(privacy.isShowing());
        assertFalse(AgreementPrefs.isAgreed(app));
        // A refusal is not remembered, so the next launch builds a new agreement dialog.
        home();
        Dialog again = latestDialog();
        assertNotSame(privacy, again);
        assertTrue(again instanceof PrivacyDialog && again.isShowing());
    }

    @Test
    public void untilAgreedEveryHomeButtonOpensOnlyTheAgreement() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        HomeActivity home = home();
        // The launch dialog is dismissed first, so each loop pass starts with no dialog showing.
        press(latestDialog(), R.id.btn_dialog_cancel);
        for (int id : HOME_BUTTONS) {
            Dialog before = latestDialog();
            click(home, id);
            Dialog privacy = latestDialog();
            // Each button press must create a new dialog instance rather than reshow the last one.
            assertNotSame(before, privacy);
            assertTrue(privacy instanceof PrivacyDialog && privacy.isShowing());
            assertNull(shadowOf(home).getNextStartedActivity());
            press(privacy, R.id.btn_dialog_cancel);
            assertFalse(AgreementPrefs.isAgreed(app));
        }
        // Accepting through any gated button stores consent, and the same button then opens its
        // screen.
        click(home, R.id.sharecard);
        press(latestDialog(), R.id.btn_dialog_ok);
        assertTrue(AgreementPrefs.isAgreed(app));
        click(home, R.id.sharecard);
        assertEquals(IdMakeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void afterTheAgreementEachHomeButtonStartsItsFlow() {
        HomeActivity home = agreedHome();
        // Every camera flow writes its picture to pic.jpg in the app's files folder.
        String pic = app.getFilesDir() + "/pic.jpg";
        // Each row is a button id, the camera contentType extra and the request code it expects.
        Object[][] cameras = {{R.id.takephone, "general", 100}, {R.id.scanner, "ocr_scan", 102},
                {R.id.textscan, "ocr_hand", 102}, {R.id.crop, "scan", 102}};
        for (Object[] camera : cameras) {
            click(home, (Integer) camera[0]);
            ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
            assertEquals(CameraActivity.class.getName(), started.intent.getComponent().getClassName());
            assertEquals(pic, started.intent.getStringExtra("outputFilePath"));
            assertEquals(camera[1], started.intent.getStringExtra("contentType"));
            // The low 16 bits are kept because a request started from a fragment carries the
            // fragment's index in the upper bits.
            assertEquals(camera[2], started.requestCode & 0xffff);
        }
        click(home, R.id.ocr);
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(PictureSelectorActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The picker is opened with request code 188, for one picture, at compress quality 70.
        assertEquals(188, pick.requestCode & 0xffff);
        assertEquals(1, pick.intent.getIntExtra(PictureSelectorActivity.EXTRA_MAX_SELECT_NUM, 0));
        assertEquals(70, pick.intent.getIntExtra(PictureSelectorActivity.EXTRA_COMPRESS_QUALITY, 0));
        click(home, R.id.sharecard);
        assertEquals(IdMakeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bannerShowsItsThreePages() {
        HomeFragment fragment = (HomeFragment) agreedHome().fragments.get(0);
        String[] texts = {"拍照扫描，文字一键识别", "图片转文字，导出PDF、TXT、WORD", "证件照制作，正反面合成一页"};
        assertEquals(3, fragment.mBanner.viewPager.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            // The page is set without smooth scrolling, then the looper runs so the page is
            // attached before it is checked.
            fragment.mBanner.viewPager.setCurrentItem(i, false);
            idle();
            View page = fragment.mBanner.views.get(i);
            assertEquals(texts[i], ((TextView) page).getText().toString());
            // Each banner page must be a direct child of the pager.
            assertTrue(page.getParent() == fragment.mBanner.viewPager);
        }
    }

    @Test
    public void rateConfirmEndsTheAppAndItsOtherButtonOnlyCloses() {
        // The rate dialog can be reached from tab 0's rate button and from settings tab 2's tbf
        // button.
        for (int[] place : new int[][]{{0, R.id.rate}, {2, R.id.tbf}}) {
            // A new activity is built each pass because the OK button finishes the previous one.
            HomeActivity home = agreedHome();
            tab(home, place[0]);
            click(home, place[1]);
            Dialog rate = latestDialog();
            assertTrue(rate instanceof RateDialog && rate.isShowing());
            press(rate, R.id.btn_dialog_cancel);
            assertFalse(rate.isShowing());
            assertFalse(home.isFinishing());
            click(home, place[1]);
            Dialog again = latestDialog();
            // Each press builds a new RateDialog, and only its OK finishes the activity.
            assertNotSame(rate, again);
            press(again, R.id.btn_dialog_ok);
            assertFalse(again.isShowing());
            assertTrue(home.isFinishing());
        }
    }

    HomeActivity settings() {
        HomeActivity home = agreedHome();
        tab(home, 2);
        return home;
    }

    @Test
    public void settingsOpenThePolicyAndTheAgreementAndTxOkClosesThem() {
        HomeActivity home = settings();
        click(home, R.id.privacy);
        Activity policy = open(shadowOf(home).getNextStartedActivity(), PrivacyActivity.class);
        String text = ((TextView) policy.findViewById(R.id.tx_content)).getText().toString();
        // The text starts with its title and has its first section. It has no literal <br>, so the
        // markup was rendered rather than shown raw.
        assertTrue(text, text.startsWith("隐私政策") && text.contains("一、我们收集的信息") && !text.contains("<br>"));
        click(policy, R.id.tx_ok);
        assertTrue(policy.isFinishing());
        click(home, R.id.userservice);
        Activity agreement = open(shadowOf(home).getNextStartedActivity(), UserServiceActivity.class);
        text = ((TextView) agreement.findViewById(R.id.tx_content)).getText().toString();
        assertTrue(text, text.contains("一、协议的接受、变更与补充") && text.contains("十、如何联系我们"));
        click(agreement, R.id.tx_ok);
        assertTrue(agreement.isFinishing());
    }

    @Test
    public void settingsChatNeedsQqAndFeedbackOpensItsScreen() {
        HomeActivity home = settings();
        click(home, R.id.fk);
        // Without the chat app's package installed, the button only shows a toast and starts
        // nothing.
        assertEquals("本机未安装QQ应用", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        qq.applicationInfo = new ApplicationInfo();
        qq.applicationInfo.packageName = qq.packageName;
        // Registering a package under that name is enough for the app's install check to pass.
        shadowOf(app.getPackageManager()).installPackage(qq);
        click(home, R.id.fk);
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=100000001&version=1", chat.getDataString());
        click(home, R.id.yjfk);
        assertEquals(FeedbakActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void feedbackNeedsPhoneAndTextThenSendsTheSuggestionEvent() {
        HomeActivity home = settings();
        click(home, R.id.yjfk);
        Intent started = shadowOf(home).getNextStartedActivity();
        FeedbakActivity feedback = open(started, FeedbakActivity.class);
        EditText phone = feedback.findViewById(R.id.et_phone);
        EditText text = feedback.findViewById(R.id.et_feedback);
        text.setText("识别很准");
        // The phone is checked before the text: with text filled in but no phone, the phone
        // message is shown.
        click(feedback, R.id.tl_submit);
        assertEquals("请输入手机号！", ShadowToast.getTextOfLatestToast());
        phone.setText("13800000000");
        // With the phone filled in and the text empty, the text message is shown and the screen
        // stays open.
        text.setText("");
        click(feedback, R.id.tl_submit);
        assertEquals("请输入您的意见反馈！", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        assertFalse(eventLog().contains("suggestion"));
        text.setText("识别很准");
        click(feedback, R.id.tl_submit);
        // The event value joins the feedback and the phone number with no separator.
        assertTrue(eventLog(), eventLog().contains("event suggestion (意见反馈) x1 {建议=识别很准13800000000}"));
        assertTrue(feedback.isFinishing());

        // The log is cleared so the back-button half sees only its own events.
        ShadowLog.clear();
        // The same intent is reused to open a second, independent feedback screen.
        FeedbakActivity back = open(started, FeedbakActivity.class);
        ((EditText) back.findViewById(R.id.et_phone)).setText("13800000000");
        ((EditText) back.findViewById(R.id.et_feedback)).setText("识别很准");
        // Back finishes the screen without sending, even with both fields filled in.
        click(back, R.id.iv_back);
        assertTrue(back.isFinishing());
        assertFalse(eventLog().contains("suggestion"));
    }

    @Test
    public void allFilesOpensItsLayout() {
        Activity files = Robolectric.buildActivity(AllFilesActivity.class).setup().get();
        // findText searches the whole content tree for the title.
        assertTrue(StartAppTest.findText(files.findViewById(android.R.id.content), "全部文件"));
    }
}

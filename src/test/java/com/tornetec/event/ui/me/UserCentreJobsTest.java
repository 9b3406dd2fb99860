/*
 * Robolectric tests of the user centre tab and the screens it leads to: profile editing, account
 * and password changes, real-name verification, feedback and the about page. setUp builds the host
 * from the shipped seed and grants the phone, storage, camera and call permissions these screens
 * use, and tearDown stops the host. Tests sign in either with AppHost.signIn alone or with
 * signedIn, which also stores the profile so that screens opened directly can find it. Assertions
 * check both the screen and the server's stored users or feedbacks.
 */
package com.tornetec.event.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.dalmenex.http.Api;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.dalmenex.utils.UserManager;
import com.dfsspe.event.R;
import com.dfsspe.event.host.AppHost;
import com.dfsspe.event.host.Screen;
import com.tornetec.event.FragmentActivity;
import com.tornetec.event.MainActivity;
import com.tornetec.event.ui.login.OneLoginActivity;
import com.tornetec.event.ui.login.modifyForgetPwd.ForgetPwdActivity;
import com.tornetec.event.ui.login.modifyForgetPwd.ForgetPwdIIActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The user centre tab and the profile, account and support screens it leads to. */
@RunWith(RobolectricTestRunner.class)
public class UserCentreJobsTest {
    private static final String MOBILE = "13800000001";
    /**
     * Bytes written as the picture file in the avatar and feedback upload tests.
     */
    private static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGM4AAAAwgDBUl5XUQAAAABJRU5ErkJggg==");
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost(AppHost.shippedSeed());
        AppHost.grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Launches the main screen and opens the fifth tab, the user centre.
     */
    private static MainActivity userCentre() {
        MainActivity main = AppHost.launch(MainActivity.class);
        tap(main, R.id.rb_tab_five);
        return main;
    }

    /** Signed in with the profile loaded, as the user centre leaves the app. */
    private static void signedIn() throws Exception {
        // Signs in, fetches the profile through the API with the new token, blocking until it
        // completes, and stores it as the user centre would.
        AppHost.signIn(MOBILE, "123456");
        UserManager.getInstance().setUserInfo(
                Api.getApiService().profile(UserManager.getInstance().getToken()).toBlocking().first().getData());
    }

    /** As the user centre's "account" item opens it. */
    private static PersonalSettingActivity accountSettings() {
        // Carries the title extra that the account item sets.
        Intent caller = new Intent(RuntimeEnvironment.getApplication(), PersonalSettingActivity.class)
                .putExtra("title", "账号设置");
        return Robolectric.buildActivity(PersonalSettingActivity.class, caller).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) AppHost.shown(activity, id)).setText(text);
    }

    private static void tap(Activity activity, int id) {
        assertTrue(AppHost.waitFor(() -> AppHost.shown(activity, id) != null));
        View view = AppHost.shown(activity, id);
        assertTrue(view.isEnabled());
        view.performClick();
    }

    /**
     * Polls the whole window's text until it contains the given text or waitFor gives up.
     */
    private static boolean showsText(Activity activity, String text) {
        return AppHost.waitFor(() -> AppHost.texts(activity.getWindow().getDecorView()).contains(text));
    }

    private static boolean toasted(String text) {
        return AppHost.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * A user takes a moment between steps; the app ignores a second page opening within 2 s and
     * its toast helper drops a toast within 1.5 s of the last.
     */
    private static void userPause() {
        // Never true, so it sleeps the full 2100 ms, past both the 2 s page guard and the 1.5 s
        // toast guard.
        AppHost.waitFor(() -> false, 2100);
    }

    /**
     * The whole users dump as text, so the checks on it are substring matches.
     */
    private String user() {
        return host.server.dump("users");
    }

    @Test
    public void signedInUserCentreShowsTheUsersData() throws Exception {
        AppHost.signIn(MOBILE, "123456");
        MainActivity main = userCentre();
        assertTrue(showsText(main, "球迷小王"));
        // the white nickname on the dark header, its message and settings icons in one row at the top right
        assertTrue(AppHost.seen(Screen.text(main.getWindow().getDecorView(), "球迷小王")));
        // The header background must be a ColorDrawable that is not white; if it is a different
        // drawable, the cast fails the test.
        assertNotEquals(Color.WHITE, ((ColorDrawable) AppHost.shown(main, R.id.llUser).getBackground()).getColor());
        View msg = AppHost.shown(main, R.id.viewMsg);
        View settings = AppHost.shown(main, R.id.ivSetting);
        // at receives the settings icon's window coordinates. The assertion requires both icons to
        // share a top, the message icon to end left of settings, and settings' right edge to meet
        // the root width. For example, x 1000 plus width 80 on a 1080 root gives 1080.
        int[] at = new int[2];
        settings.getLocationInWindow(at);
        assertTrue(AppHost.seen(msg) && AppHost.seen(settings) && msg.getTop() == settings.getTop()
                && msg.getRight() <= settings.getLeft() && at[0] + settings.getWidth() == settings.getRootView().getWidth());
        // The balance must appear formatted with two decimals.
        assertTrue(showsText(main, "1000.00"));
        // the personal navigation of the app's status, and the unread-message dot
        assertTrue(showsText(main, "意见反馈"));
        assertTrue(AppHost.waitFor(() -> AppHost.shown(main, R.id.viewMsgNotice) != null));
        // home gains a page only when the profile's agent changes: a second trip here adds none
        tap(main, R.id.rb_tab_one);
        // Each one-second wait lets the tab switch settle. The count taken after the first trip
        // home is the baseline that the second trip must match.
        AppHost.waitFor(() -> false, 1000);
        int pages = homePages(main);
        tap(main, R.id.rb_tab_five);
        AppHost.waitFor(() -> false, 1000);
        tap(main, R.id.rb_tab_one);
        AppHost.waitFor(() -> false, 1000);
        assertEquals(pages, homePages(main));
    }

    /** The pages stacked in the home tab's own container, inside the main tabs' one. */
    private static int homePages(MainActivity main) {
        // Searches the main tabs' container for the child that holds its own fragment_container
        // and counts that container's children. Returns 0 if there is none.
        ViewGroup tabs = (ViewGroup) AppHost.shown(main, R.id.fragment_container);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View home = AppHost.shown(tabs.getChildAt(i), R.id.fragment_container);
            if (home != null) {
                return ((ViewGroup) home).getChildCount();
            }
        }
        return 0;
    }

    @Test
    public void signedOutUserCentreOffersTheLogin() {
        MainActivity main = userCentre();
        assertTrue(showsText(main, "请先登录"));
        tap(main, R.id.clUser);
        // Signed out, a tap on the user row starts OneLoginActivity from the application context.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OneLoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void anExpiredSessionFallsBackToTheLoginEntry() {
        // Marks the user as signed in with a token the server does not know. Loading the user
        // centre must then clear the login status and show the login prompt.
        UserManager.getInstance().setLoginStatus(true);
        UserManager.getInstance().setToken("expired-token");
        MainActivity main = userCentre();
        assertTrue(showsText(main, "请先登录"));
        assertTrue(!UserManager.getInstance().getLoginStatus());
    }

    @Test
    public void editProfileChangesNicknameAndUploadsAvatar() throws Exception {
        AppHost.signIn(MOBILE, "123456");
        MainActivity main = userCentre();
        assertTrue(showsText(main, "球迷小王"));
        // The settings icon opens UserInfoActivity, and its name row opens the nickname screen,
        // whose save finishes it and stores the new name on the server.
        tap(main, R.id.ivSetting);
        Activity info = AppHost.follow(main);
        assertEquals(UserInfoActivity.class, info.getClass());
        tap(info, R.id.llName);
        Activity nickname = AppHost.follow(info);
        type(nickname, R.id.etName, "球迷老王");
        tap(nickname, R.id.tvSave);
        assertTrue(AppHost.waitFor(nickname::isFinishing));
        assertTrue(user().contains("球迷老王"));

        // avatar from the gallery: the system picker hands back a picture file
        tap(info, R.id.clUser);
        // Position 1 in the sheet's list is the gallery choice. The test waits for the GET_CONTENT
        // request and feeds the picture's Uri back as its result.
        Dialog sheet = AppHost.latestDialog();
        ListView items = find(sheet.getWindow().getDecorView(), ListView.class);
        items.performItemClick(null, 1, 1);
        assertTrue(AppHost.waitFor(() -> shadowOf(info).peekNextStartedActivity() != null));
        Intent pick = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(galleryPicture()));
        // The uploaded avatar's address, which contains /files/, must end up on the stored user.
        assertTrue(AppHost.waitFor(() -> user().contains("/files/")));
    }

    @Test
    public void aShortNicknameIsRefused() throws Exception {
        signedIn();
        NickNameActivity nickname = AppHost.launch(NickNameActivity.class);
        // A two-character name is refused with the toast, the screen stays open and the stored
        // name is unchanged.
        type(nickname, R.id.etName, "小王");
        tap(nickname, R.id.tvSave);
        assertTrue(toasted("不能小于4位"));
        assertTrue(!nickname.isFinishing());
        assertTrue(user().contains("球迷小王"));
    }

    @Test
    public void accountSettingsChangePasswordAndPhone() throws Exception {
        signedIn();
        // the main screen keeps the settings the server sends
        AppHost.launch(MainActivity.class);
        // Waits until the edit-mobile setting is stored before the account screen opens.
        assertTrue(AppHost.waitFor(() -> !SharedPreferencesHelper.getInstance().getString("awt.module.edit_mobile.enabled", "").isEmpty()));
        PersonalSettingActivity settings = accountSettings();
        assertTrue(showsText(settings, MOBILE));

        // The phone change sends a code to the new number, waits until the server holds it and
        // submits; the server must then store the new number.
        tap(settings, R.id.viewModifyPhone);
        Activity phone = AppHost.follow(settings);
        type(phone, R.id.etNewPhone, "13700000007");
        tap(phone, R.id.tvCode);
        assertTrue(AppHost.waitFor(() -> host.server.smsCode("13700000007") != null));
        type(phone, R.id.etCode, host.server.smsCode("13700000007"));
        tap(phone, R.id.viewSubmit);
        assertTrue(AppHost.waitFor(phone::isFinishing));
        assertTrue(user().contains("13700000007"));

        // Pauses before the second page opened from the same settings screen, since one opened
        // within 2 s is ignored.
        userPause();
        tap(settings, R.id.viewModifyPwd);
        Activity password = AppHost.follow(settings);
        type(password, R.id.etOldPassword, "123456");
        type(password, R.id.etNewPassword, "abcdef");
        type(password, R.id.etConfirmNewPassword, "abcdef");
        tap(password, R.id.viewSubmit);
        assertTrue(AppHost.waitFor(password::isFinishing));
        assertTrue(toasted("修改密码成功"));
        // Changing the password signs the user out, and signing in with the new number and
        // password proves both changes.
        assertTrue(!UserManager.getInstance().getLoginStatus());
        AppHost.signIn("13700000007", "abcdef");
    }

    @Test
    public void forgotPasswordFromChangePasswordSetsANewOne() throws Exception {
        signedIn();
        ModifyPasswordActivity change = AppHost.launch(ModifyPasswordActivity.class);
        // The forgot link on the change-password screen opens a code step that shows the signed-in
        // number, and the code is sent to that number.
        tap(change, R.id.tvForgetPwd);
        Activity codeStep = AppHost.follow(change);
        assertEquals(ForgetPwdActivity.class, codeStep.getClass());
        assertTrue(showsText(codeStep, MOBILE));
        tap(codeStep, R.id.tvCode);
        assertTrue(AppHost.waitFor(() -> host.server.smsCode(MOBILE) != null));
        type(codeStep, R.id.etCode, host.server.smsCode(MOBILE));
        tap(codeStep, R.id.tvConfirm);
        Activity passwordStep = AppHost.follow(codeStep);
        assertEquals(ForgetPwdIIActivity.class, passwordStep.getClass());
        type(passwordStep, R.id.etPwd, "778899");
        tap(passwordStep, R.id.tvConfirm);
        assertTrue(AppHost.waitFor(passwordStep::isFinishing));
        AppHost.signIn(MOBILE, "778899");
    }

    @Test
    public void logOutClearsTheSession() throws Exception {
        signedIn();
        PersonalSettingActivity settings = accountSettings();
        // Logout finishes the screen immediately, with no wait, and leaves the token as the empty
        // string.
        tap(settings, R.id.logout);
        assertTrue(settings.isFinishing());
        assertTrue(!UserManager.getInstance().getLoginStatus());
        assertEquals("", UserManager.getInstance().getToken());
    }

    @Test
    public void realNameVerificationWithTheTextedCode() throws Exception {
        signedIn();
        PersonalSettingActivity settings = accountSettings();
        // The unverified label must show before verification starts.
        assertTrue(showsText(settings, "未实名"));
        tap(settings, R.id.llRealName);
        Activity realName = AppHost.follow(settings);
        assertEquals(RealNameActivity.class, realName.getClass());
        type(realName, R.id.etName, "王小明");
        tap(realName, R.id.tvCode);
        assertTrue(AppHost.waitFor(() -> host.server.smsCode(MOBILE) != null));
        type(realName, R.id.etCode, host.server.smsCode(MOBILE));
        type(realName, R.id.etIDCard, "11010519491231002X");
        // Confirming needs the name, the texted code and the ID number together. Success starts a
        // result page, and the server records is_verified as 1.
        tap(realName, R.id.tvConfirm);
        assertTrue(AppHost.waitFor(() -> shadowOf(realName).peekNextStartedActivity() != null));
        Activity result = AppHost.follow(realName);
        assertTrue(showsText(result, "身份信息已认证"));
        assertTrue(user().contains("\"is_verified\":1"));
    }

    @Test
    public void anInvalidIdCardNumberIsRefused() throws Exception {
        signedIn();
        RealNameActivity realName = AppHost.launch(RealNameActivity.class);
        type(realName, R.id.etName, "王小明");
        type(realName, R.id.etCode, "123456");
        type(realName, R.id.etIDCard, "1101051949123100AB");
        // An ID number ending in two letters is refused with the toast, and is_verified never
        // becomes 1.
        tap(realName, R.id.tvConfirm);
        assertTrue(toasted("您输入的身份账号码不合法，请重新输入！"));
        assertTrue(!user().contains("\"is_verified\":1"));
    }

    @Test
    public void feedbackWithAPictureIsSubmitted() throws Exception {
        signedIn();
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FeedBackActivity.class).putExtra("title", "意见反馈"))
                .setup().get();
        assertTrue(showsText(feedback, MOBILE));
        type(feedback, R.id.etFeedBack, "比分刷新太慢");
        RecyclerView grid = (RecyclerView) AppHost.shown(feedback, R.id.recyclerView);
        // The grid is measured and laid out by hand at 1080 by 400 so that it has child views;
        // without this, getChildAt(0) has nothing to return.
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 400);
        grid.getChildAt(0).performClick();
        Dialog sheet = AppHost.latestDialog();
        // As in the avatar test, position 1 picks from the gallery; here the result is a file Uri.
        find(sheet.getWindow().getDecorView(), ListView.class).performItemClick(null, 1, 1);
        assertTrue(AppHost.waitFor(() -> shadowOf(feedback).peekNextStartedActivity() != null));
        Intent pick = shadowOf(feedback).getNextStartedActivity();
        shadowOf(feedback).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("bug.png"))));
        tap(feedback, R.id.viewSubmit);
        assertTrue(AppHost.waitFor(feedback::isFinishing));
        // The stored feedback must hold the text and the uploaded file's address. After
        // submitting, the app also starts a FragmentActivity.
        String kept = host.server.dump("feedbacks");
        assertTrue(kept.contains("比分刷新太慢") && kept.contains("/files/"));
        Intent next = shadowOf(feedback).getNextStartedActivity();
        assertEquals(FragmentActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aboutUsOpensTheLegalPagesAndCallsService() {
        // The policy page's intent is recorded on main's shadow rather than the about screen's, so
        // main is launched first.
        MainActivity main = AppHost.launch(MainActivity.class);
        AboutUsActivity about = AppHost.launch(AboutUsActivity.class);
        assertTrue(showsText(about, "1.0"));
        tap(about, R.id.viewPolicy);
        Intent page = shadowOf(main).getNextStartedActivity();
        // The json extra carries the page address, which must contain /privacyagree.
        assertTrue(page.getStringExtra("json").contains("/privacyagree"));
        userPause();
        tap(about, R.id.viewContact);
        // The contact item starts ACTION_CALL with a tel: Uri; setUp granted CALL_PHONE for it.
        Intent call = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-000-0000", call.getDataString());
        userPause();
        tap(about, R.id.viewCacheClear);
        // The expected toast text comes from the string resource, not a literal.
        assertTrue(toasted(RuntimeEnvironment.getApplication().getString(R.string.cacheClearSuccessPrompt)));
    }

    /** A picture of the device's gallery, as the system picker hands it back. */
    private static Uri galleryPicture() throws Exception {
        // Inserts an image row with a name, type and relative path, queries its DATA column for
        // the file path the provider assigned, writes PNG there after creating the folders, and
        // returns the content Uri.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "me.png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/");
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (Cursor c = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            File f = new File(c.getString(0));
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), PNG);
        }
        return uri;
    }

    private File picture(String name) throws Exception {
        // a gallery picture lives under the device's shared storage
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "storage/emulated/0/DCIM");
        dir.mkdirs();
        File f = new File(dir, name);
        Files.write(f.toPath(), PNG);
        return f;
    }

    /**
     * Searches depth-first, root included, and returns the first view of the type in child order,
     * or null if there is none.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

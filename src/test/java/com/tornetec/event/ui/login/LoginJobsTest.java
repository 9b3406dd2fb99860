/*
 * Drives the app's login, registration and password-reset screens end to end under Robolectric,
 * tapping and typing through real activities against an AppHost built from a JSON seed, sometimes
 * the shipped seed with one setting flipped by text replacement. Every test calls start first: it
 * builds the host, launches MainActivity and waits until both the registration and the quick-login
 * settings are stored, so later screens find them present. The helpers type, tap, typingTime and
 * toasted wrap AppHost lookups and polling, and tearDown stops the host that start created. Texted
 * codes are read back from host.server instead of being hard-coded.
 */
package com.tornetec.event.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dalmenex.utils.SharedPreferencesHelper;
import com.dalmenex.utils.UserManager;
import com.dfsspe.event.R;
import com.dfsspe.event.host.AppHost;
import com.tornetec.event.MainActivity;
import com.tornetec.event.ui.login.forgetPwd.ForgetPwd22Activity;
import com.tornetec.event.ui.login.forgetPwd.ForgetPwd2Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Login, registration and password reset, through the login screens against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    /**
     * Number for the signed-in flows; the password test shows the seeded account for it accepts
     * password 123456, while the registration tests use a different number.
     */
    private static final String MOBILE = "13800000001";
    /**
     * Created per test by start; tests also use its server to read texted codes.
     */
    private AppHost host;

    /** The app started on its main screen, which keeps the settings the server sends. */
    private void start(String seed) throws Exception {
        host = new AppHost(seed);
        AppHost.launch(MainActivity.class);
        // Polls until both keys hold a non-empty value; the empty default makes an absent key
        // count as not yet received, and assertTrue fails the test if waitFor gives up.
        assertTrue(AppHost.waitFor(() -> !SharedPreferencesHelper.getInstance().getString("awt.user.reg", "").isEmpty()
                && !SharedPreferencesHelper.getInstance().getString("awt.module.quick_login.enabled", "").isEmpty()));
    }

    @After
    public void tearDown() {
        // Stops the host built in start so it does not outlive this test.
        host.stop();
    }

    /**
     * Sets the text directly, without key events; the view must already be shown, because shown
     * gives null for a view that is absent (several tests assert exactly that), and setText would
     * then throw.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) AppHost.shown(activity, id)).setText(text);
    }

    private static void tap(Activity activity, int id) {
        // Polls first because many targets appear only after a server reply.
        assertTrue(AppHost.waitFor(() -> AppHost.shown(activity, id) != null));
        View view = AppHost.shown(activity, id);
        // A disabled view fails the test here instead of taking a click that does nothing.
        assertTrue(view.isEnabled());
        view.performClick();
    }

    /**
     * A user takes a few seconds to type a texted code; the login screen ignores a second step
     * within 800 ms and the app's toast helper drops a toast within 1.5 s of the last.
     */
    private static void typingTime() {
        // A condition that is never true makes waitFor use up the full 1600 ms, which clears both
        // the 800 ms and the 1.5 s windows; its result is ignored.
        AppHost.waitFor(() -> false, 1600);
    }

    /** The SMS login screen's "password login" link. */
    private static PwdLoginActivity passwordLogin() {
        LoginActivity sms = AppHost.launch(LoginActivity.class);
        tap(sms, R.id.tvPsdLogin);
        // follow returns the activity the tap started; the cast fails the test if the link opened
        // anything other than PwdLoginActivity.
        return (PwdLoginActivity) AppHost.follow(sms);
    }

    private static boolean toasted(String text) {
        // Only the latest toast counts, so an earlier toast with this text no longer matches once
        // another toast has been shown.
        return AppHost.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void oneTapLoginIsUnavailableSoTheSmsLoginOpens() throws Exception {
        // Flips the quick-login setting from false to true by exact text replacement; if the
        // seed's spacing differed, replace would change nothing and the setting would stay false.
        start(AppHost.shippedSeed().replace("\"awt.module.quick_login.enabled\": \"false\"", "\"awt.module.quick_login.enabled\": \"true\""));
        Intent gate = new Intent(RuntimeEnvironment.getApplication(), OneLoginActivity.class)
                .putExtra("request", 7);
        OneLoginActivity oneLogin = Robolectric.buildActivity(OneLoginActivity.class, gate).setup().get();
        // The gate starts its next screen for a result only after a delay, so the test polls; peek
        // leaves the start queued so follow can still build it.
        assertTrue(AppHost.waitFor(() -> shadowOf(oneLogin).peekNextStartedActivityForResult() != null));
        Intent opened = shadowOf(oneLogin).peekNextStartedActivityForResult().intent;
        Activity login = AppHost.follow(oneLogin);
        assertEquals(LoginActivity.class, login.getClass());
        assertNotNull(AppHost.shown(login, R.id.etVerify));
        // no carrier number was fetched, so the SMS screen offers no quick login either
        assertNull(AppHost.shown(login, R.id.tvQuickLogin));
        // the gate waits for the login screen, and then hands its caller a result
        assertFalse(oneLogin.isFinishing());
        // Feeding RESULT_OK back for the very intent the gate started is what makes it finish and
        // pass RESULT_OK on to its own caller.
        shadowOf(oneLogin).receiveResult(opened, Activity.RESULT_OK, null);
        assertTrue(oneLogin.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(oneLogin).getResultCode());
    }

    @Test
    public void theSignInGateOfAPageWaitsForTheLoginScreensResult() throws Exception {
        start(AppHost.shippedSeed());
        Intent gate = new Intent(RuntimeEnvironment.getApplication(), OneLoginDialogActivity.class)
                .putExtra("request", 17);
        OneLoginDialogActivity oneLogin = Robolectric.buildActivity(OneLoginDialogActivity.class, gate).setup().get();
        // Read with get and without waiting, so the dialog gate must start LoginActivity
        // synchronously during setup.
        Intent opened = shadowOf(oneLogin).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), opened.getComponent().getClassName());
        assertFalse(oneLogin.isFinishing());
        shadowOf(oneLogin).receiveResult(opened, Activity.RESULT_OK, null);
        assertTrue(oneLogin.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(oneLogin).getResultCode());
    }

    @Test
    public void smsLoginSignsInWithTheTextedCode() throws Exception {
        start(AppHost.shippedSeed());
        LoginActivity login = AppHost.launch(LoginActivity.class);
        // On this screen the number goes into etVerify, the same field that takes the code on the
        // registration path.
        type(login, R.id.etVerify, MOBILE);
        tap(login, R.id.tvLogin);
        // vcView appearing marks the code step for a known number, and the page repeats the number
        // typed.
        assertTrue(AppHost.waitFor(() -> AppHost.shown(login, R.id.vcView) != null));
        assertTrue(AppHost.texts(login.getWindow().getDecorView()).contains(MOBILE));
        // the code field takes six digits and no letter
        AppHost.type(AppHost.shown(login, R.id.edit_text_view), "a" + host.server.smsCode(MOBILE) + "7");
        typingTime();
        tap(login, R.id.tvLogin);
        assertTrue(AppHost.waitFor(login::isFinishing));
        // Success is checked three ways: the screen closes, the success toast shows, and
        // UserManager reports a login.
        assertTrue(toasted("登录成功"));
        assertTrue(UserManager.getInstance().getLoginStatus());
    }

    @Test
    public void aWrongSmsCodeIsRefused() throws Exception {
        start(AppHost.shippedSeed());
        LoginActivity login = AppHost.launch(LoginActivity.class);
        type(login, R.id.etVerify, MOBILE);
        tap(login, R.id.tvLogin);
        assertTrue(AppHost.waitFor(() -> AppHost.shown(login, R.id.vcView) != null));
        type(login, R.id.edit_text_view, "000000");
        typingTime();
        tap(login, R.id.tvLogin);
        assertTrue(toasted("验证码错误"));
        // After the refusal the screen stays open and no login status is recorded.
        assertFalse(login.isFinishing());
        assertFalse(UserManager.getInstance().getLoginStatus());
    }

    @Test
    public void anUnknownNumberRegistersWithItsCode() throws Exception {
        start(AppHost.shippedSeed());
        // A number that the server treats as unknown, as the invitation-code field below shows.
        String mobile = "13900000009";
        LoginActivity login = AppHost.launch(LoginActivity.class);
        type(login, R.id.etVerify, mobile);
        tap(login, R.id.tvLogin);
        // For an unknown number an invitation-code field appears instead of vcView.
        assertTrue(AppHost.waitFor(() -> AppHost.shown(login, R.id.etInvitationCode) != null));
        // On this path the code is typed back into etVerify, reusing the phone field.
        type(login, R.id.etVerify, host.server.smsCode(mobile));
        typingTime();
        tap(login, R.id.tvLogin);
        assertTrue(AppHost.waitFor(login::isFinishing));
        assertTrue(UserManager.getInstance().getLoginStatus());
        // the user centre shows the new user
        com.tornetec.event.MainActivity main = AppHost.launch(com.tornetec.event.MainActivity.class);
        // Clicked without polling, so the tab bar must be shown as soon as launch returns.
        AppHost.shown(main, R.id.rb_tab_five).performClick();
        // The expected nickname ends in the number's last four digits: 13900000009 gives 0009.
        assertTrue(AppHost.waitFor(() -> AppHost.texts(main.getWindow().getDecorView()).contains("用户0009")));
        // at the level that starts from 0 points
        assertTrue(AppHost.waitFor(() -> AppHost.texts(AppHost.shown(main, R.id.tvVip)).equals("V1\n")));
    }

    @Test
    public void registrationClosedKeepsTheUserOnThePhoneStep() throws Exception {
        // Same text-replacement approach, here turning awt.user.reg from true to false.
        start(AppHost.shippedSeed().replace("\"awt.user.reg\": \"true\"", "\"awt.user.reg\": \"false\""));
        LoginActivity login = AppHost.launch(LoginActivity.class);
        type(login, R.id.etVerify, "13900000009");
        tap(login, R.id.tvLogin);
        // the reply's own notice comes first; the toast helper drops the closed notice after it
        assertTrue(toasted("手机号未注册，请注册"));
        // Waits half a second so a late view change would already have happened before checking
        // that no invitation field appeared.
        AppHost.waitFor(() -> false, 500);
        assertTrue(AppHost.shown(login, R.id.etInvitationCode) == null);
        assertNotNull(AppHost.shown(login, R.id.tvPsdLogin));
        assertFalse(login.isFinishing());
    }

    @Test
    public void passwordLoginSignsInOrShowsTheRefusal() throws Exception {
        start(AppHost.shippedSeed());
        PwdLoginActivity login = passwordLogin();
        type(login, R.id.etPhone, MOBILE);
        type(login, R.id.etPwd, "wrong-pw");
        tap(login, R.id.tvLogin);
        // The refusal is a toast and the screen stays open, so the same activity takes the second
        // try.
        assertTrue(toasted("手机号或密码错误"));
        assertFalse(login.isFinishing());

        // Only the password is retyped; the phone field keeps MOBILE from the first try.
        type(login, R.id.etPwd, "123456");
        tap(login, R.id.tvLogin);
        assertTrue(AppHost.waitFor(login::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // The screen hands its starter RESULT_OK and a boolean login extra set to true.
        assertTrue(shadowOf(login).getResultIntent().getBooleanExtra("login", false));
        assertTrue(UserManager.getInstance().getLoginStatus());
    }

    @Test
    public void forgotPasswordFromLoginSetsANewPassword() throws Exception {
        start(AppHost.shippedSeed());
        PwdLoginActivity login = passwordLogin();
        tap(login, R.id.tvForgetPwd);
        // Forgot-password is two steps: ForgetPwd2Activity checks phone and code, then
        // ForgetPwd22Activity sets the password.
        Activity phoneStep = AppHost.follow(login);
        assertEquals(ForgetPwd2Activity.class, phoneStep.getClass());
        type(phoneStep, R.id.etPhone, MOBILE);
        tap(phoneStep, R.id.tvCode);
        // tvCode asks the server to text a code; the test polls until the server holds one for
        // MOBILE before typing it.
        assertTrue(AppHost.waitFor(() -> host.server.smsCode(MOBILE) != null));
        type(phoneStep, R.id.etCode, host.server.smsCode(MOBILE));
        typingTime();
        tap(phoneStep, R.id.tvConfirm);
        Activity passwordStep = AppHost.follow(phoneStep);
        assertEquals(ForgetPwd22Activity.class, passwordStep.getClass());
        type(passwordStep, R.id.etPsd, "654321");
        tap(passwordStep, R.id.tvConfirm);
        assertTrue(AppHost.waitFor(passwordStep::isFinishing));
        assertTrue(toasted("已重置密码"));
        // Signing in with the new password checks that the reset was stored on the server.
        AppHost.signIn(MOBILE, "654321");
    }
}

/*
 * Runs LoginPresenter against MockWebServer under Robolectric. setUp points Api.URL_PROPERTY at
 * the server and builds a LoginView activity that records each view callback as a string. Each
 * test queues one response and logs in. It then checks the request that was sent, the recorded
 * calls, and what UserManager and SharedPreferencesHelper hold afterwards.
 */
package com.dalmenex.mvp.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalmenex.base.XApplication;
import com.dalmenex.http.Api;
import com.dalmenex.mvp.contract.LoginContract;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.dalmenex.utils.UserManager;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * LoginPresenter through LoginModel, ApiService and the application's request handler, against
 * a server that MockWebServer plays.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginPresenterTest {
    private MockWebServer server;
    private LoginView view;

    /**
     * Acts as both activity and contract view, so it can be passed to the presenter twice. The
     * calls list keeps the order in which the presenter reported.
     */
    public static class LoginView extends RxAppCompatActivity implements LoginContract.View {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onSuccess(int code) {
            calls.add("success " + code);
        }

        @Override
        public void onFailure(int code) {
            calls.add("failure " + code);
        }

        @Override
        public void onPhone(String phone) {
            calls.add("phone " + phone);
        }
    }

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        // Api.getURL reads this property, so the presenter's requests go to the mock server.
        System.setProperty(Api.URL_PROPERTY, server.url("/").toString());
        view = Robolectric.buildActivity(LoginView.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        // Clearing it stops one test's server address from leaking into the next.
        System.clearProperty(Api.URL_PROPERTY);
        server.shutdown();
    }

    private void login() {
        login(view, "13800000000", "secret");
    }

    static void login(LoginView view, String mobile, String password) {
        new LoginPresenter(view, view).login(mobile, password);
        // Idles Robolectric's main looper so that callbacks posted to it run. The loop stops once
        // a call is recorded or ten seconds pass, so a silent presenter fails on the asserts
        // rather than hanging the test.
        long end = System.currentTimeMillis() + 10000;
        while (view.calls.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void loginStoresTheTokenAndReportsSuccess() throws Exception {
        server.enqueue(new MockResponse().setBody(
                "{\"code\":200,\"detail\":\"ok\",\"data\":{\"token\":\"t-1\",\"expires\":3600}}"));
        login();
        // Waits at most a second for the request; null here would mean none reached the server.
        RecordedRequest request = server.takeRequest(1, TimeUnit.SECONDS);
        assertEquals("/base/user/Login", request.getPath());
        assertEquals("{\"mobile\":\"13800000000\",\"password\":\"secret\"}", request.getBody().readUtf8());
        // Only the header's presence is checked, since its value changes with the time of the
        // call.
        assertTrue(request.getHeader(XApplication.TIMESTAMP) != null);
        assertEquals("[success 2]", view.calls.toString());
        assertTrue(UserManager.getInstance().getLoginStatus());
        assertEquals("t-1", UserManager.getInstance().getToken());
        assertEquals(3600, SharedPreferencesHelper.getInstance().getData("expires", 0));
    }

    @Test
    public void expiredTokenLogsTheUserOut() {
        // Starts from a logged-in user with a token, so the test can see that the 401 reply clears
        // both.
        UserManager.getInstance().setLoginStatus(true);
        UserManager.getInstance().setToken("old");
        server.enqueue(new MockResponse().setBody("{\"code\":401,\"detail\":\"请登录\"}"));
        login();
        assertEquals("[failure 123]", view.calls.toString());
        assertFalse(UserManager.getInstance().getLoginStatus());
        assertEquals("", UserManager.getInstance().getToken());
    }
}

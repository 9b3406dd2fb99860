package com.dalmenex.mvp.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalmenex.utils.UserManager;
import com.dfsspe.event.host.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * LoginPresenter against the stand-in backend and broker, started with a seed of one user.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginStandInTest {
    private AppHost host;
    private LoginPresenterTest.LoginView view;

    @Before
    public void setUp() throws Exception {
        host = new AppHost("{\"users\": [{\"_id\": \"u1\", \"mobile\": \"13900000009\", \"password\": \"pw-9\"}]}");
        view = Robolectric.buildActivity(LoginPresenterTest.LoginView.class).setup().get();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void seededUserLogsIn() {
        LoginPresenterTest.login(view, "13900000009", "pw-9");
        assertEquals("[success 2]", view.calls.toString());
        assertTrue(UserManager.getInstance().getLoginStatus());
        assertFalse(UserManager.getInstance().getToken().isEmpty());
    }

    @Test
    public void wrongPasswordIsRefused() {
        UserManager.getInstance().setLoginStatus(false);
        LoginPresenterTest.login(view, "13900000009", "nope");
        assertEquals("[failure 123]", view.calls.toString());
        assertFalse(UserManager.getInstance().getLoginStatus());
    }
}

/*
 * Drives LoginActivity through its account and password fields and login button, then checks what
 * AppConfig keeps. A good login finishes the screen and stores the ApiServer user's uid, token and
 * nickname until clearLoginInfo empties them. Empty fields only toast, and a wrong password sends
 * a request but leaves the screen open with no user. The last test shows exchangeLocalMoney and
 * exchangeCoin taking up the user's rate and currency once logged in.
 */
package com.albetix.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.TestStandins;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private LoginActivity activity;
    private ApiServer api;

    @Before
    public void setUp() {
        TestStandins.start();
        api = TestStandins.api();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Fills both fields and clicks without waiting; callers poll for the result themselves.
     */
    private void login(String account, String password) {
        ((EditText) activity.findViewById(R.id.et_account)).setText(account);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void loginKeepsTheUserUntilCleared() {
        login(api.user().account, api.user().password);
        // The login screen finishing is the sign that the login succeeded.
        assertTrue(TestStandins.idleUntil(activity::isFinishing, 20000));
        AppConfig config = AppConfig.getInstance();
        assertEquals(api.user().uid, config.getUid());
        assertEquals(api.user().token, config.getToken());
        assertEquals(api.user().nickname, config.getUserBean().getUserNiceName());
        List<Boolean> done = new ArrayList<>();
        // done::add collects each value the callback passes; exactly one true is expected.
        config.clearLoginInfo(activity, done::add);
        assertEquals("[true]", done.toString());
        assertNull(config.getUserBean());
        // After clearing, the token reads as an empty string, not null.
        assertEquals("", config.getToken());
    }

    @Test
    public void emptyFieldsAndAWrongPasswordAreRefused() {
        login("", "x");
        assertEquals(activity.getString(R.string.login_account_empty), ShadowToast.getTextOfLatestToast());
        login("demo", "");
        assertEquals(activity.getString(R.string.login_password_empty), ShadowToast.getTextOfLatestToast());
        // Counted just before the wrong-password try, so the poll below waits for that try's own
        // request to reach the server.
        int before = api.requests("Login.userLogin");
        login(api.user().account, "wrong");
        // The count and the toast are checked together, so the test only goes on once the failed
        // reply has been handled.
        assertTrue(TestStandins.idleUntil(() -> api.requests("Login.userLogin") > before
                && "Wrong account or password".equals(ShadowToast.getTextOfLatestToast()), 20000));
        assertFalse(activity.isFinishing());
        assertNull(AppConfig.getInstance().getUserBean());
    }

    @Test
    public void moneyUsesTheLoggedInUsersRate() {
        // With nobody logged in, no rate or currency applies: "10" comes back as "10.00".
        assertEquals("10.00", AppConfig.getInstance().exchangeLocalMoney("10", true));
        TestStandins.loginDemoUser();
        // The demo user's rate turns 10 into 25.00, i.e. 2.5 per coin; true appends the currency
        // and false in the next line leaves it out.
        assertEquals("25.00 PHP", AppConfig.getInstance().exchangeLocalMoney("10", true));
        assertEquals("25.00", AppConfig.getInstance().exchangeLocalMoney("10", false));
        // The reverse way: 10 local money / 2.5 = 4.00 coins.
        assertEquals("4.00", AppConfig.getInstance().exchangeCoin("10"));
        assertEquals("PHP", AppConfig.getInstance().getRegion_exchange_info().getString("region_curreny"));
    }
}

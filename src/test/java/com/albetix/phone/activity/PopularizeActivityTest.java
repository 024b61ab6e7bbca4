/*
 * Tests the referral screen: the reward and invite figures, moving reward coins into the user's
 * account through a dialog, refusing empty or too large amounts, the withdraw screen, copying the
 * invite link and the title bar's back control. setUp notes the user's coins and
 * PopularizeServices' balances before logging in and opening the screen, and tearDown writes them
 * back after each test. Money shown on screen is compared through AppConfig.exchangeLocalMoney, so
 * the expected strings follow the logged-in user's rate and currency.
 */
package com.albetix.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.TestStandins;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import standin.PopularizeServices;

@RunWith(RobolectricTestRunner.class)
public class PopularizeActivityTest {
    private PopularizeActivity a;
    private double userCoin;
    private BigDecimal leftCoin;
    private BigDecimal chargeIntoCoin;

    @Before
    public void setUp() {
        TestStandins.start();
        userCoin = TestStandins.api().user().coin;
        leftCoin = PopularizeServices.instance.leftCoin;
        chargeIntoCoin = PopularizeServices.instance.chargeIntoCoin;
        TestStandins.loginDemoUser();
        a = Robolectric.buildActivity(PopularizeActivity.class).setup().get();
        BillActivityTest.awaitRequest();
    }

    /** Puts back the balances a transfer moved (other areas' tests read the user's coins). */
    @After
    public void tearDown() {
        TestStandins.api().user().coin = userCoin;
        PopularizeServices.instance.leftCoin = leftCoin;
        PopularizeServices.instance.chargeIntoCoin = chargeIntoCoin;
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String money(BigDecimal coin) {
        return AppConfig.getInstance().exchangeLocalMoney(coin.toPlainString(), true);
    }

    /** Opens the transfer dialog, types the amount and confirms; returns the dialog. */
    private Dialog transfer(String amount) {
        // The dialog's only field is found by searching its view tree for the first EditText.
        a.findViewById(R.id.btn_operate_1).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) find(d.getWindow().getDecorView(), EditText.class)).setText(amount);
        ((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return d;
    }

    /**
     * Depth-first search that returns v itself when it matches, otherwise the first match in child
     * order, or null when the tree has none.
     */
    private static View find(View v, Class<?> type) {
        if (type.isInstance(v)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void showsTheFiguresAndTransfersToTheAccount() {
        PopularizeServices account = PopularizeServices.instance;
        BigDecimal left = account.leftCoin;
        assertEquals(money(left), text(R.id.tv_total_reward));
        assertEquals(a.getString(R.string.activity_popularize2_invite_0_new_people, "12"), text(R.id.tv_invite_count));
        String amount = "10";
        // The amount is typed in local money; exchangeCoin turns it into coins, e.g. "10" at the
        // demo user's 2.5 rate gives 4.00.
        BigDecimal coin = new BigDecimal(AppConfig.getInstance().exchangeCoin(amount));
        double userCoin = TestStandins.api().user().coin;
        // Counted before the transfer so the test can expect exactly one more load of the figures
        // afterwards.
        int loads = TestStandins.api().requests("Popularize.getInfo");
        Dialog d = transfer(amount);
        // A valid amount closes the dialog; refused amounts in the next test leave it open.
        assertTrue(!d.isShowing());
        BillActivityTest.awaitRequest();
        BillActivityTest.awaitRequest();
        assertEquals(loads + 1, TestStandins.api().requests("Popularize.getInfo"));
        // compareTo is used because BigDecimal.equals also compares scale, so 6.00 and 6.0 would
        // differ.
        assertEquals(0, left.subtract(coin).compareTo(account.leftCoin));
        assertEquals(money(account.leftCoin), text(R.id.tv_total_reward));
        // The coins move from the reward balance to the user, compared as doubles within 1e-6.
        assertEquals(userCoin + coin.doubleValue(), TestStandins.api().user().coin, 1e-6);
        assertEquals(a.getString(R.string.TranforToMyAccountSuccess), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void transferRefusesEmptyInputAndMoreThanTheBalance() {
        Dialog d = transfer("");
        assertEquals(a.getString(R.string.InputTranforAmount), ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        // Ten coins more than the balance, converted to local money without the currency so it can
        // be typed as a plain number.
        String tooMuch = AppConfig.getInstance().exchangeLocalMoney(PopularizeServices.instance.leftCoin.add(BigDecimal.TEN).toPlainString(), false);
        d = transfer(tooMuch);
        String currency = AppConfig.getInstance().getRegion_exchange_info().getString("region_curreny");
        assertEquals(a.getString(R.string.Popularize_notEnough, currency), ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
    }

    @Test
    public void withdrawCopyAndBack() {
        a.findViewById(R.id.btn_operate_2).performClick();
        Intent withdraw = shadowOf(a).getNextStartedActivity();
        WithdrawActivity w = Robolectric.buildActivity(WithdrawActivity.class, withdraw).setup().get();
        // The withdraw screen shows the balance after going through floatValue, so the expected
        // text is built the same way.
        String left = AppConfig.getInstance().exchangeLocalMoney(String.valueOf(PopularizeServices.instance.leftCoin.floatValue()), true);
        assertEquals(w.getString(R.string.WithdrawActivity_left_coin, left),
                ((TextView) w.findViewById(R.id.tv_left_coin)).getText().toString());
        assertEquals(w.getString(R.string.WithdrawActivity_limit, 100), ((TextView) w.findViewById(R.id.tv_withdraw_limit)).getText().toString());
        a.findViewById(R.id.button_copy_url).performClick();
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link ends with the logged-in user's uid after "/invite/".
        assertTrue(cm.getPrimaryClip().getItemAt(0).getText().toString().endsWith("/invite/" + TestStandins.api().user().uid));
        // Copying also shows a dialog; its first TextView ends with the copy-success text.
        TextView prompt = (TextView) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class);
        assertTrue(prompt.getText().toString().endsWith(a.getString(R.string.publictool_copy_success)));
        ((CommonTitleBar) a.findViewById(R.id.titlebar)).getChildAt(0).performClick();
        assertTrue(a.isFinishing());
    }
}

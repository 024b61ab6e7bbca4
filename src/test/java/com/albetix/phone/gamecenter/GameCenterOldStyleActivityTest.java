package com.albetix.phone.gamecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.TestStandins;
import com.albetix.phone.databinding.FragmentGameCenterOldBaseBinding;
import com.albetix.phone.utils.SpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.math.BigDecimal;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import standin.GameCenterServices;

/**
 * The qualifiers fix the screen at 360 by 760 dp, so layouts and lists are measured the same way
 * in every run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
public class GameCenterOldStyleActivityTest {

    /**
     * These fields are set by open and shows; after a recreate or a second open they point at the
     * new screen.
     */
    private ActivityController<GameCenterOldStyleActivity> controller;
    private GameCenterOldStyleActivity activity;
    private BaseGameCenterPOldStyleFragment fragment;
    private FragmentGameCenterOldBaseBinding b;

    @Before
    public void setUp() {
        // No activity is built here, because each test chooses its game type through open.
        TestStandins.start();
        TestStandins.loginDemoUser();
    }

    private void open(GameType type) {
        // The server's clock is put one second into a fresh round, so betting stays open.
        long round = GameCenterServices.ROUND * 1000L;
        // For example, if a round is 60000 ms and the time is 45000 ms into one, the skew is 60000
        // − 45000 + 1000 = 16000. Server time then lands 1000 ms past the next round boundary.
        GameCenterServices.clockSkewMillis = round - System.currentTimeMillis() % round + 1000;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameCenterOldStyleActivity.class);
        controller = Robolectric.buildActivity(GameCenterOldStyleActivity.class, intent.putExtra("type", type.type)).setup();
        shows();
    }

    /** Takes the screen's game fragment, the only one, and waits until it has loaded. */
    private void shows() {
        activity = controller.get();
        // Only fragments of the base game type are counted. Expecting exactly one also shows that
        // a recreated screen has not added a second copy.
        List<Fragment> games = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BaseGameCenterPOldStyleFragment).collect(Collectors.toList());
        assertEquals(1, games.size());
        fragment = (BaseGameCenterPOldStyleFragment) games.get(0);
        b = fragment.mRootBinding;
        // Waits up to 30000 ms for the name text, option rows and chip rows to appear.
        TestStandins.idleUntil(() -> b.tvGameName.length() > 0 && b.rvContent.getChildCount() > 0 && b.recyclerViewChip.getChildCount() > 0, 30000);
    }

    private void click(RecyclerView rv, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // only visible items can be clicked this way.
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends Fragment> T shown(String tag) {
        // Idling first lets pending fragment transactions commit, so the tag lookup finds a dialog
        // that was just shown.
        idle();
        @SuppressWarnings("unchecked") T found = (T) fragment.getChildFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, found);
        return found;
    }

    private static String coin() {
        // The balance is a double. For example, 1000.0 becomes BigDecimal 1000.0,
        // stripTrailingZeros gives 1E+3, and toPlainString returns "1000".
        return new BigDecimal(String.valueOf(TestStandins.api().user().coin)).stripTrailingZeros().toPlainString();
    }

    private static void awaitToast(String text) {
        // String.valueOf turns a missing toast into "null". The second assert fails with the
        // expected and actual text if the wait timed out.
        TestStandins.idleUntil(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 30000);
        assertEquals(text, String.valueOf(ShadowToast.getTextOfLatestToast()));
    }

    /** The page that the Rules tab's web view loads. */
    private String rulesUrl() {
        // Clicking loWFSM is expected to show the WebFragment dialog, whose web view records the
        // last URL it loaded.
        b.titleBar.getBinding().loWFSM.performClick();
        WebView web = this.<DialogFragment>shown("WebFragment").getView().findViewById(R.id.webView);
        return shadowOf(web).getLastLoadedUrl();
    }

    private static String fetch(String url) throws IOException {
        // try-with-resources closes the response once the body has been read.
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            // Joins status and body, e.g. "200 <html>…", so one string can be checked for both.
            return r.code() + " " + r.body().string();
        }
    }

    private static void assertRules(String url, String name, String... options) throws IOException {
        String page = fetch(url);
        assertTrue(page, page.startsWith("200 ") && page.contains("<h1>" + name + "</h1>"));
        // The options must appear in order as list items that close the list, e.g. "<li>Big
        // x1.95</li>…</ul>".
        assertTrue(page, page.contains("<li>" + String.join("</li><li>", options) + "</li></ul>"));
        assertTrue(page, page.contains("A round lasts 60 s; betting closes 10 s before the draw."));
    }

    @Test
    public void opensTheGameAndCountsItsRoundDown() {
        open(GameType.SIC_BO);
        long issue = GameCenterServices.currentIssue();
        assertEquals("Sic Bo", b.tvGameName.getText().toString());
        // The issue label shows the previous round (issue − 1), while getIssue below returns the
        // current one.
        assertEquals(String.valueOf(issue - 1), b.tvIssue.getText().toString());
        assertEquals(AppConfig.getInstance().exchangeLocalMoney(coin(), true).toString(), b.tvBalance.getText().toString());
        assertEquals(1, b.rvLastResult.getAdapter().getItemCount());
        TestStandins.idleUntil(() -> b.ivGameLogo.getDrawable() != null, 30000);
        // The round's "time" value minus SEALING is the betting time left. The shown countdown may
        // be up to 2 s below it, which allows for loading time.
        long open = fragment.mBaseViewModel.mDataData.getValue().getLongValue("time") - GameCenterServices.SEALING;
        // A label like "00:48" is read as 48.
        long shown = Long.parseLong(b.tvCountdownTime.getText().toString().replace("00:", ""));
        assertTrue(shown <= open && shown > open - 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One second later the label must show one less, padded to two digits.
        assertEquals(String.format("00:%02d", shown - 1), b.tvCountdownTime.getText().toString());
        assertEquals(String.valueOf(issue), activity.getIssue());

        // The server moves on; at the draw the screen loads the next round.
        GameCenterServices.clockSkewMillis += GameCenterServices.ROUND * 1000L;
        // 62 s of looper time carries the countdown past the draw, which starts the load of the
        // next round.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(62));
        TestStandins.idleUntil(() -> String.valueOf(issue + 1).equals(activity.getIssue()), 30000);
        // Once the next round is loaded, the label shows the round that was current before.
        assertEquals(String.valueOf(issue), b.tvIssue.getText().toString());
    }

    @Test
    public void aRecreatedScreenShowsItsGameOnce() {
        open(GameType.SIC_BO);
        // recreate destroys and rebuilds the activity; shows then fails if the restored screen
        // holds more than one game fragment.
        controller.recreate();
        shows();
        assertEquals("Sic Bo", b.tvGameName.getText().toString());
    }

    @Test
    public void aMissingOrUnknownTypeClosesTheScreen() {
        // With no type extra, and with the unknown type "99", the screen must finish itself.
        assertTrue(Robolectric.buildActivity(GameCenterOldStyleActivity.class).setup().get().isFinishing());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameCenterOldStyleActivity.class).putExtra("type", "99");
        assertTrue(Robolectric.buildActivity(GameCenterOldStyleActivity.class, intent).setup().get().isFinishing());
    }

    @Test
    public void optionsToggleTheBetButtonAndChipsSetTheAmount() {
        open(GameType.BACAARAT);
        assertFalse(b.btnMyBet.isEnabled());
        // A second click on the same option clears it, and the bet button turns off again.
        click(b.rvContent, 0);
        assertTrue(fragment.mLotteryList.get(0).isSelected);
        assertTrue(b.btnMyBet.isEnabled());
        click(b.rvContent, 0);
        assertFalse(b.btnMyBet.isEnabled());

        click(b.recyclerViewChip, 2);
        assertEquals(2, fragment.chipAdapter.getCurrentPos());
        // editAmoutPos is the chip position that opens the custom-amount dialog instead of picking
        // a fixed amount.
        int custom = fragment.mBaseViewModel.editAmoutPos;
        click(b.recyclerViewChip, custom);
        AlertDialog dialog = (AlertDialog) this.<DialogFragment>shown("NewBetDialog").getDialog();
        ((EditText) dialog.findViewById(android.R.id.edit)).setText("250");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The custom amount is stored under "amount" and also set on that chip, whose label then
        // shows it.
        assertEquals(250, SpUtil.getInstance().getIntValue("amount", 0));
        assertEquals(250, fragment.chipAdapter.getItem(custom).getAmount());
        assertTrue(((TextView) b.recyclerViewChip.findViewHolderForAdapterPosition(custom).itemView).getText().toString().contains("250"));
    }

    @Test
    public void aCustomAmountMustBeAWholeNumberAboveZero() {
        open(GameType.WHEEL);
        int custom = fragment.mBaseViewModel.editAmoutPos;
        int amount = fragment.chipAdapter.getItem(custom).getAmount();
        click(b.recyclerViewChip, custom);
        AlertDialog dialog = (AlertDialog) this.<DialogFragment>shown("NewBetDialog").getDialog();
        ((EditText) dialog.findViewById(android.R.id.edit)).setText("0");
        // Zero is rejected with the invalid-amount toast, and the chip keeps its earlier amount.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(activity.getString(R.string.game_bet_amount_invalid), ShadowToast.getTextOfLatestToast());
        assertEquals(amount, fragment.chipAdapter.getItem(custom).getAmount());
    }

    @Test
    public void betsTheSelectedOptionsAgainstTheBalance() {
        open(GameType.SIC_BO);
        double before = TestStandins.api().user().coin;
        b.btnMyBet.performClick();
        // With no option selected, the bet is refused with a warning toast before any dialog
        // opens.
        assertEquals(activity.getString(R.string.LobbyBet_selecte_Warning), ShadowToast.getTextOfLatestToast());

        click(b.rvContent, 0);
        click(b.rvContent, 2);
        click(b.recyclerViewChip, 2);
        b.btnMyBet.performClick();
        View dialog = this.<DialogFragment>shown("BettingConfirm").getView();
        assertEquals("Sic Bo", ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
        LinearLayout rows = dialog.findViewById(R.id.loOptions);
        assertEquals(2, rows.getChildCount());
        // Each confirm row reads as the option name, two spaces, then the chip amount.
        assertEquals("Big  10", ((TextView) rows.getChildAt(0)).getText().toString());
        dialog.findViewById(R.id.btnConfirm).performClick();
        awaitToast(activity.getString(R.string.game_bet_success));
        // Two options at 10 each take 2 × 10 = 20 from the balance.
        assertEquals(before - 20, TestStandins.api().user().coin, 0.001);
        assertEquals(AppConfig.getInstance().exchangeLocalMoney(coin(), true).toString(), b.tvBalance.getText().toString());
        TestStandins.idleUntil(() -> fragment.mBaseViewModel.betRecordData.getValue() != null, 30000);
        assertEquals("20", fragment.mBaseViewModel.betRecordData.getValue().get(0).getMoney());
    }

    @Test
    public void aBetIsRefusedOverTheBalanceOrAfterTheClose() {
        open(GameType.SIC_BO);
        click(b.rvContent, 0);
        double coin = TestStandins.api().user().coin;
        // A balance of 5 is below the bet, so the server refuses it and the balance stays
        // unchanged. The real balance is put back afterwards.
        TestStandins.api().user().coin = 5;
        click(b.recyclerViewChip, 2);
        b.btnMyBet.performClick();
        View dialog = this.<DialogFragment>shown("BettingConfirm").getView();
        dialog.findViewById(R.id.btnConfirm).performClick();
        awaitToast("Insufficient balance");
        assertEquals(5, TestStandins.api().user().coin, 0);
        TestStandins.api().user().coin = coin;

        // Moving the server on by ROUND − SEALING seconds takes it from 1 s into the round to 1 s
        // past the close. Confirming the same still-open dialog is then refused.
        GameCenterServices.clockSkewMillis += (GameCenterServices.ROUND - GameCenterServices.SEALING) * 1000L;
        dialog.findViewById(R.id.btnConfirm).performClick();
        awaitToast("Betting is closed for this round");
    }

    @Test
    public void recordsTabsShowBetsWithRebetAndPagedDraws() {
        open(GameType.SIC_BO);
        // Option 1 is bet with whatever chip is selected by default; the rebet dialog must show
        // that same option and amount.
        click(b.rvContent, 1);
        b.btnMyBet.performClick();
        this.<DialogFragment>shown("BettingConfirm").getView().findViewById(R.id.btnConfirm).performClick();
        awaitToast(activity.getString(R.string.game_bet_success));

        // loTZJL is expected to show the bet records in rvBettingRecord and hide the trend layout.
        b.titleBar.getBinding().loTZJL.performClick();
        TestStandins.idleUntil(() -> b.rvBettingRecord.getChildCount() > 0, 30000);
        assertEquals(View.VISIBLE, b.rvBettingRecord.getVisibility());
        assertEquals(View.GONE, b.trendRootLayout.loTrend.getVisibility());
        View rebet = b.rvBettingRecord.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnRebet);
        assertEquals(View.VISIBLE, rebet.getVisibility());
        rebet.performClick();
        LinearLayout rows = this.<DialogFragment>shown("BettingConfirm").getView().findViewById(R.id.loOptions);
        assertEquals("small  1", ((TextView) rows.getChildAt(0)).getText().toString());
        // My bets has no rebet: nothing there handles it
        b.titleBar.getBinding().loLSTZ.performClick();
        GameRecordView myBets = (GameRecordView) this.<DialogFragment>shown("MyBetFragment").getView();
        TestStandins.idleUntil(() -> myBets.getChildCount() > 0, 30000);
        assertEquals(View.GONE, myBets.getChildAt(0).findViewById(R.id.btnRebet).getVisibility());

        b.titleBar.getBinding().loKJJL.performClick();
        // loKJJL loads draws 10 at a time. Scrolling to the last of the first 10 must load a
        // second page, for 20 in all.
        TestStandins.idleUntil(() -> b.rvLotteryResult.getAdapter() != null && b.rvLotteryResult.getAdapter().getItemCount() == 10, 30000);
        assertEquals(View.GONE, b.rvBettingRecord.getVisibility());
        b.rvLotteryResult.scrollToPosition(9);
        TestStandins.idleUntil(() -> b.rvLotteryResult.getAdapter().getItemCount() == 20, 30000);
        long issue = GameCenterServices.currentIssue();
        // The newest draw sits at index 0 and is issue − 1, so index 19 is issue − 20.
        assertEquals(String.valueOf(issue - 20), fragment.mBaseViewModel.lotteryRecordData.getValue().get(19).getString("issue"));
    }

    @Test
    public void niuNiuDrawRecordsNameTheWinner() {
        open(GameType.NIUNIU);
        b.titleBar.getBinding().loKJJL.performClick();
        TestStandins.idleUntil(() -> b.rvLotteryResult.getChildCount() > 0, 30000);
        assertEquals(10, fragment.mBaseViewModel.niuniuData.getValue().size());
        String winner = fragment.mBaseViewModel.niuniuData.getValue().get(0).getString("winner");
        // Each NiuNiu draw row's text must end with that draw's winner.
        assertTrue(((TextView) b.rvLotteryResult.getChildAt(0)).getText().toString().endsWith(winner));
    }

    @Test
    public void trendConditionsReloadTheTrend() {
        open(GameType.MARK_SIX_HK);
        TestStandins.idleUntil(() -> b.trendRootLayout.recyclerView.getAdapter().getItemCount() == 30, 30000);
        assertEquals(View.VISIBLE, b.titleBar.getBinding().loZST.getVisibility());
        assertEquals(View.VISIBLE, b.trendRootLayout.tvTrendCondition3.getVisibility());
        b.trendRootLayout.tvTrend.performClick();
        assertEquals(View.VISIBLE, b.trendRootLayout.loTrendCondition.getVisibility());
        // The request count is taken before the click, so the wait below sees a fresh
        // Game.getTrend call.
        int before = TestStandins.api().requests("Game.getTrend");
        b.trendRootLayout.tvTrendCondition3.performClick();
        assertEquals(View.GONE, b.trendRootLayout.loTrendCondition.getVisibility());
        TestStandins.idleUntil(() -> TestStandins.api().requests("Game.getTrend") > before, 30000);
        TestStandins.idleUntil(() -> b.trendRootLayout.recyclerView.getChildCount() > 0, 30000);
        // The chosen condition is marked by the pk_blue text colour.
        assertEquals(activity.getColor(R.color.pk_blue), b.trendRootLayout.tvTrendCondition3.getCurrentTextColor());
    }

    @Test
    public void titleBarOpensRulesMyBetsAndAnotherGameAndCloses() throws IOException {
        open(GameType.SIC_BO);
        String rules = rulesUrl();
        // Sic Bo's rules page is requested with lotteryType=26 and the user's uid.
        assertTrue(rules.contains("&lotteryType=26&uid=" + AppConfig.getInstance().getUid()));
        assertRules(rules, "Sic Bo", "Big x1.95", "Small x1.95", "Odd x1.95", "Even x1.95");
        assertEquals("404 not found", fetch(rules.replace("lotteryType=26", "lotteryType=99")));

        b.titleBar.getBinding().loLSTZ.performClick();
        shown("MyBetFragment");

        b.titleBar.getBinding().tvGameCenter.performClick();
        AlertDialog picker = (AlertDialog) this.<DialogFragment>shown("GameCenterLotteryFragment").getDialog();
        // The first item in the game picker starts Baccarat and closes this screen.
        shadowOf(picker).clickOnItem(0);
        assertEquals(GameType.BACAARAT.type, shadowOf(activity).getNextStartedActivity().getStringExtra("type"));
        assertTrue(activity.isFinishing());

        // The picker only starts the next screen, so open builds Baccarat itself to check its
        // rules and the close button.
        open(GameType.BACAARAT);
        assertRules(rulesUrl(), "Baccarat", "Banker x1.95", "Player x1.95", "Tie x8");
        b.titleBar.getBinding().tvClose.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void setMoneyShowsTheBalanceAndReloadsTheBets() {
        open(GameType.WHEEL);
        int before = TestStandins.api().requests("Game.getBetRecord");
        // setMoney is expected to show the converted balance at once and to ask for the bet
        // records again.
        activity.setMoney("123");
        assertEquals(AppConfig.getInstance().exchangeLocalMoney("123", true).toString(), b.tvBalance.getText().toString());
        TestStandins.idleUntil(() -> TestStandins.api().requests("Game.getBetRecord") > before, 30000);
        assertEquals(String.valueOf(GameCenterServices.currentIssue()), activity.getIssue());
    }
}

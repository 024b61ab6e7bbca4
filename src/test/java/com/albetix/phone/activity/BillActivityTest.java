/*
 * Drives BillActivity against bill records seeded into BillServices, checking the day's list, its
 * paging, the expense/income toggle, the date picker and a failed load. Each screen action ends in
 * awaitRequest, which waits until OkGo's OkHttp dispatcher has no running or queued calls and then
 * idles the main looper, so response callbacks have reached the views. Results are read back from
 * the XRecyclerView adapter and the subtitle text.
 */
package com.albetix.phone.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.TestStandins;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lzy.okgo.OkGo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import okhttp3.Dispatcher;

import standin.BillServices;

@RunWith(RobolectricTestRunner.class)
public class BillActivityTest {
    /**
     * setUp truncates this to local midnight, and pickYesterday clones it, so the seeded days and
     * the picked day agree.
     */
    private final Calendar today = Calendar.getInstance();
    private BillActivity a;
    private XRecyclerView list;

    @Before
    public void setUp() {
        TestStandins.start();
        TestStandins.loginDemoUser();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        // Record times are Unix seconds counted from this midnight.
        long day = today.getTimeInMillis() / 1000;
        BillServices bills = BillServices.instance;
        bills.clear();
        // Twelve expenses at 1 to 12 minutes past midnight, with amounts 1 to 12 (sum 78), income
        // 40 at 100 s past midnight, and yesterday's income 2.5 and expense 7 one and two hours
        // before midnight.
        for (int i = 1; i <= 12; i++) {
            bills.add("expend", "Bet " + i, String.valueOf(i), day + i * 60);
        }
        bills.add("income", "Win", "40", day + 100);
        bills.add("income", "Win", "2.5", day - 3600);
        bills.add("expend", "Bet", "7", day - 7200);
    }

    private void open() {
        a = Robolectric.buildActivity(BillActivity.class).setup().get();
        list = a.findViewById(R.id.xRecyclerView);
        awaitRequest();
    }

    /** Waits until the sent requests are answered and their callbacks have run. */
    static void awaitRequest() {
        Dispatcher d = OkGo.getInstance().getOkHttpClient().dispatcher();
        // The main looper is idled during the wait because OkGo hands responses to the main
        // thread; the last idle runs what was posted after the final call finished.
        assertTrue(TestStandins.idleUntil(() -> d.runningCallsCount() + d.queuedCallsCount() == 0, 20000));
        shadowOf(getMainLooper()).idle();
    }

    private int rows() {
        // The adapter counts XRecyclerView's refresh header and load-more footer as items, so two
        // are subtracted.
        return list.getAdapter().getItemCount() - 2;
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private boolean noMore() {
        // Paging has ended when the default footer shows the loading-more-success string.
        return list.getDefaultFootView().getText().toString().equals(a.getString(R.string.publictool_loadingmoresuccess));
    }

    private void loadMore() {
        // Robolectric lays nothing out by itself, so after scrolling to the last item the list is
        // measured and laid out at its current size. It is then told that scrolling stopped, which
        // is when XRecyclerView checks the last visible item and asks for the next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        awaitRequest();
    }

    private void toggleMode() {
        a.findViewById(R.id.titleView).performClick();
        // The title opens a list dialog whose first item switches to income details; the assert
        // makes sure the right entry is clicked.
        ShadowAlertDialog d = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(a.getString(R.string.BillActivity_income_details), d.getItems()[0].toString());
        d.clickOnItem(0);
        awaitRequest();
    }

    @Test
    public void showsTheDaysRecordsPagedByTenAndTogglesMode() {
        open();
        // The first page holds 10 of today's 12 expenses, and yesterday's 7 is left out; the
        // subtitle total 78.0 is 1+2+…+12 converted to local money.
        assertEquals(10, rows());
        assertEquals(a.getString(R.string.BillActivity_consume_today) + AppConfig.getInstance().exchangeLocalMoney("78.0", true),
                text(R.id.subTitleView));
        // The second page adds the last 2 records; a third request adds none and the footer
        // switches to no-more.
        loadMore();
        assertEquals(12, rows());
        loadMore();
        assertEquals(12, rows());
        assertTrue(noMore());
        toggleMode();
        assertEquals(a.getString(R.string.BillActivity_income_details), text(R.id.titleView));
        // Income mode holds only today's 40 entry, fewer than ten, so there is no further page.
        assertEquals(1, rows());
        assertTrue(noMore());
        assertEquals(a.getString(R.string.BillActivity_income_today) + AppConfig.getInstance().exchangeLocalMoney("40.0", true),
                text(R.id.subTitleView));
    }

    private void pickYesterday(int button) {
        a.findViewById(R.id.dateView).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        Calendar y = (Calendar) today.clone();
        y.add(Calendar.DAY_OF_MONTH, -1);
        ((DatePicker) d.findViewById(R.id.datePicker)).updateDate(y.get(Calendar.YEAR), y.get(Calendar.MONTH), y.get(Calendar.DAY_OF_MONTH));
        d.findViewById(button).performClick();
    }

    @Test
    public void confirmedDayReloadsAndCancelledDayChangesNothing() {
        open();
        String todayText = text(R.id.dateView);
        pickYesterday(R.id.btn_cancel);
        // Toggling after the cancelled pick still loads today's income of 40, so cancel left the
        // queried day untouched.
        toggleMode();
        assertEquals(todayText, text(R.id.dateView));
        assertEquals(a.getString(R.string.BillActivity_income_today) + AppConfig.getInstance().exchangeLocalMoney("40.0", true),
                text(R.id.subTitleView));
        pickYesterday(R.id.btn_confirm);
        awaitRequest();
        Calendar y = (Calendar) today.clone();
        y.add(Calendar.DAY_OF_MONTH, -1);
        assertEquals(android.text.format.DateFormat.format(a.getString(R.string.BillActivity_dateFormat), y).toString(), text(R.id.dateView));
        // The mode stays income after confirming, so yesterday's list holds the single 2.5 record;
        // the subtitle keeps the today label with yesterday's total.
        assertEquals(1, rows());
        assertEquals(a.getString(R.string.BillActivity_income_today) + AppConfig.getInstance().exchangeLocalMoney("2.5", true),
                text(R.id.subTitleView));
    }

    @Test
    public void failedRequestShowsAnEmptyPage() {
        open();
        // Keeping the uid but replacing the token is expected to make the next request fail; the
        // toggle then clears the 10 expense rows instead of keeping them.
        AppConfig.getInstance().setLoginInfo(AppConfig.getInstance().getUid(), "expired", AppConfig.getInstance().getUserBean());
        toggleMode();
        assertEquals(0, rows());
    }
}

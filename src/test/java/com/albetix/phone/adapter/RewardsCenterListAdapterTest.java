/*
 * Robolectric tests that check how the rewards-center list adapter shows task rows: the title,
 * progress, reward lines, tips and the Go button. The tests also cover a countdown on the button
 * that is read against the real clock. setUp builds a tall RecyclerView around the adapter inside
 * a plain FragmentActivity. Each test then hands the adapter a new data list and reads rows back
 * through helpers. The helpers idle the main looper first, so layout and posted work have run
 * before any view is looked up.
 */
package com.albetix.phone.adapter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.TestStandins;
import com.albetix.phone.bean.RewardDetailItemBean;
import com.albetix.phone.bean.RewardsCenterBean;
import com.chad.library.adapter.base.BaseViewHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RewardsCenterListAdapterTest {
    /**
     * JUnit creates a new test instance for each test method, so every test starts with a fresh
     * adapter that holds no old data or countdowns.
     */
    final RewardsCenterListAdapter adapter = new RewardsCenterListAdapter();
    RecyclerView rv;

    @Before
    public void setUp() {
        TestStandins.start();
        TestStandins.loginDemoUser();
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setAdapter(adapter);
        // The 3000 px height (width -1 is MATCH_PARENT) lets all three rows used by the tests be
        // laid out at once, so findViewByPosition finds each one.
        activity.setContentView(rv, new ViewGroup.LayoutParams(-1, 3000));
    }

    /**
     * The title is built as "Task " plus the status, so a "completed" task shows "Task completed".
     * The action text "Claim" is what an open button is expected to show.
     */
    static RewardsCenterBean task(String status, String actionUrl, String btnJump, String timer) {
        RewardsCenterBean b = new RewardsCenterBean();
        b.setTitle("Task " + status);
        b.setStatus(status);
        b.setAction_url(actionUrl);
        b.setBtn_jump(btnJump);
        b.setTimer(timer);
        b.setAction_text("Claim");
        return b;
    }

    /**
     * Any field may be null; the tests leave parts out to check how a reward line is built from
     * only the parts that are given.
     */
    static RewardDetailItemBean item(String type, String name, String duration, String amount) {
        RewardDetailItemBean i = new RewardDetailItemBean();
        i.setType(type);
        i.setName(name);
        i.setDuration(duration);
        i.setAmount(amount);
        return i;
    }

    /**
     * Returns null when the position is not laid out; callers dereference the result directly, so
     * a missing row fails the test with a NullPointerException.
     */
    View row(int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return rv.getLayoutManager().findViewByPosition(position);
    }

    /**
     * Button extends TextView, so this also reads the Go button's label.
     */
    String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    boolean shown(int position, int id) {
        return row(position).findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void taskRowShowsProgressRewardsTipsAndButton() {
        RewardsCenterBean done = task("completed", "", "", "");
        RewardsCenterBean.Progress progress = new RewardsCenterBean.Progress();
        progress.setCurrent(25);
        // Current 25 is above total 10; the assertions below expect the bar to show progress 5
        // against a max of 10.
        progress.setTotal(10);
        done.setProgress(progress);
        RewardsCenterBean.RewardDetails rewards = new RewardsCenterBean.RewardDetails();
        rewards.setCoin("100");
        // Three reward items are given. A car with a name and duration is expected as "Rover +7d".
        // A VIP with only a duration gives "+30d". A flow item with only an amount gives "x" plus
        // the converted amount.
        rewards.setItems(Arrays.asList(item("car", "Rover", "7d", null), item("vip", null, "30d", null), item("flow_kp", null, null, "2")));
        done.setReward_details(rewards);
        done.setDescription("Play 10 rounds");
        RewardsCenterBean open = task("in_progress", "other", null, "0"); // no jump: the status rules give no go
        adapter.setNewData(Arrays.asList(done, open, task("in_progress", "", "task://?title_group_id=3", null)));

        assertEquals("Task completed", text(0, R.id.tvTitle));
        ProgressBar bar = row(0).findViewById(R.id.progress);
        assertEquals(5, bar.getProgress());
        assertEquals(10, bar.getMax());
        // The expected coin text goes through the same AppConfig conversion, so the check does not
        // depend on the local money rate.
        assertEquals(AppConfig.getInstance().exchangeLocalMoney("100", true), text(0, R.id.tvRewardCoin));
        assertEquals("Rover +7d", text(0, R.id.tvRewardsCar));
        assertEquals("+30d", text(0, R.id.tvRewardsVIP));
        assertEquals("x" + AppConfig.getInstance().exchangeLocalMoney("2", true), text(0, R.id.tvRewardsFlow));
        assertEquals("Play 10 rounds", text(0, R.id.tvTips));
        Button go = row(0).findViewById(R.id.btnGo);
        assertTrue(go.isEnabled());
        assertEquals("Claim", go.getText().toString());

        // The second task has no progress, rewards or description, so each of these views must be
        // in a state other than VISIBLE.
        for (int id : new int[]{R.id.progress, R.id.tvRewardCoin, R.id.loRewardsCar, R.id.loRewardsVIP, R.id.loRewardsFlow, R.id.tvTips}) {
            assertFalse(shown(1, id));
        }
        assertFalse(row(1).findViewById(R.id.btnGo).isEnabled());
        assertTrue(row(2).findViewById(R.id.btnGo).isEnabled());
    }

    @Test
    public void buttonCountsDownToItsTimerThenOpensAndNewDataDropsTheCountdown() throws InterruptedException {
        adapter.setNewData(Arrays.asList(task("completed", "", "", "")));
        row(0); // the first layout is slow, and the timer is read against the real clock
        // The timer is epoch seconds as a string; this one ends 6 s from now.
        long end = System.currentTimeMillis() / 1000 + 6;
        adapter.setNewData(Arrays.asList(task("completed", "", "", String.valueOf(end))));
        Button go = row(0).findViewById(R.id.btnGo);
        assertFalse(go.isEnabled());
        // Any value from 00:01 to 00:06 is accepted, because the real clock moves on between
        // computing the end time and binding the row.
        assertTrue(go.getText().toString(), go.getText().toString().matches("00:0[1-6]"));
        while (System.currentTimeMillis() < end * 1000) Thread.sleep(50);
        // Once the real time has passed the end, advancing the looper by one second lets the next
        // countdown tick run and open the button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Claim", go.getText().toString());
        assertTrue(go.isEnabled());

        // A timer 60 s past the old end closes the button again. The empty timer that follows must
        // end that countdown, so after 2 s of idling the row still shows Claim and is enabled.
        adapter.setNewData(Arrays.asList(task("completed", "", "", String.valueOf(end + 60))));
        assertFalse(row(0).findViewById(R.id.btnGo).isEnabled());
        adapter.setNewData(Arrays.asList(task("completed", "", "", "")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("Claim", text(0, R.id.btnGo));
        assertTrue(row(0).findViewById(R.id.btnGo).isEnabled());
    }

    @Test
    public void aPassedTimerLeavesTheButtonOpenAndARecycledButtonDropsItsOldCountdown() {
        long now = System.currentTimeMillis() / 1000;
        // The first timer ended 60 s ago and the second ends 600 s from now, so only the second
        // row should be counting down.
        adapter.setNewData(Arrays.asList(task("completed", "", "", String.valueOf(now - 60)), task("completed", "", "", String.valueOf(now + 600))));
        Button passed = row(0).findViewById(R.id.btnGo);
        assertTrue(passed.isEnabled());
        assertEquals("Claim", passed.getText().toString());

        BaseViewHolder counting = (BaseViewHolder) rv.getChildViewHolder(row(1));
        adapter.onBindViewHolder(counting, 0); // the row's views are reused for the first task
        // Two seconds give the second task's countdown time to tick; the label must stay Claim, so
        // rebinding the holder must have stopped that countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("Claim", ((Button) counting.getView(R.id.btnGo)).getText().toString());
    }
}

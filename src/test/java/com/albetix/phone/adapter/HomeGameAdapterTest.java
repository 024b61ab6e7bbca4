/*
 * Tests HomeGameAdapter inside a RecyclerView on a FragmentActivity. Title, no-data, game and live
 * rows bind their views, and clicks reach the kind and item listeners. A live row ignores a second
 * click inside 900 ms, entering a non-lottery game starts GameWebActivity, and the red packet's
 * shake is queued only while the row is attached. Images come from an ImageServer that counts
 * requests by path. tearDown shuts Glide and the image server down and, when a test has logged in,
 * empties GameServices.wallets and puts back the user's balance.
 */
package com.albetix.phone.adapter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.R;
import com.albetix.phone.TestStandins;
import com.albetix.phone.activity.GameWebActivity;
import com.albetix.phone.bean.AdConfigBean;
import com.albetix.phone.bean.HomeGameDataBean;
import com.albetix.phone.bean.LiveBean;
import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.SoftReference;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;
import standin.GameServices;
import standin.ImageServer;

@RunWith(RobolectricTestRunner.class)
public class HomeGameAdapterTest {
    final ImageServer images = ImageServer.start();
    final FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
    final ArrayList<HomeGameDataBean> rows = new ArrayList<>();
    /**
     * Shared with the adapter, which keys a live row's cover view by adapter position.
     */
    final Map<Integer, SoftReference<View>> covers = new HashMap<>();
    final HomeGameAdapter adapter = new HomeGameAdapter(rows, activity, covers);
    final RecyclerView rv = new RecyclerView(activity);

    /**
     * Null when the test never logged in, so tearDown leaves the wallets alone.
     */
    Double seeded; // the demo user's balance, which entering a game moves into the platform's wallet

    @After
    public void tearDown() {
        Glide.tearDown();
        images.stop();
        if (seeded != null) {
            // The wallets are cleared and the balance restored while holding the wallets' lock.
            synchronized (GameServices.wallets) {
                GameServices.wallets.clear();
                TestStandins.api().user().coin = seeded;
            }
        }
    }

    static HomeGameDataBean row(HomeGameDataBean.Type type, String title, AdConfigBean game, LiveBean live) {
        HomeGameDataBean b = new HomeGameDataBean();
        b.setType(type);
        b.setTitle(title);
        b.setGame(game);
        b.setLive(live);
        return b;
    }

    static AdConfigBean game(String plat, String kind, String src) {
        AdConfigBean g = new AdConfigBean();
        g.setPlat(plat);
        g.setKindID(kind);
        g.setSrc(src);
        return g;
    }

    LiveBean live(String name, String title, String nums, int type) {
        LiveBean l = new LiveBean();
        l.setUserNiceName(name);
        l.setTitle(title);
        l.setNums(nums);
        l.setType(type);
        // The thumb is served under /media/<name>.png, which the request counts below check.
        l.setThumb(images.mediaImage(name + ".png", 64, 64));
        return l;
    }

    View show(int position) {
        // Idles the main looper so pending layout and binding run; findViewByPosition returns null
        // for a row not laid out.
        shadowOf(Looper.getMainLooper()).idle();
        return rv.getLayoutManager().findViewByPosition(position);
    }

    String text(int position, int id) {
        return ((TextView) show(position).findViewById(id)).getText().toString();
    }

    int visibility(int position, int id) {
        return show(position).findViewById(id).getVisibility();
    }

    void setUp() {
        ValueAnimator.setDurationScale(0); // the red packet shakes for ever: each shake ends at once
        rv.setLayoutManager(new LinearLayoutManager(activity));
        rv.setAdapter(adapter);
        // 4000 px tall so every row can be laid out at once and looked up by position.
        activity.setContentView(rv, new ViewGroup.LayoutParams(-1, 4000));
    }

    @Test
    public void feedShowsTitleNoDataGameAndLiveRowsAndClicksReachTheirTargets() throws InterruptedException {
        List<String> kinds = new ArrayList<>();
        List<Object> lives = new ArrayList<>();
        // Each entry is kind@position. A click on adapter row 2 arrives as "k3@0", so the position
        // passed is not the adapter position.
        adapter.setmOnGameKindClickListener((kind, position) -> kinds.add(kind + "@" + position));
        // Each entry holds name@position, the pair's second value, and whether the pair's first
        // view is the row's cover.
        adapter.setOnItemClickListener((bean, position, pair) -> lives.add(bean.getUserNiceName() + "@" + position + ":" + pair.second + (pair.first == show(position).findViewById(R.id.cover))));
        LiveBean first = live("Ann", "", "12345", 1);
        first.setHave_red_envelope(true);
        first.setLive_region("PH");
        first.setLive_region_icon(images.image("ph.png", 16, 12));
        first.setLottery_name("Fast 3");
        LiveBean second = live("Bob", "Night show", "999", 0);
        second.setIsvideo("1");
        rows.add(row(HomeGameDataBean.Type.TypeTitle, "Hot games", null, null));
        rows.add(row(HomeGameDataBean.Type.TypeNoData, null, null, null));
        rows.add(row(HomeGameDataBean.Type.TypeGame, null, game("lottery", "k3", images.image("lottery.png", 64, 32)), null));
        rows.add(row(HomeGameDataBean.Type.TypeGame, null, game("ky", "s1", images.image("slots.png", 64, 32)), null));
        rows.add(row(HomeGameDataBean.Type.TypeLive, null, null, first));
        rows.add(row(HomeGameDataBean.Type.TypeLive, null, null, second));
        TestStandins.start();
        TestStandins.loginDemoUser();
        // Noted before any game is entered so tearDown can restore it.
        seeded = TestStandins.api().user().coin;
        setUp();

        assertEquals("Hot games", text(0, R.id.text));
        assertEquals(activity.getString(R.string.no_data), text(1, R.id.tv_tips));
        show(2).findViewById(R.id.gameImage).performClick();
        assertEquals(List.of("k3@0"), kinds);

        assertEquals("Ann", text(4, R.id.title));
        // A count of 12345 is shown shortened as "12.3K".
        assertEquals("12.3K", text(4, R.id.online));
        assertEquals(View.VISIBLE, visibility(4, R.id.redpack));
        GifDrawable badge = (GifDrawable) ((ImageView) show(4).findViewById(R.id.ivLiving)).getDrawable();
        assertTrue(badge.isRunning());
        assertEquals("PH", text(4, R.id.tvRegion));
        assertEquals(View.VISIBLE, visibility(4, R.id.ivRegion));
        assertEquals(activity.getString(R.string.publictool_live_room_pwdt_ype), text(4, R.id.type));
        assertEquals("Fast 3", text(4, R.id.lotteryName));
        // Binding a live row stores its cover view in covers under its position.
        assertSame(show(4).findViewById(R.id.cover), covers.get(4).get());

        assertEquals("Night show", text(5, R.id.title));
        assertEquals("Bob", text(5, R.id.name));
        assertEquals("999", text(5, R.id.online));
        // The second live row has no red packet, region, type or lottery, so all these views are
        // gone.
        for (int id : new int[]{R.id.redpack, R.id.ivLivingbg, R.id.loRegion, R.id.type, R.id.lotteryName}) {
            assertEquals(View.GONE, visibility(5, id));
        }
        // Each thumb is fetched exactly once.
        assertTrue(TestStandins.idleUntil(() -> images.requests("/media/Ann.png") == 1 && images.requests("/media/Bob.png") == 1, 20000));

        show(4).performClick();
        show(4).performClick();
        // Two quick clicks yield one event: the second falls inside the 900 ms window and is
        // dropped.
        assertEquals(List.of("Ann@4:imgTransitiontrue"), lives);
        Thread.sleep(950); // the 900 ms window is read from the real clock
        show(4).performClick();
        // After the window has passed, a third click counts again.
        assertEquals(2, lives.size());

        // Row 3 is a non-lottery game; entering it asks the server first, and the game screen
        // opens after the reply.
        show(3).findViewById(R.id.gameImage).performClick();
        assertTrue(TestStandins.idleUntil(() -> { // the game opens 200 ms after the enter reply
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return shadowOf(activity).peekNextStartedActivity() != null;
        }, 20000));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameWebActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aLiveRowShakesItsRedPacketOnlyWhileAttached() {
        rows.add(row(HomeGameDataBean.Type.TypeLive, null, null, live("Ann", "", "1", 0)));
        setUp();
        HomeGameAdapter.ViewHolderLive holder = (HomeGameAdapter.ViewHolderLive) rv.getChildViewHolder(show(0));
        // Three seconds of looper time lets the shake queue its next run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(holder.mHandler.hasCallbacks(holder.shakeRunnable));
        // Replacing the content view detaches the list, which must remove the queued shake.
        activity.setContentView(new View(activity));
        assertFalse(holder.mHandler.hasCallbacks(holder.shakeRunnable));
    }
}

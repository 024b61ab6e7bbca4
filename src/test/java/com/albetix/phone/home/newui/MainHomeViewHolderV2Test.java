/*
 * Robolectric tests for the new home screen. The launcher's home container holds one page per top
 * navigation item, and each page has a tab bar and a pager. The tests move between pages with tab
 * clicks, simulated drags and the side icons, then check which page is visible. The helpers read
 * the container's state, and `swipe` drains the main looper so page changes have already happened
 * when an assertion runs. Two further tests build `MainHomeViewHolderV2` from a hand-made config,
 * and build `LongVideoContainer` against a list request that fails.
 */
package com.albetix.phone.home.newui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.albetix.phone.R;
import com.albetix.phone.TestStandins;
import com.albetix.phone.activity.LauncherActivity;
import com.albetix.phone.bean.TopNavItem;
import com.albetix.phone.bean.TopNavTab;
import com.albetix.phone.databinding.LayoutHomeNewTabBinding;
import com.albetix.phone.home.newui.tabs.BaseHomeTabsContainer;
import com.albetix.phone.home.newui.tabs.longvideo.LongVideoContainer;
import com.albetix.phone.ui.search.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import standin.ApiServer;
import standin.SearchServices;

@RunWith(RobolectricTestRunner.class)
public class MainHomeViewHolderV2Test {

    /** Index of the top page that shows. */
    private static int shown(ViewGroup container) {
        // Scans the children in order and returns the first visible one. If no child is visible it
        // returns -1, so a wrong state shows up as a failed index comparison instead of an
        // exception.
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i).getVisibility() == View.VISIBLE) return i;
        }
        return -1;
    }

    private static LayoutHomeNewTabBinding page(ViewGroup container, int index) {
        // Every child of the container is cast to `BaseHomeTabsContainer`. Any other kind of child
        // view throws `ClassCastException` here.
        return ((BaseHomeTabsContainer) container.getChildAt(index)).getBinding();
    }

    private static List<String> tabs(LayoutHomeNewTabBinding page) {
        List<String> titles = new ArrayList<>();
        // Each child of `tabLayout` is read as a `TextView`, so the list holds the visible tab
        // titles in bar order.
        for (int i = 0; i < page.tabLayout.getChildCount(); i++) titles.add(((TextView) page.tabLayout.getChildAt(i)).getText().toString());
        return titles;
    }

    private static void swipe(View pager, float dx) {
        long t = SystemClock.uptimeMillis();
        // Fakes a horizontal drag at y=300. It sends a down at x=300, then five moves 10 ms apart
        // that each add dx/5, then an up at 300+dx after 60 ms. For dx=-200 the moves reach x=260,
        // 220, 180, 140 and 100, which is a leftward drag.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 300, 0));
        for (int i = 1; i <= 5; i++) pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 300 + dx * i / 5, 300, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 300 + dx, 300, 0));
        // Runs the queued scroll and page-change work so the caller can assert on the result right
        // away.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void launcherShowsTheNavPagesThatMoveBySwipeClickAndIcons() {
        // Starts the local services before the launcher is built, so its navigation requests get
        // answers.
        TestStandins.start();
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        FrameLayout home = launcher.findViewById(R.id.home_container);
        // The navigation config arrives asynchronously, so this polls for up to 20000 ms until the
        // home container has its page container.
        TestStandins.idleUntil(() -> home.getChildCount() > 0, 20000);
        ViewGroup container = (ViewGroup) home.getChildAt(0);
        assertEquals(5, container.getChildCount());
        assertEquals(0, shown(container));
        LayoutHomeNewTabBinding rec = page(container, 0);
        assertEquals(Arrays.asList("推荐", "短视频", "短剧", "长视频", "直播"), tabs(rec));
        assertEquals(Arrays.asList("热门", "关注", "喜欢"), tabs(page(container, 1)));
        assertEquals(Arrays.asList("最新", "熱門", "收藏", "觀看紀錄"), tabs(page(container, 2)));

        // On the first page a tab click does not scroll that page's own pager. Clicking the fourth
        // tab shows page 3 of the container instead.
        rec.tabLayout.getChildAt(3).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(3, shown(container));
        LayoutHomeNewTabBinding longVideo = page(container, 3);
        assertEquals(Arrays.asList("热门", "国产", "欧美", "日韩"), tabs(longVideo));
        longVideo.tabLayout.getChildAt(2).performClick();
        shadowOf(getMainLooper()).idle();
        // The attached pages each list the videos of their own type.
        Set<List<Object>> lists = new HashSet<>();
        // Each poll rebuilds the set of item lists, one per grid attached to the long-video pager.
        // A grid without an adapter counts as an empty list, so polling continues until every
        // attached grid has items.
        TestStandins.idleUntil(() -> {
            lists.clear();
            for (int i = 0; i < longVideo.viewPager.getChildCount(); i++) {
                ListAdapter a = ((GridView) longVideo.viewPager.getChildAt(i).findViewById(R.id.gridView)).getAdapter();
                List<Object> titles = new ArrayList<>();
                for (int j = 0; a != null && j < a.getCount(); j++) titles.add(a.getItem(j));
                lists.add(titles);
            }
            return !lists.contains(new ArrayList<>());
        }, 20000);
        Set<List<String>> byType = new HashSet<>(Arrays.asList(Arrays.asList("Mountain Road", "Harbour Lights"),
                Arrays.asList("River Town", "Mountain Village", "Old Capital"), Arrays.asList("Desert Highway", "Ocean Rescue"),
                Arrays.asList("Tokyo Nights", "Seoul Kitchen", "Ocean Diary")));
        // Every attached grid must show exactly one of the four per-type lists.
        assertTrue(lists.toString(), byType.containsAll(lists));
        // The set removes duplicates, so an equal size means no two attached grids show the same
        // list.
        assertEquals(longVideo.viewPager.getChildCount(), lists.size());
        longVideo.leftIcon.performClick();
        assertEquals(0, shown(container));

        // A left drag on the first page's pager shows page 1.
        swipe(rec.viewPager, -200);
        assertEquals(1, shown(container));
        LayoutHomeNewTabBinding shortVideo = page(container, 1);
        shortVideo.tabLayout.getChildAt(2).performClick();
        // The pager scrolls smoothly, so one second of looper time lets it settle on the clicked
        // item.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, shortVideo.viewPager.getCurrentItem());
        // A right drag first moves the pager back one item. The next right drag keeps page 1
        // shown, and only the third one returns to page 0.
        swipe(shortVideo.viewPager, 200);
        assertEquals(1, shortVideo.viewPager.getCurrentItem());
        swipe(shortVideo.viewPager, 200);
        assertEquals(1, shown(container));
        swipe(shortVideo.viewPager, 200);
        assertEquals(0, shown(container));

        rec.rightIcon.performClick();
        // The right icon on the first page starts `SearchActivity`, read from the activity
        // shadow's queue of started intents.
        assertEquals(SearchActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRecommendTabMovesToItsOwnItemInAnyOrder() {
        // A plain activity hosts the holder, so only the config given here decides the pages.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout host = new FrameLayout(activity);
        activity.setContentView(host);
        MainHomeViewHolderV2 holder = new MainHomeViewHolderV2(host);
        host.addView(holder.getContentView());
        // The item tagged "recommend" sits second in this list, and it is the page shown first.
        holder.setConfig(Arrays.asList(item("Short video", "nav://shortVideo"), item("Home", "nav://recommend", "recommend"),
                item("Live", "nav://live")));
        shadowOf(getMainLooper()).idle();
        ViewGroup container = (ViewGroup) holder.getContentView();
        assertEquals(1, shown(container));
        // A tab click on that page lands on page 0, the first config item. The target follows the
        // config order, not a fixed index.
        page(container, 1).tabLayout.getChildAt(1).performClick();
        assertEquals(0, shown(container));
    }

    @Test
    public void aLongVideoTabShowsItsEmptyStateWhenTheListFails() {
        TestStandins.start();
        // Every `LongVideo.getList` call now gets a failure reply with code 1 and message "busy".
        TestStandins.api().registerPublic("LongVideo.getList", p -> ApiServer.Reply.fail(1, "busy"));
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            LongVideoContainer page = new LongVideoContainer(activity, null, 0, "hot");
            // The grid still receives an adapter when the request fails, so the wait ends once an
            // adapter is set.
            TestStandins.idleUntil(() -> ((GridView) page.findViewById(R.id.gridView)).getAdapter() != null, 20000);
            assertEquals(0, ((GridView) page.findViewById(R.id.gridView)).getAdapter().getCount());
            assertEquals(View.VISIBLE, page.findViewById(R.id.tv_empty).getVisibility());
        } finally {
            // Runs even when an assertion fails. It installs the `SearchServices` handlers on the
            // shared API again after the failing override.
            SearchServices.install(TestStandins.api());
        }
    }

    /**
     * Each tag type becomes one `TopNavTab` whose name and type are both that string. With no tag
     * types the item has no tabs. This relies on `getTags()` returning a list that accepts
     * additions.
     */
    private static TopNavItem item(String title, String nav, String... tagTypes) {
        TopNavItem item = new TopNavItem();
        item.setTitle(title);
        item.setNav(nav);
        for (String type : tagTypes) {
            TopNavTab tab = new TopNavTab();
            tab.setTag_name(type);
            tab.setTag_type(type);
            item.getTags().add(tab);
        }
        return item;
    }
}

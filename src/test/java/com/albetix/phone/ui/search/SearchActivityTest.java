/*
 * Robolectric tests that drive SearchActivity as a user would: typing into et_search, clicking
 * search, picking history rows, and clearing and going back. Each test then reads the rows of the
 * shown fragment's list adapter. start() builds the screen from the Intent that
 * SearchActivity.forward fires from a bare caller Activity. rows() finds either the fragment
 * tagged "result" or whatever sits in search_content, and results() polls with
 * TestStandins.idleUntil until the expected rows show. The last test swaps the Search.search
 * handler on TestStandins.api() for a gated one and puts SearchServices back afterwards.
 */
package com.albetix.phone.ui.search;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.R;
import com.albetix.phone.TestStandins;
import com.albetix.phone.utils.SpUtil;
import com.albetix.phone.utils.WordUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import standin.ApiServer;
import standin.SearchServices;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Before
    public void setUp() {
        TestStandins.start();
    }

    /** Opens the search screen the way the home's search icon does. */
    private static SearchActivity launch(String key) {
        return start(key).get();
    }

    private static ActivityController<SearchActivity> start(String key) {
        // A plain Activity stands as the caller so forward() has a context to start from;
        // Robolectric records its startActivity Intent instead of opening a screen, and
        // getNextStartedActivity hands that Intent back.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The key argument is the launch key: null opens an empty box, while "mountain" in the
        // history test makes the screen search at once.
        SearchActivity.forward(home, SearchModeType.NEW, "NONE", "NONE", -1, key, 0);
        Intent intent = shadowOf(home).getNextStartedActivity();
        ActivityController<SearchActivity> c = Robolectric.buildActivity(SearchActivity.class, intent).setup();
        // setup() runs create, start and resume; idling the main looper then lets posted work such
        // as fragment transactions finish before a test looks at the screen.
        shadowOf(getMainLooper()).idle();
        return c;
    }

    /** The rows of the fragment's list: the result page (tag "result") or the page that shows (null). */
    private static List<Object> rows(SearchActivity activity, String tag) {
        Fragment f = tag == null ? activity.getSupportFragmentManager().findFragmentById(R.id.search_content)
                : activity.getSupportFragmentManager().findFragmentByTag(tag);
        View v = f == null ? null : f.getView();
        // The fragment's view is either the ListView itself or a ViewGroup whose first child is
        // the list; any other layout ends in a ClassCastException.
        ListView list = v instanceof ListView ? (ListView) v : v == null ? null : (ListView) ((ViewGroup) v).getChildAt(0);
        ListAdapter adapter = list == null ? null : list.getAdapter();
        List<Object> rows = new ArrayList<>();
        // A missing fragment, view or adapter gives an empty list instead of failing, so callers
        // can poll on it.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) rows.add(adapter.getItem(i));
        return rows;
    }

    private static List<Object> results(SearchActivity activity, List<?> expected) {
        // Returns the rows read after the wait, so if the 20000 limit runs out, the assertEquals
        // that follows prints the rows actually shown.
        TestStandins.idleUntil(() -> rows(activity, "result").equals(expected), 20000);
        return rows(activity, "result");
    }

    private static void type(SearchActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.et_search)).setText(text);
        // Only the click searches; the last test relies on setText alone not starting a search.
        activity.findViewById(R.id.search).performClick();
    }

    @Test
    public void searchesTypedAndPickedKeysClearsAndCloses() {
        SearchActivity activity = launch(null);
        // Blank input counts as empty: it gives the content_empty toast and opens no result page.
        type(activity, "   ");
        assertEquals(WordUtil.getString(R.string.content_empty), ShadowToast.getTextOfLatestToast());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("result"));

        List<String> ocean = Arrays.asList("Ocean Rescue", "Ocean Diary");
        // The surrounding spaces are dropped, since history later holds plain "ocean".
        type(activity, " ocean ");
        assertEquals(ocean, results(activity, ocean));
        type(activity, "river");
        assertEquals(Arrays.asList("River Town"), results(activity, Arrays.asList("River Town")));

        activity.findViewById(R.id.icon_clear).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("", ((EditText) activity.findViewById(R.id.et_search)).getText().toString());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("result"));
        // Clearing empties the box, removes the result page and shows history, newest first.
        assertEquals(Arrays.asList("river", "ocean"), rows(activity, null));

        ListView history = (ListView) activity.getSupportFragmentManager().findFragmentById(R.id.search_content).getView();
        // Position 1 is "ocean", the second history row; picking it searches again and moves it to
        // the front, giving ["ocean", "river"].
        history.performItemClick(null, 1, 1);
        assertEquals(ocean, results(activity, ocean));
        assertEquals(Arrays.asList("ocean", "river"), SpUtil.getInstance().getStrArr("search_history"));

        activity.findViewById(R.id.ic_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRecreatedScreenSearchesAgainOnItsResultPage() {
        ActivityController<SearchActivity> c = start(null);
        type(c.get(), "ocean");
        results(c.get(), Arrays.asList("Ocean Rescue", "Ocean Diary"));
        // recreate() replaces the activity, so c.get() now returns the new instance, whose search
        // must still fill a result page.
        c.recreate();
        type(c.get(), "river");
        assertEquals(Arrays.asList("River Town"), results(c.get(), Arrays.asList("River Town")));
    }

    @Test
    public void historyKeepsTenNewestKeysAcrossRestartsAndALaunchKeySearches() {
        SearchActivity first = launch(null);
        // Of eleven keys only the ten newest, k11 down to k2, stay; repeating k5 moves it to the
        // front instead of adding a copy, giving k5, k11 to k6, k4, k3, k2.
        for (int i = 1; i <= 11; i++) first.addLocalSearchHistoryList("k" + i);
        first.addLocalSearchHistoryList("k5");
        first.finish();

        // The new screen reads the same stored history; its launch key goes in front and pushes
        // out k2, the oldest.
        SearchActivity second = launch("mountain");
        List<String> mountain = Arrays.asList("Mountain Road", "Mountain Village");
        assertEquals(mountain, results(second, mountain));
        assertEquals(Arrays.asList("mountain", "k5", "k11", "k10", "k9", "k8", "k7", "k6", "k4", "k3"),
                SpUtil.getInstance().getStrArr("search_history"));
    }

    @Test
    public void typingCancelsTheSearchInFlightButNotTheNextOne() {
        Semaphore answers = new Semaphore(0);
        // Each answer waits up to 5 seconds for a permit from answers, then returns one row titled
        // with the requested key.
        TestStandins.api().registerPublic("Search.search", p -> {
            try {
                answers.tryAcquire(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return ApiServer.Reply.ok(new JSONObject().fluentPut("title", p.get("key")));
        });
        try {
            int sent = TestStandins.api().requests("Search.search") + 1;
            SearchActivity activity = launch("ocean");
            // Waits until the launch search for "ocean" is held in the handler, so the edit below
            // happens while it runs.
            TestStandins.idleUntil(() -> TestStandins.api().requests("Search.search") == sent, 20000);
            ((EditText) activity.findViewById(R.id.et_search)).setText("oce");
            answers.release();
            // The freed "ocean" answer must not show within 500, which shows that editing the box
            // dropped the running search.
            assertFalse(TestStandins.idleUntil(() -> !rows(activity, "result").isEmpty(), 500));

            activity.findViewById(R.id.search).performClick();
            // The second permit frees the "oce" search, whose answer must reach the result page.
            answers.release();
            assertEquals(Arrays.asList("oce"), results(activity, Arrays.asList("oce")));
        } finally {
            // Runs even when an assertion fails, so later tests do not meet the gated
            // Search.search handler.
            SearchServices.install(TestStandins.api());
        }
    }
}

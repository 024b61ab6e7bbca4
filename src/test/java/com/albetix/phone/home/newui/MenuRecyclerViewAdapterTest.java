/*
 * Checks that `MenuRecyclerViewAdapter` creates one row per `TopNavItem`, writes the title into
 * each row's `tvText`, and passes the clicked item and its position to the listener.
 */
package com.albetix.phone.home.newui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.R;
import com.albetix.phone.bean.TopNavItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MenuRecyclerViewAdapterTest {

    @Test
    public void showsOneRowPerItemAndReportsTheClickedOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<TopNavItem> items = Arrays.asList(item("Recommend"), item("Short video"), item("Long video"));
        // The anonymous listener can only write into an effectively final local, so the array
        // slots carry the item and the position out of it.
        Object[] clicked = new Object[2];
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new MenuRecyclerViewAdapter(items, new MenuRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull TopNavItem item, int position) {
                clicked[0] = item;
                clicked[1] = position;
            }
        }));
        activity.setContentView(list);
        // Measuring and laying out by hand makes the `RecyclerView` create its rows without a
        // frame pass. An 800-pixel height leaves room for all three rows.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);

        assertEquals(3, list.getChildCount());
        assertEquals("Long video", ((TextView) list.getChildAt(2).findViewById(R.id.tvText)).getText().toString());
        list.getChildAt(1).performClick();
        // `assertSame` checks that the listener receives the very object from the list, not an
        // equal copy.
        assertSame(items.get(1), clicked[0]);
        assertEquals(1, clicked[1]);
    }

    private static TopNavItem item(String title) {
        TopNavItem item = new TopNavItem();
        item.setTitle(title);
        return item;
    }
}

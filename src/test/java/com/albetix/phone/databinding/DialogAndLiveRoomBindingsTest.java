/*
 * Checks the generated view bindings for two dialogs and a live-room list item. Each binding is
 * inflated, then the test checks that its fields point at the right views and parents. It also
 * checks that binding a view without the required children throws a NullPointerException naming
 * the missing id.
 */
package com.albetix.phone.databinding;

import static org.junit.Assert.*;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DialogAndLiveRoomBindingsTest {
    @Test
    public void dialogAndLiveRoomBindingsInflateTheirLayoutsAndBindEveryView() {
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        DialogRechargeBagBinding bag = DialogRechargeBagBinding.inflate(inflater);
        // The rlMain field must be the root's first child, which shows the binding took it from
        // the inflated tree.
        assertSame(bag.rlMain, bag.getRoot().getChildAt(0));
        assertSame(bag.rlContent, bag.viewpager.getParent());
        assertNotNull(bag.ivClose.getDrawable());
        assertTrue(bag.ivGoCharge != null && bag.llBar != null && bag.llBarhot != null && bag.rlTop != null
                && bag.tvTips != null && bag.tvZanshi != null);

        DialogSimpleNoticeBinding notice = DialogSimpleNoticeBinding.inflate(inflater);
        assertSame(notice.rlTop, notice.title.getParent());
        assertSame(notice.rlContent, notice.recyclerView.getParent());
        assertTrue(notice.btnConfirm != null && notice.ivClose != null && notice.loWeb != null);

        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // With attachToParent true, the root is added to parent and ends up as its only child.
        ItemLiveRoomBinding room = ItemLiveRoomBinding.inflate(inflater, parent, true);
        assertSame(room.getRoot(), parent.getChildAt(0));
        assertSame(room.getRoot(), room.container.getParent());
        assertSame(room.getRoot(), room.playContainer.getParent());
    }

    @Test
    public void bindNamesTheMissingView() {
        FrameLayout empty = new FrameLayout(RuntimeEnvironment.getApplication());
        try {
            // The empty FrameLayout has no children, so the container view cannot be found.
            ItemLiveRoomBinding.bind(empty);
            fail();
        } catch (NullPointerException e) {
            assertEquals("Missing required view with ID: com.albetix.phone:id/container", e.getMessage());
        }
    }
}

/*
 * Robolectric test of the floating menu button in the game web screen, opened on about:blank.
 * Helpers send synthetic down, optional move and up events at a view's centre to the menu's
 * dispatchTouchEvent. After each gesture they advance the main looper 400 ms so animations and
 * posted work finish. The one test checks that the icons open and close on a timer, that a tap
 * toggles them, that a drag moves the menu across and brings it back to the left edge, and that
 * one icon starts the exchange screen.
 */
package com.albetix.phone.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.albetix.phone.R;
import com.albetix.phone.TestStandins;
import com.albetix.phone.activity.GameCapitalExchangeActivity;
import com.albetix.phone.activity.GameWebActivity;
import com.renvario.statisticslib.utils.ScreenUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AttachWebViewButtonTest {

    private static void idle(long ms) {
        // Advances Robolectric's main-looper clock by ms and runs every task that falls due in
        // that span.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    private static float[] centre(View v) {
        int[] l = new int[2];
        // The point comes from getLocationOnScreen plus half the view's size.
        v.getLocationOnScreen(l);
        return new float[]{l[0] + v.getWidth() / 2f, l[1] + v.getHeight() / 2f};
    }

    /** Down at the view's centre, moved by (dx, dy), up; screen coordinates as a finger gives them. */
    private static void touch(AttachWebViewButton menu, View at, float dx, float dy) {
        float[] p = centre(at);
        // All events share the down time t and come 50 and 100 ms apart. With no offset the move
        // is skipped, so the gesture is a plain tap.
        long t = SystemClock.uptimeMillis();
        menu.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p[0], p[1], 0));
        if (dx != 0 || dy != 0) {
            menu.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, p[0] + dx, p[1] + dy, 0));
        }
        menu.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, p[0] + dx, p[1] + dy, 0));
        idle(400);
    }

    @Test
    public void theMenuOpensClosesAfterThreeSecondsTogglesDragsAndReachesTheScreen() {
        TestStandins.start();
        GameWebActivity game = Robolectric.buildActivity(GameWebActivity.class,
                new Intent().putExtra("url", "about:blank")).setup().get();
        AttachWebViewButton menu = game.findViewById(R.id.floatingActionButton);
        // The draggable button is taken as the first child of the menu's first child, which is
        // cast to ViewGroup.
        View button = ((ViewGroup) menu.getChildAt(0)).getChildAt(0);
        View icons = menu.findViewById(R.id.llBtnLayout);
        // The icons start hidden, are expected to show after 600 ms, and are expected to hide
        // again after another 3500 ms.
        assertEquals(View.GONE, icons.getVisibility());
        idle(600);
        assertEquals(View.VISIBLE, icons.getVisibility());
        idle(3500);
        assertEquals(View.GONE, icons.getVisibility());

        touch(menu, button, 0, 0);
        assertEquals(View.VISIBLE, icons.getVisibility());
        touch(menu, button, 0, 0);
        assertEquals(View.GONE, icons.getVisibility());

        int screen = game.getResources().getDisplayMetrics().widthPixels;
        // Dragging right by 60% of the screen width and 30 px down must leave the menu in the
        // right half, with the whole button still on screen.
        touch(menu, button, screen * 0.6f, 30);
        assertTrue(menu.getX() > screen / 2f && menu.getX() + button.getWidth() <= screen);
        touch(menu, button, -screen * 0.6f, 0);
        // After dragging back left by the same amount, x must equal 20 dp in pixels, give or take
        // half a pixel.
        assertEquals(ScreenUtil.dip2px(game, 20), menu.getX(), 0.5);

        // The tap opens the icons first, so the exchange icon can be clicked.
        touch(menu, button, 0, 0);
        touch(menu, menu.findViewById(R.id.imgForwardExchange), 0, 0);
        assertEquals(GameCapitalExchangeActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }
}

/*
 * Tests the gesture-lock screens on a 3x3 locker: setting a pattern, checking it, updating it, and
 * the lock shown when the app comes back from the background. setUp logs the demo user in and
 * keeps its uid, because the SpUtil flags "setLock" and "isFirstMine" are stored per user under
 * keys ending in that uid. The helpers draw through cells numbered 0 to 8 row by row. They save a
 * pattern by passing the same list twice to PatternHelper.validateForSetting and test a saved one
 * with validateForChecking. The logout cases expect both flags reset, the user cleared and
 * LoginActivity started from the application.
 */
package com.albetix.phone.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.albetix.phone.AppConfig;
import com.albetix.phone.AppGestureLockManager;
import com.albetix.phone.MyApplicationAssistant;
import com.albetix.phone.R;
import com.albetix.phone.TestStandins;
import com.albetix.phone.utils.PatternHelper;
import com.albetix.phone.utils.SpUtil;
import com.github.ihsg.patternlocker.PatternLockerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PatternLockTest {
    private String uid;

    @Before
    public void setUp() {
        TestStandins.start();
        TestStandins.loginDemoUser();
        uid = AppConfig.getInstance().getUserBean().getId();
    }

    @After
    public void tearDown() {
        // Puts the lock back to enabled so a test that disables it leaves no state for the next
        // one.
        AppConfig.getInstance().setDisableLock(false);
    }

    /** Draws through the cells on the screen's locker, then lets the locker clear itself. */
    private static void draw(Activity a, Integer... cells) {
        PatternLockerView v = a.findViewById(R.id.patternLockerView);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            // Cell to touch point: column = cell % 3, row = cell / 3, each at the middle of its
            // third. On a 300 by 300 view, cell 5 is column 2 and row 1, so x = 2.5 * 100 = 250
            // and y = 1.5 * 100 = 150.
            float x = (cells[i] % 3 + 0.5f) * v.getWidth() / 3f, y = (cells[i] / 3 + 0.5f) * v.getHeight() / 3f;
            // The first cell starts the gesture with DOWN and each later cell extends it with
            // MOVE; all events share one timestamp.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
        // Advances the main looper two seconds so any delayed reset of the locker runs before the
        // next drawing.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static String msg(Activity a) {
        return ((TextView) a.findViewById(R.id.textMsg)).getText().toString();
    }

    /**
     * Returns whether back finished the screen; the checking and update screens are expected to
     * ignore it.
     */
    private static boolean pressBack(Activity a) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        return a.isFinishing();
    }

    private static void savePattern(Integer... cells) {
        PatternHelper helper = new PatternHelper(RuntimeEnvironment.getApplication());
        // Two calls with the same cells, the same way a user draws a new pattern and then repeats
        // it.
        helper.validateForSetting(Arrays.asList(cells));
        helper.validateForSetting(Arrays.asList(cells));
    }

    private static boolean isSaved(Integer... cells) {
        PatternHelper helper = new PatternHelper(RuntimeEnvironment.getApplication());
        helper.validateForChecking(Arrays.asList(cells));
        // True only if the cells match the pattern saved in preferences.
        return helper.isOk();
    }

    @Test
    public void settingOpensOnceAndSavesAPatternDrawnTwice() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // Called from a plain activity; the setting screen it starts is built from the recorded
        // intent.
        PatternSettingActivity.onCheckStart(home);
        Intent started = shadowOf(home).getNextStartedActivity();
        ActivityController<PatternSettingActivity> c = Robolectric.buildActivity(PatternSettingActivity.class, started).setup();
        PatternSettingActivity a = c.get();
        // On a user's first visit the skip link is shown; the next test sets isFirstMine to false
        // and expects it gone.
        assertEquals(View.VISIBLE, a.findViewById(R.id.tvIgnore).getVisibility());
        draw(a, 0, 1, 2, 5);
        assertEquals(a.getString(R.string.pattern_draw_again), msg(a));
        assertFalse(a.isFinishing());
        draw(a, 0, 1, 2, 5);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // A saved pattern turns the background lock on.
        assertTrue(AppGestureLockManager.INSTANCE.needShowLockView());
        assertTrue(isSaved(0, 1, 2, 5));
        PatternSettingActivity.onCheckStart(home);
        // A second onCheckStart starts nothing, so the setting screen opens only once.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void settingRefusesShortAndDifferentDrawings() {
        SpUtil.getInstance().setBooleanValue("isFirstMine" + uid, false);
        PatternSettingActivity a = Robolectric.buildActivity(PatternSettingActivity.class).setup().get();
        assertEquals(View.GONE, a.findViewById(R.id.tvIgnore).getVisibility());
        draw(a, 0, 1, 2);
        // Three cells are refused with a message naming 4 as the least allowed.
        assertEquals(a.getString(R.string.pattern_too_short, 4), msg(a));
        draw(a, 0, 1, 2, 5);
        // The second drawing differs in its last cell, so the pair is refused.
        draw(a, 0, 1, 2, 4);
        assertEquals(a.getString(R.string.pattern_not_same), msg(a));
        draw(a, 0, 1, 2, 5);
        // After a mismatch the next drawing counts as a new first one, so the screen asks for it
        // again and does not finish.
        assertEquals(a.getString(R.string.pattern_draw_again), msg(a));
        assertFalse(a.isFinishing());
        assertFalse(AppGestureLockManager.INSTANCE.needShowLockView());
    }

    @Test
    public void checkingUnlocksWithTheSavedPatternOnly() {
        savePattern(4, 5, 8, 7);
        // Set before checking; a correct pattern must clear it.
        MyApplicationAssistant.getInstance().firstEnterAPP = true;
        PatternCheckingActivity a = Robolectric.buildActivity(PatternCheckingActivity.class).setup().get();
        draw(a, 4, 5, 8, 6);
        // One wrong drawing leaves MAX_TIMES - 1 tries.
        assertEquals(a.getString(R.string.pattern_wrong_times, PatternHelper.MAX_TIMES - 1), msg(a));
        assertFalse(pressBack(a));
        draw(a, 4, 5, 8, 7);
        assertTrue(a.isFinishing());
        assertFalse(MyApplicationAssistant.getInstance().firstEnterAPP);
    }

    private void assertLoggedOutToLogin(Activity a) {
        // The result is not asserted; if the screen never finishes, the checks below fail instead.
        TestStandins.idleUntil(a::isFinishing, 20000);
        assertFalse(SpUtil.getInstance().getBooleanValue("setLock" + uid));
        assertTrue(SpUtil.getInstance().getBooleanValue("isFirstMine" + uid));
        assertNull(AppConfig.getInstance().getUserBean());
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void checkingLogsOutWhenTheTriesRunOut() {
        savePattern(0, 1, 2, 5);
        SpUtil.getInstance().setBooleanValue("setLock" + uid, true);
        PatternCheckingActivity a = Robolectric.buildActivity(PatternCheckingActivity.class).setup().get();
        // MAX_TIMES wrong drawings use up every try, which logs the user out.
        for (int i = 0; i < PatternHelper.MAX_TIMES; i++) {
            draw(a, 6, 7, 8, 5);
        }
        assertEquals(a.getString(R.string.pattern_no_more_tries), msg(a));
        assertLoggedOutToLogin(a);
    }

    @Test
    public void checkingForgotLinkLogsOut() {
        SpUtil.getInstance().setBooleanValue("setLock" + uid, true);
        PatternCheckingActivity a = Robolectric.buildActivity(PatternCheckingActivity.class).setup().get();
        a.findViewById(R.id.tvForgetPw).performClick();
        assertLoggedOutToLogin(a);
    }

    @Test
    public void updateAsksForTheCurrentPatternThenSetsANewOne() {
        savePattern(0, 1, 2, 5);
        PatternUpdateActivity a = Robolectric.buildActivity(PatternUpdateActivity.class).setup().get();
        draw(a, 0, 1, 2, 4);
        assertEquals(a.getString(R.string.pattern_wrong), msg(a));
        assertFalse(pressBack(a));
        draw(a, 0, 1, 2, 5);
        // A correct current pattern moves the screen on to setting a new one, shown by the setting
        // title.
        assertEquals(a.getString(R.string.activity_patternsettings_title), msg(a));
        draw(a, 6, 3, 0, 1);
        draw(a, 6, 3, 0, 1);
        assertTrue(a.isFinishing());
        assertTrue(isSaved(6, 3, 0, 1));
    }

    /** Goes to background and back; returns the activity the return started, if any. */
    private static Intent backgroundAndReturn() {
        // Clears both flags first so only the stop and start below decide whether the lock opens.
        MyApplicationAssistant.getInstance().setBackground(false);
        MyApplicationAssistant.getInstance().firstEnterAPP = false;
        ActivityController<Activity> c = Robolectric.buildActivity(Activity.class).setup();
        // A stop followed by a start stands for leaving the app and coming back.
        c.pause().stop().start().resume();
        return shadowOf(c.get()).getNextStartedActivity();
    }

    @Test
    public void aRotationWhileTheLockIsDisabledLocksNoLaterScreen() {
        SpUtil.getInstance().setBooleanValue("setLock" + uid, true);
        MyApplicationAssistant.getInstance().setBackground(false);
        MyApplicationAssistant.getInstance().firstEnterAPP = false;
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        AppConfig.getInstance().setDisableLock(true);
        // The recreate happens while the lock is disabled and the lock is enabled just after.
        game.recreate();
        AppConfig.getInstance().setDisableLock(false);
        game.pause();
        // The next screen is set up between the game's pause and stop, the order of a move from
        // one screen to another, so neither may start the lock.
        ActivityController<Activity> next = Robolectric.buildActivity(Activity.class).setup();
        game.stop();
        assertNull(shadowOf(game.get()).getNextStartedActivity());
        assertNull(shadowOf(next.get()).getNextStartedActivity());
    }

    @Test
    public void returnFromBackgroundLocksOnlyWithTheLockOnAndEnabled() {
        // No lock flag is set yet, so returning starts nothing.
        assertNull(backgroundAndReturn());
        SpUtil.getInstance().setBooleanValue("setLock" + uid, true);
        AppConfig.getInstance().setDisableLock(true);
        assertNull(backgroundAndReturn());
        AppConfig.getInstance().setDisableLock(false);
        assertEquals(PatternCheckingActivity.class.getName(), backgroundAndReturn().getComponent().getClassName());
    }
}

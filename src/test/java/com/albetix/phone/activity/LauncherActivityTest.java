package com.albetix.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albetix.phone.AppConfig;
import com.albetix.phone.MyApplicationAssistant;
import com.albetix.phone.R;
import com.albetix.phone.TestStandins;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    @Before
    public void setUp() {
        TestStandins.start();
    }

    @Test
    public void picksALineThenOpensLoginWhenLoggedOut() {
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        TextView status = activity.findViewById(R.id.tv_line_status);
        // Polls rather than reading once after setup, because the status only names a host after
        // the line check. 20000 is the bound passed to idleUntil.
        assertTrue(TestStandins.idleUntil(() -> status.getText().toString().startsWith("Line: http://127.0.0.1:"), 20000));
        assertTrue(AppConfig.getHost().matches("http://127\\.0\\.0\\.1:\\d+"));
        assertFalse(MyApplicationAssistant.getInstance().firstEnterAPP);
        // With no logged-in user the launcher must have started an activity; a null intent here
        // would fail the test on getComponent.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void reopeningInTheSameProcessKeepsTheChosenLine() {
        ActivityController<LauncherActivity> launcher = Robolectric.buildActivity(LauncherActivity.class).setup();
        TextView first = launcher.get().findViewById(R.id.tv_line_status);
        assertTrue(TestStandins.idleUntil(() -> first.getText().toString().startsWith("Line: "), 20000));
        // The first chosen line, which every reopened launcher below must show unchanged.
        String line = first.getText().toString();
        assertEquals(LoginActivity.class.getName(), shadowOf(launcher.get()).getNextStartedActivity().getComponent().getClassName());
        // With a user logged in, the rebuilt launchers are expected to show home content instead
        // of starting LoginActivity.
        TestStandins.loginDemoUser();
        for (int i = 0; i < 5; i++) {
            // back key: the launcher finishes and the app goes to the background; then the icon opens it again
            launcher.pause().stop().destroy();
            // the kept line shows at once: no line check runs again
            launcher = Robolectric.buildActivity(LauncherActivity.class).setup();
            LauncherActivity activity = launcher.get();
            assertEquals(line, ((TextView) activity.findViewById(R.id.tv_line_status)).getText().toString());
            assertEquals(1, ((ViewGroup) activity.findViewById(R.id.home_container)).getChildCount());
            assertNull(shadowOf(activity).getNextStartedActivity());
            // The status text and AppConfig's host must agree, so the kept line is the one
            // requests use.
            assertEquals(line, "Line: " + AppConfig.getHost());
            // -1 means no reply yet, so a callback that never fires cannot pass; 0 is the reply
            // code the kept host must return.
            AtomicInteger code = new AtomicInteger(-1);
            HttpUtil.getPopularizeInfo(new HttpCallback() {
                @Override
                public void onSuccess(int c, String msg, String[] info) {
                    code.set(c);
                }
            });
            assertTrue(TestStandins.idleUntil(() -> code.get() == 0, 20000));
        }
    }
}

package com.albetix.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.albetix.phone.AppConfig;
import com.albetix.phone.MyApplicationAssistant;
import com.albetix.phone.R;
import com.albetix.phone.TestStandins;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        assertTrue(TestStandins.idleUntil(() -> status.getText().toString().startsWith("Line: http://127.0.0.1:"), 20000));
        assertTrue(AppConfig.getHost().matches("http://127\\.0\\.0\\.1:\\d+"));
        assertFalse(MyApplicationAssistant.getInstance().firstEnterAPP);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}

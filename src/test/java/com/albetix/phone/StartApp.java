/*
 * Builds and resumes the launcher, then runs the main looper until the line-status text is no
 * longer the checking message, for at most 30 seconds. If the launcher started another screen,
 * that screen is built from the same intent and printed too.
 */
package com.albetix.phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.albetix.phone.activity.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README: mvn -B -q test -Dtest=StartApp): boots the app under Robolectric with the
 * stand-in servers, launches the launcher and prints what its screen shows, then the screen it opens.
 * Its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The servers must run, with AppConfig pointed at them, before the launcher asks for its
        // line list.
        TestStandins.start();
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        String checking = launcher.getString(R.string.launcher_line_checking);
        TextView status = launcher.findViewById(R.id.tv_line_status);
        // The result of idleUntil is ignored, so after a 30-second timeout the screen is printed
        // anyway, still showing the checking message.
        TestStandins.idleUntil(() -> !checking.contentEquals(status.getText()), 30000);
        print(launcher);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        if (next != null) {
            // The class is loaded by the name in the intent's component; asSubclass throws if it
            // is not an Activity.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            print(Robolectric.buildActivity(type, next).setup().get());
        }
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + " shows:");
        print(activity.getWindow().getDecorView(), "  ");
    }

    /**
     * Walks the view tree depth-first. A hidden view is skipped together with all its children,
     * and children get the same indent, so the output is flat. An EditText prints its hint and
     * content in brackets; other text views print only when non-empty.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof EditText) {
            System.out.println(indent + "[" + ((EditText) view).getHint() + ": " + ((EditText) view).getText() + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}

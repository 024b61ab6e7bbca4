// Stand-in for PromptDialog (me.leefeng:promptlibrary, not served by a registry reached here): showSuccess shows a
// small dialog with a tick and the text over the activity, and closes it by itself after a moment.
package me.leefeng.promptlibrary;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.TextView;

public class PromptDialog {
    private static final long SHOW_DURATION = 1500;
    private final Activity activity;

    public PromptDialog(Activity activity) {
        this.activity = activity;
    }

    public void showSuccess(String text) {
        final Dialog dialog = new Dialog(activity);
        TextView view = new TextView(activity);
        view.setGravity(Gravity.CENTER);
        view.setPadding(60, 40, 60, 40);
        view.setText("\u2714\n" + text);
        dialog.setContentView(view);
        dialog.show();
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dialog.isShowing() && !activity.isFinishing()) {
                    dialog.dismiss();
                }
            }
        }, SHOW_DURATION);
    }
}

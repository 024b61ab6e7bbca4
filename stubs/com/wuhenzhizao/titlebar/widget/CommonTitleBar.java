// Stand-in for CommonTitleBar (com.wuhenzhizao:titlebar, not served by a registry reached here): a horizontal bar
// with a back button on the left, followed by the children its layout gives it; a click on the back button
// reports ACTION_LEFT_BUTTON to the listener.
package com.wuhenzhizao.titlebar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CommonTitleBar extends LinearLayout {
    public static final int ACTION_LEFT_BUTTON = 1;
    private OnTitleBarListener listener;

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TextView leftButton = new TextView(context);
        leftButton.setText("<");
        leftButton.setTextSize(22);
        leftButton.setPadding(30, 10, 30, 10);
        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClicked(v, ACTION_LEFT_BUTTON, null);
                }
            }
        });
        addView(leftButton);
    }

    public void setListener(OnTitleBarListener listener) {
        this.listener = listener;
    }

    public interface OnTitleBarListener {
        void onClicked(View v, int action, String extra);
    }
}

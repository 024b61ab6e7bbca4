package com.albetix.phone.activity;

import android.content.Context;
import android.content.Intent;

import com.albetix.phone.R;
import com.albetix.phone.utils.WordUtil;

/**
 * The recharge screen; reached from the game menu and from a phonelive://pay link.
 */
public class ChargeActivity extends AbsActivity {

    public static void forward(Context context) {
        context.startActivity(new Intent(context, ChargeActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_title;
    }

    @Override
    public void main() {
        setTitle(WordUtil.getString(R.string.ChargeActivity_title));
    }
}

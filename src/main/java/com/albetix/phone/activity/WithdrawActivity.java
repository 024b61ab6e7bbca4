/*
 * Displays withdraw figures passed in by the caller. forward stores leftCoin, withdrawRate and
 * withdrawLimit in the intent, and main reads them back under the same keys into three text views.
 * A missing extra reads as 0. Only the balance goes through AppConfig.exchangeLocalMoney; the rate
 * and limit are formatted as they arrive.
 */
package com.albetix.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.utils.WordUtil;

/**
 * Withdraw screen: shows the promotion balance in local money, the withdraw rate and the
 * minimum amount it was opened with.
 */
public class WithdrawActivity extends AbsActivity {

    public static void forward(Context context, float leftCoin, float withdrawRate, int withdrawLimit) {
        Intent intent = new Intent(context, WithdrawActivity.class);
        intent.putExtra("leftCoin", leftCoin);
        intent.putExtra("withdrawRate", withdrawRate);
        intent.putExtra("withdrawLimit", withdrawLimit);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_withdraw;
    }

    @Override
    public void main() {
        setTitle(WordUtil.getString(R.string.WithdrawActivity_title));
        Intent intent = getIntent();
        // The float becomes a string before conversion: for example, 12.5f gives "12.5", and a
        // missing extra gives "0.0".
        String leftCoin = AppConfig.getInstance().exchangeLocalMoney(String.valueOf(intent.getFloatExtra("leftCoin", 0)), true);
        ((TextView) findViewById(R.id.tv_left_coin)).setText(WordUtil.getString(R.string.WithdrawActivity_left_coin, leftCoin));
        ((TextView) findViewById(R.id.tv_withdraw_rate)).setText(WordUtil.getString(R.string.WithdrawActivity_rate, intent.getFloatExtra("withdrawRate", 0)));
        ((TextView) findViewById(R.id.tv_withdraw_limit)).setText(WordUtil.getString(R.string.WithdrawActivity_limit, intent.getIntExtra("withdrawLimit", 0)));
    }
}

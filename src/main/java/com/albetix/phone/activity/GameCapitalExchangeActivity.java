package com.albetix.phone.activity;

import com.albetix.phone.R;
import com.albetix.phone.utils.WordUtil;

/**
 * The wallet screen (moving coins between the balance and the game platforms), opened from the game menu.
 */
public class GameCapitalExchangeActivity extends AbsActivity {

    @Override
    public int getLayoutId() {
        return R.layout.view_title;
    }

    @Override
    public void main() {
        setTitle(WordUtil.getString(R.string.GameCapitalExchangeActivity_title));
    }
}

package com.albetix.phone.gamecenter;

import android.content.Context;
import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;

import com.albetix.phone.bean.LotteryOptionBean;

import java.util.List;

/**
 * Lays the options out in rows by group: a group of up to four shares a row equally, larger groups
 * wrap four to a row.
 */
public class LotteryLayoutManager extends GridLayoutManager {

    public LotteryLayoutManager(Context context) {
        super(context, 12);
    }

    public void setList(List<LotteryOptionBean> list) {
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int count = 0;
                for (LotteryOptionBean bean : list) {
                    if (TextUtils.equals(bean.getGroup(), list.get(position).getGroup())) {
                        count++;
                    }
                }
                return 12 / Math.min(count, 4);
            }
        });
    }
}

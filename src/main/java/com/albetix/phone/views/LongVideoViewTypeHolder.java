/*
 * The AbsMainViewHolder constructor inflates the layout and calls init() before this constructor
 * sets mTabType. Only loadData uses the tab type. loadData asks for page 1 of the list and fills
 * the grid with each item's "title". When the code is not 0, the grid gets an empty adapter and
 * the empty-state text shows.
 */
package com.albetix.phone.views;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.albetix.phone.R;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The long videos of one tab type, in a grid; an empty-state text shows while there are none.
 */
public class LongVideoViewTypeHolder extends AbsMainViewHolder {
    private final String mTabType;
    private GridView mGridView;

    public LongVideoViewTypeHolder(Context context, ViewGroup parentView, String tabType) {
        super(context, parentView);
        // This runs after super() has returned, so mTabType is still null inside init().
        mTabType = tabType;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_long_video_type;
    }

    @Override
    public void init() {
        mGridView = findViewById(R.id.gridView);
        mGridView.setEmptyView(findViewById(R.id.tv_empty));
    }

    public void loadData() {
        HttpUtil.getLongVideoList(mTabType, 1, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                List<String> titles = new ArrayList<>();
                if (code == 0) {
                    // Each entry is parsed as a JSON object. An entry without "title" adds null.
                    for (String video : info) {
                        titles.add(JSON.parseObject(video).getString("title"));
                    }
                }
                mGridView.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1, titles));
            }
        });
    }
}

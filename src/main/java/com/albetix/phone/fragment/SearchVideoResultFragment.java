/*
 * Builds a white frame holding a list and a no-result label, and fills the list with the video
 * titles from a keyword search. Creating the view starts the first search from the fragment's
 * arguments. Each later onSearch call runs a new search, and every reply replaces the adapter's
 * contents.
 */
package com.albetix.phone.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.albetix.phone.R;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;

import java.util.ArrayList;

/**
 * The videos found for SEARCH_KEY; onSearch runs a new search.
 * Its requests are tagged "search".
 */
public class SearchVideoResultFragment extends Fragment {
    private ArrayAdapter<String> mAdapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setBackgroundColor(Color.WHITE);
        ListView listView = new ListView(inflater.getContext());
        TextView empty = new TextView(inflater.getContext());
        empty.setText(R.string.search_no_result);
        root.addView(listView);
        root.addView(empty);
        // While the adapter is empty, the label shows in place of the list, both when nothing was
        // found and when a reply failed.
        listView.setEmptyView(empty);
        mAdapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(mAdapter);
        onSearch(requireArguments());
        return root;
    }

    public void onSearch(Bundle bundle) {
        // Always asks for page 1. The reply writes into mAdapter, so onCreateView must have run
        // before any onSearch call.
        HttpUtil.search(bundle.getString("SEARCH_KEY"), 1, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // The list is cleared before the code is checked, so a reply with a nonzero code
                // empties the list rather than keeping the previous results.
                mAdapter.clear();
                if (code == 0) {
                    for (String video : info) {
                        mAdapter.add(JSON.parseObject(video).getString("title"));
                    }
                }
            }
        });
    }
}

/*
 * Shows the saved search history as a plain ListView and reports a tapped entry to the parent
 * fragment manager as a fragment result. onCreateView builds the list and its adapter, then fills
 * it through refreshUI. Other code may call refreshUI again after the history changes.
 */
package com.albetix.phone.ui.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.albetix.phone.utils.SpUtil;

import java.util.ArrayList;

/**
 * The search screen's first page: the search history (SP "search_history"). A picked key is
 * reported as the fragment result SEARCH_REQUEST_KEY with SEARCH_KEY.
 */
public class SearchMainFragment extends Fragment {
    private ArrayAdapter<String> mAdapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(inflater.getContext());
        // The adapter is backed by a growable ArrayList because refreshUI clears and refills it in
        // place.
        mAdapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Bundle result = new Bundle();
            result.putString("SEARCH_KEY", mAdapter.getItem(position));
            getParentFragmentManager().setFragmentResult("SEARCH_REQUEST_KEY", result);
        });
        refreshUI();
        return listView;
    }

    public void refreshUI() {
        // mAdapter is null until onCreateView has run, so an earlier refreshUI call does nothing.
        if (mAdapter != null) {
            mAdapter.clear();
            mAdapter.addAll(SpUtil.getInstance().getStrArr("search_history"));
        }
    }
}

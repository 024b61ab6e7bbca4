/*
 * Shows the user's bet records in a GameRecordView built in code. Page 1 loads when the view is
 * created, and later pages load when the view asks through its callback. Each reply is added to
 * mList before a copy goes to the view.
 */
package com.albetix.phone.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.albetix.phone.bean.BetRecordBean2;
import com.albetix.phone.gamecenter.BaseGameCenterOldStyleViewModel;
import com.albetix.phone.gamecenter.GameRecordView;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's bets in all games, newest first, a page at a time.
 */
public class MyBetFragment extends DialogFragment {

    private final List<BetRecordBean2> mList = new ArrayList<>();
    private GameRecordView mRecordView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRecordView = new GameRecordView(requireContext(), null);
        mRecordView.setType("");
        // The type the view passes back is ignored, and every page is fetched with an empty type.
        mRecordView.setCallback((page, type) -> load(page));
        load(1);
        return mRecordView;
    }

    private void load(int page) {
        HttpUtil.getGameBetRecord("", page, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code != 0 || mRecordView == null) {
                    return;
                }
                // Page 1 starts over, so a reload or a recreated view does not repeat records
                // already kept in mList.
                if (page == 1) {
                    mList.clear();
                }
                mList.addAll(BaseGameCenterOldStyleViewModel.parse(info, BetRecordBean2.class));
                // A copy is passed, so later additions to mList do not change the list the view
                // holds.
                mRecordView.setBetRecordData(new ArrayList<>(mList));
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Replies that arrive after the view is gone are dropped by the null check in load.
        mRecordView = null;
    }
}

/*
 * A dialog that lists the chosen bet options with their amounts and, on confirm, sends them for
 * the round shown. The caller fills it through the setters before showing it. onCreateView builds
 * one row per option, sums the amounts and reads the round from the SubLotteryInterface. bet()
 * posts the options and amounts, then reports the new balance back through the same interface.
 * onTimer keeps the shown round current, and onFinish closes the dialog.
 */
package com.albetix.phone.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.bean.LotteryOptionBean;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.WordUtil;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Confirms a bet: the game, the round, one row per option with its amount, the total and the
 * balance. Confirm places the bet for the round; the server refuses it past the balance or after
 * betting closed, and its message is shown.
 */
public class BettingConfirmFragment extends DialogFragment {

    private String mTitle;
    private String mTitleSt;
    private String mBalance;
    private String mLiveUid;
    private String mWayName;
    /**
     * The round the bet is sent for. Only showIssue sets it, so it always matches the round on
     * screen.
     */
    private String mIssue;
    /**
     * Parallel to mList: the amount at each index belongs to the option at that index.
     */
    private List<Integer> mAmount;
    private List<LotteryOptionBean> mList;
    private SubLotteryInterface mSubLotteryInterface;
    private TextView mTvIssue;

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setTitleSt(String titleSt) {
        mTitleSt = titleSt;
    }

    public void setBalance(String balance) {
        mBalance = balance;
    }

    public void setAmount(List<Integer> amount) {
        mAmount = amount;
    }

    public void setList(List<LotteryOptionBean> list) {
        mList = list;
    }

    public void setSubLotteryInterface(SubLotteryInterface subLotteryInterface) {
        mSubLotteryInterface = subLotteryInterface;
    }

    public void setLiveUid(String liveUid) {
        mLiveUid = liveUid;
    }

    public void setmWayName(String wayName) {
        mWayName = wayName;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_betting_confirm, container, false);
        ((TextView) view.findViewById(R.id.tvTitle)).setText(TextUtils.isEmpty(mTitle) ? mTitleSt : mTitle);
        LinearLayout options = view.findViewById(R.id.loOptions);
        int total = 0;
        // mList, mAmount and mSubLotteryInterface must be set before the view is built, with at
        // least as many amounts as options. For example, option A at 10 and option B at 20 give
        // the rows "A  10" and "B  20" and a total of 30.
        for (int i = 0; i < mList.size(); i++) {
            TextView row = new TextView(requireContext());
            row.setText(mList.get(i).getTitle() + "  " + mAmount.get(i));
            options.addView(row);
            total += mAmount.get(i);
        }
        ((TextView) view.findViewById(R.id.tvTotal)).setText(WordUtil.getString(R.string.game_bet_total, total));
        ((TextView) view.findViewById(R.id.tvBalance)).setText(mBalance == null ? ""
                : AppConfig.getInstance().exchangeLocalMoney(mBalance, true));
        JSONObject data = mSubLotteryInterface.getData();
        mTvIssue = view.findViewById(R.id.tvIssue);
        // Before the round has loaded, getData returns null and the round is passed on as null.
        showIssue(data == null ? null : data.getString("issue"));
        view.findViewById(R.id.btnCancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.btnConfirm).setOnClickListener(v -> bet());
        return view;
    }

    private void showIssue(String issue) {
        mIssue = issue;
        mTvIssue.setText(WordUtil.getString(R.string.game_issue, issue));
    }

    private void bet() {
        List<String> ways = new ArrayList<>();
        for (LotteryOptionBean option : mList) {
            ways.add(option.getSt());
        }
        // Options and amounts are sent as two comma-separated lists in the same order. For
        // example, st values 1 and 3 with amounts 10 and 20 send "1,3" and "10,20".
        HttpUtil.gameBet(mSubLotteryInterface.getType(), mIssue, TextUtils.join(",", ways), TextUtils.join(",", mAmount),
                mLiveUid, mWayName, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        // Any nonzero code, such as a refused bet, shows the server's message and
                        // leaves the dialog open for another try.
                        if (code != 0) {
                            ToastUtils.show(msg);
                            return;
                        }
                        // On success, info[0] is a JSON object whose left_coin is the balance
                        // after the bet.
                        mSubLotteryInterface.onMoneyChange(JSON.parseObject(info[0]).getString("left_coin"));
                        ToastUtils.show(WordUtil.getString(R.string.game_bet_success));
                        // The reply can arrive after the dialog is gone, so isAdded is checked
                        // first. Allowing state loss avoids an exception if state was already
                        // saved.
                        if (isAdded()) {
                            dismissAllowingStateLoss();
                        }
                    }
                });
    }

    /** Each second while shown: the round being bet on. */
    public void onTimer(JSONObject data, String cPeriod) {
        // mTvIssue is null until onCreateView runs, so earlier calls change nothing. The data
        // argument is not used.
        if (mTvIssue != null) {
            showIssue(cPeriod);
        }
    }

    /** The round is drawn: its bets are over. */
    public void onFinish() {
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }
}

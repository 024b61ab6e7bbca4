/*
 * Binds reward-center task rows into a list. Each row shows a title and icon, an optional progress
 * bar, coin and item rewards, an optional tip, and one action button whose enabled state and label
 * depend on the task status, the jump target and an optional unlock timer. Rows whose timer lies
 * in the future register their button in countList. A single main-looper handler chain then ticks
 * once a second over all registered rows: it writes the remaining time and, when a timer runs out,
 * restores the action text and enables the button. Replacing the data stops the chain and empties
 * the registry, and onDestroy cancels pending ticks.
 */
package com.albetix.phone.adapter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.bean.RewardDetailItemBean;
import com.albetix.phone.bean.RewardsCenterBean;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.utils.DateFormatUtil;

import java.util.List;

public class RewardsCenterListAdapter extends BaseQuickAdapter<RewardsCenterBean, BaseViewHolder> {

    /**
     * True while a tick chain is scheduled, so onStartToCountDown never starts a second one; the
     * handler clears it once no row is left counting.
     */
    public volatile boolean isCountDowning = false;
    /**
     * Maps an adapter position to the Button currently showing that row's countdown; the handler
     * reads the row's bean by the same position.
     */
    private SparseArray<Button> countList = new SparseArray<>();

    public RewardsCenterListAdapter() {
        super(R.layout.item_rewardscenterlist_process);
    }

    @Override
    public void convert(BaseViewHolder helper, RewardsCenterBean item) {
        helper.setText(R.id.tvTitle, item.getTitle());
        ImgLoader.display(item.getIcon(), helper.getView(R.id.tvIcon), R.mipmap.ic_default_gametype_nor);
        if (item.getProgress() != null && item.getProgress().getTotal() != 0) {
            helper.setGone(R.id.progress, true);
            if (item.getProgress().getCurrent() > item.getProgress().getTotal()) {//可能存在进度超过总量的情况
                // Overflowing progress wraps around the total: current 7 of 5 shows 2, while an
                // exact multiple such as 10 of 5 gives 0 and is shown as a full bar of 5.
                int value = item.getProgress().getCurrent() % item.getProgress().getTotal();
                if (value == 0) {
                    value = item.getProgress().getTotal();
                }
                helper.setProgress(R.id.progress, value, item.getProgress().getTotal());
            } else {
                helper.setProgress(R.id.progress, item.getProgress().getCurrent(), item.getProgress().getTotal());
            }
        } else {
            helper.setGone(R.id.progress, false);
        }
        if (item.getReward_details() != null && !TextUtils.isEmpty(item.getReward_details().getCoin()) && !"0".equals(item.getReward_details().getCoin())) {
            helper.setText(R.id.tvRewardCoin, AppConfig.getInstance().exchangeLocalMoney(item.getReward_details().getCoin(), true));
            helper.setGone(R.id.tvRewardCoin, true);
        } else {
            helper.setGone(R.id.tvRewardCoin, false);
        }
        // All three reward layouts are hidden first so a recycled row shows only those its own
        // items turn on; a later item of the same type overwrites an earlier one, and flow and
        // flow_kp share one text view.
        helper.setGone(R.id.loRewardsCar, false);
        helper.setGone(R.id.loRewardsVIP, false);
        helper.setGone(R.id.loRewardsFlow, false);
        if (item.getReward_details() != null && item.getReward_details().getItems() != null) {
            for (RewardDetailItemBean itemBean : item.getReward_details().getItems()) {//奖励物品列表
                if ("car".equals(itemBean.getType())) {//座驾
                    helper.setGone(R.id.loRewardsCar, true);
                    // An empty name leaves the text blank; otherwise the name is followed by " +"
                    // and the duration.
                    helper.setText(R.id.tvRewardsCar, TextUtils.isEmpty(itemBean.getName()) ? "" : itemBean.getName() + " +" + itemBean.getDuration());
                } else if ("vip".equals(itemBean.getType())) {//vip
                    helper.setGone(R.id.loRewardsVIP, true);
                    helper.setText(R.id.tvRewardsVIP, "+" + itemBean.getDuration());
                } else if ("flow".equals(itemBean.getType())) {//流水
                    helper.setGone(R.id.loRewardsFlow, true);
                    helper.setText(R.id.tvRewardsFlow, "+" + AppConfig.getInstance().exchangeLocalMoney(itemBean.getAmount(), true));
                } else if ("flow_kp".equals(itemBean.getType())) {//流水倍率
                    helper.setGone(R.id.loRewardsFlow, true);
                    helper.setText(R.id.tvRewardsFlow, "x" + AppConfig.getInstance().exchangeLocalMoney(itemBean.getAmount(), true));
                }
            }
        }
        if (!TextUtils.isEmpty(item.getDescription())) {
            helper.setText(R.id.tvTips, item.getDescription());
            helper.setGone(R.id.tvTips, true);
        } else {
            helper.setGone(R.id.tvTips, false);
        }
        Button btnGo = helper.getView(R.id.btnGo);
        helper.addOnClickListener(R.id.btnGo);
        helper.addOnClickListener(R.id.loGo);
        if ("completed".equals(item.getStatus()) || "goWeb".equals(item.getAction_url()) || ("checkin://".equals(item.getBtn_jump()) && "in_progress".equals(item.getStatus()))
                || ("getTaskReward".equals(item.getAction_url())) && "in_progress".equals(item.getStatus())
                || (item.getBtn_jump() != null && item.getBtn_jump().startsWith("task://?title_group_id=") && "in_progress".equals(item.getStatus()))
        ) {//可领取或者跳转
            // A timer still in the future leaves the button disabled; the handler enables it when
            // that row's countdown ends.
            if (!TextUtils.isEmpty(item.getTimer()) && Long.valueOf(item.getTimer()) * 1000L > System.currentTimeMillis()) {
                btnGo.setEnabled(false);//倒计时期间不可点击
            } else {
                btnGo.setEnabled(true);
            }
        } else {
            btnGo.setEnabled(false);
        }
        // A recycled Button drops the countdown of the row it showed before.
        int counting = countList.indexOfValue(btnGo);
        if (counting >= 0) countList.removeAt(counting);
        if (!TextUtils.isEmpty(item.getTimer())) {
            // The timer is in seconds since the epoch and is scaled to milliseconds before the
            // current time is subtracted; a non-numeric value makes Long.valueOf throw
            // NumberFormatException.
            long lastTime = Long.valueOf(item.getTimer()) * 1000L - System.currentTimeMillis();
            if (lastTime > 0) {//当前处于倒计时状态
                btnGo.setText(DateFormatUtil.formatVideoTime(lastTime / 1000L));
                // Registers the row under its absolute adapter position so the shared tick updates
                // it each second.
                onStartToCountDown(helper.getAbsoluteAdapterPosition(), btnGo);//开始倒计时
            } else {//倒计时结束
                btnGo.setText(item.getAction_text());
            }
        } else {
            btnGo.setText(item.getAction_text());
        }
    }

    public void onStartToCountDown(int position, Button btnGo) {
        // put replaces any Button already stored for this position, so a rebound row keeps a
        // single entry.
        countList.put(position, btnGo);//每次都需要添加
        if (isCountDowning) return;
        isCountDowning = true;
        // The first tick runs at once; later ticks reschedule themselves.
        handler.sendEmptyMessage(0);
    }

    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    @Override
    public void setNewData(@Nullable List<RewardsCenterBean> data) {
        // Pending ticks and registered buttons refer to the old list's positions, so they are
        // dropped before the new data arrives.
        onRefreshBefore();
        super.setNewData(data);
    }

    private void onRefreshBefore() {
        handler.removeCallbacksAndMessages(null);
        countList.clear();
        isCountDowning = false;
    }

    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            for (int i = 0; i < countList.size(); i++) {
                int key = countList.keyAt(i);
                Button btnGo = countList.get(key);
                // The bean is fetched by position from the current data, so the position must
                // still match the row the button was registered for.
                RewardsCenterBean item = getItem(key);
                long lastTime = Long.valueOf(item.getTimer()) * 1000L - System.currentTimeMillis();
                if (lastTime > 0) {//继续倒计时
                    btnGo.setText(DateFormatUtil.formatVideoTime(lastTime / 1000L));
                } else {//倒计时结束
                    // An expired timer restores the action label, enables the button and removes
                    // the row from the registry.
                    btnGo.setText(item.getAction_text());
                    btnGo.setEnabled(true);
                    countList.remove(key);
                }
            }
            // The chain repeats every 1000 ms while any row is counting; once the registry is
            // empty the flag is cleared, so the next registration starts a new chain.
            if (countList.size() != 0) {//每秒刷新一次，遍历所有
                handler.sendEmptyMessageDelayed(0, 1000);
            } else {
                isCountDowning = false;
            }
        }
    };
}

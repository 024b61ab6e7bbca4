/*
 * Fetches a game's round, options, chips, trend, and bet and draw records through HttpUtil, and
 * publishes each into its own LiveData for the screen to observe. A round reply goes through
 * setRound, which stores the round in mDataData, builds the header, fixes the draw time and
 * restarts tick on the main looper. tick runs each second until the draw, then reloads the round,
 * the trend and page 1 of the bet records, which starts the cycle again. setTypeAndLiveID must
 * come before any request, because the requests send mType.
 */
package com.albetix.phone.gamecenter;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.R;
import com.albetix.phone.bean.BetRecordBean2;
import com.albetix.phone.bean.GameChipBean;
import com.albetix.phone.bean.LotteryOptionBean;
import com.albetix.phone.bean.TrendBean;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.SpUtil;
import com.albetix.phone.utils.WordUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Loads one game's current round, options, chips, trend and records from the server, and counts the
 * round down each second: betting closes sealingTim seconds before the draw, and at the draw the
 * next round, the trend and the bet records load. A game's subclass holds only what differs.
 */
public abstract class BaseGameCenterOldStyleViewModel extends ViewModel {

    /**
     * Told once per loadData call that asked for the round: true only for code 0, with the
     * server's message, or false and null on an error. Its return value is not read.
     */
    public interface LoadCallback {
        Boolean onResult(boolean success, String errMsg);
    }

    /**
     * Hears every tick with the current round and issue, and once more when the countdown reaches
     * the draw.
     */
    public interface Callback {
        void onCountdownFinish();

        void onTimer(JSONObject data, String cPeriod);
    }

    /**
     * The fixed chip amounts. chips() appends one more entry after them, the custom amount.
     */
    private static final int[] CHIPS = {1, 5, 10, 50, 100};
    /**
     * A trend cell's colour is its outcome modulo three, so outcome 4 gives index 1, the blue
     * entry.
     */
    private static final int[] TREND_COLORS = {R.color.trend_red, R.color.trend_blue, R.color.trend_green};

    public final MutableLiveData<String> timeViewData = new MutableLiveData<>();
    public final MutableLiveData<GameInfoBean> gameInfoData = new MutableLiveData<>();
    public final MutableLiveData<List<LotteryOptionBean>> lotteryOptionsData = new MutableLiveData<>();
    public final MutableLiveData<JSONObject> normalLotteryResData = new MutableLiveData<>();
    public final MutableLiveData<List<TrendBean>> trendData = new MutableLiveData<>();
    public final MutableLiveData<List<BetRecordBean2>> betRecordData = new MutableLiveData<>();
    public final MutableLiveData<List<JSONObject>> lotteryRecordData = new MutableLiveData<>();
    public final MutableLiveData<List<JSONObject>> niuniuData = new MutableLiveData<>();
    public final MutableLiveData<List<GameChipBean>> chipListData = new MutableLiveData<>();
    /** The current round as the server sent it. */
    public final MutableLiveData<JSONObject> mDataData = new MutableLiveData<>();
    /** The custom chip, after the fixed ones. */
    public int editAmoutPos = CHIPS.length;

    protected String mType;
    protected String mLiveId;
    /**
     * The trend condition sent with each trend request. A change takes effect on the next
     * initTrendData call.
     */
    private int mTypeSelect = 1;
    private Callback mCallback;
    /**
     * The uptime in milliseconds at which the current round draws, so changes to the wall clock do
     * not shift the countdown.
     */
    private long mDrawAt;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Kept as a single Runnable instance so that removeCallbacks(mTick) can cancel a pending tick
     * before a new round starts its own chain.
     */
    private final Runnable mTick = this::tick;

    public void setTypeAndLiveID(String type, String liveId) {
        mType = type;
        mLiveId = liveId;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void setTypeSelect(int typeSelect) {
        mTypeSelect = typeSelect;
    }

    public String getCurrentIssue() {
        JSONObject data = mDataData.getValue();
        return data == null ? null : data.getString("issue");
    }

    /**
     * Loads the round (and the last result) when roundInfo, the options and chips when options; the
     * callback hears once how the round request ended.
     */
    public void loadData(boolean roundInfo, boolean options, LoadCallback callback) {
        if (options) {
            HttpUtil.getLotteryOptions(mType, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0) {
                        lotteryOptionsData.setValue(parse(info, LotteryOptionBean.class));
                    }
                }
            });
            chipListData.setValue(chips());
        }
        if (!roundInfo) {
            return;
        }
        HttpUtil.getLotteryInfo(mType, mLiveId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Only the first entry of info is read. A reply with code 0 and no entries still
                // reports success without changing the round.
                if (code == 0 && info.length > 0) {
                    setRound(JSON.parseObject(info[0]));
                }
                if (callback != null) {
                    callback.onResult(code == 0, msg);
                }
            }

            @Override
            public void onError() {
                if (callback != null) {
                    callback.onResult(false, null);
                }
            }
        });
    }

    /**
     * Turns a round reply into the header bean, the last result when one is present, and a fresh
     * countdown.
     */
    private void setRound(JSONObject data) {
        // mDataData is set first because tick reads the round from it.
        mDataData.setValue(data);
        GameInfoBean info = new GameInfoBean();
        info.gameName = data.getString("name");
        info.logo = data.getString("logo");
        info.lastResult = data.getString("lastIssue");
        info.balance = data.getString("left_coin");
        gameInfoData.setValue(info);
        JSONObject last = data.getJSONObject("lastResult");
        if (last != null) {
            normalLotteryResData.setValue(last);
        }
        // time is the number of seconds until the draw, so time 65 puts mDrawAt 65000 ms past the
        // current uptime.
        mDrawAt = SystemClock.uptimeMillis() + data.getLongValue("time") * 1000;
        // Cancels the previous round's pending tick so that only one one-second chain runs.
        mHandler.removeCallbacks(mTick);
        tick();
    }

    private void tick() {
        JSONObject data = mDataData.getValue();
        // Rounds the remaining time up to whole seconds: 64300 ms left gives (64300 + 999) / 1000
        // = 65.
        long left = (mDrawAt - SystemClock.uptimeMillis() + 999) / 1000;
        // With 65 seconds left and sealingTim 10, open is 55 and the timer shows 00:55. At 0 or
        // below, the closed text shows while the clock keeps running to the draw.
        long open = left - data.getLongValue("sealingTim");
        timeViewData.setValue(open > 0 ? String.format(Locale.ENGLISH, "%02d:%02d", open / 60, open % 60)
                : WordUtil.getString(R.string.game_center_closed));
        if (mCallback != null) {
            mCallback.onTimer(data, getCurrentIssue());
        }
        // The timer callback above fires on every tick, including the final one at 0.
        if (left > 0) {
            mHandler.postDelayed(mTick, 1000);
            return;
        }
        if (mCallback != null) {
            mCallback.onCountdownFinish();
        }
        // The draw takes a moment on the server: the next round is asked for a second later.
        mHandler.postDelayed(() -> {
            loadData(true, false, null);
            initTrendData(null);
            getBettingRecord(1);
        }, 1000);
    }

    private List<GameChipBean> chips() {
        List<GameChipBean> list = new ArrayList<>();
        // Loops CHIPS.length + 1 times. The extra pass, at editAmoutPos, uses the saved custom
        // amount, or 1000 when none is stored, giving 1, 5, 10, 50, 100, 1000 by default.
        for (int i = 0; i <= CHIPS.length; i++) {
            GameChipBean chip = new GameChipBean();
            chip.setAmount(i == editAmoutPos ? SpUtil.getInstance().getIntValue("amount", 1000) : CHIPS[i]);
            list.add(chip);
        }
        return list;
    }

    /**
     * Reloads the trend for the chosen condition; the newest cell blinks. The trend always comes
     * from the server, so lastDraw is not read.
     */
    public void initTrendData(JSONObject lastDraw) {
        HttpUtil.getLotteryTrend(mType, mTypeSelect, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code != 0) {
                    return;
                }
                List<TrendBean> list = new ArrayList<>();
                // The last cell in the reply is the one marked as newest.
                for (int i = 0; i < info.length; i++) {
                    JSONObject cell = JSON.parseObject(info[i]);
                    list.add(new TrendBean(TREND_COLORS[cell.getIntValue("outcome") % TREND_COLORS.length],
                            cell.getBooleanValue("tie"), cell.getString("num"), i == info.length - 1));
                }
                trendData.setValue(list);
            }
        });
    }

    /** Pages count from 1; page 1 replaces the list, later pages are appended. */
    public void getBettingRecord(int page) {
        HttpUtil.getGameBetRecord(mType, page, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    // append builds a new list, so observers receive a fresh instance for every
                    // page.
                    betRecordData.setValue(append(page == 1 ? null : betRecordData.getValue(), parse(info, BetRecordBean2.class)));
                }
            }
        });
    }

    /** Pages count from 0; page 0 replaces the list, later pages are appended. */
    public void getLotteryRecord(int page) {
        // Read before the request, so the reply lands wherever the subclass points, which is
        // niuniuData for NiuNiu.
        MutableLiveData<List<JSONObject>> records = lotteryRecords();
        HttpUtil.getLotteryRecord(mType, page, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    records.setValue(append(page == 0 ? null : records.getValue(), parse(info, JSONObject.class)));
                }
            }
        });
    }

    /** Where this game's draw records go. */
    protected MutableLiveData<List<JSONObject>> lotteryRecords() {
        return lotteryRecordData;
    }

    public static <T> List<T> parse(String[] info, Class<T> type) {
        List<T> list = new ArrayList<>();
        for (String item : info) {
            list.add(JSON.parseObject(item, type));
        }
        return list;
    }

    private static <T> List<T> append(List<T> old, List<T> page) {
        // Copies old instead of adding to it, so a list already handed to observers is not changed
        // in place here. A null old list starts empty.
        List<T> list = old == null ? new ArrayList<>() : new ArrayList<>(old);
        list.addAll(page);
        return list;
    }

    @Override
    protected void onCleared() {
        // Removes the pending tick and any delayed reload, so no timer chain outlives the
        // ViewModel.
        mHandler.removeCallbacksAndMessages(null);
    }
}

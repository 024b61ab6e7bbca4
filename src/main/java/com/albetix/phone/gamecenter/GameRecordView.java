package com.albetix.phone.gamecenter;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.R;
import com.albetix.phone.bean.BetRecordBean2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * A paged list of bet records (each with a rebet button where a listener is set) or of draw
 * records (the NiuNiu variant also names each round's winner). Scrolling to the end of a full page
 * asks the callback for the next page.
 */
public class GameRecordView extends RecyclerView {

    public interface LoadCallback {
        void onLoad(int page, String type);
    }

    /** Records per page, as the server sends them. */
    public static final int PAGE_SIZE = 10;

    private String mType;
    private LoadCallback mCallback;
    private int mRequestedAt = -1;
    private boolean mNiuNiu;

    private final BaseQuickAdapter<BetRecordBean2, BaseViewHolder> mBetAdapter =
            new BaseQuickAdapter<BetRecordBean2, BaseViewHolder>(R.layout.item_bet_record) {
                @Override
                protected void convert(BaseViewHolder helper, BetRecordBean2 item) {
                    helper.setText(R.id.tvText, item.getName() + "  " + item.getIssue() + "\n" + item.getMoney()
                            + "  " + item.getStatus() + "  " + item.getWin());
                    // Rebet shows only where a listener handles it (not in My bets).
                    helper.setGone(R.id.btnRebet, getOnItemChildClickListener() != null);
                    helper.addOnClickListener(R.id.btnRebet);
                }
            };

    private final BaseQuickAdapter<JSONObject, BaseViewHolder> mLotteryAdapter =
            new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_game_text) {
                @Override
                protected void convert(BaseViewHolder helper, JSONObject item) {
                    helper.setText(R.id.tvText, item.getString("issue") + "  " + item.getString("result")
                            + (mNiuNiu ? "  " + item.getString("winner") : ""));
                }
            };

    public GameRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                loadMore();
            }
        });
    }

    public void setType(String type) {
        mType = type;
    }

    public void setCallback(LoadCallback callback) {
        mCallback = callback;
    }

    public void setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener listener) {
        mBetAdapter.setOnItemChildClickListener(listener);
    }

    public void setBetRecordData(List<BetRecordBean2> list) {
        show(mBetAdapter, list);
    }

    public void setLotteryData(List<JSONObject> list) {
        mNiuNiu = false;
        show(mLotteryAdapter, list);
    }

    public void setNiuNiuData(List<JSONObject> list) {
        mNiuNiu = true;
        show(mLotteryAdapter, list);
    }

    private <T> void show(BaseQuickAdapter<T, BaseViewHolder> adapter, List<T> list) {
        if (getAdapter() != adapter) {
            setAdapter(adapter);
        }
        // A shorter list is a reload from the first page: its end may be asked for again.
        if (list == null || list.size() < adapter.getItemCount()) {
            mRequestedAt = -1;
        }
        adapter.setNewData(list);
    }

    /** Bet records count pages from 1, draw records from 0. */
    private void loadMore() {
        int count = getAdapter() == null ? 0 : getAdapter().getItemCount();
        if (mCallback == null || count == 0 || count % PAGE_SIZE != 0 || count == mRequestedAt || canScrollVertically(1)) {
            return;
        }
        mRequestedAt = count;
        mCallback.onLoad(count / PAGE_SIZE + (getAdapter() == mBetAdapter ? 1 : 0), mType);
    }
}

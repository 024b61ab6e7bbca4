/*
 * Shows one day's bill records, either income or spending, as a paged pull-to-refresh list with a
 * subtitle holding that day's total. The selected day (the calendar), the income/spending mode and
 * the next page number are shared by the date picker, the title toggle, the refresh and load-more
 * listeners and the response handler. Each trigger that starts over sets pageNum to 1 before
 * calling getDataRequest. The response handler then clears the list and advances the page only
 * after a non-empty page.
 */
package com.albetix.phone.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.format.DateFormat;
import android.util.SparseArray;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hjq.toast.ToastUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.adapter.BillAdapter;
import com.albetix.phone.bean.BillBean;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.DialogUitl;
import com.albetix.phone.utils.WordUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 账单记录
 */
public class BillActivity extends AbsActivity {

    private TextView mtitleView;
    private TextView mSubTitleView;
    private TextView mDateView;
    private XRecyclerView mRecyclerView;
    private BillAdapter mAdapter;
    private ArrayList<BillBean> mDataList = new ArrayList<>();
    /**
     * The selected day. main zeroes its time of day, so every request window starts at that day's
     * midnight.
     */
    private final Calendar calendar = Calendar.getInstance();
    /**
     * Picks the "income" or "expend" record type sent to the server, and which total the subtitle
     * shows.
     */
    private boolean isIncome = false;//是否是收益
    /**
     * Next page to fetch. A value of 1 means a fresh load, and its response replaces the list
     * instead of appending to it.
     */
    private int pageNum = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bill;
    }

    @Override
    public void main() {
        // Zeroing the time turns a start of 15:30 today into 00:00 today, so start_time is
        // midnight and end_time is the next midnight.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        mtitleView = findViewById(R.id.titleView);
        mSubTitleView = findViewById(R.id.subTitleView);
        mDateView = findViewById(R.id.dateView);
        mRecyclerView = findViewById(R.id.xRecyclerView);

        // 格式化当前时间
        SimpleDateFormat format = new SimpleDateFormat(WordUtil.getString(R.string.BillActivity_dateFormat));
        // The label starts on the current date, which is the same day the calendar holds.
        String date = format.format(new Date(System.currentTimeMillis()));

        mDateView.setText(date);

        // 选择日期
        mDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePick();
            }
        });

        //收益记录和账单切换
        mtitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SparseArray<String> dataListDialog = new SparseArray<>();
                // The dialog offers a single entry, the mode not currently shown. Tapping it flips
                // the mode whatever the entry's tag.
                dataListDialog.put(0, WordUtil.getString(isIncome ? R.string.BillActivity_statement : R.string.BillActivity_income_details));
                DialogUitl.showStringArrayDialog(BillActivity.this, dataListDialog, new DialogUitl.StringArrayDialogCallback() {
                    @Override
                    public void onItemClick(String text, int tag) {
                        isIncome = !isIncome;
                        mtitleView.setText(WordUtil.getString(isIncome ? R.string.BillActivity_income_details : R.string.BillActivity_statement));
                        // Switching the mode restarts paging so the old mode's rows are cleared by
                        // the first-page response.
                        pageNum = 1;
                        getDataRequest();
                    }
                });
            }
        });

        mAdapter = new BillAdapter(mDataList, mContext);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.getDefaultFootView().setLoadingHint(WordUtil.getString(R.string.publictool_loadingmore));
        mRecyclerView.getDefaultFootView().setNoMoreHint(WordUtil.getString(R.string.publictool_loadingmoresuccess));
        mRecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(true);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(22);
        // Refresh starts again at page 1. Load more reuses pageNum, which the last non-empty
        // response has already advanced.
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                getDataRequest();
            }

            @Override
            public void onLoadMore() {
                getDataRequest();
            }
        });

        // A one-column grid, so the records lay out as a plain vertical list.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 1));
        getDataRequest();
    }

    /**
     * Opens a date picker dialog. Only confirm changes the shared calendar and reloads; cancel and
     * outside taps just close it.
     */
    private void showDatePick() {
        final Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(R.layout.dialog_date_picker);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        DatePicker datePicker = dialog.findViewById(R.id.datePicker);
        //设置最小日期
        datePicker.setMinDate(System.currentTimeMillis() - 604800000L);
        datePicker.setMaxDate(System.currentTimeMillis());
        // The picker opens on the selected day. Its changes go to a copy that confirm takes over.
        final Calendar picked = (Calendar) calendar.clone();
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker datePicker, int year, int month, int day) {
                picked.set(year, month, day);
            }
        });
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                // Confirm rejects a picked moment later than now with a toast and leaves the
                // dialog open. Since picked sits at midnight, any date the picker allows passes.
                if (id == R.id.btn_confirm) {
                    Date date = picked.getTime();
                    Date todayDate = new Date();

                    if (date.getTime() > todayDate.getTime()) {
                        ToastUtils.show(WordUtil.getString(R.string.BillActivity_edit_profile_right_date));
                    } else {
                        // Only here does the selected day change. The label and a page-1 request
                        // then follow it.
                        calendar.setTime(date);
                        mDateView.setText(DateFormat.format(WordUtil.getString(R.string.BillActivity_dateFormat), calendar).toString());
                        dialog.dismiss();
                        // 选中一个日期才去请求
                        pageNum = 1;
                        getDataRequest();
                    }
                } else {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }
        };
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(onClickListener);
        dialog.findViewById(R.id.btn_confirm).setOnClickListener(onClickListener);
        dialog.show();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Converts an amount to local money through AppConfig. If the conversion throws, it returns
     * the input string unchanged.
     */
    private String getCoin(String coin) {
        try {
            coin = AppConfig.getInstance().exchangeLocalMoney(coin, true);
        } catch (Exception e) {
        }
        return coin;
    }

    /**
     * 请求账单数据
     */
    private void getDataRequest() {
        // The window spans one day in seconds. For example, a midnight of 1,700,000,000,000 ms
        // gives start 1700000000 and end 1700086400.
        String end_time = String.valueOf(calendar.getTimeInMillis() / 1000 + 86400);
        String start_time = String.valueOf(calendar.getTimeInMillis() / 1000);
        HttpUtil.getBillHistory(pageNum, isIncome ? "income" : "expend", start_time, end_time, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {

                    // A first-page response re-enables load-more and empties the old rows before
                    // the new ones are added.
                    if (pageNum == 1) {
                        mRecyclerView.setNoMore(false);
                        mDataList.clear();
                    }

                    JSONObject obj = JSON.parseObject(info[0]);
                    // Both totals are read as doubles and passed as decimal strings to the
                    // local-money conversion. Only the total for the current mode reaches the
                    // subtitle.
                    String income_total = obj.getDouble("income_total").toString();
                    String expend_total = obj.getDouble("expend_total").toString();

                    String subTitle = isIncome ? WordUtil.getString(R.string.BillActivity_income_today) + AppConfig.getInstance().exchangeLocalMoney(income_total, true) : WordUtil.getString(R.string.BillActivity_consume_today) + AppConfig.getInstance().exchangeLocalMoney(expend_total, true);
                    mSubTitleView.setText(subTitle);

                    // The records sit in the "list" field and are mapped to BillBean. An empty or
                    // absent array takes the else branch below.
                    List<BillBean> list = JSON.parseArray(obj.getString("list"), BillBean.class);
                    if (null != list && list.size() > 0) {

                        mDataList.addAll(list);
                        mAdapter.notifyDataSetChanged();
                        //如果是第一次加载数据,则判断是否小于每页的加载数量..,如果小于就取消上拉加载
                        if (pageNum == 1) {
                            mRecyclerView.refreshComplete();
                            // A first page with fewer than 10 rows, say 7, marks the list as
                            // complete so pulling up asks for nothing more.
                            if (list.size() < 10) {
                                mRecyclerView.setNoMore(true);
                            }
                        } else {
                            mRecyclerView.loadMoreComplete();
                        }
                        // The page advances only after rows arrive, so the next load-more requests
                        // the following page.
                        pageNum++;
                    } else {
                        // An empty first page shows an empty list and ends the refresh. An empty
                        // later page stops further load-more.
                        if (pageNum == 1) {
                            mDataList.clear();
                            mRecyclerView.setNoMore(false);
                            mRecyclerView.refreshComplete();
                            mAdapter.notifyDataSetChanged();
                        }
                        if (pageNum > 1) {
                            mRecyclerView.setNoMore(true);
                        }
                    }
                } else {

                    // A non-zero response code is handled the same way as an empty result.
                    if (pageNum == 1) {
                        mDataList.clear();
                        mRecyclerView.setNoMore(false);
                        mRecyclerView.refreshComplete();
                        mAdapter.notifyDataSetChanged();
                    }
                    if (pageNum > 1) {
                        mRecyclerView.setNoMore(true);
                    }
                }
            }

            @Override
            public void onError() {
                // A failed request clears the list on page 1 and stops load-more on later pages,
                // as an empty result does.
                if (pageNum == 1) {
                    mDataList.clear();
                    mRecyclerView.setNoMore(false);
                    mRecyclerView.refreshComplete();
                    mAdapter.notifyDataSetChanged();
                }
                if (pageNum > 1) {
                    mRecyclerView.setNoMore(true);
                }
            }
        });
    }
}

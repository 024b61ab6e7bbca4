/*
 * Binds a list of BillBean records to item_bill rows in a RecyclerView. The adapter holds the
 * caller's list itself, not a copy. Vh looks up the three text views once for each inflated row,
 * so binding only sets text.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.bean.BillBean;

import java.util.ArrayList;

/**
 * Bill rows: what the record was for, its time of day and its amount in local money. The list is
 * kept by reference, so the caller notifies the adapter after changing it.
 */
public class BillAdapter extends RecyclerView.Adapter<BillAdapter.Vh> {
    private ArrayList<BillBean> mDataList;
    private LayoutInflater inflater;

    public BillAdapter(ArrayList<BillBean> dataList, Context mContext) {
        // Kept by reference: item count and binding always read the caller's current list
        // contents.
        mDataList = dataList;
        inflater = LayoutInflater.from(mContext);
    }

    @NonNull
    @Override
    public Vh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(inflater.inflate(R.layout.item_bill, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Vh holder, int position) {
        BillBean bean = mDataList.get(position);
        holder.action.setText(bean.getAction());
        // addtime is in epoch seconds, and DateFormat expects milliseconds. For example,
        // 1700000000 becomes 1700000000000. Because addtime is a long, the product cannot overflow
        // int. Only hour and minute are shown, in the device time zone.
        holder.time.setText(DateFormat.format("HH:mm", bean.getAddtime() * 1000));
        holder.coin.setText(AppConfig.getInstance().exchangeLocalMoney(bean.getCoin(), true));
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    static class Vh extends RecyclerView.ViewHolder {
        TextView action;
        TextView time;
        TextView coin;

        Vh(View itemView) {
            super(itemView);
            action = itemView.findViewById(R.id.tv_action);
            time = itemView.findViewById(R.id.tv_time);
            coin = itemView.findViewById(R.id.tv_coin);
        }
    }
}

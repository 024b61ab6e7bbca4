/*
 * Shows each option's title above its odds. A tap flips that option's own isSelected flag, redraws
 * the row and passes the bean to the listener. The selection lives in the beans themselves, so
 * hasItemSelect scans the data, and beans given to setList keep whatever flags they already carry.
 */
package com.albetix.phone.gamecenter;

import android.content.Context;

import com.albetix.phone.R;
import com.albetix.phone.bean.LotteryOptionBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * A game's betting options; a tap selects or clears one and tells the listener.
 */
public class LotteryOptionsAdapter extends BaseQuickAdapter<LotteryOptionBean, BaseViewHolder> {

    public interface ActionListener {
        void onAction(LotteryOptionBean bean);
    }

    private ActionListener mListener;

    public LotteryOptionsAdapter(Context context) {
        super(R.layout.item_lottery_option);
        setOnItemClickListener((adapter, view, position) -> {
            LotteryOptionBean bean = getItem(position);
            // Because the flag is toggled, a second tap on the same option clears it. The listener
            // receives the bean after the change.
            bean.isSelected = !bean.isSelected;
            notifyItemChanged(position);
            if (mListener != null) {
                mListener.onAction(bean);
            }
        });
    }

    public void setActionListener(ActionListener listener) {
        mListener = listener;
    }

    public void setList(List<LotteryOptionBean> list) {
        setNewData(list);
    }

    public boolean hasItemSelect() {
        for (LotteryOptionBean bean : getData()) {
            if (bean.isSelected) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void convert(BaseViewHolder helper, LotteryOptionBean item) {
        helper.setText(R.id.tvOption, item.getTitle() + "\n" + item.getOdds());
        helper.itemView.setSelected(item.isSelected);
    }
}

/*
 * Shows each chip's amount, labels the chip at the edit position with the custom-chip string, and
 * marks the chip at the current position as selected.
 */
package com.albetix.phone.gamecenter;

import com.albetix.phone.R;
import com.albetix.phone.bean.GameChipBean;
import com.albetix.phone.utils.WordUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * The chips under the options; the current one is highlighted, the one at the edit position holds
 * the user's own amount.
 */
public class GameChipAdapter extends BaseQuickAdapter<GameChipBean, BaseViewHolder> {

    private int mCurrentPos;
    /**
     * -1 matches no position, so no chip is labelled custom until setEditAmoutPos is called.
     */
    private int mEditAmoutPos = -1;

    public GameChipAdapter() {
        super(R.layout.item_game_chip);
    }

    public void setEditAmoutPos(int editAmoutPos) {
        mEditAmoutPos = editAmoutPos;
    }

    public int getCurrentPos() {
        return mCurrentPos;
    }

    public void setCurrentPos(int currentPos) {
        mCurrentPos = currentPos;
        // Rebinds every item, because both the old and the new selection change.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, GameChipBean item) {
        // The position comes from indexOf on the data list, not from the holder.
        int pos = getData().indexOf(item);
        helper.setText(R.id.tvChip, pos == mEditAmoutPos ? WordUtil.getString(R.string.game_chip_custom, item.getAmount())
                : String.valueOf(item.getAmount()));
        helper.itemView.setSelected(pos == mCurrentPos);
    }
}

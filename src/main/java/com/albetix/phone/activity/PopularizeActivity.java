/*
 * Shows the user's promotion earnings and lets them move the balance into their account, withdraw
 * it, or copy their invite link. loadData fetches the summary from the server and fills the views.
 * It also keeps three values for the click handlers: leftCoin for the transfer check, mShareUrl
 * for copying and mInviteData for the withdraw screen. A transfer starts from an input dialog: the
 * typed amount is converted with AppConfig.exchangeCoin, checked against leftCoin and sent with
 * HttpUtil.chargeInto, which reloads the data on success. onRestart also reloads the summary, so
 * returning from another screen shows current figures.
 */
package com.albetix.phone.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.DialogUitl;
import com.albetix.phone.utils.L;
import com.albetix.phone.utils.WordUtil;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.Locale;

import me.leefeng.promptlibrary.PromptDialog;

/**
 * @Describe 推广赚钱
 */

public class PopularizeActivity extends AbsActivity implements View.OnClickListener {

    private TextView mTitle;
    private TextView mTotalReward;

    private TextView mInviteCount;
    private TextView mInviteGot;

    private TextView mTotalCharge;
    private TextView mTotalChargeGot;

    private TextView mChargeIntoCount;
    private TextView mWithdrawCount;
    private TextView mWithdrawing;

    private TextView mRule;

    private TextView mBtnOperate1;
    private TextView mBtnOperate2;
    private Button mBtnCopyUrl;

    private JSONObject mInviteData;
    private String mShareUrl;
    PromptDialog mPromptDialog;

    private QMUIPopup mNormalPopup;
    
     /**
      * Balance from the last successful load. It stays 0 until then, so any positive transfer is
      * refused before data arrives.
      */
     double leftCoin =0;
    public static void forward(Context mContext) {
        mContext.startActivity(new Intent(mContext, PopularizeActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_popularize2;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void main() {
        mTotalReward = findViewById(R.id.tv_total_reward);
        mTitle = findViewById(R.id.left_title);
        mTitle.setText(WordUtil.getString(R.string.myRechargeCoinVC_Promotion));


        mInviteCount = findViewById(R.id.tv_invite_count);
        mInviteGot = findViewById(R.id.tv_invite_got);

        mTotalCharge = findViewById(R.id.tv_charge);
        mTotalChargeGot = findViewById(R.id.tv_charge_got);

        mChargeIntoCount = findViewById(R.id.tv_charge_into_cost);
        mWithdrawCount = findViewById(R.id.tv_withdraw_cost);
        mWithdrawing = findViewById(R.id.tv_withdrawing_cost);

        mRule = findViewById(R.id.tv_rule);

        mBtnOperate1 = findViewById(R.id.btn_operate_1);
        mBtnOperate2 = findViewById(R.id.btn_operate_2);
        mBtnCopyUrl = findViewById(R.id.button_copy_url);

        mBtnCopyUrl.setOnClickListener(this);
        mBtnOperate1.setOnClickListener(this);
        mBtnOperate2.setOnClickListener(this);


        mPromptDialog = new PromptDialog(this);

        CommonTitleBar titleBar = findViewById(R.id.titlebar);
        titleBar.setListener((view, action, extra) -> {
            if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                onBackPressed();
            }
        });

        loadData();
    }

    /**
     * Writes to the titleView in the layout, if the layout has one; main sets the visible header
     * through left_title instead.
     */
    @Override
    public void setTitle(String title) {
        TextView titleView = findViewById(R.id.titleView);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    private void loadData() {
        HttpUtil.getPopularizeInfo(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Only the first info element is read, and only when the request reports code 0.
                if (code == 0 && info.length > 0) {
                    try {
                        JSONObject data = JSON.parseObject(info[0]);
                        // A missing or non-numeric left_coin throws here, before any view is
                        // touched, and the catch below only logs it.
                        leftCoin = Double.parseDouble(data.getString("left_coin"));
                        mTotalReward.setText(
                                AppConfig.getInstance().exchangeLocalMoney(data.getString("left_coin"), true));

                        // The invite count is substituted into the string resource as text.
                        mInviteCount.setText(String.format(Locale.ENGLISH,
                                WordUtil.getString(R.string.activity_popularize2_invite_0_new_people, String.format("%s",data.getString("invite_count")))));
                        mInviteGot.setText(
                                AppConfig.getInstance().exchangeLocalMoney(data.getString("invite_coin"), true));

                        mTotalCharge.setText(WordUtil.getString(R.string.activity_popularize2_recharge_0,
                                AppConfig.getInstance().exchangeLocalMoney(data.getString("total_charge"), true)));
                        mTotalChargeGot.setText(
                                AppConfig.getInstance().exchangeLocalMoney(data.getString("charge_coin"), true));

                        mWithdrawCount.setText(
                                AppConfig.getInstance().exchangeLocalMoney(data.getString("withdrawed_coin"), true));
                        mWithdrawing.setText(
                                AppConfig.getInstance().exchangeLocalMoney(data.getString("withdrawing_coin"), true));
                        mChargeIntoCount.setText(
                                AppConfig.getInstance().exchangeLocalMoney(data.getString("charge_into_coin"), true));

                        mShareUrl = data.getString("invite_url");

                        mRule.setText(data.getString("invite_rule"));

                        // Stored last, so it is set only when every field above was read without
                        // an exception; otherwise it keeps its previous value, null on the first
                        // load.
                        mInviteData = data;
                    } catch (Exception e) {
                        L.e(e.getMessage());
                    }
                }
            }
        });
    }


    @Override
    public void onClick(View v) {

        if (v == mBtnOperate1) {
            showTextDialog();

        } else if (v == mBtnOperate2) {

            // The invite data is only available once loadData() has succeeded
            if (mInviteData != null) {
                // left_coin, withdraw_rate and withdraw_limit are read from the same stored
                // summary and passed on as the server sent them.
                WithdrawActivity.forward(mContext, mInviteData.getFloat("left_coin"),
                        mInviteData.getFloat("withdraw_rate"), mInviteData.getInteger("withdraw_limit"));
            }


        } else if (v == mBtnCopyUrl) {
            ClipboardManager cm  = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            // mShareUrl is only set by loadData, so before the first successful load it is still
            // null.
            cm.setPrimaryClip(ClipData.newPlainText("Label", mShareUrl));
            mPromptDialog.showSuccess(WordUtil.getString(R.string.publictool_copy_success));
        }
    }

    private void showTextDialog() {
        // Opens a number-only input dialog. The dialog is dismissed only after a transfer request
        // is sent or an exception occurs, so an empty or too-large amount leaves it open for
        // correction.
        DialogUitl.showSimpleInputDialog(mContext, WordUtil.getString(R.string.TranforToMyAccount),
                WordUtil.getString(R.string.TranforToMyAccount_input), InputType.TYPE_CLASS_NUMBER, 50, new DialogUitl.SimpleCallback() {
                    @Override
                    public void onConfirmClick(Dialog dialog, String content) {
                        if (content.length() > 0) {
                            try {
                                // The typed amount passes through exchangeCoin before it is
                                // compared with leftCoin and sent to chargeInto. For example, with
                                // leftCoin 100, a converted amount of 120 fails the check below
                                // and no request is sent.
                                String amount = AppConfig.getInstance().exchangeCoin(content);
                                if (Double.valueOf(amount) > leftCoin) {

                                    // The not-enough message names the region currency, so it is
                                    // shown only when region exchange info exists; otherwise the
                                    // refusal is silent.
                                    if (!(AppConfig.getInstance().getRegion_exchange_info()==null)){
                                        Toast.makeText(mContext, WordUtil.getString(R.string.Popularize_notEnough,AppConfig.getInstance().getRegion_exchange_info().getString("region_curreny")),
                                                Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    HttpUtil.chargeInto(amount, new HttpCallback() {
                                        @Override
                                        public void onSuccess(int code, String msg, String[] info) {
                                            if (code == 0 && info.length > 0) {
                                                try {
                                                    JSONObject data = JSON.parseObject(info[0]);
                                                    mTotalReward.setText(
                                                            AppConfig.getInstance().exchangeLocalMoney(data.getString("left_coin"), true));
                                                    Toast.makeText(mContext, WordUtil.getString(R.string.TranforToMyAccountSuccess), Toast.LENGTH_SHORT).show();
                                                    // Reloads the full summary so the other figures,
                                                    // leftCoin and mInviteData match the new balance.
                                                    loadData();
                                                } catch (Exception e) {

                                                }
                                            } else {
                                                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                    // The dialog closes whether or not the transfer later
                                    // succeeds; a non-zero code shows the server's message
                                    // instead.
                                    dialog.dismiss();
                                }
                            } catch (Exception e) {
                                // Any exception in conversion or in the request call, such as
                                // Double.valueOf rejecting a non-numeric amount, closes the dialog
                                // without a message.
                                dialog.dismiss();
                            }
                        }else{
                            Toast.makeText(mContext, WordUtil.getString(R.string.InputTranforAmount), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Refreshes after returning from another screen, such as the withdraw screen, so the
        // balance and leftCoin reflect changes made there.
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

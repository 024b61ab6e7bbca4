/*
 * An abstract Android fragment that lays out an older-style lottery game screen. It builds a chip
 * row, a trend grid, betting and draw record lists, a last-result strip and a grid of bet options,
 * and fills each one from LiveData in a view model that the subclass supplies through
 * initViewModel. onCreate builds the view model and reads the "liveUid" argument, onCreateView
 * inflates the binding and installs the title-bar callbacks, and onViewCreated wires every section
 * and then opens the trend tab. Selected options enable the bet button, which fills and shows one
 * shared BettingConfirmFragment; a past bet record can refill the same dialog for a rebet. The
 * fragment acts as that dialog's SubLotteryInterface, reporting the game type, the view model's
 * data and balance changes.
 */
package com.albetix.phone.gamecenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.toast.ToastUtils;
import com.albetix.phone.AppConfig;
import com.albetix.phone.HtmlConfig;
import com.albetix.phone.R;
import com.albetix.phone.bean.BetRecordBean2;
import com.albetix.phone.bean.BetRecordBean2DetailBean;
import com.albetix.phone.bean.GameChipBean;
import com.albetix.phone.bean.LotteryOptionBean;
import com.albetix.phone.bean.TrendBean;
import com.albetix.phone.databinding.FragmentGameCenterOldBaseBinding;
import com.albetix.phone.dialog.BettingConfirmFragment;
import com.albetix.phone.dialog.GameCenterLotteryFragment;
import com.albetix.phone.dialog.MyBetFragment;
import com.albetix.phone.dialog.NewBetDialog;
import com.albetix.phone.dialog.SubLotteryInterface;
import com.albetix.phone.dialog.WebFragment2;
import com.albetix.phone.gamecenter.marksix.MarkSixFragment;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.utils.SpUtil;
import com.albetix.phone.utils.WordUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.dkzwm.widget.decoration.GridItemDecoration;
import me.dkzwm.widget.decoration.divider.ColorDivider;

public abstract class BaseGameCenterPOldStyleFragment extends Fragment implements SubLotteryInterface {

    /**
     * Public flag with its own getter and setter; it is passed on to GameCenterLotteryFragment
     * when the game center button is pressed.
     */
    public boolean isDialogMode = false;
    protected BaseGameCenterOldStyleViewModel mBaseViewModel;
    protected GameCenterTitleBar mTitle;
    private String mTitleText = "";
    /**
     * Created with the fragment rather than the view, so the same adapter is attached again
     * whenever the view is rebuilt. Its current position picks the amount used for every selected
     * option.
     */
    protected GameChipAdapter chipAdapter = new GameChipAdapter();
    /**
     * Filled by the options observer. It stays null until the first emission, and while it is null
     * getSelectOptions returns null.
     */
    protected List<LotteryOptionBean> mLotteryList;

    /**
     * Written by setTopViewShowType: 0 is the trend panel, 1 the betting record list, 2 the
     * lottery record list.
     */
    private int mCurTopViewType = 0;
    /**
     * Latest balance string, taken from game info or onMoneyChange and handed to the confirm
     * dialog.
     */
    private String mBalance;
    private String mLiveUid;
    /**
     * A single dialog instance, created lazily in initBet or in the rebet path and then reused for
     * every bet.
     */
    private BettingConfirmFragment mBettingConfirmFragment;
    /**
     * Forwarded to the confirm dialog only when this fragment is a MarkSixFragment.
     */
    public String mWay;
    public String mWayStr;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model must exist before onViewCreated registers its observers, so it is built
        // here rather than with the view.
        mBaseViewModel = initViewModel();
        // requireArguments throws if the fragment was created without arguments; a missing key
        // simply leaves mLiveUid null.
        mLiveUid = requireArguments().getString("liveUid");
    }

    public boolean isDialogMode() {
        return isDialogMode;
    }

    public void setDialogMode(boolean dialogMode) {
        isDialogMode = dialogMode;
    }

    /**
     * Set in onCreateView and cleared in onDestroyView. Observers are bound to the view lifecycle
     * owner, so they stop before the binding is cleared.
     */
    protected FragmentGameCenterOldBaseBinding mRootBinding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FragmentGameCenterOldBaseBinding binding = FragmentGameCenterOldBaseBinding.inflate(inflater, container, false);
        this.mTitle = binding.titleBar;
        mRootBinding = binding;
        // initView only installs the title-bar callbacks, which is why mTitle has to be assigned
        // first.
        initView();
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Each init step binds one region of the layout to its own LiveData; the trend tab is
        // triggered only after every observer is in place.
        super.onViewCreated(view, savedInstanceState);
        // chips
        initChips();

        //record
        initRecordView();

        //trend
        initTrend();

        // bet
        initBet();

        // last lottery result
        initLastResult();

        // option view
        initOptionsContentView();

        mBaseViewModel.timeViewData.observe(getViewLifecycleOwner(), time -> {
            mRootBinding.tvCountdownTime.setText(time);
        });

        // Besides updating the header, this caches the game name and balance that the bet and
        // rebet dialogs later read.
        mBaseViewModel.gameInfoData.observe(getViewLifecycleOwner(), gameInfo -> {
            mRootBinding.tvGameName.setText(gameInfo.gameName);
            ImgLoader.display(gameInfo.logo, mRootBinding.ivGameLogo, R.mipmap.ic_default_gametype_nor);
            mRootBinding.tvIssue.setText(gameInfo.lastResult);
            setCoin(gameInfo.balance);
            mTitleText = gameInfo.gameName;
            mBalance = gameInfo.balance;
        });
        // Calling the callback directly loads trend data and shows the trend panel as the default
        // tab. It relies on mCallback, which initView installed during onCreateView.
        mRootBinding.titleBar.openZst();

        mRootBinding.titleBar.mCallback.onZSTClick();
    }


    public String getIssue() {
        GameInfoBean value = mBaseViewModel.gameInfoData.getValue();
        // Returns an empty string until the game info has been loaded.
        return value != null ? value.lastResult : "";
    }

    public void initOptionsContentView() {
        LotteryLayoutManager manager = new LotteryLayoutManager(requireContext());
        mRootBinding.rvContent.setLayoutManager(manager);
        // The lambda parameter hides the field of the same name, so the field is updated
        // explicitly at the end. Each emission creates a fresh adapter, and any earlier selection
        // state goes with the old one.
        mBaseViewModel.lotteryOptionsData.observe(getViewLifecycleOwner(), mLotteryList -> {
            manager.setList(mLotteryList);
            LotteryOptionsAdapter adapter = new LotteryOptionsAdapter(requireContext());
            // Any option click re-evaluates the bet button: it is enabled only while at least one
            // item is selected.
            adapter.setActionListener(bean -> {
                betButtonEnableSwitch(adapter.hasItemSelect());
            });
            adapter.setList(mLotteryList);
            mRootBinding.rvContent.setAdapter(adapter);
            BaseGameCenterPOldStyleFragment.this.mLotteryList = mLotteryList;
        });
    }

    public void betButtonEnableSwitch(boolean isSelected) {
        mRootBinding.btnMyBet.setEnabled(isSelected);
    }

    public void initLastResult() {
        RecyclerView rvLastResult = mRootBinding.rvLastResult;
        rvLastResult.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
        // The adapter type is chosen by game type, so the same strip can render different result
        // layouts.
        BaseQuickAdapter resultAdapterByGameType = LastResultRvHelper.getResultAdapterByGameType(getGameType());
        rvLastResult.setAdapter(resultAdapterByGameType);

        // Only the latest result is shown: it is wrapped in a one-element list and replaces the
        // previous data.
        mBaseViewModel.normalLotteryResData.observe(getViewLifecycleOwner(), res -> {
            List<Object> resList = new ArrayList<>();
            resList.add(res);
            resultAdapterByGameType.setNewData(resList);
        });

    }

    /**
     * Returns the selected beans in list order, or an empty list when none are selected. It
     * returns null before any options have arrived, and callers check both cases.
     */
    public List<LotteryOptionBean> getSelectOptions() {
        if (mLotteryList != null) {
            List<LotteryOptionBean> options = new ArrayList<>();
            for (LotteryOptionBean lotteryOptionBean : mLotteryList) {
                if (lotteryOptionBean.isSelected) {
                    options.add(lotteryOptionBean);
                }
            }

            return options;
        }
        return null;
    }

    public void initBet() {
        if (mBettingConfirmFragment == null) {
            mBettingConfirmFragment = new BettingConfirmFragment();
        }
        // Countdown events from the view model are forwarded to the confirm dialog. onFinish goes
        // through even when the dialog is not showing, while timer ticks reach it only while it is
        // added.
        mBaseViewModel.setCallback(new BaseGameCenterOldStyleViewModel.Callback() {
            @Override
            public void onCountdownFinish() {
                if (mBettingConfirmFragment != null) {
                    mBettingConfirmFragment.onFinish();
                }
            }

            @Override
            public void onTimer(JSONObject jsonObject, String cPeriod) {
                if (mBettingConfirmFragment != null && mBettingConfirmFragment.isAdded()) {
                    mBettingConfirmFragment.onTimer(jsonObject, cPeriod);
                }
            }
        });

        mRootBinding.btnMyBet.setOnClickListener(v -> {
            List<LotteryOptionBean> selectedOptions = getSelectOptions();
            FragmentManager fm = getChildFragmentManager();
            if (selectedOptions != null && selectedOptions.size() != 0) {
                // Only Mark Six screens pass the chosen way name to the dialog.
                if (this instanceof MarkSixFragment) {

                    mBettingConfirmFragment.setmWayName(mWay);
                }
                mBettingConfirmFragment.setTitle(mTitleText);
                mBettingConfirmFragment.setTitleSt(mTitleText);
                mBettingConfirmFragment.setBalance(mBalance);
                // Subclass hook that runs before the amounts are built, so it can adjust the
                // dialog first.
                onShowBetFragment(mBettingConfirmFragment);

                // Every selected option gets the current chip amount. For example, 3 selected
                // options with a 10 chip produce the list [10, 10, 10].
                int chipAmount = chipAdapter.getItem(chipAdapter.getCurrentPos()).getAmount();
                ArrayList<Integer> amountList = new ArrayList<>();
                for (int i = 0; i < selectedOptions.size(); i++) {
                    amountList.add(chipAmount);
                }
                // If the dialog is already showing, the title and balance above are refreshed, but
                // the list and amounts stay as they were and show is skipped.
                if (!mBettingConfirmFragment.isAdded()) {
                    mBettingConfirmFragment.setAmount(amountList);
                    mBettingConfirmFragment.setList(selectedOptions);
                    mBettingConfirmFragment.setSubLotteryInterface(BaseGameCenterPOldStyleFragment.this);/*投注接口对接部分*/
                    mBettingConfirmFragment.setLiveUid(mLiveUid);
                    // show can throw IllegalStateException once the fragment state is saved; the
                    // exception is swallowed, so the click then does nothing.
                    try {
                        mBettingConfirmFragment.show(fm, "BettingConfirm");
                    } catch (IllegalStateException ignored) {

                    }
                }

            } else {
                ToastUtils.show(WordUtil.getString(R.string.LobbyBet_selecte_Warning));
            }
        });
    }



    /**
     * Empty by default; subclasses override it to prepare the dialog before it opens.
     */
    public void onShowBetFragment(BettingConfirmFragment fragment) {

    }

    /**
     * Game types whose trend panel shows the tvTrend header that toggles the condition list.
     */
    private boolean isShowTrendLayoutTitle(String type) {
        return type.equals(GameType.SIC_BO.type)
                || type.equals(GameType.SIC_BO_THREE.type)
                || type.equals(GameType.ONE_CAR.type)
                || type.equals(GameType.SHISHI.type)
                || type.equals(GameType.SHISHI_THREE.type)
                || type.equals(GameType.NIUNIU.type)
                || type.equals(GameType.MARK_SIX.type) //六合彩
                || type.equals(GameType.MARK_SIX_HK.type) //六合彩
                || type.equals(GameType.MARK_SIX_MC.type); //六合彩
    }

    private void initTrend() {
        // Conditions 1 and 2 get their listeners before the game-type check, so they are wired for
        // every game. Types outside the list return early, and no trend adapter is ever attached
        // for them.
        mRootBinding.trendRootLayout.tvTrendCondition1.setOnClickListener(this::onTrendCondition);
        mRootBinding.trendRootLayout.tvTrendCondition2.setOnClickListener(this::onTrendCondition);
        if (getGameType() == null
                || !(getGameType().equals(GameType.SIC_BO.type) || getGameType().equals(GameType.SIC_BO_THREE.type) || getGameType().equals(GameType.BACAARAT.type) || getGameType().equals(GameType.MARK_SIX.type)
                 || getGameType().equals(GameType.MARK_SIX_MC.type)  || getGameType().equals(GameType.WHEEL.type) || getGameType().equals(GameType.ONE_CAR.type)
                 || getGameType().equals(GameType.SHISHI.type) || getGameType().equals(GameType.SHISHI_THREE.type) || getGameType().equals(GameType.JINHUA.type) || getGameType().equals(GameType.NIUNIU.type)
                 || getGameType().equals(GameType.DRAGON_TIGER.type) || getGameType().equals(GameType.MARK_SIX_HK.type))) {
            return;
        }

        //趋势显示
        mRootBinding.titleBar.getBinding().loZST.setVisibility(View.VISIBLE);
        boolean isShowTitle = isShowTrendLayoutTitle(getGameType());
        mRootBinding.trendRootLayout.tvTrend.setVisibility(isShowTitle ? View.VISIBLE : View.GONE);
        if (isShowTitle) {
            mRootBinding.trendRootLayout.tvTrend.setOnClickListener(this::onTrendCondition);
        }

        // Only the three Mark Six types have a third trend condition.
        if (getGameType().equals(GameType.MARK_SIX.type) || getGameType().equals(GameType.MARK_SIX_HK.type) || getGameType().equals(GameType.MARK_SIX_MC.type)) {
            mRootBinding.trendRootLayout.tvTrendCondition3.setVisibility(View.VISIBLE);
            mRootBinding.trendRootLayout.tvTrendCondition3.setOnClickListener(this::onTrendCondition);
        }

        RecyclerView recyclerView = mRootBinding.trendRootLayout.recyclerView;
        recyclerView.setHasFixedSize(true);
        // In a horizontal GridLayoutManager the span count is the number of rows, so results fill
        // columns of 6 from top to bottom and then move right.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 6, GridLayoutManager.HORIZONTAL, false));
        BaseQuickAdapter<TrendBean, BaseViewHolder> adapter = new BaseQuickAdapter<TrendBean, BaseViewHolder>(R.layout.item_centerlotterytrend2) {
            @Override
            public void convert(BaseViewHolder helper, TrendBean item) {
                // View holders are recycled, so the number text is cleared before each bind.
                helper.setText(R.id.tvNum, "");
                // Null entries render as empty cells with no circle or He marker.
                if (item == null) {
                    helper.setImageResource(R.id.ivCircle, R.color.transparent);
                    helper.setVisible(R.id.ivHe, false);
                    return;
                }
                helper.setImageResource(R.id.ivCircle, item.getResId());
                helper.setVisible(R.id.ivHe, item.isHe());
                // When a number is present it is shown instead of the He marker.
                if (!TextUtils.isEmpty(item.getNum())) {
                    helper.setVisible(R.id.ivHe, false);
                    helper.setText(R.id.tvNum, item.getNum());
                }
                // The fade runs 9 times in total (the first run plus 8 repeats), reversing each
                // time, so it blinks for about 9 seconds and ends fully visible.
                if(item.isAnimate()){
                    AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
                    animation.setDuration(1000);
                    animation.setInterpolator(new LinearInterpolator());
                    animation.setRepeatCount(8);
                    animation.setRepeatMode(AlphaAnimation.REVERSE);
                    helper.itemView.startAnimation(animation);
                }
            }
        };
        mBaseViewModel.trendData.observe(getViewLifecycleOwner(), adapter::setNewData);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new GridItemDecoration.Builder(getContext())
                .drawInsideEachOfItem(true)
                .columnDivider(new ColorDivider(ContextCompat.getColor(getContext(), R.color.white)))
                .rowDivider(new ColorDivider(ContextCompat.getColor(getContext(), R.color.white)))
                .build());
    }

    /**
     * A tvTrend click only toggles the condition panel. A condition click resets all the colours,
     * highlights the chosen view, applies its tag as the trend type, reloads the trend and then
     * toggles the panel as well.
     */
    public void onTrendCondition(View view) {
        LinearLayout loTrendCondition = mRootBinding.trendRootLayout.loTrendCondition;
        if (view.getId() != R.id.tvTrend) {
            for (int i = 0; i < loTrendCondition.getChildCount(); i++) {
                View child = loTrendCondition.getChildAt(i);
                if (child instanceof TextView) {
                    ((TextView) child).setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                }
            }
            // The view's tag must be a numeric String; anything else throws while the tag is cast
            // or parsed.
            mBaseViewModel.setTypeSelect(Integer.parseInt((String) view.getTag()));
            ((TextView) view).setTextColor(ContextCompat.getColor(getContext(), R.color.pk_blue));
            mBaseViewModel.initTrendData(null);
        }
        loTrendCondition.setVisibility(loTrendCondition.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    private void initRecordView() {
        //投注记录
        mRootBinding.rvBettingRecord.setType(getGameType());
        // The callback's type argument is ignored; only the page is passed to the view model.
        mRootBinding.rvBettingRecord.setCallback((page, type) -> mBaseViewModel.getBettingRecord(page));
        mBaseViewModel.betRecordData.observe(getViewLifecycleOwner(), list -> {
            mRootBinding.rvBettingRecord.setBetRecordData(list);

        });
        mRootBinding.rvBettingRecord.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A child click on a record fills the confirm dialog again with that record's
                // bets.
                BetRecordBean2 betRecordBean2 = (BetRecordBean2) adapter.getItem(position);
                BetRecordBean2DetailBean detail = betRecordBean2.getDetail();
                onRebetFromTZJL(detail);
            }
        });

        //开奖记录
        mRootBinding.rvLotteryResult.setType(getGameType());
        mRootBinding.rvLotteryResult.setCallback((page, type) -> mBaseViewModel.getLotteryRecord(page));
        mBaseViewModel.lotteryRecordData.observe(getViewLifecycleOwner(), list -> {
            mRootBinding.rvLotteryResult.setLotteryData(list);

        });
        mBaseViewModel.niuniuData.observe(getViewLifecycleOwner(), list -> {
            mRootBinding.rvLotteryResult.setNiuNiuData(list);

        });
    }

    private void onRebetFromTZJL(BetRecordBean2DetailBean detailBeans) {

        // money and way are parallel lists: entry i of money is the stake placed on area i of way.
        List<String> money = detailBeans.getMoney();
        List<String> way = detailBeans.getWay();
        List<GameChipBean> chipBeans = new ArrayList<>();
        for (int i = 0; i < money.size(); i++) {
            GameChipBean gameChipBean = new GameChipBean();
            gameChipBean.setArea(way.get(i));
            // Parsing goes through BigDecimal and intValue drops the fraction, so "12.75" becomes
            // 12.
            gameChipBean.setAmount(new BigDecimal(money.get(i)).intValue());
            gameChipBean.setUid(AppConfig.getInstance().getUid());
            chipBeans.add(gameChipBean);
        }

        onLotteryReBetFromOldVersionDialog(chipBeans);
    }

    /**
     * Each chip becomes an option whose title and st are both its area, and amounts are copied by
     * index. Unlike the bet button, this path shows the dialog without first checking isAdded.
     */
    public void onLotteryReBetFromOldVersionDialog(List<GameChipBean> list) {
        List<LotteryOptionBean> selectionList = new ArrayList<>();
        FragmentManager fm = getChildFragmentManager();
        for (GameChipBean gameChipBean : list) {
            LotteryOptionBean optionBean = new LotteryOptionBean();
            optionBean.setTitle(gameChipBean.getArea());
            optionBean.setSt(gameChipBean.getArea());
            selectionList.add(optionBean);
        }
        if (mBettingConfirmFragment == null) {
            mBettingConfirmFragment = new BettingConfirmFragment();
        }
        mBettingConfirmFragment.setSubLotteryInterface(this);
        // An empty chip list shows the same selection warning as the bet button.
        if (selectionList.size() != 0) {
            mBettingConfirmFragment.setTitle(mTitleText);
            mBettingConfirmFragment.setTitleSt(mTitleText);
            mBettingConfirmFragment.setBalance(mBalance);
            ArrayList<Integer> amountList = new ArrayList<>();
            for (int i = 0; i < selectionList.size(); i++) {
                amountList.add(list.get(i).getAmount());
            }
            mBettingConfirmFragment.setAmount(amountList);
            mBettingConfirmFragment.setList(selectionList);
            mBettingConfirmFragment.show(fm, "BettingConfirm");
            mBettingConfirmFragment.setSubLotteryInterface(this);
            mBettingConfirmFragment.setLiveUid(mLiveUid);
        } else {

            ToastUtils.show(WordUtil.getString(R.string.LobbyBet_selecte_Warning));
        }
    }


    public void initChips() {
        RecyclerView recyclerViewChip = mRootBinding.recyclerViewChip;
        recyclerViewChip.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        chipAdapter.setEditAmoutPos(mBaseViewModel.editAmoutPos);
        recyclerViewChip.setAdapter(chipAdapter);
        // Clicking a chip makes it current; clicking the editable slot also opens the custom
        // amount dialog.
        chipAdapter.setOnItemClickListener((adapter, view, position) -> {
            chipAdapter.setCurrentPos(position);
            if (position == mBaseViewModel.editAmoutPos) {
                showAmountDialog(chipAdapter);
            }
        });
        mBaseViewModel.chipListData.observe(getViewLifecycleOwner(), chipAdapter::setNewData);
    }

    private void showAmountDialog(GameChipAdapter chipAdapter) {
        NewBetDialog.showDialog(new NewBetDialog.ClickCallback() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm(int amount) {
                // The custom amount is stored under "amount" and written into the editable chip in
                // place; notifyDataSetChanged then redraws the row.
                SpUtil.getInstance().setIntValue("amount", amount);
                chipAdapter.getData().get(mBaseViewModel.editAmoutPos).setAmount(amount);
                chipAdapter.notifyDataSetChanged();
            }
        }, getChildFragmentManager());
    }

    /**
     * 回到不同游戏顶部view
     */
    private void setTopViewShowType(int type) {
        mCurTopViewType = type;
        // Each case shows one of the three top panels and hides the other two; any other value is
        // only recorded.
        switch (type) {
            case 0: {
                mRootBinding.rvBettingRecord.setVisibility(View.GONE);
                mRootBinding.rvLotteryResult.setVisibility(View.GONE);
                mRootBinding.trendRootLayout.loTrend.setVisibility(View.VISIBLE);
                break;
            }
            case 1: {
                mRootBinding.trendRootLayout.loTrend.setVisibility(View.GONE);
                mRootBinding.rvBettingRecord.setVisibility(View.VISIBLE);
                mRootBinding.rvLotteryResult.setVisibility(View.GONE);
                break;
            }
            case 2: {
                mRootBinding.rvBettingRecord.setVisibility(View.GONE);
                mRootBinding.trendRootLayout.loTrend.setVisibility(View.GONE);
                mRootBinding.rvLotteryResult.setVisibility(View.VISIBLE);
                break;
            }
            default:
                break;
        }
    }

    /**
     * 切换到新版游戏
     */
    public void switchToNewStyle() {

    }

    private void initView() {
        // Each title-bar button either loads data and switches the top panel, or opens a dialog or
        // web page.
        mTitle.mCallback = new GameCenterTitleBar.ClickCallback() {

            @Override
            public void onZSTClick() {
                mBaseViewModel.initTrendData(null);
                setTopViewShowType(0);
            }

            @Override
            public void onTZJLClick() {
                // Betting records are requested starting at page 1, while lottery records below
                // start at page 0.
                mBaseViewModel.getBettingRecord(1);
                setTopViewShowType(1);
            }

            @Override
            public void onKJJLClick() {
                mBaseViewModel.getLotteryRecord(0);
                setTopViewShowType(2);
            }

            @Override
            public void onWFSMClick() {
                // Locale.ENGLISH keeps the formatting independent of the device locale. The user's
                // uid and token are sent to the web page as query parameters.
                String url = String.format(Locale.ENGLISH, "%s&lotteryType=%s&uid=%s&token=%s",
                        HtmlConfig.LOTTERY_ARTICLE + AppConfig.currentLanguageServer,
                        getGameType(),
                        AppConfig.getInstance().getUid(),
                        AppConfig.getInstance().getToken());

                WebFragment2 webFragment = new WebFragment2();
                Bundle bundle = new Bundle();
                bundle.putString("web_url", url);
                bundle.putBoolean("web_title_hide", false);
                webFragment.setArguments(bundle);
                webFragment.show(getChildFragmentManager(), "WebFragment");
            }

            @Override
            public void onloLSTZClick() {
                MyBetFragment fragment = new MyBetFragment();
                fragment.show(getChildFragmentManager(), "MyBetFragment");
            }

            @Override
            public void onOpenNewGame() {
                // Saves the new-style preference for this game type before calling the switch
                // hook, which is empty in this class.
                GameCenterStyleResp.putIsNewStyle(true, getGameType());
                switchToNewStyle();
            }

            @Override
            public void onGameCenterClick() {
                GameCenterLotteryFragment fragment = new GameCenterLotteryFragment();
                fragment.setType(getType());
                fragment.setDialogMode(isDialogMode);
                // Choosing another game from the lottery list closes the whole activity.
                fragment.setListener(() -> {
                    requireActivity().finish();
                });
                fragment.show(getChildFragmentManager(), "GameCenterLotteryFragment");

            }

            @Override
            public void onClose() {
                requireActivity().finish();
            }
        };
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the binding so the destroyed view is not kept alive by this fragment.
        mRootBinding = null;
    }

    /**
     * Called once in onCreate; subclasses return the view model that drives every section.
     */
    public abstract BaseGameCenterOldStyleViewModel initViewModel();

    /**
     * Used to pick the result adapter, the trend options, the record types and the help URL; it
     * may be null, which initTrend treats as unsupported.
     */
    public abstract String getGameType();

    @Override
    public String getType() {
        return getGameType();
    }

    @Override
    public JSONObject getData() {
        // Returns the view model's current data, which is null until it has been loaded.
        return mBaseViewModel.mDataData.getValue();
    }

    @Override
    public void onMoneyChange(String balance) {
        setCoin(balance);
        mBalance = balance;
        mBaseViewModel.getBettingRecord(1);
    }

    private void setCoin(String balance) {
        // If converting to local currency throws, the raw balance string is shown instead.
        try {
            mRootBinding.tvBalance.setText(AppConfig.getInstance().exchangeLocalMoney(balance, true));
        } catch (Exception e) {
            mRootBinding.tvBalance.setText(balance);
        }
    }
}

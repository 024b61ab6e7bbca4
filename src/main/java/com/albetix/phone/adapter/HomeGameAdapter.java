/*
 * Adapter for a mixed home-screen list, where each HomeGameDataBean's type picks one of five row
 * kinds. getItemViewType maps the bean to an int, and onCreateViewHolder and onBindViewHolder both
 * switch on that same int. Title and no-data rows only set text. Game rows load an image and send
 * taps either to the game-kind listener or into GameWebActivity. Live rows fill a card, record its
 * cover view in the caller's liveImageViews map under the adapter position, and pass taps to
 * mOnItemClickListener together with a shared-element pair. Country rows get a holder but no
 * binding.
 */
package com.albetix.phone.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.albetix.phone.R;
import com.albetix.phone.activity.GameWebActivity;
import com.albetix.phone.bean.AdConfigBean;
import com.albetix.phone.bean.CountryDataBean;
import com.albetix.phone.bean.HomeGameDataBean;
import com.albetix.phone.bean.LiveBean;
import com.albetix.phone.glide.ImgLoader;
import com.albetix.phone.utils.CommonUtil;
import com.albetix.phone.utils.StringUtil;
import com.albetix.phone.utils.WordUtil;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class HomeGameAdapter extends RecyclerView.Adapter {
    public Context mContext;
    private LayoutInflater inflater;
    private ArrayList<HomeGameDataBean> mDataList;
    /**
     * Map supplied by the caller and filled during live-row binding: position maps to the cover
     * ImageView, wrapped in a SoftReference so the view can still be collected. A rebind at the
     * same position replaces the entry, and nothing here removes entries.
     */
    Map<Integer, SoftReference<View>> liveImageViews;
    private HomeGameAdapter.OnItemClickListener mOnItemClickListener;
    /**
     * Gets the game's kind ID and a fixed position of 0 when a game whose plat is "lottery" is
     * tapped.
     */
    private com.albetix.phone.interfaces.OnItemClickListener<String> mOnGameKindClickListener;
    private HomeGameAdapter.OnItemCountryClickListener mOnItemCountryClickListener;

    /**
     * Values returned by getItemViewType. 0 has no constant and stands for an unrecognised bean
     * type.
     */
    private static final int VIEW_TYPE_TITLE = 1;
    private static final int VIEW_TYPE_NODATA = 2;
    private static final int VIEW_TYPE_GAME = 3;
    private static final int VIEW_TYPE_LIVE = 4;
    private static final int VIEW_TYPE_Country = 5;


    /**
     * The list is kept by reference, so the caller's later edits show up in getItemCount and
     * binding once the caller notifies the adapter.
     */
    public HomeGameAdapter(ArrayList<HomeGameDataBean> dataList, Context mContext, Map<Integer, SoftReference<View>> liveImageViews) {
        mDataList = dataList;
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
        this.liveImageViews= liveImageViews;
    }

    public void setOnItemClickListener(HomeGameAdapter.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setmOnGameKindClickListener(com.albetix.phone.interfaces.OnItemClickListener<String> onGameKindClickListener) {
        this.mOnGameKindClickListener = onGameKindClickListener;
    }

    public void setOnItemCountryClickListener(HomeGameAdapter.OnItemCountryClickListener onItemCountryClickListener) {
        this.mOnItemCountryClickListener = onItemCountryClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Checks the bean types in order. Any type not listed returns 0, and onCreateViewHolder
        // then returns null for it.
        if (mDataList.get(position).getType() == HomeGameDataBean.Type.TypeTitle)
            return VIEW_TYPE_TITLE;
        else if (mDataList.get(position).getType() == HomeGameDataBean.Type.TypeNoData)
            return VIEW_TYPE_NODATA;
        else if (mDataList.get(position).getType() == HomeGameDataBean.Type.TypeGame)
            return VIEW_TYPE_GAME;
        else if (mDataList.get(position).getType() == HomeGameDataBean.Type.TypeLive)
            return VIEW_TYPE_LIVE;
        else if (mDataList.get(position).getType() == HomeGameDataBean.Type.TypeCountry)
            return VIEW_TYPE_Country;
        else return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_TITLE:
                return new ViewHolderTitle(inflater.inflate(R.layout.item_home_title, parent, false));
            case VIEW_TYPE_NODATA:
                return new ViewHolderNoData(inflater.inflate(R.layout.item_no_follow, parent, false));
            case VIEW_TYPE_GAME:
                return new ViewHolderGame(inflater.inflate(R.layout.item_home_game, parent, false));
            case VIEW_TYPE_LIVE:
                return new ViewHolderLive(inflater.inflate(R.layout.item_main_home_live, parent, false));
            case VIEW_TYPE_Country:
                return new ViewHolderCountry(inflater.inflate(R.layout.item_home_countryselect, parent, false));
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Switches again on getItemViewType so each cast matches the holder built for this
        // position. Country rows have no case and are left as inflated.
        switch (getItemViewType(position)) {
            case VIEW_TYPE_TITLE:
                ((ViewHolderTitle) holder).title.setText(mDataList.get(position).getTitle());
                break;
            case VIEW_TYPE_NODATA:
                ((ViewHolderNoData) holder).tips.setText(WordUtil.getString(R.string.no_data));
                break;
            case VIEW_TYPE_GAME:
                // Captured for the click listener below, which reads plat and kind ID from it when
                // tapped rather than at bind time.
                AdConfigBean gameBean = mDataList.get(position).getGame();
                ((ViewHolderGame) holder).image.setVisibility(View.VISIBLE);
                ImgLoader.display(mDataList.get(position).getGame().getSrc(), ((ViewHolderGame) holder).image, R.mipmap.game_center_small_placeholder);
                ((ViewHolderGame) holder).image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Lottery games go to the game-kind listener and do nothing if none is
                        // set. Every other plat opens GameWebActivity with plat and kind ID.
                        if (gameBean.getPlat().equals("lottery")) {
                            if (mOnGameKindClickListener != null) {
                                mOnGameKindClickListener.onItemClick(gameBean.getKindID(), 0);
                            }
                        } else {
                            GameWebActivity.enterGame(mContext, gameBean.getPlat(), gameBean.getKindID());
                        }
                    }
                });
                break;
            case VIEW_TYPE_LIVE:
                final LiveBean liveBean = mDataList.get(position).getLive();
                // With no live data the bind stops here, and the row is hidden so the content and
                // click listener from the holder's previous use neither show nor take taps.
                if (liveBean==null){
                    holder.itemView.setVisibility(View.INVISIBLE);
                    return;
                }
                holder.itemView.setVisibility(View.VISIBLE);

                String thumb = liveBean.getThumb();
                ViewHolderLive viewHolderLive = (ViewHolderLive) holder;
                ImgLoader.displayMediaImg(thumb, viewHolderLive.mCover);
                // Records the cover under this position, overwriting whatever view an earlier bind
                // stored there.
                liveImageViews.put(position,new SoftReference<>(viewHolderLive.mCover));
                viewHolderLive.mName.setText(liveBean.getUserNiceName());
                // An empty room title falls back to the host's nickname, so the title field never
                // shows blank when a nickname exists.
                if (TextUtils.isEmpty(liveBean.getTitle())) {
                    viewHolderLive.mTitle.setText(liveBean.getUserNiceName());
                } else {
                    viewHolderLive.mTitle.setText(liveBean.getTitle());
                }
                viewHolderLive.mOnline.setText(StringUtil.formatLikeNumber(liveBean.getNums()));
                // The red packet is shown or hidden here, but the holder's shake runnable keeps
                // animating it on its 2000 ms cycle in both cases.
                if (liveBean.isHave_red_envelope()) {//是否有红包
                    viewHolderLive.mRedPacket.setVisibility(View.VISIBLE);
                } else if (viewHolderLive.mRedPacket.getVisibility() == View.VISIBLE) {
                    viewHolderLive.mRedPacket.setVisibility(View.GONE);
                }
                // Only isvideo equal to "1" hides the living badge. Null or any other value shows
                // it and decodes a new GifDrawable from the resource on every bind.
                if (liveBean.getIsvideo() != null && liveBean.getIsvideo().equals("1")) {
                    viewHolderLive.ivLivingbg.setVisibility(View.GONE);

                } else {
                    viewHolderLive.ivLivingbg.setVisibility(View.VISIBLE);

                    try {
                        GifDrawable gifDrawable = new GifDrawable(mContext.getResources(), R.mipmap.living_animation);
                        // A loop count of 0 makes the GIF repeat indefinitely. If decoding throws,
                        // the exception is dropped and the view keeps its earlier drawable.
                        gifDrawable.setLoopCount(0);
                        ((ViewHolderLive) holder).ivLivingGif.setImageDrawable(gifDrawable);
                    } catch (IOException e) {
                    }
                }
                viewHolderLive.tvRegion.setText(liveBean.getLive_region());
                // The icon view follows only the icon URL, while the container below also looks at
                // the region text.
                if (!TextUtils.isEmpty(liveBean.getLive_region_icon())) {
                    viewHolderLive.ivRegion.setVisibility(View.VISIBLE);
                    ImgLoader.display(liveBean.getLive_region_icon(), viewHolderLive.ivRegion, R.mipmap.ic_default_gametype_nor);
                } else {
                    viewHolderLive.ivRegion.setVisibility(View.GONE);
                }
                // The region container hides only when both icon and text are empty. Text with no
                // icon, for example, keeps the container visible with the icon gone.
                if (TextUtils.isEmpty(liveBean.getLive_region_icon()) && TextUtils.isEmpty(liveBean.getLive_region())) {
                    viewHolderLive.loRegion.setVisibility(View.GONE);
                } else {
                    viewHolderLive.loRegion.setVisibility(View.VISIBLE);
                }
                // Type 0 hides the badge. Types 3, 2 and 1 set their own label and colour. Any
                // other nonzero type shows the badge with whatever text and colour it kept from
                // its last bind.
                if (liveBean.getType() == 0) {//无需显示标签
                    if (viewHolderLive.mType.getVisibility() == View.VISIBLE) {
                        viewHolderLive.mType.setVisibility(View.GONE);
                    }
                } else {
                    if (viewHolderLive.mType.getVisibility() != View.VISIBLE) {
                        viewHolderLive.mType.setVisibility(View.VISIBLE);
                    }
                    if (liveBean.getType() == 3) {//计时
                        viewHolderLive.mType.setText(WordUtil.getString(R.string.publictool_live_room_time_type));
                        viewHolderLive.mType.setBackgroundColor(Color.parseColor("#2979FF"));
                    } else if (liveBean.getType() == 2) {//付费
                        viewHolderLive.mType.setText(WordUtil.getString(R.string.publictool_live_room_pay_type));
                        viewHolderLive.mType.setBackgroundColor(Color.parseColor("#FF9100"));
                    } else if (liveBean.getType() == 1) {//密码
                        viewHolderLive.mType.setText(WordUtil.getString(R.string.publictool_live_room_pwdt_ype));
                        viewHolderLive.mType.setBackgroundColor(Color.parseColor("#FF1744"));
                    }
                }
                // Null and "" both hide the lottery label. Any other string is shown as given.
                if (liveBean.getLottery_name() != null && !liveBean.getLottery_name().equals("")) {
                    viewHolderLive.mLotteryName.setVisibility(View.VISIBLE);
                    viewHolderLive.mLotteryName.setText(liveBean.getLottery_name());
                } else {
                    viewHolderLive.mLotteryName.setVisibility(View.GONE);
                }
                // A one-element array lets the lambda update the last tap time. It is created per
                // bind and starts at 0, so the first tap after binding always goes through. Taps
                // at 1000 and 1500 ms: the second is dropped because 500 is not over 900. A tap at
                // 2000 passes because 1000 is.
                long[] lastClickTime = {0};
                holder.itemView.setOnClickListener((v) -> {
                    long currentTimeMillis = System.currentTimeMillis();
                    if (currentTimeMillis - lastClickTime[0] > 900) {
                        lastClickTime[0] = currentTimeMillis;
                        Pair<View, String> pair = Pair.create(((ViewHolderLive) holder).mCover, "imgTransition");
                        // Sends the position as it was at bind time, plus the cover view paired
                        // with the "imgTransition" name. mOnItemClickListener must be set before a
                        // live row is tapped, since it is called without a null check.
                        mOnItemClickListener.onItemClick(liveBean, position, pair);
                    }
                });
                break;
        }

    }


    @Override
    public int getItemCount() {
        // One row per bean, whatever its type, including types that map to 0.
        return mDataList.size();
    }

    /**
     * Holds the heading text and a "more" view. Only the heading is set during binding.
     */
    public static class ViewHolderTitle extends RecyclerView.ViewHolder {
        private TextView title, more;

        public ViewHolderTitle(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.text);
            more = itemView.findViewById(R.id.more);
        }
    }

    /**
     * Holds the tip text, which binding fills with the shared no-data string.
     */
    public static class ViewHolderNoData extends RecyclerView.ViewHolder {
        private TextView tips;

        public ViewHolderNoData(View itemView) {
            super(itemView);
            tips = itemView.findViewById(R.id.tv_tips);
        }
    }

    /**
     * Holds the game image and an ad text view. Binding sets only the image and its click.
     */
    public static class ViewHolderGame extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView title;

        public ViewHolderGame(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.gameImage);
            title = itemView.findViewById(R.id.tv_ad);
        }
    }

    /**
     * Caches every view of a live card so binding can skip repeated findViewById calls.
     */
    public static class ViewHolderLive extends RecyclerView.ViewHolder {
        private ImageView mCover;
        private TextView mName;
        private TextView mTitle;
        private TextView mOnline;
        private TextView mType;
        private TextView mLotteryName;
        private ImageView mRedPacket;
        private View loRegion;
        private ImageView ivRegion;
        private TextView tvRegion;
        /**
         * Created with no Looper argument, so it posts to the looper of the thread that builds the
         * holder.
         */
        final Handler mHandler = new Handler();
        public GifImageView ivLivingGif;
        private View ivLivingbg;
        /**
         * Shakes the red-packet view once and then reposts itself 2000 ms later. Once started, it
         * runs until removed on detach.
         */
        Runnable shakeRunnable = new Runnable() {
            @Override
            public void run() {
                CommonUtil.startShakeByPropertyAnim(mRedPacket, 1, 1, 16, 2000);
                mHandler.postDelayed(this, 2000);
            }
        };

        public ViewHolderLive(View view) {
            super(view);
            mCover = view.findViewById(R.id.cover);
            mName = view.findViewById(R.id.name);
            mTitle = view.findViewById(R.id.title);
            mType = view.findViewById(R.id.type);
            mOnline = view.findViewById(R.id.online);
            mLotteryName = view.findViewById(R.id.lotteryName);
            mRedPacket = view.findViewById(R.id.redpack);
            loRegion = view.findViewById(R.id.loRegion);
            ivRegion = view.findViewById(R.id.ivRegion);
            tvRegion = view.findViewById(R.id.tvRegion);
            // Start the red-packet shake 200 ms after the row is attached to the window. The
            // runnable then posts itself again every 2000 ms, whether or not the packet is
            // visible, until the row is detached. The handler belongs to the thread that creates
            // the holder.
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    mHandler.postDelayed(shakeRunnable, 200);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    mHandler.removeCallbacks(shakeRunnable);
                }
            });
            ivLivingGif = view.findViewById(R.id.ivLiving);
            ivLivingbg = view.findViewById(R.id.ivLivingbg);

        }
    }

    public static class ViewHolderCountry extends RecyclerView.ViewHolder {
        /**
         * Country holders look up no views. Their page number starts at 1, and the list and
         * selection fields keep their defaults because nothing here assigns them.
         */
        public int pageNum = 1;
        private ArrayList<CountryDataBean> countrysBeans, countrysBeansDisplay;
        private CountryDataBean selectedCountryBean;

        public ViewHolderCountry(View itemView) {
            super(itemView);
        }
    }

    /**
     * Receives the tapped live bean, its bind-time position, and a pair of the cover view and the
     * "imgTransition" name for a shared-element transition.
     */
    public interface OnItemClickListener {
        void onItemClick(LiveBean bean, int position, Pair<View, String> pair);
    }

    /**
     * Callback for a chosen country, stored by setOnItemCountryClickListener.
     */
    public interface OnItemCountryClickListener {
        void onItemClick(CountryDataBean bean);
    }
}

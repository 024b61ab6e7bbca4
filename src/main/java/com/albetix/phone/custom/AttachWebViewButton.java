/*
 * A draggable floating button over a web page that expands into a row of menu icons and forwards
 * icon taps to a listener set through setOnClickEvent. After every drag and every toggle it snaps
 * to the nearer left or right screen edge, keeping clear of display cutouts and system bars.
 * onTouchEvent turns each press into either a drag, which moves the view, or a tap. A tap is
 * routed by hit-testing the menu icons on screen and otherwise toggles the menu. toggleViewAim
 * animates the menu open or closed under the isAnimating guard, a main-looper handler collapses it
 * three seconds after the last interaction, and opens, closes and drags are reported through
 * MobclickAgent; the context must be an Activity, since it is cast to one.
 */
package com.albetix.phone.custom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renvario.statisticslib.utils.ScreenUtil;
import com.albetix.phone.MyApplicationAssistant;
import com.albetix.phone.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class AttachWebViewButton extends LinearLayout implements View.OnClickListener {


    private Context mContext;
    /**
     * Horizontal drag limit, recomputed on every move from the parent's width and the inflated
     * layout's width.
     */
    private int mRootMeasuredWidth;
    private ImageView floatingActionButton, imgBtnRotationScreen, imgBtnBackHome, imgForwardExchange;
    private ImageView imgContact, imgForwardCharge;
    private LinearLayout llBtnLayout;
    /**
     * Set once a single move step reaches 4 px and kept until the next press; on release it
     * separates drags from taps.
     */
    private boolean isDragging = false;
    /**
     * Starts as 2 and is scaled to pixels by the display density in init.
     */
    private int margin = 2;
    private float mLastRawX;
    private float mLastRawY;
    private View.OnClickListener mOnClickListener;

    public AttachWebViewButton(Context context) {
        this(context, null);
    }

    public AttachWebViewButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AttachWebViewButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    /**
     * Raw screen coordinates are used throughout, so finger movement is measured independently of
     * where the view sits inside its parent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float rawX = e.getRawX();
        float rawY = e.getRawY();

        switch (e.getAction()) {
            case MotionEvent.ACTION_MOVE:
                lastAction = MotionEvent.ACTION_MOVE;
                ViewGroup parent = (ViewGroup) getParent();
                if (parent != null) {
                    int[] location = new int[2];
                    parent.getLocationInWindow(location);

                    int parentHeight = parent.getMeasuredHeight();
                    int parentWidth = parent.getMeasuredWidth();
                    int parentY = location[1];
                    // The layout may extend past the parent's right edge by all but the collapsed
                    // button: a parent of 1080, a layout of 400, a button of 120 and a margin of 5
                    // give a limit of 1365, so X can reach 965.
                    mRootMeasuredWidth = parentWidth + view.getMeasuredWidth() - floatingActionButton.getMeasuredWidth() + margin;
                    int maxParentWidth = mRootMeasuredWidth;

                    // A move is ignored when raw X falls outside 0 to the limit or raw Y is above
                    // the parent's window Y, and the last position is then kept.
                    if (rawX >= 0 && rawX <= maxParentWidth && rawY >= parentY) {
                        float diffX = rawX - mLastRawX;
                        float diffY = rawY - mLastRawY;

                        if (!isDragging) {
                            float distance = (float) Math.sqrt(diffX * diffX + diffY * diffY);
                            // The threshold applies to each step since the last accepted move: a
                            // step of 3 px by 3 px is about 4.24 px and starts a drag.
                            isDragging = distance >= 4;
                        }

                        float newX = getX() + diffX;
                        float newY = getY() + diffY;
                        newX = Math.max(0, Math.min(newX, maxParentWidth - getWidth()));
                        // X stays between 0 and the drag limit minus the view width; Y stays
                        // between 0 and the parent height.
                        newY = Math.max(0, Math.min(newY, parent.getHeight()));

                        setX(newX);
                        setY(newY);

                        mLastRawX = rawX;
                        mLastRawY = rawY;
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                setViewSidePosition();
                // A release counts as a tap unless the last event was a move and the drag
                // threshold was crossed.
                if (lastAction != MotionEvent.ACTION_MOVE || !isDragging) {
                    // The icons are children of the inflated layout, so a tap is matched against
                    // their screen bounds and only the first icon containing it is forwarded; a
                    // tap on no icon toggles the menu.
                    int[] buttonIds = {R.id.imgBtnRotationScreen, R.id.imgBtnBackHome, R.id.imgForwardExchange, R.id.imgContact, R.id.imgForwardCharge};


                    boolean isViewClicked = false;
                    for (int res : buttonIds) {
                        View view = findViewById(res);
                        if (isTouchInsideView(view, e)) {
                            mOnClickListener.onClick(view);
                            isViewClicked = true;
                            break;
                        }
                    }

                    if (!isViewClicked) {
                        toggleView();
                    }
                } else {
                    // 拖动事件上报
                    MobclickAgent.onEvent(MyApplicationAssistant.sInstance, "gamedetail_floatbutton_click", new HashMap() {{
                        put("event_detail", "拖动");
                    }});
                }
                // Every release restarts the three-second collapse timer.
                mHandler.removeCallbacks(delayRunnable);
                mHandler.postDelayed(delayRunnable, DELAY);
                break;

            case MotionEvent.ACTION_DOWN:
                isDragging = false;
                mLastRawX = rawX;
                mLastRawY = rawY;

                // A new press cancels the pending collapse so the menu stays open while it is
                // being touched.
                mHandler.removeCallbacks(delayRunnable);
                lastAction = MotionEvent.ACTION_DOWN;
                break;
        }

        // Returning true once dragging keeps the gesture here; otherwise the default handling of
        // this clickable layout decides.
        return isDragging || super.onTouchEvent(e);
    }

    @Override
    public void onClick(View view) {
        // The main button toggles the menu; any other view restarts the collapse timer and is
        // passed to the listener.
        if (view.getId() == R.id.floatingActionButton) {
            toggleView();
        } else {
            mHandler.removeCallbacks(delayRunnable);
            mHandler.postDelayed(delayRunnable, DELAY);
            mOnClickListener.onClick(view);
        }
    }

    /**
     * Bounds are compared inclusively in screen pixels against the event's raw coordinates.
     */
    private boolean isTouchInsideView(View view, MotionEvent event) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getWidth();
        int bottom = top + view.getHeight();
        return event.getRawX() >= left && event.getRawX() <= right && event.getRawY() >= top && event.getRawY() <= bottom;
    }

    public void setOnClickEvent(OnClickListener onClickEvent) {
        this.mOnClickListener = onClickEvent;
    }

    private float density = 0;

    private void init(Context context) {
        mContext = context;
        // A no-op listener, so forwarding does nothing until setOnClickEvent is called.
        mOnClickListener = view -> {//防止为空

        };
        // A context that is not an Activity fails this cast with ClassCastException.
        density = ((Activity) context).getResources().getDisplayMetrics().density;
        // An int multiplied by a float is truncated, so density 2.75 turns 2 into 5.
        margin *= density;
        initView();
    }

    private View view;

    private void initView() {
        // Inflated without a parent and then added as this layout's only child.
        view = LayoutInflater.from(mContext).inflate(R.layout.item_webview_attach_button, null);
        floatingActionButton = view.findViewById(R.id.floatingActionButton);
        imgBtnRotationScreen = view.findViewById(R.id.imgBtnRotationScreen);
        imgBtnBackHome = view.findViewById(R.id.imgBtnBackHome);
        imgForwardExchange = view.findViewById(R.id.imgForwardExchange);
        imgContact = view.findViewById(R.id.imgContact);
        imgForwardCharge = view.findViewById(R.id.imgForwardCharge);
        llBtnLayout = view.findViewById(R.id.llBtnLayout);
        setOnClickListener(this);
        addView(view);

        setViewSidePosition();
        // Half a second after creation the menu opens once, which also schedules its automatic
        // collapse.
        view.postDelayed(() -> onClick(floatingActionButton), 500L);
    }

    public void hidenBackHomeButton() {
        if (imgBtnBackHome != null) {
            imgBtnBackHome.setVisibility(GONE);
        }
    }

    public void rotationTorefrshScreen() {
        if (imgBtnRotationScreen != null) {
            imgBtnRotationScreen.setImageResource(R.mipmap.ic_withdraw_refresh);
        }
    }

    public void setViewSidePosition() {
        setViewSidePosition(true);
    }

    /**
     * The side is chosen by comparing the view's center with half the screen width. The right-side
     * X subtracts the kept width, the margin and the right inset, and Y is pulled back inside the
     * top and bottom insets.
     */
    public void setViewSidePosition(boolean isAnimator) {
        Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
        Point screenSize = new Point();
        display.getSize(screenSize);


        int safeInsetLeft = 0, safeInsetRight = 0, safeInsetTop = 0, safeInsetBottom = 0;

        //适配刘海屏和其他刘海类型
        // 获取 WindowInsets
        WindowInsets insets = ((Activity) mContext).getWindow().getDecorView().getRootWindowInsets();
        if (insets != null) {
            // Cutout insets are read only from API 28; below that no cutout is assumed, and the
            // system window insets are used instead.
            DisplayCutout cutout = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) ? insets.getDisplayCutout() : null;
            if (cutout != null) {
                // 刘海屏，获取安全区域的边距
                safeInsetLeft = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) ? cutout.getSafeInsetLeft() : 0;
                safeInsetRight = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) ? cutout.getSafeInsetRight() : 0;
                safeInsetTop = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) ? cutout.getSafeInsetTop() : 0;
                safeInsetBottom = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) ? cutout.getSafeInsetBottom() : 0;
            } else {
                // 非刘海屏，获取系统窗口边距
                safeInsetTop = insets.getSystemWindowInsetTop();
                safeInsetBottom = insets.getSystemWindowInsetBottom();
                safeInsetLeft = insets.getSystemWindowInsetLeft();
                safeInsetRight = insets.getSystemWindowInsetRight();
            }
        }

        float newX;
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // On a 1080-wide screen, a view at X 700 with width 200 has its center at 800, which
            // is past 540, so it snaps right.
            if ((int) (getX() + getWidth() / 2f) > screenSize.x / 2) {
                // The width kept on screen is the collapsed button's, or the whole menu's while
                // the menu is visible; with density 2 the margin is 4, so a width of 150 on a 1080
                // screen without insets gives X 1080 - 150 - 8 = 922.
                int itemViewWidth = floatingActionButton.getMeasuredWidth();
                if(llBtnLayout.getVisibility()==View.VISIBLE){//菜单展开状态
                    itemViewWidth = llBtnLayout.getMeasuredWidth();
                }
                // 移动到右侧
                newX = screenSize.x - itemViewWidth - margin * density-safeInsetRight;
            } else {
                // 移动到左侧
                newX = safeInsetLeft+margin * density;
            }

            // 处理横屏状态下的Y坐标
            float newY = getY();
            if (newY < safeInsetTop) {
                setY(safeInsetTop);
            } else if ((newY + getHeight()) > screenSize.y - safeInsetBottom) {
                setY(screenSize.y - getHeight() - safeInsetBottom);
            }
        } else {
            if ((int) (getX() + getWidth() / 2f) > screenSize.x / 2) {
                // In portrait, the collapsed width used for the right side includes an extra 20
                // dp.
                int itemViewWidth = floatingActionButton.getMeasuredWidth()+ScreenUtil.dip2px(mContext,20.0f);
                if(llBtnLayout.getVisibility()==View.VISIBLE){//菜单展开状态
                    itemViewWidth = llBtnLayout.getMeasuredWidth();
                }
                // 移动到右侧
                newX = screenSize.x - itemViewWidth - margin * density-safeInsetRight;
            } else {
                // 移动到左侧
                newX = safeInsetLeft+margin * density;
            }
            // Portrait never places the view closer than 20 dp to the left edge.
            if(newX<ScreenUtil.dip2px(mContext,20.0f)){
                newX=ScreenUtil.dip2px(mContext,20.0f);
            }
            // 获取当前位置
            int[] location = new int[2];
            // The Y check uses the screen position, which includes the parent's own offset.
            getLocationOnScreen(location);
            int currentYPosition = location[1];

            // 获取视图高度
            int viewHeight = getHeight();

            // 处理竖屏状态下的Y坐标
            if (currentYPosition < safeInsetTop) {
                setY(safeInsetTop);
            } else if ((currentYPosition + viewHeight) > screenSize.y - safeInsetBottom) {
                // The offset between screen and parent coordinates is subtracted so the bottom
                // lands on the inset. Screen Y 2050 with getY 1950 and height 200 on a 2200 screen
                // passes 2200, so Y becomes 1900, which spans screen 2000 to 2200.
                setY(screenSize.y - viewHeight - safeInsetBottom - (currentYPosition - getY()));
            }
        }

        // A normal snap slides over 300 ms; the quick variant, used after a collapse, slides over
        // 50 ms and fades the hidden button back in.
        if (isAnimator) {
            ObjectAnimator oa = ObjectAnimator.ofFloat(this, "x", getX(), newX);
            oa.setDuration(300);
            oa.start();
        } else {
            ObjectAnimator oa = ObjectAnimator.ofFloat(this, "x", getX(), newX);
            oa.setDuration(50);
            oa.start();
            ObjectAnimator oa1 = ObjectAnimator.ofFloat(floatingActionButton, "alpha", 0f, 1.0f);
            oa1.setDuration(5);
            oa1.start();
        }
    }


    private Handler mHandler=new Handler(Looper.getMainLooper());
    /**
     * Collapses the menu; posted three seconds after the last interaction.
     */
    private Runnable delayRunnable=new Runnable() {
        @Override
        public void run() {
           toggleViewAim(false);
        }
    };


    /**
     * isAnimating blocks overlapping toggles; isShowed records the state most recently requested.
     */
    boolean isAnimating = false;
    boolean isShowed = false;

    private void toggleViewAim(boolean show) {
        // Overlapping toggles are ignored: a new request is dropped until the alpha animation ends
        // and resets isAnimating.
        if (isAnimating)
            return;
        else
            isAnimating = true;

        isShowed = show;

        float startValue = 1.0f;
        float endValue = 0.0f;

        if (show) {
            startValue = 0.0f;
            endValue = 1.0f;
        }

        if (show) {
            // The menu is shown at zero alpha so it fades in, and the button, which a collapse
            // leaves at zero alpha, returns to full alpha.
            llBtnLayout.setAlpha(0.0f);
            llBtnLayout.setVisibility(View.VISIBLE);
            floatingActionButton.setAlpha(0.0F);
            ObjectAnimator oa1 = ObjectAnimator.ofFloat(floatingActionButton, "alpha", 0f, 1.0f);
            oa1.setDuration(20);
            oa1.start();
        }
        ObjectAnimator rotation = null;
        if (show) {
            // The button turns to -180 degrees when opening and back to 0 when closing, starting
            // from its current rotation.
            rotation = ObjectAnimator.ofFloat(floatingActionButton, "rotation", floatingActionButton.getRotation(), -180.0f);
        } else {
            rotation = ObjectAnimator.ofFloat(floatingActionButton, "rotation", floatingActionButton.getRotation(), 0.0f);
        }

        rotation.setDuration(300);
        rotation.start();
        ObjectAnimator alpha = ObjectAnimator.ofFloat(llBtnLayout, "alpha", startValue, endValue);
        alpha.setDuration(200);
        alpha.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!show) {
                    // After fading out, the menu stays invisible for 120 ms, still taking its
                    // space, before it is removed.
                    llBtnLayout.setVisibility(INVISIBLE);
                    llBtnLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // A menu opened again meanwhile stays open.
                            if (isShowed) return;
                            // Removing the menu re-lays out the row, so the button's X is saved
                            // and restored; the button is hidden meanwhile, and the quick snap
                            // fades it back in.
                            float storeX = floatingActionButton.getX();
                            ObjectAnimator oa1 = ObjectAnimator.ofFloat(floatingActionButton, "alpha", 0.8f, 0.0f);
                            oa1.setDuration(5);
                            oa1.start();
                            llBtnLayout.setVisibility(GONE);
                            floatingActionButton.setX(storeX);
                            setViewSidePosition(false);
                        }
                    }, 120);

                }
                // Every finished toggle snaps to a side and then releases the lock for the next
                // toggle.
                setViewSidePosition();
                isAnimating = false;
            }
        });
        alpha.start();

        if (!show) {
            mHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Milliseconds before the menu collapses by itself.
     */
    private static final int DELAY = 3 * 1000;
    /**
     * The most recent press or move seen, used on release to tell taps from drags.
     */
    private int lastAction = 0;
    /**
     * Reports the toggle as an analytics event, then closes an open menu, or opens a closed one
     * and schedules its collapse.
     */
    private void toggleView() {

        if (isShowed) {
            MobclickAgent.onEvent(MyApplicationAssistant.sInstance, "gamedetail_floatbutton_click", new HashMap() {{
                put("event_detail", "关闭");
            }});
            toggleViewAim(false);
        } else {
            MobclickAgent.onEvent(MyApplicationAssistant.sInstance, "gamedetail_floatbutton_click", new HashMap() {{
                put("event_detail", "展开");
            }});
            toggleViewAim(true);
            mHandler.removeCallbacks(delayRunnable);
            mHandler.postDelayed(delayRunnable, DELAY);
        }
    }


}

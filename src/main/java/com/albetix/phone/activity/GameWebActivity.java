/*
 * Opens a game page in a full-screen WebView after asking the server for a game entry URL.
 * enterGame uses the static mLoading flag to stop overlapping requests and shows a loading dialog
 * while it waits. On success it stores the first platform's coin balance and name in static
 * fields, then starts the activity with forward. main either loads the URL in its own WebView or
 * adopts the one held in LongVideoActivity.webView, and a floating button menu offers rotation,
 * exit, wallet, support and recharge. onBackPressed destroys both WebViews and clears the shared
 * LongVideoActivity state.
 */
package com.albetix.phone.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hjq.toast.ToastUtils;
import com.albetix.phone.AppConfig;
import com.albetix.phone.MyApplicationAssistant;
import com.albetix.phone.R;
import com.albetix.phone.custom.AttachWebViewButton;
import com.albetix.phone.http.GenericWebViewClient;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.interfaces.CommonCallback;
import com.albetix.phone.utils.AndroidBug5497Workaround;
import com.albetix.phone.utils.DialogUitl;
import com.albetix.phone.utils.L;
import com.albetix.phone.utils.SpUtil;
import com.albetix.phone.utils.WordUtil;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;
import java.util.HashMap;

import me.leefeng.promptlibrary.PromptDialog;

public class GameWebActivity extends AbsActivity implements View.OnClickListener {
    private WebView mWebView;
    private RelativeLayout mMainLayout;
    private PromptDialog mPromptDialog;
    /**
     * Set while an enterGame request is pending and cleared by its callbacks or by main; being
     * static, it is shared by every caller.
     */
    public static boolean mLoading;
    /**
     * Balance and name of the first entry in the last successful platArray; main reads them for
     * the balance tip, so they must be set before the activity starts.
     */
    private static float mPlatMoney;
    private static String platName;
    /**
     * Bound to the main looper, so the delayed activity start runs on the UI thread whatever
     * thread delivers the HTTP callback.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private AttachWebViewButton mBtnExit;

    public static void forward(Context context, String url) {
        forward(context, url, null);
    }
    /**
     * A null title leaves the "title" extra out rather than storing null.
     */
    public static void forward(Context context, String url, String title) {
        Intent intent = new Intent(context, GameWebActivity.class);
        intent.putExtra("url", url);
        if (title != null) {
            intent.putExtra("title", title);
        }
        context.startActivity(intent);
    }

    public static void enterGame(Context context,String id,String gameType){
        enterGame(context, id, gameType, null);
    }
    /**
     * When gameTitle is null, the platform name from the server reply becomes the title.
     */
    public static void enterGame(Context context,String id,String gameType, String gameTitle){

        // If a WebView is already parked in LongVideoActivity, no request is made: the activity
        // opens with an empty URL and main reuses that view without loading anything.
        if (LongVideoActivity.webView != null) {
            GameWebActivity.forward(context, "");
            return;
        }
        // A second call while a request is pending shows a toast, clears the flag and returns, so
        // the call after that goes through.
        if (mLoading) {
            ToastUtils.show(WordUtil.getString(R.string.GameToolClass_EnterGame));
            mLoading = false;
            return;
        }
        mLoading = true;
        // The stored autoExchange preference is sent to the server with the request.
        boolean autoExchange = SpUtil.getInstance().getBooleanValue("autoExchange");
        Dialog loadingDialog = DialogUitl.loadingDialog(context);
        loadingDialog.show();
        HttpUtil.enterGame(id, gameType, autoExchange, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                mLoading = false;
                // Only a zero code with at least one info entry counts as success; anything else
                // shows the server's message.
                if (code == 0 && info.length > 0) {
                    try {
                        JSONObject obj = JSON.parseObject(info[0]);
                        String gameUrl = obj.getString("url");
                        // The start is delayed 200 ms, and the platArray loop below runs first, so
                        // platName is already set when the runnable reads it as the fallback title
                        // and when main shows the balance tip. The dialog is dismissed only after
                        // forward is called.
                        sHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                GameWebActivity.forward(context, gameUrl, gameTitle != null ? gameTitle : platName);
                                if(loadingDialog != null && loadingDialog.isShowing()) {
                                    loadingDialog.dismiss();
                                }
                            }
                        }, 200);

                        JSONArray array = obj.getJSONArray("platArray");
                        // Only the first platform is used, because the loop breaks after one pass;
                        // an empty array leaves the earlier static values in place.
                        for (Object o : array) {
                            JSONObject plat = (JSONObject) o;
                            mPlatMoney = plat.getFloatValue("coin");
                            platName = plat.getString("name");
                            break;
                        }
                    } catch (Exception e) {
                        // A parse failure or a missing field ends here: an error toast, a log line
                        // and the dialog closed.
                        ToastUtils.show(WordUtil.getString(R.string.GameToolClass_EnterGameError));
                        L.e(e.getMessage());
                        if(loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                } else {
                    ToastUtils.show(msg);
                    if(loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }

            }

            @Override
            public void onError() {
                super.onError();
                mLoading = false;

                if(loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_game_web;
    }

    @SuppressLint({"DefaultLocale", "SetJavaScriptEnabled"})
    @Override
    public void main() {
        // The inflated gameWebView supplies the layout params used for any adopted WebView.
        mWebView = findViewById(R.id.gameWebView);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mWebView.getLayoutParams();
        // A view can have only one parent, so the shared WebView is detached from its old one
        // first. It is then inserted into mainLayout at child index 2 with the placeholder's
        // params, and since mWebView now points to it, all settings below apply to the shared
        // view.
        if(null != LongVideoActivity.webView){
            mWebView = LongVideoActivity.webView;
            ViewGroup oldParent = (ViewGroup)mWebView.getParent();
            if(null != oldParent){
                oldParent.removeView(mWebView);
            }
            RelativeLayout mainLayout = findViewById(R.id.mainLayout);
            mainLayout.addView(LongVideoActivity.webView , 2 , layoutParams);
        }

        mWebView.setWebViewClient(new GenericWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.contains("phonelive://pay")) {
                    ChargeActivity.forward(mContext);
                    return true;
                }
                return false;
            }
        });

        mMainLayout = findViewById(R.id.mainLayout);

        mBtnExit = findViewById(R.id.floatingActionButton);
        mBtnExit.setOnClickEvent(this);

        // Enables JavaScript, DOM storage, file access, autoplay without a user gesture and
        // wide-viewport zoom for the game page.
        WebSettings mWebSettings = mWebView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWebSettings.setSupportZoom(true);
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setMediaPlaybackRequiresUserGesture(false);
        mWebSettings.setSupportMultipleWindows(false);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setDefaultTextEncodingName("utf-8");
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setGeolocationEnabled(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        String url = getIntent().getStringExtra("url");
        // Only on a fresh start: after recreation the page comes back through
        // onRestoreInstanceState, and an adopted WebView already has its page. The balance tip
        // converts mPlatMoney to local money text and names platName.
        if (mSavedInstanceState == null) {
            if(null == LongVideoActivity.webView){
                mWebView.loadUrl(url);

                String money = AppConfig.getInstance().exchangeLocalMoney(String.valueOf(mPlatMoney), true);
                DialogUitl.showSimpleTipDialog(mContext, WordUtil.getString(R.string.GameToolClass_gameName_balance, platName, money));
            }

            // The static flag is cleared once the screen is built on a fresh start.
            mLoading = false;
        }

        AndroidBug5497Workaround.assistActivity(this);

        Window window = this.getWindow();
        // Keeps the screen on as long as this window is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onClick(View v) {
        // Each menu button first logs a gamedetail_menue_click analytics event whose menue_name
        // labels the button, then runs its action; other ids do nothing.
        if (v.getId() == R.id.imgBtnRotationScreen) {
            MobclickAgent.onEvent(MyApplicationAssistant.sInstance, "gamedetail_menue_click", new HashMap() {{ put("menue_name", "横屏"); }});
            rotationScreen();
        } else if (v.getId() == R.id.imgBtnBackHome) {
            MobclickAgent.onEvent(MyApplicationAssistant.sInstance, "gamedetail_menue_click", new HashMap() {{ put("menue_name", "退出"); }});
            backHome();
        } else if (v.getId() == R.id.imgForwardExchange) {
            MobclickAgent.onEvent(MyApplicationAssistant.sInstance, "gamedetail_menue_click", new HashMap() {{ put("menue_name", "钱包"); }});
            forwardExchange();
        } else if (v.getId() == R.id.imgContact) {
            MobclickAgent.onEvent(MyApplicationAssistant.sInstance, "gamedetail_menue_click", new HashMap() {{ put("menue_name", "客服"); }});
            kefuAction();
        } else if (v.getId() == R.id.imgForwardCharge) {
            MobclickAgent.onEvent(MyApplicationAssistant.sInstance, "gamedetail_menue_click", new HashMap() {{ put("menue_name", "充值"); }});
            forwardCharge();
        }
    }

    @Override
    public boolean isStatusBarWhite() {
        return true;
    }

    @Override
    public void setStatusBar() {
        Window window = getWindow();
        window.setStatusBarColor(Color.BLACK);
    }


    private View.OnSystemUiVisibilityChangeListener mOnSystemUiVisibilityChangeListener =
            new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    // Re-hides the navigation bar whenever the system reports it shown, that is,
                    // whenever the HIDE_NAVIGATION bit is clear.
                    if((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0){
                        hideNavigationBar();
                    }
                }
            };

    private void hideNavigationBar() {
        Window window = getWindow();
        View decorView = window.getDecorView();
        // Immersive sticky mode with a stable full-screen layout, so content does not shift when a
        // swipe briefly brings the bars back.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    public static boolean isHarmonyOs() {
        // True when either reflective check succeeds; each one returns false on any error, so this
        // never throws.
        return isHarmonyOs2() ||
                isHarmonyOs3();
    }

    public static boolean isHarmonyOs2() {
        try {
            // If BuildEx or its method is absent on a device, the Throwable is caught and the
            // result is false.
            Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
            // getOsBrand is invoked as a static method; a null result throws in toString and also
            // yields false.
            Object osBrand = buildExClass.getMethod("getOsBrand").invoke(buildExClass);
            return "harmony".equalsIgnoreCase(osBrand.toString());
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean isHarmonyOs3() {
        try {
            Class<?> clz = Class.forName("android.os.Build");
            Method method = clz.getDeclaredMethod("getString", String.class);
            method.setAccessible(true);
            // Reads the system property through the hidden Build.getString method. A missing or
            // non-numeric value makes parseInt throw and gives false, so only a numeric value of 8
            // or more returns true.
            return Integer.parseInt((String)method.invoke(null, "hw_sc.build.os.apiversion")) >= 8;
        } catch(Throwable e) {
            return false;
        }
    }


    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the WebView history so onRestoreInstanceState can bring the page back, which is
        // why main skips loadUrl when a saved state exists.
        mWebView.saveState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mWebView.restoreState(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void kefuAction() {
        AppConfig.getInstance().getChatServerUrl(new CommonCallback<String>() {
            @Override
            public void callback(String result) {
                if (!TextUtils.isEmpty(result) && AppConfig.getInstance().getUserBean() != null) {
                    // The server's template URL has {uid}, {token} and {name} replaced with the
                    // current user's values; nothing opens when the URL is empty or no user is
                    // loaded.
                    String url = result.replace("{uid}", AppConfig.getInstance().getUid()).replace("{token}", AppConfig.getInstance().getToken());
                    url = url.replace("{name}", AppConfig.getInstance().getUserBean().getUserNiceName());
                    WebViewActivity.forward4(mContext, url, WordUtil.getString(R.string.activity_login_connectkefu1));
                }
            }
        }, mContext);
    }

    private void backHome() {
        boolean autoExchange = SpUtil.getInstance().getBooleanValue("autoExchange");
        // With autoExchange on, the request to move all coin back is sent but not awaited: the
        // screen closes at once and the toast reports the result later.
        if (autoExchange) {
            HttpUtil.backAllCoin(new HttpCallback() {
                @SuppressLint("DefaultLocale")
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0) {
                        ToastUtils.show(WordUtil.getString(R.string.gameMoneySwitchBack));
                    } else {
                        ToastUtils.show(WordUtil.getString(R.string.gameMoneySwitchBackError));
                    }
                }
            });
        }

        onBackPressed();
    }

    private void forwardCharge() {
        ChargeActivity.forward(mContext);
    }

    private void forwardExchange() {
        Intent intent = new Intent(mContext, GameCapitalExchangeActivity.class);
        mContext.startActivity(intent);
    }

    private void rotationScreen() {
        // The app lock is disabled during rotation and re-enabled 1000 ms later by
        // reenableLockRunnable; an orientation that is neither portrait nor landscape is left as
        // it is.
        AppConfig.getInstance().setDisableLock(true);
        Configuration mConfiguration = getResources().getConfiguration(); //获取设置的配置信息
        int ori = mConfiguration.orientation; //获取屏幕方向
        if (ori == Configuration.ORIENTATION_PORTRAIT) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // After 300 ms the exit button is moved back to its side position for the new orientation.
        mWebView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mWebView != null && mBtnExit != null) {
                    mBtnExit.setViewSidePosition();
                }
            }
        }, 300);

        delayHandler.postDelayed(reenableLockRunnable, 1000);
    }

    /**
     * Created during activity construction, so it posts to that thread's looper.
     */
    private Handler delayHandler = new Handler();
    private Runnable reenableLockRunnable = new Runnable() {
        public void run() {
            AppConfig.getInstance().setDisableLock(false);

        }
    };

    @Override
    public void onBackPressed() {
        // The shared LongVideoActivity game state is cleared first, so a later enterGame requests
        // a fresh page instead of reusing a destroyed view.
        LongVideoActivity.gameBean = null;
        if(null != LongVideoActivity.webView){
            LongVideoActivity.webView.destroy();
            LongVideoActivity.webView = null;
        }

        // super runs only while mWebView is still set; once a back press has destroyed and nulled
        // it, further back presses do nothing here.
        if (null != mWebView) {
            mWebView.destroy();
            mWebView = null;
            super.onBackPressed();
        }
    }

}

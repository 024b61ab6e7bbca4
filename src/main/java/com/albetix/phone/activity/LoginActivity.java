/*
 * Signs a user in with an account and password. forward() opens the screen from the application
 * context, and main() binds the two input fields and the login button. login() checks the input,
 * then calls HttpUtil.login. On success the callback stores the id, token and parsed user in
 * AppConfig and closes the screen. onDestroy cancels the pending request tagged "login" as the
 * screen goes away.
 */
package com.albetix.phone.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.AppConfig;
import com.albetix.phone.MyApplicationAssistant;
import com.albetix.phone.R;
import com.albetix.phone.bean.UserBean;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.utils.WordUtil;
import com.hjq.toast.ToastUtils;

/**
 * Account and password login; the login is stored in AppConfig and the screen closes.
 */
public class LoginActivity extends AbsActivity {
    private EditText mAccount;
    private EditText mPassword;

    public static void forward() {
        Intent intent = new Intent(MyApplicationAssistant.sInstance, LoginActivity.class);
        // Android requires this flag when an activity is started from a context that is not itself
        // an activity, such as the application instance used here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplicationAssistant.sInstance.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void main() {
        setTitle(WordUtil.getString(R.string.login_title));
        mAccount = findViewById(R.id.et_account);
        mPassword = findViewById(R.id.et_password);
        findViewById(R.id.btn_login).setOnClickListener(v -> login());
    }

    private void login() {
        // The account is trimmed but the password is not, so spaces typed in the password are sent
        // as they are, and an account of only spaces counts as empty.
        String account = mAccount.getText().toString().trim();
        String password = mPassword.getText().toString();
        if (TextUtils.isEmpty(account)) {
            ToastUtils.show(WordUtil.getString(R.string.login_account_empty));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.show(WordUtil.getString(R.string.login_password_empty));
            return;
        }
        HttpUtil.login(account, password, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A nonzero code or an empty info array shows the server's message and leaves the
                // screen open, so the user can retry.
                if (code != 0 || info.length == 0) {
                    ToastUtils.show(msg);
                    return;
                }
                // The first info entry is parsed twice: once as a generic object to read id and
                // token, and once into UserBean for the stored profile.
                JSONObject obj = JSON.parseObject(info[0]);
                AppConfig.getInstance().setLoginInfo(obj.getString("id"), obj.getString("token"),
                        JSON.parseObject(info[0], UserBean.class));
                ToastUtils.show(WordUtil.getString(R.string.login_success));
                finish();
            }

            @Override
            public void onError() {
                ToastUtils.show(WordUtil.getString(R.string.login_net_error));
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancels the request by its tag before the parent teardown runs.
        HttpUtil.cancel("login");
        super.onDestroy();
    }
}

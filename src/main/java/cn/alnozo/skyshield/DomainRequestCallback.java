package cn.alnozo.skyshield;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * OkHttp回调实现
 */
class DomainRequestCallback implements Callback {
    /**
     * One instance per probed domain; all instances of one check share the manager, latch, success
     * flag and handler.
     */
    public final DomainRequestManager manager;
    public final CountDownLatch latch;
    public final AtomicBoolean succeeded;
    public final DomainRequestManager.DomainCheckCallback callback;
    public final CheckModel model;
    public final String domain;

    /**
     * 构造函数
     * 
     * @param latch 用于等待所有请求完成的计数器
     * @param succeeded 有域名验证成功或已报告失败时置位的原子布尔值
     */
    public DomainRequestCallback(DomainRequestManager manager, CountDownLatch latch, AtomicBoolean succeeded, DomainRequestManager.DomainCheckCallback callback, CheckModel model, String domain) {
        this.manager = manager;
        this.latch = latch;
        this.succeeded = succeeded;
        this.callback = callback;
        this.model = model;
        this.domain = domain;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        // Failure is reported once the latch is at zero, only if no domain has verified, and only
        // by the first callback that sees zero: the flag is set then, so a concurrent last
        // callback reports nothing.
        latch.countDown();
        if (latch.getCount() == 0 && succeeded.compareAndSet(false, true)) {
            DomainCheckHandler handler = (DomainCheckHandler)callback;
            handler.onFailure("All domains failed");
        }
    }

    @Override
    public final void onResponse(Call call, Response response) {
        try {
            if (!model.getVerifyCallback().verifyContent(response)) {

                return;
            }

            // compareAndSet lets only the first verified response cancel the other calls and
            // report success.
            if (succeeded.compareAndSet(false, true)) {
                manager.cancelAll();
                DomainCheckHandler handler = (DomainCheckHandler)callback;
                handler.onSuccess(domain);
            }
        } catch (Exception e) {
        } finally {
            // Counted down on every path, including a rejected or throwing response, so the
            // failure report still fires when every domain is done.
            latch.countDown();
            if (latch.getCount() == 0 && succeeded.compareAndSet(false, true)) {
                DomainCheckHandler handler = (DomainCheckHandler)callback;
                handler.onFailure("All domains failed");
            }
            response.close();
        }
    }
}

// Stand-in for AppsFlyer's request listener.
package com.appsflyer.attribution;

import androidx.annotation.NonNull;

public interface AppsFlyerRequestListener {
    void onSuccess();

    void onError(int code, @NonNull String message);
}

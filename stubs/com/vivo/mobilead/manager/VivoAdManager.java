// Stand-in for vivo's ad SDK: init fails when the media id is empty and succeeds otherwise, on the main thread.
package com.vivo.mobilead.manager;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.unified.base.VivoAdError;

public class VivoAdManager {

    private static final VivoAdManager sInstance = new VivoAdManager();

    public static VivoAdManager getInstance() {
        return sInstance;
    }

    public void setAgreePrivacyStrategy(boolean agree) {
    }

    public void init(Application application, VAdConfig config, final VInitCallback callback) {
        final boolean empty = config.getMediaId() == null || config.getMediaId().isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (empty) callback.failed(new VivoAdError(402, "media id is empty"));
            else callback.suceess();
        });
    }
}

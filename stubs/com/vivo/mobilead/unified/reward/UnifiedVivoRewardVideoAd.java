// Stand-in for vivo's ad SDK: a reward video ad. loadAd fails when the code id is empty; showAd
// shows a placeholder Dialog for a fixed play time, then rewards and closes it. Closing it early
// gives no reward; a second show of the same ad is a video error.
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;

public class UnifiedVivoRewardVideoAd {

    private static final long PLAY_MILLIS = 15000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final AdParams mAdParams;
    private final UnifiedVivoRewardVideoAdListener mListener;
    private MediaListener mMediaListener;
    private boolean mShown;

    public UnifiedVivoRewardVideoAd(Activity activity, AdParams adParams, UnifiedVivoRewardVideoAdListener listener) {
        mAdParams = adParams;
        mListener = listener;
    }

    public void setMediaListener(MediaListener mediaListener) {
        mMediaListener = mediaListener;
    }

    public void loadAd() {
        final String codeId = mAdParams.getCodeId();
        mHandler.post(() -> {
            if (codeId == null || codeId.isEmpty()) mListener.onAdFailed(new VivoAdError(402, "code id is empty"));
            else mListener.onAdReady();
        });
    }

    public void showAd(Activity activity) {
        if (mShown) {
            if (mMediaListener != null) mMediaListener.onVideoError(new VivoAdError(4014, "ad already shown"));
            return;
        }
        mShown = true;
        final Dialog dialog = new Dialog(activity);
        TextView view = new TextView(activity);
        view.setText("AD\nreward video");
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0x30, 0x30, 0x90));
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(v -> mListener.onAdClick());
        dialog.setContentView(view);
        final Runnable complete = () -> {
            if (mMediaListener != null) mMediaListener.onVideoCompletion();
            mListener.onRewardVerify();
            dialog.dismiss();
        };
        dialog.setOnDismissListener(d -> {
            mHandler.removeCallbacks(complete);
            mListener.onAdClose();
        });
        dialog.show();
        mListener.onAdShow();
        if (mMediaListener != null) mMediaListener.onVideoStart();
        mHandler.postDelayed(complete, PLAY_MILLIS);
    }
}

/*
 * Bridges rewarded-video ads between the game and the ad SDK and reports each outcome to the game
 * as a JSON message with a "type" code and a "status". application_onCreate and activity_onCreate
 * must supply the Application and Activity first. Next, initial reads the ids and starts the SDK,
 * whose success starts the first load. showVideo plays only after the current ad has reported
 * ready. Public entry points hop to the UI thread. Two shared flags track the current ad: ready,
 * and reward verified.
 */
package com.lanralor.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.lanralor.base.lib.GDMsgService;
import com.lanralor.server.log.GDLog;
import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.model.VLocation;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GDPluginAdvertise {

    private String TAG = "GDPluginAdvertise";

    private Application mApplication;
    private Activity mActivity;

    /**
     * list[0] must be the Application; it is used only for SDK init.
     */
    public void application_onCreate(Object[] list) {
        Log.d(TAG, "application_onCreate");
        this.mApplication = (Application) list[0];
    }

    /**
     * list[0] must be the Activity. It serves UI-thread posting, the package lookup and ad
     * creation, so this must run before initial, loadVideo or showVideo.
     */
    public void activity_onCreate(Object[] list) {
        this.mGDPluginAdvertise = this;
        this.mActivity = (Activity) list[0];
    }

    /**
     * Both ids start from manifest meta-data and can be overridden by the JSON passed to initial.
     */
    private String mAppId;
    private String mRewardCodeId;
    /**
     * Reset on each load, set by onRewardVerify and reported to the game in the close message.
     */
    private boolean mIsRewardVerify;

    public void initial(final String param) {
        this.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initial_main_thread(param);
            }
        });
    }

    /**
     * Any exception here, including bad JSON or missing meta-data, reaches the game as 5400 with
     * status "1" and the exception's message.
     */
    public void initial_main_thread(String param) {

        try {

            JSONObject paramObject = new JSONObject(param);

            ApplicationInfo applicationInfo = this.mActivity.getPackageManager().getApplicationInfo(
                    this.mActivity.getPackageName(),
                    PackageManager.GET_META_DATA);

            // String.valueOf turns an absent key into the text "null", not a null reference. If
            // metaData itself is null, the exception path reports 5400 status "1".
            this.mAppId = String.valueOf(applicationInfo.metaData.getString("VIVO_APP_ID"));
            this.mRewardCodeId = String.valueOf(applicationInfo.metaData.getString("REWARD_CODE_ID"));

            // Keys in param win over meta-data; for example {"app_id":"X"} replaces the manifest
            // app id, and an absent key keeps it.
            if (paramObject.has("app_id")) this.mAppId = paramObject.getString("app_id");
            if (paramObject.has("reward_code_id")) this.mRewardCodeId = paramObject.getString("reward_code_id");

            // The controller allows phone state, location, external write, personal
            // recommendation, Android ID and IP, and refuses MAC. App list and IMSI keep the base
            // defaults. IMEI and OAID are given as "" and location as null.
            VAdConfig config = new VAdConfig.Builder()
                    .setMediaId(this.mAppId).setDebug(false)
                    .setCustomController(new VCustomController() {

                        @Override
                        public boolean isCanUsePhoneState() {
                            return true;
                        }

                        @Override
                        public String getImei() {
                            return "";
                        }

                        @Override
                        public boolean isCanUseLocation() {
                            return true;
                        }

                        @Override
                        public VLocation getLocation() {
                            return null;
                        }

                        @Override
                        public boolean isCanUseWriteExternal() {
                            return true;
                        }

                        @Override
                        public boolean isCanPersonalRecommend() {
                            return true;
                        }

                        @Override
                        public boolean isCanUseAndroidId() {
                            return true;
                        }

                        @Override
                        public String getOaid() {
                            return "";
                        }

                        @Override
                        public boolean isCanUseApplist() {
                            return super.isCanUseApplist();
                        }

                        @Override
                        public boolean isCanUseImsi() {
                            return super.isCanUseImsi();
                        }

                        @Override
                        public boolean isCanUseIp() {
                            return true;
                        }

                        @Override
                        public boolean isCanUseMac() {
                            return false;
                        }

                    })
                    .build();

            VivoAdManager.getInstance().setAgreePrivacyStrategy(true);
            VivoAdManager.getInstance().init(this.mApplication, config, new VInitCallback() {
                @Override
                public void suceess() {
                    // A successful init starts the first reward-ad load itself, so the game need
                    // not call loadVideo before waiting for ready.
                    loadVideo("");

                    HashMap<String, Object> msg = new HashMap<String, Object>();
                    msg.put("type", "5400");
                    msg.put("status", "0");
                    sendMsgToGame(msg);
                }

                @Override
                public void failed(VivoAdError error) {

                    HashMap<String, Object> msg = new HashMap<String, Object>();
                    msg.put("type", "5400");
                    msg.put("status", "1");
                    msg.put("errorCode", error.getCode());
                    msg.put("errorMsg", error.getMsg());
                    sendMsgToGame(msg);
                }
            });

        } catch (Exception e) {
            HashMap<String, Object> msg = new HashMap<String, Object>();
            msg.put("type", "5400");
            msg.put("status", "1");
            msg.put("errorMsg", e.getMessage());
            sendMsgToGame(msg);
        }

    }

    /**
     * True only from onAdReady until onAdClose or the next load.
     */
    private boolean mIsRewardReady;

    /**
     * Replies 5518 with status "0" if ready and "1" otherwise; param is ignored and no UI-thread
     * hop is made.
     */
    public void isRewardAdReady(String param) {

        String status = mIsRewardReady ? "0" : "1";

        HashMap<String, Object> msg = new HashMap<String, Object>();
        msg.put("type", "5518");
        msg.put("status", status);
        sendMsgToGame(msg);
    }

    private UnifiedVivoRewardVideoAd mUnifiedVivoRewardVideoAd;
    private GDPluginAdvertise mGDPluginAdvertise;

    public void loadVideo(final String param) {
        this.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadVideo_main_thread(param);
            }
        });
    }

    public void loadVideo_main_thread(String param) {
        // Both flags are cleared so a previous ad's state cannot carry over, and show is refused
        // until this ad reports ready.
        this.mIsRewardVerify = false;
        this.mIsRewardReady = false;

        AdParams adParams = new AdParams.Builder(this.mRewardCodeId)
                .build();

        // Each load replaces the previous ad object. Listener codes: 5505 status "0" ready or "1"
        // failed; 5402 status "0" shown, "3" clicked or "4" closed.
        this.mUnifiedVivoRewardVideoAd = new UnifiedVivoRewardVideoAd(this.mActivity, adParams, new UnifiedVivoRewardVideoAdListener() {
            @Override
            public void onAdReady() {
                mIsRewardReady = true;

                HashMap<String, Object> msg = new HashMap<String, Object>();
                msg.put("type", "5505");
                msg.put("status", "0");
                sendMsgToGame(msg);
            }

            @Override
            public void onAdFailed(VivoAdError error) {

                HashMap<String, Object> msg = new HashMap<String, Object>();
                msg.put("type", "5505");
                msg.put("status", "1");
                msg.put("errorCode", error.getCode());
                msg.put("errorMsg", error.getMsg());
                sendMsgToGame(msg);
            }

            @Override
            public void onAdClick() {

                HashMap<String, Object> msg = new HashMap<String, Object>();
                msg.put("type", "5402");
                msg.put("status", "3");
                sendMsgToGame(msg);
            }

            @Override
            public void onAdShow() {

                HashMap<String, Object> msg = new HashMap<String, Object>();
                msg.put("type", "5402");
                msg.put("status", "0");
                sendMsgToGame(msg);
            }

            @Override
            public void onAdClose() {
                // After close a new load is needed before the next show. The close message carries
                // whether the reward was verified.
                mIsRewardReady = false;

                HashMap<String, Object> msg = new HashMap<String, Object>();
                msg.put("type", "5402");
                msg.put("status", "4");
                msg.put("isRewardVerify", mIsRewardVerify);
                sendMsgToGame(msg);
            }

            @Override
            public void onRewardVerify() {
                // Only records the reward; the game learns it through the 5402 status "4" message.
                mIsRewardVerify = true;
            }
        });

        // Video events add 5402 status "6" on error and "5" on completion; the other callbacks
        // send nothing.
        this.mUnifiedVivoRewardVideoAd.setMediaListener(new MediaListener() {

            @Override
            public void onVideoStart() {
            }

            @Override
            public void onVideoPlay() {
            }

            @Override
            public void onVideoPause() {
            }

            @Override
            public void onVideoError(VivoAdError vivoAdError) {

                HashMap<String, Object> msg = new HashMap<String, Object>();
                msg.put("type", "5402");
                msg.put("status", "6");
                msg.put("errorCode", vivoAdError.getCode());
                msg.put("errorMsg", vivoAdError.getMsg());
                sendMsgToGame(msg);
            }

            @Override
            public void onVideoCompletion() {

                HashMap<String, Object> msg = new HashMap<String, Object>();
                msg.put("type", "5402");
                msg.put("status", "5");
                sendMsgToGame(msg);
            }

            @Override
            public void onVideoCached() {
            }

        });

        this.mUnifiedVivoRewardVideoAd.loadAd();
    }

    public void showVideo(final String param) {
        this.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showVideo_main_thread(param);
            }
        });
    }

    public void showVideo_main_thread(String param) {

        // Reports 5402 status "8" with errorCode 99 when no ad was created or the current one is
        // not ready.
        if (this.mUnifiedVivoRewardVideoAd == null || this.mIsRewardReady == false) {

            HashMap<String, Object> msg = new HashMap<String, Object>();
            msg.put("type", "5402");
            msg.put("status", "8");
            msg.put("errorCode", 99);
            msg.put("errorMsg", "请先加载广告或等待广告加载完毕后再调用show方法");
            sendMsgToGame(msg);
        } else {
            this.mUnifiedVivoRewardVideoAd.showAd(this.mActivity);
        }

    }

    /**
     * Values may be strings, integers or a boolean. A JSONException during delivery is only logged
     * and never reaches the caller.
     */
    private static void sendMsgToGame(HashMap<String, Object> msg) {

        JSONObject json_msg = new JSONObject(msg);
        try {
            GDMsgService.sendMsgToGame(json_msg);
        } catch (JSONException e) {
            GDLog.error(e.getMessage());
        }

    }

}

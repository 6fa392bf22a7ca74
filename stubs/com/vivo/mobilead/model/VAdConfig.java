// Stand-in for vivo's ad SDK: the settings that VivoAdManager.init takes.
package com.vivo.mobilead.model;

public class VAdConfig {

    private String mMediaId;

    public String getMediaId() {
        return mMediaId;
    }

    public static class Builder {

        private final VAdConfig mConfig = new VAdConfig();

        public Builder setMediaId(String mediaId) {
            mConfig.mMediaId = mediaId;
            return this;
        }

        public Builder setDebug(boolean debug) {
            return this;
        }

        /**
         * Ignored here; vivo's SDK asks this controller before using device data.
         */
        public Builder setCustomController(VCustomController controller) {
            return this;
        }

        public VAdConfig build() {
            return mConfig;
        }
    }
}

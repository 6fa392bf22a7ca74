// Stand-in for vivo's ad SDK: the app's answers on which device data the SDK may use.
package com.vivo.mobilead.model;

public abstract class VCustomController {

    public abstract boolean isCanUsePhoneState();

    public abstract String getImei();

    public abstract boolean isCanUseLocation();

    public abstract VLocation getLocation();

    public abstract boolean isCanUseWriteExternal();

    public abstract boolean isCanPersonalRecommend();

    public abstract boolean isCanUseAndroidId();

    public abstract String getOaid();

    public boolean isCanUseApplist() {
        return true;
    }

    public boolean isCanUseImsi() {
        return true;
    }

    public abstract boolean isCanUseIp();

    public abstract boolean isCanUseMac();
}

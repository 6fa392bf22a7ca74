// Stand-in for vivo's ad SDK: an error's code and message.
package com.vivo.mobilead.unified.base;

public class VivoAdError {

    private final int mCode;
    private final String mMsg;

    public VivoAdError(int code, String msg) {
        mCode = code;
        mMsg = msg;
    }

    public int getCode() {
        return mCode;
    }

    public String getMsg() {
        return mMsg;
    }
}

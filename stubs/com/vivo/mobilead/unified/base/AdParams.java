// Stand-in for vivo's ad SDK: the parameters of one ad, its code id.
package com.vivo.mobilead.unified.base;

public class AdParams {

    private final String mCodeId;

    private AdParams(String codeId) {
        mCodeId = codeId;
    }

    public String getCodeId() {
        return mCodeId;
    }

    public static class Builder {

        private final String mCodeId;

        public Builder(String codeId) {
            mCodeId = codeId;
        }

        public AdParams build() {
            return new AdParams(mCodeId);
        }
    }
}

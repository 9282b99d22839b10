// Stand-in for the TopOn ad SDK's AdError.
package com.anythink.core.api;

/**
 * The SDK's AdError also offers getFullErrorInfo; this stub holds only the four strings passed to
 * its constructor.
 */
public class AdError {
    private final String mCode;
    private final String mDesc;
    private final String mPlatformCode;
    private final String mPlatformMSG;

    public AdError(String code, String desc, String platformCode, String platformMSG) {
        mCode = code;
        mDesc = desc;
        mPlatformCode = platformCode;
        mPlatformMSG = platformMSG;
    }

    public String getCode() {
        return mCode;
    }

    public String getDesc() {
        return mDesc;
    }

    public String getPlatformCode() {
        return mPlatformCode;
    }

    public String getPlatformMSG() {
        return mPlatformMSG;
    }
}

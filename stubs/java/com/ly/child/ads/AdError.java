// Stand-in for the host plug-in framework's AdError: the error an ad item reports to the host.
package com.ly.child.ads;

public class AdError {
    private final int mCode;
    private final String mMsg;
    private String mSdkCode;
    private String mSdkMsg;

    public AdError(int code) {
        this(code, null);
    }

    public AdError(int code, String msg) {
        mCode = code;
        mMsg = msg;
    }

    public int getCode() {
        return mCode;
    }

    public String getMsg() {
        return mMsg;
    }

    public String getSdkCode() {
        return mSdkCode;
    }

    public void setSdkCode(String sdkCode) {
        mSdkCode = sdkCode;
    }

    public String getSdkMsg() {
        return mSdkMsg;
    }

    public void setSdkMsg(String sdkMsg) {
        mSdkMsg = sdkMsg;
    }
}

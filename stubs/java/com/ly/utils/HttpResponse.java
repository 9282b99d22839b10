// Stand-in for the host plug-in framework's HttpResponse: the HTTP status, or -1 on failure.
package com.ly.utils;

public class HttpResponse {
    private final int mCode;

    public HttpResponse(int code) {
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}

// Stand-in for the host plug-in framework's splash activity. It shows a full-screen root view,
// calls onShow on create, and after TIMEOUT_MS closes itself and calls onClose, unless
// clearTimeout came first. close finishes it without calling back.
package com.ly.child.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

public class SplashBridge extends Activity {
    public static final long TIMEOUT_MS = 3000;
    private static final String EXTRA_CALLBACK_ID = "splash_callback_id";
    private static final Map<Integer, SplashCallback> sCallbacks = new HashMap<>();
    private static int sNextCallbackId;

    private SplashCallback mCallback;
    private FrameLayout mRootView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTimeout = () -> {
        close();
        mCallback.onClose();
    };

    static synchronized Intent newIntent(Context context, SplashCallback callback) {
        int id = sNextCallbackId++;
        sCallbacks.put(id, callback);
        return new Intent(context, SplashBridge.class).putExtra(EXTRA_CALLBACK_ID, id);
    }

    static synchronized SplashCallback forget(Intent intent) {
        return sCallbacks.remove(intent.getIntExtra(EXTRA_CALLBACK_ID, -1));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCallback = forget(getIntent());
        mRootView = new FrameLayout(this);
        setContentView(mRootView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mHandler.postDelayed(mTimeout, TIMEOUT_MS);
        mCallback.onShow(this);
    }

    public Activity getActivity() {
        return this;
    }

    public ViewGroup getRootView() {
        return mRootView;
    }

    public void clearTimeout() {
        mHandler.removeCallbacks(mTimeout);
    }

    public void close() {
        clearTimeout();
        finish();
    }
}

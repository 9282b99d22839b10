// Stand-in for the host plug-in framework's analytics agent base.
package com.ly.child;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.ly.utils.AppInfoUtil;

import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public abstract class BaseAnalyticsAgent {
    private LocalStorage mLocalStorage;

    public abstract String getAgentName();
    public abstract List<String> getOptionalPermissionList();
    public abstract void setOpenGLContext(GL10 pGL);
    public abstract void init(Activity actBase);
    public abstract void setDebugMode(boolean pDebugMode);
    public abstract void event(Context ctx, String eventId, String label);
    public abstract void event(Context ctx, String eventId);
    public abstract void event(Context ctx, String eventId, HashMap<String, String> attributes);
    public abstract void event(Context ctx, String eventId, HashMap<String, String> attributes, int i);
    public abstract void profileSignIn(Context ctx, String provider, String ID);
    public abstract void profileSignIn(Context ctx, String ID);
    public abstract void profileSignOff(Context ctx);
    public abstract void pay(Context ctx, int cash, double source, String supplement);
    public abstract void pay(Context ctx, int cash, String item, int amount, double price, String supplement);
    public abstract void buy(Context ctx, String item, int amount, double price);
    public abstract void use(Context ctx, String item, int amount, double price);
    public abstract void bonus(Context ctx, double coin, int source);
    public abstract void bonus(Context ctx, String item, int amount, double price, int bonustype);
    public abstract void startLevel(Context ctx, String level);
    public abstract void finishLevel(Context ctx, String level, String supplement);
    public abstract void failLevel(Context ctx, String level, String reason);
    public abstract void setPlayerLevel(Context ctx, int level);

    /**
     * AppInfoUtil must be initialised first, since the context comes from it. The preferences file
     * is named by getAgentName, so every agent with that name shares the stored values, which is
     * how a second EMiTransAgent sees isTrans.
     */
    public LocalStorage getLocalStorage() {
        if (mLocalStorage == null) {
            mLocalStorage = new LocalStorage(AppInfoUtil.getContext()
                    .getSharedPreferences(getAgentName(), Context.MODE_PRIVATE));
        }
        return mLocalStorage;
    }

    public void onInitFail() {
        Log.d("BaseAnalyticsAgent", getAgentName() + " onInitFail");
    }
}

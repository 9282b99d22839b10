// Stand-in for the host plug-in framework's LocalStorage: an agent's own SharedPreferences.
package com.ly.child;

import android.content.SharedPreferences;

public class LocalStorage {
    private final SharedPreferences mPreferences;

    public LocalStorage(SharedPreferences preferences) {
        mPreferences = preferences;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public void setBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).commit();
    }
}

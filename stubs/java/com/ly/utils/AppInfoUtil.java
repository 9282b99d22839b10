// Stand-in for the host plug-in framework's AppInfoUtil: the context and properties that the host
// hands in at start, and the device's identifiers.
package com.ly.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import java.util.Properties;

public class AppInfoUtil {
    private static Context sContext;
    private static Properties sProperties = new Properties();

    public static void init(Context context, Properties properties) {
        sContext = context.getApplicationContext();
        sProperties = properties;
    }

    public static Context getContext() {
        return sContext;
    }

    public static String getProperty(String name) {
        return sProperties.getProperty(name);
    }

    public static boolean getPropertyBoolean(String name, boolean defValue) {
        String value = getProperty(name);
        return value == null ? defValue : Boolean.parseBoolean(value);
    }

    public static boolean isDebug() {
        return (sContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static String getImei() {
        if (sContext.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        return ((TelephonyManager) sContext.getSystemService(Context.TELEPHONY_SERVICE)).getImei();
    }

    /** No identifier service runs here: the host hands the OAID in with its properties. */
    public static String getOAID() {
        return getProperty("OAID");
    }
}

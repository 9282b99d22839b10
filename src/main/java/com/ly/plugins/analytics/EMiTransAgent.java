/*
 * Reports a one-time app activation conversion: init reads four configured keys and a device
 * identifier, builds a signed and XOR-encrypted info payload, and sends it in an asynchronous GET
 * request. A stored isTrans flag, set only after a 200 response, makes later init calls stop
 * before any request. The static md5, urlEncode and encrypt helpers build that payload. The event,
 * payment and level callbacks are all empty, so the agent does nothing after init.
 */
package com.ly.plugins.analytics;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.ly.child.BaseAnalyticsAgent;
import com.ly.child.LocalStorage;
import com.ly.utils.AppInfoUtil;
import com.ly.utils.HttpClient;
import com.ly.utils.HttpResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

public class EMiTransAgent extends BaseAnalyticsAgent {
    @Override
    public String getAgentName() {
        return "EMiTransAnalytics";
    }

    @Override
    public List<String> getOptionalPermissionList() {
        return new ArrayList<String>() {
            {
                add("android.permission.READ_PHONE_STATE");
            }
        };
    }

    @Override
    public void setOpenGLContext(GL10 pGL) {

    }

    @Override
    public void init(Activity actBase) {
        final LocalStorage localStorage = getLocalStorage();
        // Once a send has succeeded, the flag stays true and no further activation is reported
        // from this storage.
        if (localStorage.getBoolean("isTrans", false)) {
            onInitFail();
            return;
        }

        String appId = AppInfoUtil.getProperty("EMi_appId");
        String customerId = AppInfoUtil.getProperty("EMI_customerId");
        String signKey = AppInfoUtil.getProperty("EMI_signKey");
        String encryptKey = AppInfoUtil.getProperty("EMI_encryptKey");

        // All four configured values are required, and a missing one ends init without any network
        // call.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(customerId) || TextUtils.isEmpty(signKey) || TextUtils.isEmpty(encryptKey)) {
            onInitFail();
            return;
        }

        String url = "http://trail.e.mi.com/global/log?";
        if (AppInfoUtil.isDebug() || AppInfoUtil.getPropertyBoolean("EMI_debug", false)) {
            url = "http://trail.e.mi.com/global/test?";
        }

        Map<String, String> params = new LinkedHashMap<>();
        params.put("appId", appId);

        // Insertion order fixes the key order of the joined string, and the signature is computed
        // over that exact string.
        Map<String, String> infoParams = new LinkedHashMap<>();
        String imei = AppInfoUtil.getImei();
        String oaid = AppInfoUtil.getOAID();

        // At least one identifier must exist. With only an OAID the info has no imei key, and with
        // only an IMEI it has no oaid key.
        if (TextUtils.isEmpty(imei) && TextUtils.isEmpty(oaid)) {
            onInitFail();
            return;
        }

        if (!TextUtils.isEmpty(imei)) {
            // The IMEI is sent only as its MD5 hex digest, while the OAID is sent as it is.
            infoParams.put("imei", md5(imei));
        }
        if (!TextUtils.isEmpty(oaid)) {
            infoParams.put("oaid", oaid);
        }
        infoParams.put("conv_time", System.currentTimeMillis() + "");
        infoParams.put("client_ip", "127.0.0.1");
        String info = "";
        for (Map.Entry<String, String> entry : infoParams.entrySet()) {
            if (!info.isEmpty()) {
                info += "&";
            }
            info += entry.getKey() + "=" + urlEncode(entry.getValue());
        }
        // Sign the info query, then encrypt it together with the signature
        info = info + "&sign=" + urlEncode(md5(signKey + "&" + urlEncode(info)));
        // The signature hashes signKey, an ampersand, and the already-encoded info encoded a
        // second time, so conv_time=1 becomes conv_time%3D1 before hashing.
        params.put("info", encrypt(info, encryptKey));
        params.put("conv_type", "APP_ACTIVE");
        params.put("customer_id", customerId);

        // The outer query reuses info with the keys appId, info, conv_type and customer_id in that
        // order. The Base64 payload is URL-encoded so that plus, slash and equals characters
        // survive in the URL.
        info = "";
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (!TextUtils.isEmpty(info)) {
                info += "&";
            }
            info += entry.getKey() + "=" + urlEncode(entry.getValue());
        }

        url += info;

        HttpClient httpClient = new HttpClient();
        // The callback runs later, so the flag is written after init has returned. Any non-200
        // code leaves the flag false, and the next init sends again.
        httpClient.getAsync(url, new HttpClient.HttpCallback() {
            @Override
            public void onRequestFinish(HttpResponse response) {
                if (response.getCode() == 200) {
                    localStorage.setBoolean("isTrans", true);
                }
            }
        });

        onInitFail();
    }

    @Override
    public void setDebugMode(boolean pDebugMode) {

    }

    @Override
    public void event(Context ctx, String eventId, String label) {
        // The label is dropped, and the two-argument overload records nothing.
        event(ctx, eventId);
    }

    @Override
    public void event(Context ctx, String eventId) {

    }

    @Override
    public void event(Context ctx, String eventId, HashMap<String, String> attributes) {

    }

    @Override
    public void event(Context ctx, String eventId, HashMap<String, String> attributes, int i) {

    }

    @Override
    public void profileSignIn(Context ctx, String provider, String ID) {

    }

    @Override
    public void profileSignIn(Context ctx, String ID) {

    }

    @Override
    public void profileSignOff(Context ctx) {

    }

    @Override
    public void pay(Context ctx, int cash, double source, String supplement) {

    }

    @Override
    public void pay(Context ctx, int cash, String item, int amount, double price, String supplement) {

    }

    @Override
    public void buy(Context ctx, String item, int amount, double price) {

    }

    @Override
    public void use(Context ctx, String item, int amount, double price) {

    }

    @Override
    public void bonus(Context ctx, double coin, int source) {

    }

    @Override
    public void bonus(Context ctx, String item, int amount, double price, int bonustype) {

    }

    @Override
    public void startLevel(Context ctx, String level) {

    }

    @Override
    public void finishLevel(Context ctx, String level, String supplement) {

    }

    @Override
    public void failLevel(Context ctx, String level, String reason) {

    }

    @Override
    public void setPlayerLevel(Context ctx, int level) {

    }

    /**
     * Returns 32 lowercase hex characters. Each byte is masked to 0..255 and zero-padded, so 0x0a
     * gives 0a rather than a. Empty input and a missing MD5 provider both return an empty string.
     * getBytes uses the platform default charset.
     */
    public static String md5(String text) {
        if ("".equals(text)) {
            return "";
        }

        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest(text.getBytes());
            text = "";
            for (byte aDigest : digest) {
                String h = Integer.toHexString(aDigest & 0xff);
                if (h.length() == 1) {
                    h = "0" + h;
                }
                text += h;
            }
            text = text.toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            System.out.println(e);
            text = "";
        }
        return text;
    }

    /**
     * Encodes with GBK, so non-ASCII text becomes GBK byte escapes and spaces become plus signs.
     * Both the signature and the final URL depend on this charset, and an unsupported charset
     * yields an empty string.
     */
    public static String urlEncode(String value) {
        try {
            return URLEncoder.encode(value, "GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    // XOR with the repeating key, then Base64 without line wraps
    public static String encrypt(String value, String key) {
        try {
            if (TextUtils.isEmpty(value) || TextUtils.isEmpty(key)) {
                return null;
            }
            // Each char is XORed with key char i mod key length and cut to one byte, so with a
            // 3-char key, position 4 uses key char 1. Chars above 0xFF lose their high byte. An
            // empty value or key, or any exception, returns null.
            char[] valueChars = value.toCharArray();
            char[] keyChars = key.toCharArray();
            byte[] buf = new byte[valueChars.length];
            for (int i = 0; i < valueChars.length; i++) {
                buf[i] = (byte) ((valueChars[i] ^ keyChars[i % keyChars.length]) & 0xff);
            }
            return Base64.encodeToString(buf, Base64.NO_WRAP);
        } catch (Exception e) {
        }
        return null;
    }
}

package com.Unicom.UnicomVipClub.Util;

import android.content.Context;
import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts request text with the secret key that the load-balancing reply handed out (pref
 * secretKey): AES over the first 16 bytes of the key's SHA-256, written as URL-safe Base64 so
 * that it can stand raw in a query string.
 */
public class CryptoTools {

    private final Context context;

    public CryptoTools(Context context) {
        this.context = context;
    }

    public String getEncString(String text) {
        try {
            String key = SharePerferencesUtil.getSharePreferences(context, CommUtil.LoadsecretKey, "");
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8"));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(digest, 0, 16, "AES"));
            byte[] encrypted = cipher.doFinal(text.getBytes("UTF-8"));
            return Base64.encodeToString(encrypted, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

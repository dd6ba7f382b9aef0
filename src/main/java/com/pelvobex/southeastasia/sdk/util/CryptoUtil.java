package com.pelvobex.southeastasia.sdk.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {

    /**
     * Its 16 UTF-8 bytes make a 128-bit AES key. A length other than 16, 24 or 32 bytes makes
     * every call fail and return "", and any change makes stored users unreadable.
     */
    private static final String KEY = "pelvobex-store-k";

    /**
     * Lower-case hex md5 of the UTF-8 text.
     */
    public static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            // A null text throws inside the try and gives "". The 16 digest bytes become 32 hex
            // characters.
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // %02x keeps the leading zero: byte 0x0a becomes "0a", not "a".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Base64 of a value posted to the server; null gives "".
     */
    public static String encode(String text) {
        // NO_WRAP keeps line breaks out of the posted value.
        return text == null ? "" : Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * AES under the SDK's own key, as Base64, for the values kept on disk.
     */
    public static String encrypt(String text) {
        try {
            // A null text, or any cipher failure, gives "".
            return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Reverses encrypt; missing or broken text gives "".
     */
    public static String decrypt(String text) {
        try {
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher;
    }
}

// Stand-in for JudoNetworking (com.github.kubatatami.judonetworking): MD5 hex digests and HTTP Basic
// authorization values. Written from the app's callers.
package com.github.kubatatami.judonetworking.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class SecurityUtils {

    private SecurityUtils() {
    }

    /**
     * Lower-case hex MD5 of the UTF-8 bytes, e.g. for gravatar URLs.
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * "Basic " + base64(login:password).
     */
    public static String getBasicAuthHeader(String login, String password) {
        byte[] credentials = (login + ":" + password).getBytes(StandardCharsets.UTF_8);
        return "Basic " + Base64.encodeToString(credentials, Base64.NO_WRAP);
    }
}

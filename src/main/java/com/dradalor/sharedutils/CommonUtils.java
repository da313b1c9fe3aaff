package com.dradalor.sharedutils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

public class CommonUtils {

    private static final String DOT = ".";

    /**
     * Preference key of the device support ID; access it through
     * {@link #getDeviceSupportID(Context)}.
     */
    private static final String KEY_DEVICE_SUPPORT_ID = "support_id";

    /**
     * @deprecated when possible use {@link #formatMacAddress(String, String)} instead
     */
    @Deprecated
    public static String formatMacAddress(String mac) {
        // Drops every non-alphanumeric run and upper-cases the rest, with no length or hex check.
        // Null comes back as null.
        return mac != null ? mac.replaceAll("[^a-zA-Z0-9]+", "").toUpperCase(Locale.ENGLISH) : mac;
    }

    public static boolean isNullOrEmpty(Collection<?> collection) {
        return (collection == null) || (collection.isEmpty());
    }

    public static String formatMacAddress(String mac, String separator) {

        if (mac == null) { // Just fail on null address.

            return null;
        }

        // Mac address is alphanumeric, so only allow special characters
        // that try to separate the bytes to be of something other than valid
        // MAC character.

        // Remove all non-hexadecimal characters.
        mac = mac.replaceAll("[^a-fA-F0-9]+", "");

        // Make sure mac address is 12 chars long.
        if (!Pattern.compile("^[0-9A-Fa-f]{12}$").matcher(mac).matches()) {

            // Anything other than exactly 12 hex digits after stripping, such as 10 or 14 digits,
            // yields null.
            return null;
        }

        // A null separator returns the bare 12 digits with their original case.
        if (separator == null) {

            return mac;
        }

        // If separator is available, insert it after every two characters.
        mac = mac.replaceAll("(.{2})(?!$)", "$1" + separator);

        // For example, "aa:bb:cc:dd:ee:ff" with "-" becomes "aabbccddeeff" and then
        // "aa-bb-cc-dd-ee-ff". The (?!$) lookahead keeps a separator off the last pair.
        return mac;
    }

    public static <T> boolean isNullOrEmpty(T[] array) {
        return ((array == null) || (array.length == 0));
    }

    public static boolean isNullOrEmpty(Map<?, ?> map) {
        return ((map == null) || (map.isEmpty()));
    }

    /**
     * True as soon as any argument is null, blank after trimming, or the text "null" in any case.
     * Also true for no arguments or a null array. For example, ("a", " ") is true.
     */
    public static boolean isNullOrEmpty(String... data) {
        if (data != null && data.length > 0) {
            for (String string : data) {
                if (string == null) {
                    return true;
                }
                else {
                    string = string.trim();
                    if (string.length() == 0 || string.equalsIgnoreCase("null")) {
                        return true;
                    }
                }
            }

            return false;
        }

        return true;
    }

    public static boolean isNullOrEmpty(SparseArray<?> array) {
        return ((array == null) || (array.size() == 0));
    }

    /**
     * Null arguments are skipped rather than appended as "null".
     */
    public static String concat(Object... strings) {
        StringBuilder sb = new StringBuilder();
        for (Object s : strings) {
            if (s != null) {
                sb.append(s.toString());
            }
        }
        return sb.toString();
    }

    /**
     * Converts an InputStream of bytes into a byte array.
     *
     * @param is
     *        InputStream to be converted.
     * @return byte array representation of the given InputStream.
     *
     * @throws IOException
     */
    public static byte[] getByteArrayFromInputStream(InputStream is) throws IOException {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[2048];
        int read = 0;

        // Reads to end of stream in 2048-byte chunks. The stream is left open for the caller to
        // close.
        while ((read = is.read(buffer)) != -1) {
            baos.write(buffer, 0, read);
        }

        return baos.toByteArray();
    }

    /**
     * Returns a mostly constant ID that can be used for support purposes.
     *
     * @param context
     *        to be used to access shared preferences.
     * @return UUID for this device that we can use to refer to it in support calls.
     */
    @SuppressLint("ApplySharedPref")
    public static String getDeviceSupportID(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // The ID stays the same until the app's default preferences are cleared.
        String supportID = prefs.getString(KEY_DEVICE_SUPPORT_ID, null);
        if (supportID == null) {
            supportID = UUID.randomUUID().toString();

            // Persisted right away with a synchronous commit.
            prefs.edit().putString(KEY_DEVICE_SUPPORT_ID, supportID).commit();
        }

        return supportID;
    }

    /**
     * Tokens go in as raw regex source, so special characters act as pattern syntax. For example,
     * ("on", "off") gives \b(?:on|off)\b, which matches whole words in any case.
     */
    public static Pattern getFilteringPattern(String... tokens) {
        StringBuilder builder = new StringBuilder();
        builder.append("\\b");
        builder.append("(?:");
        for (int i = 0; i < tokens.length; i++) {
            String token = tokens[i];
            builder.append(token);
            if (i < tokens.length - 1) {
                builder.append("|");
            }
        }
        builder.append(")");
        builder.append("\\b");
        return Pattern.compile(builder.toString(), Pattern.CASE_INSENSITIVE);
    }

    /**
     * The value is parsed from "major.minor" text, so (1, 2) gives 1.2, and (1, 10) gives 1.1, the
     * same as (1, 1).
     */
    public static Float getVersion(int major, int minor) {
        StringBuilder version = new StringBuilder();

        version.append(major);
        version.append(DOT);
        version.append(minor);

        return Float.valueOf(version.toString());
    }

    public static int getWidgetCellsForSize(int size) {
        // Rounds with 30 of slack per 70: 110 gives 2, while 109 gives 1.
        return (size + 30) / 70;
    }

    /**
     * Lowest byte first. For example, 0x0100A8C0 gives {0xC0, 0xA8, 0x00, 0x01}.
     */
    public static byte[] intAddrToByteAddr(int address) {
        byte[] ret = new byte[4];
        ret[0] = (byte) (address & 0xFF);
        ret[1] = (byte) ((address >> 8) & 0xFF);
        ret[2] = (byte) ((address >> 16) & 0xFF);
        ret[3] = (byte) ((address >> 24) & 0xFF);
        return ret;
    }

    /**
     * True if at least one argument is non-blank. Each string is judged by the varargs overload,
     * so the text "null" counts as empty.
     */
    public static boolean isNotNullOrEmpty(String... data) {
        if (data != null) {
            for (String string : data) {
                if (!isNullOrEmpty(string)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * @return true if the application is running on a AVD, false otherwise
     */
    private static boolean isRunningOnEmulator() {
        boolean isEmulator = false;

        // Check build properties typical of emulators
        isEmulator = Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion");
        if (!isEmulator) {
            isEmulator = Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic");
        }
        if (!isEmulator) {
            isEmulator = "google_sdk".equals(Build.PRODUCT);
        }
        return isEmulator;
    }

    /**
     * @param context used to get the Wi-Fi service.
     * @return true if Wi-Fi is enabled or the application runs on an emulator. false if not.
     */
    public static boolean isWiFiAvailable(Context context) {
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // A missing Wi-Fi manager counts as state 0, which is not WIFI_STATE_ENABLED, so the
        // result then rests on the emulator check alone.
        int state = manager != null ? manager.getWifiState() : 0;
        return state == WifiManager.WIFI_STATE_ENABLED || isRunningOnEmulator();
    }

    public static String removePemHeaderAndFooter(String pemKey) {
        // Only the public-key marker lines are removed. Line breaks and other PEM labels stay, and
        // a null key throws NullPointerException.
        return pemKey.replaceAll("-----BEGIN PUBLIC KEY-----", "").replaceAll("-----END PUBLIC KEY-----", "");
    }

    public static boolean safeEquals(Object a, Object b) {
        // Null equals only null. Otherwise only a.equals(b) is consulted, never b.equals(a).
        return (a == null && b == null) || (a != null && a.equals(b));
    }

    public static String stripNonLetterOrDigitCharsFromString(@NonNull String input) {
        StringBuilder output = new StringBuilder();
        for (int index = 0; index < input.length(); index++) {
            char current = input.charAt(index);
            // Letters, digits and space characters are kept and all else is dropped. The result is
            // then trimmed at both ends.
            if (Character.isLetterOrDigit(current) || Character.isSpaceChar(current)) {
                output.append(current);
            } else {
                output.append("");
            }
        }
        return output.toString().trim();
    }

    /**
     * Returns null, not "", for a null or empty list. A null, blank or "null" separator joins with
     * nothing, and null elements appear as "null".
     */
    public static String toString(@Nullable List<?> list, @Nullable String separator) {
        String result = null;
        if (!isNullOrEmpty(list)) {
            if (isNullOrEmpty(separator)) {
                separator = "";
            }

            StringBuilder builder = new StringBuilder();
            for (Iterator<?> iterator = list.iterator(); iterator.hasNext(); ) {
                Object obj = iterator.next();
                builder.append(obj);
                if (iterator.hasNext()) {
                    builder.append(separator);
                }
            }
            result = builder.toString();
        }
        return result;
    }
}

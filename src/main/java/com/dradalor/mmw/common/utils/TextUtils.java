/*
 * Static helpers for display text, none of which keep state. They cover HTML wrappers built from
 * String.format templates, clickable URLSpans laid over substrings, list joining with commas and a
 * conjunction, number and thermostat-service names taken from string resources, recoloring the
 * text after the first line, and capitalization.
 */
package com.dradalor.mmw.common.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.Pair;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.graphics.ColorUtils;

import com.dradalor.mmw.R;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.thermostat.NetThermostatManager;

import java.util.Locale;

public class TextUtils {

    private static final String ITALICS_FORMAT = "<i>%s</i>";
    private static final String BOLD_FORMAT = "<b>%s</b>";
    private static final String UNDERLINED_FORMAT = "<u>%s</u>";

    /**
     * Positional arguments: the link fills the href and the text fills the anchor body, so callers
     * pass the link first.
     */
    private static final String HYPERLINK_FORMAT = "<a href=%1$s style=\"text-decoration: none\">%2$s</a>";

    // Makes use of String#format to create HTML link
    public static String linkify(String link, String text) {
        return String.format(HYPERLINK_FORMAT, link, text);
    }

    // Makes use of URLSpan to create clickable hyper-links
    @SafeVarargs
    public static Spannable linkify(@NonNull String totalMessage, boolean isUnderlined, @NonNull Pair<String, String>... links) {
        final Spannable output = new SpannableString(totalMessage);

        for (Pair<String, String> link : links) {
            // Only the first occurrence of link.first in totalMessage is marked; any later
            // occurrences stay plain text.
            int start = totalMessage.indexOf(link.first);

            // The anonymous subclass lets isUnderlined decide the underline after the default link
            // styling is applied, and link.second is the URL the span opens. For "Read terms" with
            // link text "terms", the span covers 5 to 10.
            output.setSpan(new URLSpan(link.second) {
                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(isUnderlined);
                }
            }, start, link.first.length() + start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //This will create an hyper link composed by the first element of the link in the String totalMessage.
        }

        return output;
    }

    /**
     * Example: ("and", "a", "b", "c") gives "a, b and c". Null elements after the first are
     * skipped, and a null last element also drops the conjunction, so ("and", "a", "b", null)
     * gives "a, b".
     */
    public static String combineStringsWithConjunctionAndComma(String conjunction, String... s) {
        if (CommonUtils.isNullOrEmpty(s) || s.length <= 0) {
            return "";
        }

        StringBuilder toReturn = new StringBuilder();

        // Append first value
        toReturn.append(s[0]);

        // Iterate trough the list appending the , symbol
        for (int i = 1; i < s.length; i++) {
            if (s[i] != null) {
                if (i == s.length - 1) {
                    toReturn.append(" ").append(conjunction).append(" ");
                } else {
                    toReturn.append(", ");
                }
                toReturn.append(s[i]);
            }
        }

        return toReturn.toString();
    }

    /**
     * Null elements after the first are skipped along with their space, so ("a", null, "c") gives
     * "a c".
     */
    public static String combineWithSpaces(String... s) {
        if (s == null || s.length == 0) {
            return "";
        }

        StringBuilder toReturn = new StringBuilder();
        // Append first value
        toReturn.append(s[0]);

        // Iterate trough the list appending a space before each value
        for (int i = 1; i < s.length; i++) {
            if (s[i] != null) {
                toReturn.append(" ").append(s[i]);
            }
        }

        return toReturn.toString();
    }

    /**
     * Only 0 through 10 have their own resource; every other value, negatives included, maps to
     * number_indefinite.
     */
    public static String convertFromNumberToString(Context context, int i) {
        switch (i) {
            case 0:
                return context.getString(R.string.number_zero);
            case 1:
                return context.getString(R.string.number_one);
            case 2:
                return context.getString(R.string.number_two);
            case 3:
                return context.getString(R.string.number_three);
            case 4:
                return context.getString(R.string.number_four);
            case 5:
                return context.getString(R.string.number_five);
            case 6:
                return context.getString(R.string.number_six);
            case 7:
                return context.getString(R.string.number_seven);
            case 8:
                return context.getString(R.string.number_eight);
            case 9:
                return context.getString(R.string.number_nine);
            case 10:
                return context.getString(R.string.number_ten);
            default:
                return context.getString(R.string.number_indefinite);
        }
    }

    public static Spannable darkenNoninitialLines(@NonNull String totalMessage, int color) {
        final Spannable message = new SpannableString(totalMessage);
        // The span starts at the first newline itself, so the first line keeps its color while the
        // newline and everything after it are recolored. A message with no newline is returned
        // unstyled.
        int firstLineBreakIndex = totalMessage.indexOf('\n');

        if (firstLineBreakIndex != -1) {
            // Blends 60% toward black: for white 0xFFFFFFFF, each channel becomes about 255 × 0.4
            // = 102, giving roughly 0xFF666666.
            @ColorInt int darkenColor = ColorUtils.blendARGB(color, Color.BLACK, 0.6f);
            message.setSpan(new ForegroundColorSpan(darkenColor), firstLineBreakIndex, message.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return message;
    }

    /**
     * Any service type without a case here yields an empty string.
     */
    public static String getUserFacingThermostatServiceName(Context context, NetThermostatManager.NetThermostatServiceType type) {
        switch (type) {
            case Honeywell:
                return context.getString(R.string.third_party_name_honeywell_tcc);
            case HoneywellLyric:
                return context.getString(R.string.third_party_name_honeywell_lyric);
            case Ecobee:
                return context.getString(R.string.third_party_name_ecobee);
            case Carrier:
                return context.getString(R.string.third_party_name_carrier);
            case Nest:
                return context.getString(R.string.third_party_name_nest);
        }
        return "";
    }

    /**
     * Each style helper inserts its argument into the HTML tag unescaped, so any markup already in
     * the argument is kept.
     */
    public static String setItalicsStyle(String strId) {
        return String.format(ITALICS_FORMAT, strId);
    }

    public static String setBoldStyle(String strId) {
        return String.format(BOLD_FORMAT, strId);
    }

    public static String setUnderline(String strId) {
        return String.format(UNDERLINED_FORMAT, strId);
    }

    /**
     * Only the first character is uppercased, using the English locale, and the rest is left as it
     * is, so "hELLO" becomes "HELLO". Input that CommonUtils.isNullOrEmpty reports as null or
     * empty is returned unchanged.
     */
    public static String toCamelCase(String mString) {
        if (CommonUtils.isNullOrEmpty(mString)) {
            return mString;
        }
        return mString.substring(0, 1).toUpperCase(Locale.ENGLISH) + mString.substring(1);
    }

    /**
     * Splits on single spaces and capitalizes the first letter of each word, so "hello world"
     * becomes "Hello World".
     */
    public static String toTitleCase(@NonNull String input) {
        String[] words = input.split(" ");
        StringBuilder result = new StringBuilder();

        for (String word : words) {
            result.append(" " + TextUtils.toCamelCase(word));
        }

        // The trim removes the space prepended before the first word.
        return result.toString().trim();
    }
}

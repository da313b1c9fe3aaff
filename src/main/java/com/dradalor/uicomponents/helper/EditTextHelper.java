/*
 * Builds an input filter pair for name entry: a maximum length cap followed by a filter that drops
 * every character other than letters, digits, space characters and apostrophes. The character
 * filter returns null when all inserted text passes, which tells Android to keep the input as
 * typed. Otherwise it returns only the allowed characters.
 */
package com.dradalor.uicomponents.helper;

import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

public class EditTextHelper {

    private final InputFilter mHomeKitNameFilter = new InputFilter() {

        private boolean isCharAllowed(char c) {
            boolean isApostrophe = c == '\'';
            // isSpaceChar accepts Unicode space separators such as ' ', but not tab or newline.
            boolean isWhitespace = Character.isSpaceChar(c);
            return Character.isLetterOrDigit(c) || isApostrophe || isWhitespace;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // Sized to the inserted range from start to end, the most it can hold.
            StringBuilder filtered = new StringBuilder(end - start);
            boolean isCharSequenceAllowed = true;
            for (int i = start; i < end; i++) {
                char input = source.charAt(i);
                if(isCharAllowed(input)) {
                    filtered.append(input);
                } else {
                    // For example, inserting "a!b" keeps "ab" and marks the input as changed.
                    isCharSequenceAllowed = false;
                }
            }

            if (isCharSequenceAllowed) {
                return null;
            } else {
                // return the filtered char sequence
                if (source instanceof Spanned) {
                    SpannableString sps = new SpannableString(filtered);
                    // Spans are copied from the first filtered.length() positions of the source
                    // range.
                    TextUtils.copySpansFrom((Spanned) source, start, start + filtered.length(), null, sps,0);
                    return sps;
                } else {
                    return filtered;
                }
            }
        }
    };

    /**
     * Filters run in array order, so the length cap applies before disallowed characters are
     * removed.
     */
    public InputFilter[] getHomeKitNameFilters(int maxLength) {
        return new InputFilter[] {
                new InputFilter.LengthFilter(maxLength),
                mHomeKitNameFilter
        };
    }
}

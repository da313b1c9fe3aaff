/*
 * Countries the app treats specially, each holding its two-letter ISO code, with Other as the
 * fallback for any code not listed.
 */
package com.dradalor.mmw.common.enums;

public enum SupportedCountryEnum {
    USA("US"),
    CANADA("CA"),
    MEXICO("MX"),
    LIBERIA("LR"),
    BURMA("MM"),
    GREAT_BRITAIN("GB"),
    CHINA("CN"),
    Other("Other");

    String countryISO;

    SupportedCountryEnum(String countryISO) {
        // Every constant passes a non-null code, so the field is always set in practice.
        if (countryISO != null) {
            this.countryISO = countryISO;
        }
    }

    /**
     * Convert the countryISO string to enum without throwing exception
     */
    public static SupportedCountryEnum safeValueOf(String countryCd) {
        SupportedCountryEnum blockEnum = null;
        for (SupportedCountryEnum enm : SupportedCountryEnum.values()) {
            // Matching ignores case, so "gb" gives GREAT_BRITAIN; a null code matches nothing and
            // "other" matches Other itself.
            if (enm.getValue().equalsIgnoreCase(countryCd)) {
                blockEnum = enm;
                break;
            }
        }
        return blockEnum == null ? Other : blockEnum;
    }

    public String getValue() {
        return countryISO;
    }
}

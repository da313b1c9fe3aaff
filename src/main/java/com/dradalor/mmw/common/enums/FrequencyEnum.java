/*
 * Maps radio frequency strings such as "868Limited" to constants through a lookup map built once
 * when the class loads.
 */
package com.dradalor.mmw.common.enums;

import java.util.HashMap;
import java.util.Map;

public enum FrequencyEnum {
    FREQUENCY_868("868"),
    FREQUENCY_434("434"),
    FREQUENCY_868Limited("868Limited"),
    FREQUENCY_434Limited("434Limited"),
    FREQUENCY_865("865"),
    Unknown("");

    private final String mFrequency;
    private static final Map<String, FrequencyEnum> map = new HashMap<>();

    FrequencyEnum(final String frequency) {
        mFrequency = frequency;
    }

    static {
        // Keys each constant by its own frequency string, so lookups must match that text exactly,
        // including case.
        for (FrequencyEnum frequencyEnum : FrequencyEnum.values()) {
            map.put(frequencyEnum.mFrequency, frequencyEnum);
        }
    }

    public static FrequencyEnum safeValueOf(String frequency) {
        FrequencyEnum frequencyEnum = map.get(frequency);

        // A null or unlisted string misses the map and gives Unknown instead of null.
        return (frequencyEnum == null) ? Unknown : frequencyEnum;
    }
}

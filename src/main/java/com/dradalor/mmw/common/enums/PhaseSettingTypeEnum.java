/*
 * Parses a phase setting name: Forward, Reverse or AutoDetect; null skips valueOf and, like an
 * unmatched name, returns Unknown.
 */
package com.dradalor.mmw.common.enums;

public enum  PhaseSettingTypeEnum {
    Forward,
    Reverse,
    AutoDetect,
    Unknown;

    public static PhaseSettingTypeEnum safeValueOf(String phaseSettingTypeEnum) {
        if(phaseSettingTypeEnum != null) {
            try {
                return         valueOf(phaseSettingTypeEnum);
            } catch (IllegalArgumentException e) {
                return Unknown;
            }
        }

        return Unknown;
    }
}

/*
 * Parses a programming model name into one of eight models, or Unknown.
 */
package com.dradalor.mmw.common.enums;

import androidx.annotation.NonNull;

public enum ProgrammingModelTypeEnum {
    SingleActionProgrammingModel,
    SingleSceneRaiseProgrammingModel,
    DualActionProgrammingModel,
    AdvancedToggleProgrammingModel,
    AdvancedConditionalProgrammingModel,
    SingleSceneLowerProgrammingModel,
    SimpleConditionalProgrammingModel,
    OpenStopCloseStopProgrammingModel,
    Unknown;

    @NonNull
    public static ProgrammingModelTypeEnum safeValueOf(String programmingModelTypeEnum) {
        // The @NonNull promise holds because both null and unmatched names are caught and turned
        // into Unknown rather than thrown.
        try {
            return valueOf(programmingModelTypeEnum);
        } catch (Exception e) { // handle null cases and wrong strings
            return Unknown;
        }
    }
}

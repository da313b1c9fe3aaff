/*
 * Maps gesture view actions to command types: a single tap becomes press-and-release, a double tap
 * becomes multi-tap, a hold becomes press-and-hold and a hold release becomes release.
 */
package com.dradalor.mmw.transformer;

import androidx.annotation.NonNull;

import com.dradalor.leaplib.leapenum.CommandTypeEnum;
import com.dradalor.uicomponents.gesture.ViewActionEnum;

public class ViewActionToCommandTypeTransformer implements Transformer<ViewActionEnum, CommandTypeEnum> {

    @Override
    @NonNull
    public CommandTypeEnum transform(@NonNull ViewActionEnum value) throws IllegalArgumentException {
        switch (value) {
            case SINGLE_TAP:
                return CommandTypeEnum.PressAndRelease;
            case DOUBLE_TAP:
                return CommandTypeEnum.MultiTap;
            case HOLD:
                return CommandTypeEnum.PressAndHold;
            case HOLD_RELEASED:
                return CommandTypeEnum.Release;
            // Any other view action has no command mapping, so callers get an
            // IllegalArgumentException rather than a fallback value.
            default:
                throw new IllegalArgumentException("Unsupported view action=" + value.name());
        }
    }
}

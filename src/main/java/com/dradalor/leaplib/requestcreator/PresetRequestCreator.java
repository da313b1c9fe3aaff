package com.dradalor.leaplib.requestcreator;

import androidx.annotation.NonNull;

import com.dradalor.leaplib.leapenum.CommandTypeEnum;
import com.dradalor.leaplib.leapmodel.LeapCommandModel;
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;

import java.io.IOException;

/**
 * Builds preset requests: a static read by href and an activation that posts an Activate command
 * to the preset's command processor.
 */
public class PresetRequestCreator extends BaseRequestCreator {

    /**
     * This helper is an instance method, so it can be reached only through a PresetRequestCreator
     * instance.
     */
    private LeapRequestResponseModel getPresetActionRequest(@NonNull String presetHref, @NonNull CommandTypeEnum commandType) throws IOException {
        LeapCommandModel commandBody = new LeapCommandModel();
        commandBody.setCommandType(commandType);
        // The URL is presetHref + "/commandprocessor", and the body holds a command that carries
        // only its type.
        return getBaseCreateRequest(presetHref + "/commandprocessor",
                "Command", commandBody);
    }

    public static LeapRequestResponseModel getReadRequest(String presetHref) {
        return getBaseReadRequest(presetHref);
    }

    public LeapRequestResponseModel getActivationRequest(@NonNull String presetHref) throws IOException {
        // Unlike the static creators, this needs a PresetRequestCreator instance before it can be
        // called.
        return getPresetActionRequest(presetHref, CommandTypeEnum.Activate);
    }

}

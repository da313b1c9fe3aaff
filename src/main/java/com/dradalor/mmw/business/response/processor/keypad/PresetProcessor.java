/*
 * Parses preset definitions from response JSON and writes them to the datastore, either one at a
 * time or as a list. Both entry points go through processSinglePreset, which parses the JSON,
 * deletes every AudioAssignment loaded for the preset's href, and then converts, inserts and
 * refreshes the Preset. Only the single-definition path refreshes a second time and posts a
 * TaskNotificationEnum event; the list path posts nothing. The status methods throw on every call.
 */
package com.dradalor.mmw.business.response.processor.keypad;

import com.fasterxml.jackson.databind.JsonNode;
import com.dradalor.leaplib.leapenum.LeapResponseProcessorEnum;
import com.dradalor.leaplib.leapmodel.LeapPresetModel;
import com.dradalor.mmw.business.response.processor.RequestResponseProcessingException;
import com.dradalor.mmw.common.enums.ClientTagEnum;
import com.dradalor.mmw.common.enums.TaskNotificationEnum;
import com.dradalor.mmw.datastore.dao.converter.LeapToDao;
import com.dradalor.mmw.datastore.dao.generated.AudioAssignment;
import com.dradalor.mmw.datastore.dao.generated.Preset;
import com.dradalor.mmw.datastore.dao.model.BaseDO;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.sharedutils.parser.ParserFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

class PresetProcessor implements IResponseProcessor {
    @Override
    public BaseDO parseDefinitionAndUpdate(JsonNode responseJsonNode, ClientTagEnum clientTag,
                                           String baseUrl) throws RequestResponseProcessingException {
        // The key comes from the enum constant's name(), so renaming that constant changes which
        // JSON field is read.
        Preset fullPreset = processSinglePreset(responseJsonNode.get(LeapResponseProcessorEnum.Preset.name()), baseUrl);
        fullPreset.refresh();
        // This is a plain post, not a sticky one, so only subscribers registered at this moment
        // receive it.
        EventBus.getDefault().post(TaskNotificationEnum.PRESET_UPDATED);
        return fullPreset;
    }

    private Preset processSinglePreset(JsonNode responseJsonNode, String baseUrl) throws RequestResponseProcessingException {
        LeapPresetModel leapPresetModel;
        try {
            leapPresetModel = ParserFactory.getJsonParser().parse(responseJsonNode, LeapPresetModel.class);
        } catch (IOException ioException) {
            throw new RequestResponseProcessingException(ioException);
        }
        List<AudioAssignment> existingAssignments;
        // Every AudioAssignment that loadAll returns for this href is deleted before the new
        // preset is inserted, so none of the loaded assignments survive the update.
        existingAssignments = AudioAssignment.loadAll(leapPresetModel.getHref());
        if (!CommonUtils.isNullOrEmpty(existingAssignments)) {
            for (AudioAssignment audioAssignment : existingAssignments) {
                audioAssignment.delete();
            }
        }

        Preset fullPreset = LeapToDao.from(leapPresetModel);
        fullPreset.insert();
        fullPreset.refresh();
        return fullPreset;
    }

    @Override
    public List<Preset> parseMultipleDefinitionAndUpdate(JsonNode responseJsonNode, ClientTagEnum clientTag,
                                                         String baseUrl) throws RequestResponseProcessingException {
        JsonNode fullPresetsJsonNode = responseJsonNode.get("Presets");
        List<Preset> fullPresets = new ArrayList<>();
        // A parse failure in any element throws out of the loop. Presets handled before it stay
        // stored, and the remaining ones are not processed.
        for (JsonNode fullPresetJsonNode : fullPresetsJsonNode) {
            Preset fullPreset = processSinglePreset(fullPresetJsonNode, baseUrl);
            fullPresets.add(fullPreset);
        }

        return fullPresets;
    }

    @Override
    public void parseMultipleStatusAndUpdate(JsonNode responseJsonNode, ClientTagEnum clientTag,
                                             String baseUrl) throws RequestResponseProcessingException {
        throw new RequestResponseProcessingException("This method is not implemented");
    }

    @Override
    public void parseStatusAndUpdate(JsonNode responseJsonNode, ClientTagEnum clientTag,
                                     String baseUrl) throws RequestResponseProcessingException {
        throw new RequestResponseProcessingException("This method is not implemented");
    }
}

/*
 * Stores keypad button groups, together with their buttons and category, from definition
 * responses. processSingleButtonGroup parses a group node into a LeapButtonGroupModel and parses
 * its 'Buttons' array separately into LeapButtonModel items. It then converts through LeapToDao,
 * adds the category type from getCategory, and inserts and refreshes the ButtonGroup. The multiple
 * path reads 'ButtonGroups' or 'ButtonGroupsExpanded' and processes every group inside one
 * transaction, logging and skipping groups that fail. The status entry points always throw.
 */
package com.dradalor.mmw.business.response.processor.keypad;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.databind.JsonNode;
import com.dradalor.leaplib.leapmodel.LeapButtonGroupModel;
import com.dradalor.leaplib.leapmodel.LeapButtonModel;
import com.dradalor.leaplib.leapmodel.LeapCategoryModel;
import com.dradalor.logginglib.LutLog;
import com.dradalor.mmw.business.response.processor.RequestResponseProcessingException;
import com.dradalor.mmw.common.enums.ClientTagEnum;
import com.dradalor.mmw.datastore.dao.converter.LeapToDao;
import com.dradalor.mmw.datastore.dao.generated.ButtonGroup;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.mmw.datastore.dao.model.BaseDO;
import com.dradalor.sharedutils.parser.ParserFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class ButtonGroupProcessor implements IResponseProcessor {

    private static final String LOGGER_TAG = ButtonGroupProcessor.class.getSimpleName();

    /**
     * Key for multiple-definition responses; when it is absent, BUTTON_GROUPS_EXPANDED is read
     * instead.
     */
    private static final String BUTTON_GROUPS = "ButtonGroups";
    private static final String BUTTON_GROUPS_EXPANDED = "ButtonGroupsExpanded";
    private static final String BUTTON_GROUP = "ButtonGroup";

    @Override
    public BaseDO parseDefinitionAndUpdate(JsonNode json, ClientTagEnum clientTag, String href) throws RequestResponseProcessingException {
        // Errors here propagate as RequestResponseProcessingException, unlike the multiple path,
        // which logs them and continues.
        ButtonGroup group = processSingleButtonGroup(json.get(BUTTON_GROUP));
        group.refresh();
        return group;
    }

    /**
     * Returns the type of the 'Category' node, or null when the key is absent. A parse failure
     * surfaces as IOException and is wrapped by the caller.
     */
    private String getCategory(@NonNull JsonNode jsonNode) throws IOException {
        return jsonNode.has("Category") ?
                ParserFactory.getJsonParser().parse(jsonNode.get("Category"), LeapCategoryModel.class).getType() : null;
    }

    private ButtonGroup processSingleButtonGroup(
            @NonNull
                    JsonNode buttonGroupNode
    ) throws RequestResponseProcessingException {
        try {
            LeapButtonGroupModel model = ParserFactory.getJsonParser().parse(buttonGroupNode, LeapButtonGroupModel.class);
            List<LeapButtonModel> buttons;
            // Buttons are parsed one by one and set on the model only when the key holds a
            // non-null value; otherwise the model keeps whatever the group parse produced.
            if (buttonGroupNode.hasNonNull("Buttons")) {
                buttons = new ArrayList<>();
                for (JsonNode node : buttonGroupNode.get("Buttons")) {
                    buttons.add(ParserFactory.getJsonParser().parse(node, LeapButtonModel.class));
                }
                model.setButtons(buttons);
            }
            ButtonGroup group = LeapToDao.from(model);
            // The category is set after conversion so that the insert below writes it.
            group.setButtonGroupCategory(getCategory(buttonGroupNode));
            group.insert();
            group.refresh();
            return group;
        } catch (IOException e) {
            throw new RequestResponseProcessingException(e);
        }
    }

    @Override
    public List<ButtonGroup> parseMultipleDefinitionAndUpdate(
            JsonNode multipleDefinitionJsonObject,
            ClientTagEnum clientTag,
            String href
    ) throws RequestResponseProcessingException {
        final JsonNode buttonGroupsJsonNode;
        // 'ButtonGroups' is preferred when both keys exist. If neither exists, get returns null
        // and the empty-list branch below handles it.
        if (multipleDefinitionJsonObject.has(BUTTON_GROUPS)) {
            buttonGroupsJsonNode = multipleDefinitionJsonObject.get(BUTTON_GROUPS);
        } else {
            buttonGroupsJsonNode = multipleDefinitionJsonObject.get(BUTTON_GROUPS_EXPANDED);
        }
        List<ButtonGroup> groups;
        if (buttonGroupsJsonNode == null || buttonGroupsJsonNode.size() <= 0) {
            // Collections.emptyList is immutable, so callers must not add to the list returned in
            // this case.
            groups = Collections.emptyList();
        } else {
            groups = new ArrayList<>(buttonGroupsJsonNode.size());

            // All groups are written in one runInTx transaction, and groups is effectively final
            // so the lambda can add to it.
            DaoHelperHolder.getInstance().getSession().runInTx(() -> {
                LutLog.i(LOGGER_TAG, buttonGroupsJsonNode.size() + " buttons group found");
                for (JsonNode singleJsonButtonGroup : buttonGroupsJsonNode) {
                    if (singleJsonButtonGroup != null) {
                        try {
                            groups.add(processSingleButtonGroup(singleJsonButtonGroup));
                        } catch (Exception e) {
                            LutLog.e(LOGGER_TAG, "error processing button group", e);
                        }
                    }
                }
            });
        }

        return groups;
    }

    @Override
    public void parseMultipleStatusAndUpdate(JsonNode multipleStatusJsonObject, ClientTagEnum clientTag, String href) throws RequestResponseProcessingException {
        throw new RequestResponseProcessingException("This method is not implemented");
    }

    @Override
    public void parseStatusAndUpdate(JsonNode json, ClientTagEnum clientTag, String href) throws RequestResponseProcessingException {
        throw new RequestResponseProcessingException("This method is not implemented");
    }
}

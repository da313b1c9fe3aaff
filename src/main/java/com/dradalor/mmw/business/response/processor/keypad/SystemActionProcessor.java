/*
 * Turns system action entries from a JSON response into stored data objects, filling several
 * fields from each action's statements. Both definition paths parse through one helper, insert and
 * refresh, then post sticky UI and task notifications that system actions changed. The list path
 * skips entries that fail to parse instead of failing the whole response. The status methods
 * always throw.
 */
package com.dradalor.mmw.business.response.processor.keypad;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.databind.JsonNode;
import com.dradalor.leaplib.leapmodel.LeapSystemActionModel;
import com.dradalor.mmw.business.request.creator.nest.helper.ActionStatementHelper;
import com.dradalor.mmw.business.response.processor.RequestResponseProcessingException;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.common.enums.ClientTagEnum;
import com.dradalor.mmw.common.enums.TaskNotificationEnum;
import com.dradalor.mmw.common.enums.UINotificationEnum;
import com.dradalor.mmw.datastore.dao.converter.LeapToDao;
import com.dradalor.mmw.datastore.dao.generated.SystemAction;
import com.dradalor.mmw.datastore.dao.model.BaseDO;
import com.dradalor.sharedutils.parser.ParserFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SystemActionProcessor implements IResponseProcessor {

    private static final String LOGGER_TAG = "SystemActionProcessor";

    /**
     * Keys for the single object and for the array of objects in the response.
     */
    private static final String NODE_ACTION = "Action";
    private static final String NODE_ACTIONS = "Actions";

    @Override
    public BaseDO parseDefinitionAndUpdate(@NonNull JsonNode node, @NonNull ClientTagEnum clientTagEnum, @NonNull String address) throws RequestResponseProcessingException {
        // Unlike the list path, a parse failure here propagates, and nothing is stored or posted.
        SystemAction systemAction = parseSingleAction(node.get(NODE_ACTION));

        systemAction.insert();
        systemAction.refresh();

        // Both notices are posted sticky, so a subscriber that registers later still receives the
        // latest update.
        EventBus.getDefault().postSticky(UINotificationEnum.SYSTEM_ACTION_UPDATED);
        EventBus.getDefault().postSticky(TaskNotificationEnum.SYSTEM_ACTION_UPDATED);

        return systemAction;
    }

    /**
     * Parses one action and converts it; nothing is stored here.
     */
    private SystemAction parseSingleAction(JsonNode node) throws RequestResponseProcessingException {
        LeapSystemActionModel model;
        try {
            model = ParserFactory.getJsonParser().parse(node, LeapSystemActionModel.class);
        } catch (IOException e) {
            throw new RequestResponseProcessingException(e);
        }

        SystemAction systemAction = LeapToDao.from(model);
        // The helper reads the converted object's statements once. The five setters below copy
        // what it finds into fields: a sunset-only flag, the scene, system-away and
        // intruder-detected references, and an away-only flag. The intruder-detected reference
        // goes into the resource group field.
        ActionStatementHelper actionStatementHelper = new ActionStatementHelper(systemAction.getStatements());

        systemAction.setActivateIfSunset(actionStatementHelper.isSunsetOnly());
        systemAction.setSceneHref(actionStatementHelper.getSceneHref());
        systemAction.setSystemAwayHref(actionStatementHelper.getSystemAwayHref());
        systemAction.setResourceGroupHref(actionStatementHelper.getIntruderDetectedHref());
        systemAction.setActivateIfAway(actionStatementHelper.isAwayOnly());

        return systemAction;
    }

    @Override
    public List<SystemAction> parseMultipleDefinitionAndUpdate(@NonNull JsonNode node, @NonNull ClientTagEnum clientTagEnum, @NonNull String address) throws RequestResponseProcessingException {
        JsonNode actionsNode = node.get(NODE_ACTIONS);
        List<SystemAction> systemActions = new ArrayList<>(actionsNode.size());

        // Each entry is stored as soon as it parses. The list keeps only the entries that
        // succeeded, so it can be shorter than the array.
        for (JsonNode jsonNode : actionsNode) {
            SystemAction systemAction;
            try {
                systemAction = parseSingleAction(jsonNode);

                systemAction.insert();
                systemAction.refresh();
                systemActions.add(systemAction);

            } catch(RequestResponseProcessingException e) {
                // This node has an object type LeapSystemActionModel cannot parse. Ignore it
                LoggingManager.e(LOGGER_TAG, "Encountered system action that couldn't be processed " + jsonNode.toString(), e);
            }
        }

        // These are posted even when the array was empty or every entry failed, so subscribers are
        // notified on each call.
        EventBus.getDefault().postSticky(UINotificationEnum.SYSTEM_ACTION_UPDATED);
        EventBus.getDefault().postSticky(TaskNotificationEnum.SYSTEM_ACTION_UPDATED);

        return systemActions;
    }

    @Override
    public void parseMultipleStatusAndUpdate(@NonNull JsonNode node, @NonNull ClientTagEnum clientTagEnum, @NonNull String address) throws RequestResponseProcessingException {
        throw new RequestResponseProcessingException("This method is not implemented");
    }

    @Override
    public void parseStatusAndUpdate(@NonNull JsonNode node, @NonNull ClientTagEnum clientTagEnum, @NonNull String address) throws RequestResponseProcessingException {
        throw new RequestResponseProcessingException("This method is not implemented");
    }
}

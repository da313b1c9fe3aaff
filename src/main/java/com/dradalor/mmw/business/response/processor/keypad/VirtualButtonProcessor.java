/*
 * Turns response bodies that carry virtual button definitions into stored VirtualButton records. A
 * single definition is read from the "VirtualButton" field, mapped through the Leap model into a
 * DAO entity, inserted and refreshed, and then announced with sticky UI and task update events. A
 * batch from "VirtualButtons" is stored inside one database transaction, and afterwards the scene
 * notification is shown if the user preference allows it and the widget is updated. Both status
 * methods are unsupported and throw.
 */
package com.dradalor.mmw.business.response.processor.keypad;

import android.content.Context;

import com.fasterxml.jackson.databind.JsonNode;
import com.dradalor.leaplib.leapmodel.LeapVirtualButtonModel;
import com.dradalor.mmw.business.response.processor.RequestResponseProcessingException;
import com.dradalor.mmw.common.LoggingManager;
import com.dradalor.mmw.common.enums.ClientTagEnum;
import com.dradalor.mmw.common.enums.TaskNotificationEnum;
import com.dradalor.mmw.common.enums.UINotificationEnum;
import com.dradalor.mmw.datastore.dao.converter.LeapToDao;
import com.dradalor.mmw.datastore.dao.generated.UserPreferenceEntity;
import com.dradalor.mmw.datastore.dao.generated.VirtualButton;
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder;
import com.dradalor.mmw.datastore.dao.model.BaseDO;
import com.dradalor.mmw.notification.AppNotificationManager;
import com.dradalor.sharedutils.parser.ParserFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

class VirtualButtonProcessor implements IResponseProcessor {

    private static final String LOGGER_TAG = VirtualButtonProcessor.class.getSimpleName();

    private final Context mContext;

    VirtualButtonProcessor(Context context) {
        mContext = context;
    }

    /**
     * Maps the JSON node onto the Leap model and converts that to a DAO entity. A parse
     * IOException is rethrown wrapped, so callers only handle RequestResponseProcessingException.
     */
    private VirtualButton parseSingleVirtualButtonDefinition(JsonNode bodyNode) throws RequestResponseProcessingException {
        LeapVirtualButtonModel definition;
        try {
            definition = ParserFactory.getJsonParser().parse(bodyNode, LeapVirtualButtonModel.class);
        } catch (IOException e) {
            throw new RequestResponseProcessingException(e);
        }

        return LeapToDao.from(definition);
    }

    @Override
    public BaseDO parseDefinitionAndUpdate(JsonNode body, ClientTagEnum requestClientTagEnum, String clientTag) throws RequestResponseProcessingException {

        JsonNode virtualButtonDefinitionNode = body.get("VirtualButton");
        VirtualButton virtualButton = parseSingleVirtualButtonDefinition(virtualButtonDefinitionNode);
        // Insert then refresh, so the returned entity is reloaded after being written.
        virtualButton.insert();
        virtualButton.refresh();
        // Sticky posts keep the latest event, so subscribers that register later still receive it.
        // Both the UI channel and the task channel are told.
        EventBus.getDefault().postSticky(UINotificationEnum.VIRTUAL_BUTTON_UPDATED);
        EventBus.getDefault().postSticky(TaskNotificationEnum.VIRTUAL_BUTTON_UPDATED);

        return virtualButton;
    }

    @Override
    public List<? extends BaseDO> parseMultipleDefinitionAndUpdate(JsonNode body, ClientTagEnum requestClientTagEnum, String clientTag) throws RequestResponseProcessingException {
        // The "VirtualButtons" array is expected. An empty array skips the transaction and the
        // notifications, and the method returns an empty list.
        JsonNode virtualButtonDefinitionNodes = body.get("VirtualButtons");
        List<VirtualButton> definitions = new ArrayList<>(virtualButtonDefinitionNodes.size());
        if (virtualButtonDefinitionNodes.size() > 0) {
            // All inserts share one transaction. A parse failure is caught per element, so a bad
            // entry is logged and left out of the result while the others are still stored.
            DaoHelperHolder.getInstance().getSession().runInTx(() -> {
                for (JsonNode virtualButtonDefinitionNode : virtualButtonDefinitionNodes) {
                    try {
                        VirtualButton virtualButton = parseSingleVirtualButtonDefinition(virtualButtonDefinitionNode);
                        virtualButton.insert();
                        virtualButton.refresh();
                        definitions.add(virtualButton);
                    } catch (RequestResponseProcessingException e) {
                        LoggingManager.e(LOGGER_TAG, "error processing virtual button", e);
                    }
                }
            });

            // This runs once per non-empty batch, not once per button, and only when the stored
            // user preference enables scene notifications.
            if (UserPreferenceEntity.load().getIsSceneNotificationEnabled()) {
                AppNotificationManager.showSceneNotification(mContext);
            }

            AppNotificationManager.updateWidget(mContext, false);
        }
        return definitions;
    }

    /**
     * Virtual buttons have no status handling here, so this method and parseStatusAndUpdate always
     * throw.
     */
    @Override
    public void parseMultipleStatusAndUpdate(JsonNode body, ClientTagEnum requestClientTagEnum, String clientTag) throws RequestResponseProcessingException {
        throw new RequestResponseProcessingException("This method is not implemented");
    }

    @Override
    public void parseStatusAndUpdate(JsonNode body, ClientTagEnum requestClientTagEnum, String clientTag) throws RequestResponseProcessingException {
        throw new RequestResponseProcessingException("This method is not implemented");
    }
}

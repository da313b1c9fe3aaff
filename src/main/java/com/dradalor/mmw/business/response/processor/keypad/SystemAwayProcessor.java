/*
 * Handles away definitions and away statuses from JSON responses. Definitions are parsed,
 * converted, inserted and refreshed, and the list path also refreshes the scene notification and
 * the widget. Statuses come through two overloads that take a communique type instead of the
 * interface's tag and address. Each status is parsed, its href is trimmed of the status suffix,
 * and it is inserted and posted as a sticky event, followed by notices chosen by the communique
 * type. The interface's own status methods always throw.
 */
package com.dradalor.mmw.business.response.processor.keypad;

import android.content.Context;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.databind.JsonNode;
import com.dradalor.leaplib.leapenum.CommuniqueTypeEnum;
import com.dradalor.leaplib.leapmodel.LeapSystemAwayModel;
import com.dradalor.mmw.business.response.processor.RequestResponseProcessingException;
import com.dradalor.mmw.common.enums.AdhocNotificationEnum;
import com.dradalor.mmw.common.enums.ClientTagEnum;
import com.dradalor.mmw.common.enums.UINotificationEnum;
import com.dradalor.mmw.datastore.dao.converter.LeapToDao;
import com.dradalor.mmw.datastore.dao.generated.SystemAway;
import com.dradalor.mmw.datastore.dao.generated.UserPreferenceEntity;
import com.dradalor.mmw.datastore.dao.model.BaseDO;
import com.dradalor.mmw.notification.AppNotificationManager;
import com.dradalor.sharedutils.parser.ParserFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

class SystemAwayProcessor implements IResponseProcessor {

    /**
     * Context used only for the notification and widget updates.
     */
    private final Context mContext;
    /**
     * Loaded once in the constructor and reused by every call that checks the scene-notification
     * setting.
     */
    private final UserPreferenceEntity mPreferenceEntity;

    private static final String AWAY_STATUS = "AwayStatus";
    private static final String AWAY_STATUSES = "AwayStatuses";
    /**
     * Suffix removed from each status href before the status is stored.
     */
    private static final String STATUS = "/status";

    @Override
    public void parseMultipleStatusAndUpdate(@NonNull JsonNode node, @NonNull ClientTagEnum clientTagEnum, @NonNull String address) throws RequestResponseProcessingException {
        throw new RequestResponseProcessingException("This method is not implemented");
    }

    @Override
    public void parseStatusAndUpdate(@NonNull JsonNode node, @NonNull ClientTagEnum clientTagEnum, @NonNull String address) throws RequestResponseProcessingException {
        throw new RequestResponseProcessingException("This method is not implemented");
    }

    @Override
    public BaseDO parseDefinitionAndUpdate(@NonNull JsonNode node, @NonNull ClientTagEnum clientTagEnum, @NonNull String address) throws RequestResponseProcessingException {
        // Returns null when the response has no "AwayDefinition" object, so callers must handle a
        // null result.
        SystemAway systemAway = null;
        JsonNode systemAwayDefinitionNode = node.get("AwayDefinition");

        if(systemAwayDefinitionNode != null) {
            LeapSystemAwayModel leapSystemAwayModel;
            try {
                leapSystemAwayModel = ParserFactory.getJsonParser().parse(systemAwayDefinitionNode, LeapSystemAwayModel.class);
            } catch (IOException e) {
                throw new RequestResponseProcessingException(e);
            }

            systemAway = LeapToDao.from(leapSystemAwayModel);

            systemAway.insert();
            systemAway.refresh();
        }

        return systemAway;
    }

    public void parseMultipleStatusAndUpdate(@NonNull JsonNode node, CommuniqueTypeEnum communiqueTypeEnum) throws RequestResponseProcessingException {
        JsonNode systemAwayStatusesNode = node.get(AWAY_STATUSES);

        // A missing or empty array does nothing at all: no rows, no events, and no notification or
        // widget update.
        if(systemAwayStatusesNode != null && systemAwayStatusesNode.size() > 0) {

            for (JsonNode systemAwayStatusNode : systemAwayStatusesNode) {
                if (systemAwayStatusNode != null) {
                    processSingleAwayStatus(systemAwayStatusNode);
                }
            }

            // An UpdateResponse posts a sticky updated notice. Any other communique type counts as
            // a read and posts a plain adhoc event plus a sticky UI event. For example, a read
            // response with three statuses stores three rows and posts three sticky status
            // objects, then one adhoc and one sticky read notice.
            if (communiqueTypeEnum == CommuniqueTypeEnum.UpdateResponse) {
                EventBus.getDefault().postSticky(UINotificationEnum.SYSTEM_AWAY_STATUS_UPDATED);
            } else {
                EventBus.getDefault().post(AdhocNotificationEnum.SYSTEM_AWAY_STATUS_READ);
                EventBus.getDefault().postSticky(UINotificationEnum.SYSTEM_AWAY_STATUS_READ);
            }

            // The scene notification is shown only when the user preference enables it, while the
            // widget is refreshed either way.
            if (mPreferenceEntity.getIsSceneNotificationEnabled()) {
                AppNotificationManager.showSceneNotification(mContext);
            }

            AppNotificationManager.updateWidget(mContext, false);
        }
    }

    public void parseStatusAndUpdate(@NonNull JsonNode node, CommuniqueTypeEnum communiqueTypeEnum) throws RequestResponseProcessingException {
        // Follows the same flow as the list overload for a single status object; a missing key
        // does nothing.
        JsonNode systemAwayStatusNode = node.get(AWAY_STATUS);

        if(systemAwayStatusNode != null) {
            processSingleAwayStatus(systemAwayStatusNode);

            if (communiqueTypeEnum == CommuniqueTypeEnum.UpdateResponse) {
                EventBus.getDefault().postSticky(UINotificationEnum.SYSTEM_AWAY_STATUS_UPDATED);
            } else {
                EventBus.getDefault().post(AdhocNotificationEnum.SYSTEM_AWAY_STATUS_READ);
                EventBus.getDefault().postSticky(UINotificationEnum.SYSTEM_AWAY_STATUS_READ);
            }

            if (mPreferenceEntity.getIsSceneNotificationEnabled()) {
                AppNotificationManager.showSceneNotification(mContext);
            }

            AppNotificationManager.updateWidget(mContext, false);
        }
    }

    SystemAwayProcessor(@NonNull Context context) {
        mContext = context;
        mPreferenceEntity = UserPreferenceEntity.load();
    }

    /**
     * Unlike definitions, a status is inserted without a refresh and is posted as a sticky event
     * carrying the object itself.
     */
    private void processSingleAwayStatus(JsonNode node) throws RequestResponseProcessingException {
        LeapSystemAwayModel leapSystemAwayModel;
        try {
            leapSystemAwayModel = ParserFactory.getJsonParser().parse(node, LeapSystemAwayModel.class);
        } catch (IOException e) {
            throw new RequestResponseProcessingException(e);
        }

        SystemAway systemAway = LeapToDao.from(leapSystemAwayModel);
        // requireNonNull throws when the parsed status carries no href. replace removes every
        // occurrence of the suffix, so "X/status" becomes "X".
        systemAway.setHref(Objects.requireNonNull(systemAway.getHref()).replace(STATUS, ""));

        systemAway.insert();
        EventBus.getDefault().postSticky(systemAway);
    }

    @Override
    public List<SystemAway> parseMultipleDefinitionAndUpdate(@NonNull JsonNode node, @NonNull ClientTagEnum clientTagEnum, @NonNull String address) throws RequestResponseProcessingException {
        JsonNode systemAwayDefinitionsNode = node.get("AwayDefinitions");
        // There are three outcomes: null when the key is missing, an empty list when the array is
        // empty, and otherwise one stored object per entry in order. The notification and widget
        // updates run only for a non-empty array.
        List<SystemAway> systemAwayDefinitions = null;

        if(systemAwayDefinitionsNode != null) {
            systemAwayDefinitions = new ArrayList<>(systemAwayDefinitionsNode.size());

            if(systemAwayDefinitionsNode.size() > 0) {
                for (JsonNode systemAwayDefinitionNode : systemAwayDefinitionsNode) {
                    LeapSystemAwayModel leapSystemAwayModel;
                    try {
                        leapSystemAwayModel = ParserFactory.getJsonParser().parse(systemAwayDefinitionNode, LeapSystemAwayModel.class);
                    } catch (IOException e) {
                        // One entry that fails to parse ends the call, and entries already
                        // inserted stay stored.
                        throw new RequestResponseProcessingException(e);
                    }

                    SystemAway systemAway = LeapToDao.from(leapSystemAwayModel);

                    systemAway.insert();
                    systemAway.refresh();

                    systemAwayDefinitions.add(systemAway);
                }

                if (mPreferenceEntity.getIsSceneNotificationEnabled()) {
                    AppNotificationManager.showSceneNotification(mContext);
                }

                AppNotificationManager.updateWidget(mContext, false);
            }
        }

        return systemAwayDefinitions;
    }
}

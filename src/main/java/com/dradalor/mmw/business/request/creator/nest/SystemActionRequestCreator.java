/*
 * Builds requests for system actions. The create and update requests carry an "Action" body whose
 * statement list is generated from the action record, the execute request sends an Execute command
 * to the action's command processor, and the read request targets the action collection. Create
 * and update build their statements with ActionStatementHelper's static builders and store them on
 * the record through setStatements before converting it, so the record passed in is changed. For
 * the Arrive name, system-away is disabled first and the scene is then pressed, optionally only
 * after sunset. Every other name presses the scene first and then enables system-away.
 */
package com.dradalor.mmw.business.request.creator.nest;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.dradalor.leaplib.leapenum.CommandTypeEnum;
import com.dradalor.leaplib.leapenum.CommuniqueTypeEnum;
import com.dradalor.leaplib.leapenum.EnableStateEnum;
import com.dradalor.leaplib.leapmodel.LeapCommandModel;
import com.dradalor.leaplib.leapmodel.LeapHeaderModel;
import com.dradalor.leaplib.leapmodel.LeapRequestResponseModel;
import com.dradalor.leaplib.leapmodel.leapactions.StatementModel;
import com.dradalor.mmw.business.request.creator.keypad.BaseRequestCreator;
import com.dradalor.mmw.business.request.creator.nest.helper.ActionStatementHelper;
import com.dradalor.mmw.common.enums.ClientTagEnum;
import com.dradalor.mmw.common.enums.SystemActionName;
import com.dradalor.mmw.datastore.dao.converter.DaoToLeap;
import com.dradalor.mmw.datastore.dao.generated.SystemAction;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.sharedutils.parser.ParserFactory;

import java.util.ArrayList;
import java.util.List;

public class SystemActionRequestCreator extends BaseRequestCreator {
    public SystemActionRequestCreator() {
    }

    /**
     * The record's name must match a SystemActionName constant: valueOf throws
     * IllegalArgumentException for an unknown name and NullPointerException for a null one. The
     * record's statements are replaced by the list built here.
     */
    public LeapRequestResponseModel getCreateRequest(final SystemAction systemAction) throws Exception {
        final LeapRequestResponseModel leapRequestResponseModel = new LeapRequestResponseModel();
        leapRequestResponseModel.setCommuniqueType(CommuniqueTypeEnum.CreateRequest);
        final LeapHeaderModel leapHeaderModel = new LeapHeaderModel();
        leapHeaderModel.setUrl("/system/action");
        leapRequestResponseModel.setHeader(leapHeaderModel);
        final ObjectMapper omapper = new ObjectMapper();
        omapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        final List<StatementModel> statements = new ArrayList<>();
        // Statement order follows the name. For example, Arrive with away href "/system/away",
        // scene "/scene/3" and sunset true yields two statements: an Update of
        // "/system/away/status" to Disabled, then a conditional pressing
        // "/scene/3/commandprocessor" at night.
        if (SystemActionName.valueOf(systemAction.getName()) == SystemActionName.Arrive) {
            if (CommonUtils.isNotNullOrEmpty(systemAction.getSystemAwayHref())) {
                statements.add(ActionStatementHelper.getSystemAwayUpdateStatement(systemAction.getSystemAwayHref(), EnableStateEnum.Disabled));
            }
            if (CommonUtils.isNotNullOrEmpty(systemAction.getSceneHref())) {
                // Boolean.TRUE.equals treats a null flag as false, so the scene is then pressed
                // without a night condition.
                if (Boolean.TRUE.equals(systemAction.getActivateIfSunset())) {
                    statements.add(ActionStatementHelper.getIfThenStatementForAfterSunset(CommandTypeEnum.PressAndRelease, systemAction.getSceneHref()));
                } else {
                    statements.add(ActionStatementHelper.getDoActionStatementForCommandOnResource(CommandTypeEnum.PressAndRelease, systemAction.getSceneHref()));
                }
            }
        } else {
            // For any name other than Arrive, the sunset flag is not consulted and the scene press
            // always comes before enabling away.
            if (CommonUtils.isNotNullOrEmpty(systemAction.getSceneHref())) {
                statements.add(ActionStatementHelper.getDoActionStatementForCommandOnResource(CommandTypeEnum.PressAndRelease, systemAction.getSceneHref()));
            }
            if (CommonUtils.isNotNullOrEmpty(systemAction.getSystemAwayHref())) {
                statements.add(ActionStatementHelper.getSystemAwayUpdateStatement(systemAction.getSystemAwayHref(), EnableStateEnum.Enabled));
            }
        }
        // When neither href is set, an empty list replaces the record's statements.
        systemAction.setStatements(statements);
        // Conversion happens after setStatements so that the generated statements are part of the
        // serialized action.
        final ObjectNode actionJson = ParserFactory.getJsonParser().valueToTree(DaoToLeap.from(systemAction));
        final ObjectNode body = omapper.createObjectNode();
        body.set("Action", actionJson);
        leapRequestResponseModel.setBody(body);
        return leapRequestResponseModel;
    }

    /**
     * Execution is a CreateRequest posted to the action's href plus "/commandprocessor", with the
     * body {"Command": {...}} carrying the Execute command type.
     */
    public LeapRequestResponseModel getExecuteRequest(final SystemAction action, final ClientTagEnum tag) {
        final LeapRequestResponseModel leapRequestResponseModel = new LeapRequestResponseModel();
        leapRequestResponseModel.setCommuniqueType(CommuniqueTypeEnum.CreateRequest);
        final LeapHeaderModel leapHeaderModel = new LeapHeaderModel();
        leapHeaderModel.setUrl(action.getHref() + "/commandprocessor");
        if (tag != null) {
            leapHeaderModel.setClientTag(tag.name());
        }
        leapRequestResponseModel.setHeader(leapHeaderModel);
        final ObjectMapper omapper = new ObjectMapper();
        final LeapCommandModel commandModel = new LeapCommandModel();
        commandModel.setCommandType(CommandTypeEnum.Execute);
        final ObjectNode body = omapper.createObjectNode();
        body.set("Command", omapper.valueToTree(commandModel));
        leapRequestResponseModel.setBody(body);
        return leapRequestResponseModel;
    }

    /**
     * Reads the whole "/system/action" collection, with a client tag header only when a tag is
     * given.
     */
    public LeapRequestResponseModel getReadRequest(final ClientTagEnum tag) {
        final LeapRequestResponseModel leapRequestResponseModel = new LeapRequestResponseModel();
        leapRequestResponseModel.setCommuniqueType(CommuniqueTypeEnum.ReadRequest);
        final LeapHeaderModel leapHeaderModel = new LeapHeaderModel();
        leapHeaderModel.setUrl("/system/action");
        if (tag != null) {
            leapHeaderModel.setClientTag(tag.name());
        }
        leapRequestResponseModel.setHeader(leapHeaderModel);
        return leapRequestResponseModel;
    }

    /**
     * Addresses the action's own href and rebuilds its statements. When the name is set, the
     * statements are built as in getCreateRequest. When the name is null, the resource group
     * branch is used instead.
     */
    public LeapRequestResponseModel getUpdateRequest(final SystemAction action, final ClientTagEnum tag) throws Exception {
        final LeapRequestResponseModel leapRequestResponseModel = new LeapRequestResponseModel();
        leapRequestResponseModel.setCommuniqueType(CommuniqueTypeEnum.UpdateRequest);
        final LeapHeaderModel leapHeaderModel = new LeapHeaderModel();
        leapHeaderModel.setUrl(action.getHref());
        if (tag != null) {
            leapHeaderModel.setClientTag(tag.name());
        }
        leapRequestResponseModel.setHeader(leapHeaderModel);
        final ObjectMapper omapper = new ObjectMapper();
        omapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        final List<StatementModel> statements = new ArrayList<>();
        // The null check lets an update without a name reach the resource group branch instead of
        // failing in valueOf; a non-null unknown name still throws.
        if (action.getName() != null) {
            if (SystemActionName.valueOf(action.getName()) == SystemActionName.Arrive) {
                if (CommonUtils.isNotNullOrEmpty(action.getSystemAwayHref())) {
                    statements.add(ActionStatementHelper.getSystemAwayUpdateStatement(action.getSystemAwayHref(), EnableStateEnum.Disabled));
                }
                if (CommonUtils.isNotNullOrEmpty(action.getSceneHref())) {
                    if (Boolean.TRUE.equals(action.getActivateIfSunset())) {
                        statements.add(ActionStatementHelper.getIfThenStatementForAfterSunset(CommandTypeEnum.PressAndRelease, action.getSceneHref()));
                    } else {
                        statements.add(ActionStatementHelper.getDoActionStatementForCommandOnResource(CommandTypeEnum.PressAndRelease, action.getSceneHref()));
                    }
                }
            } else {
                if (CommonUtils.isNotNullOrEmpty(action.getSceneHref())) {
                    statements.add(ActionStatementHelper.getDoActionStatementForCommandOnResource(CommandTypeEnum.PressAndRelease, action.getSceneHref()));
                }
                if (CommonUtils.isNotNullOrEmpty(action.getSystemAwayHref())) {
                    statements.add(ActionStatementHelper.getSystemAwayUpdateStatement(action.getSystemAwayHref(), EnableStateEnum.Enabled));
                }
            }
        } else if (!CommonUtils.isNullOrEmpty(action.getResourceGroupHref())) {
            if (CommonUtils.isNotNullOrEmpty(action.getSystemAwayHref())) {
                statements.add(ActionStatementHelper.getIfThenStatementForAwayIntruderDetectionResource(action.getSystemAwayHref(), EnableStateEnum.Enabled, action.getResourceGroupHref()));
            } else if (action.getActivateIfSunset() != null) {
                if (action.getActivateIfSunset()) {
                    statements.add(ActionStatementHelper.getIfThenStatementForAfterSunset(CommandTypeEnum.IntruderDetected, action.getResourceGroupHref()));
                } else {
                    statements.add(ActionStatementHelper.getDoActionStatementForCommandOnResource(CommandTypeEnum.IntruderDetected, action.getResourceGroupHref()));
                }
            }
        }
        // When there is neither a name nor a group href, the list stays empty and clears the
        // record's statements.
        action.setStatements(statements);
        final ObjectNode actionJson = ParserFactory.getJsonParser().valueToTree(DaoToLeap.from(action));
        final ObjectNode body = omapper.createObjectNode();
        body.set("Action", actionJson);
        leapRequestResponseModel.setBody(body);
        return leapRequestResponseModel;
    }
}

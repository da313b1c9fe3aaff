package com.dradalor.bridgesetup;

/**
 * Delivered through the default EventBus to BridgeSetupSession.onSetupStateChange. Error carries a
 * BridgeSetupSession.Error, SetupComplete a BridgeSetupOutput and WaitForUpdateRequired a Long;
 * other statuses' payloads are not read there.
 */
public class SetupStateUpdate {

    private final StatusEnum mStatus;
    private final Object mPayload;

    /**
     * Constructor without payload
     *
     * @param status The status of your update
     */
    public SetupStateUpdate(StatusEnum status) {
        this(status, null);
    }

    /**
     * Constructor with payload
     *
     * @param status The status of your update
     * @param payload The information that you would like to pass along with your update
     */
    public SetupStateUpdate(StatusEnum status, Object payload) {
        mStatus = status;
        mPayload = payload;
    }

    public Object getPayload() {
        return mPayload;
    }

    public StatusEnum getStatus() {
        return mStatus;
    }


    /**
     * A status added here needs a matching case in BridgeSetupSession.onSetupStateChange,
     * otherwise it is ignored.
     */
    public enum StatusEnum {
        PowerCycleRequired,
        WaitForUpdateRequired,
        UpdateTroubleshootingComplete,
        LAPConnectionEstablished,
        LAPElevatedPermissionsGranted,
        Paired,
        ShowIntegrationNotification,
        WipedAccount,
        WipedOrganization,
        BridgeAlreadyAssociated,
        OtherAssociationIssue,
        UnknownManufacturing,
        Error,
        SetupComplete,
        ElevationPermissionRequired,
        RemoteWipePermissionRequired
    }

}

package com.dradalor.bridgesetup;

/**
 * The operations a setup session is asked to carry out; each state acts on those it knows.
 */
public enum BridgeSetupOperation {
    Connect,
    Elevate,
    Pair,
    AssociateAccount,
    SkipAssociateAccount,
    DoneShowingIntegrationNotification,
    WaitingForUpdate,
    WaitingForPowercycle,
    WipeAccount,
    WipeOrganization,
    CancelSetup
}

package com.dradalor.bridgesetup;

/**
 * One request for the session's run loop. The payload is null unless the operation needs data,
 * such as the organization id for WipeOrganization.
 */
public class SetupOperationBundle {
	private BridgeSetupOperation mBridgeSetupOperation;
	private Object mOperationPayload;

	public SetupOperationBundle(BridgeSetupOperation op) {
		this(op, null);
	}

	/**
	 *
	 * @param op The operation to be performed
	 * @param payload The information that may be required for the operation.
	 *               Most of the time this parameter will be null.
	 */
	public SetupOperationBundle(BridgeSetupOperation op, Object payload) {
		mBridgeSetupOperation = op;
		mOperationPayload = payload;
	}
	
	public BridgeSetupOperation getBridgeSetupOperation() {
		return mBridgeSetupOperation;
	}
	
	public Object getOperationPayload() {
		return mOperationPayload;
	}
	
}

/*
 * Implements every BridgeSetupListener callback as an empty method, so the session can call its
 * listener without null checks; BridgeSetupSession installs it whenever it is given a null
 * listener.
 */
package com.dradalor.bridgesetup;

import androidx.annotation.NonNull;

public class NoOpSetupListener implements BridgeSetupListener {

	@Override
	public void LAPConnectionEstablished() {}

	@Override
	public void accountWiped() {}

	@Override
	public void askForElevatePermission() {

	}

	@Override
	public void askForRemoteWipePermission() {

	}

	@Override
	public void bridgeAlreadyAssociated() {}

	@Override
	public void elevatedPermissionsGranted() {}

	@Override
	public void onError(BridgeSetupSession.Error error) {}

	@Override
	public void organizationWiped() {

	}

	@Override
	public void otherAssociationIssue() {

	}

	@Override
	public void paired() {}

	@Override
	public void powerCycleRequired() {}

	@Override
	public void showIntegrationNotification(@NonNull String macAddress, @NonNull String token) {

	}

	@Override
	public void unknownManufacturingBridgeFound() {}

	@Override
	public void updateTroubleshootingComplete() {}

	/**
	 * Receives the Long payload of a WaitForUpdateRequired update after the session unboxes it.
	 */
	@Override
	public void waitForUpdateRequired(long docksReleaseStartTime) {}

}

/*
 * Mutable holder for the pairing results: the app's local certificate, its system key pair and the
 * Bridge root certificate. A backup that contains one passes isBackupValid only when the key pair
 * is set and both certificates pass the emptiness check.
 */
package com.dradalor.bridgesetup;

import java.security.KeyPair;

public class PairingOutput {
	private String mAppLocalCert;
	private KeyPair mAppSystemKeyPair;
	private String mBridgeRootCert;

	public String getAppLocalCert() {
		return mAppLocalCert;
	}

	public KeyPair getAppSystemKeyPair() {
		return mAppSystemKeyPair;
	}

	public String getBridgeRootCert() {
		return mBridgeRootCert;
	}

	public void setAppLocalCert(String appLocalCert) {
		mAppLocalCert = appLocalCert;
	}

	public void setAppSystemKeyPair(KeyPair appSystemKeyPair) {
		mAppSystemKeyPair = appSystemKeyPair;
	}

	public void setBridgeRootCert(String bridgeRootCert) {
		mBridgeRootCert = bridgeRootCert;
	}
}

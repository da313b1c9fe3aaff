/*
 * Carries the four outcome flags of one compatibility check from CompatibilityChecker to its
 * listeners. Null means the check never decided that flag, e.g. when it failed before reading the
 * bridge version.
 */
package com.dradalor.mmw.helper.compatibility;

import androidx.annotation.Nullable;

public class CompatibilityResult {

    @Nullable
    private Boolean mAppIncompatible;
    @Nullable
    private Boolean mBridgeIncompatible;
    @Nullable
    private Boolean mAssistanceRequiredForBridgeUpdate;
    @Nullable
    private Boolean mUnauthorizedToUseBridge;

    /**
     * The getters return the stored boxed Boolean unchanged, so callers must handle null before
     * unboxing.
     */
    public Boolean isAppIncompatible() {
        return mAppIncompatible;
    }

    /**
     * True exactly when the checker held a non-empty assistance string at the end of the check.
     */
    public Boolean isAssistanceRequiredForBridgeUpdate() {
        return mAssistanceRequiredForBridgeUpdate;
    }

    public Boolean isBridgeIncompatible() {
        return mBridgeIncompatible;
    }

    public Boolean isUnauthorizedToUseBridge() {
        return mUnauthorizedToUseBridge;
    }

    public void setAppIncompatible(Boolean mAppIncompatible) {
        this.mAppIncompatible = mAppIncompatible;
    }

    public void setAssistanceRequiredForBridgeUpdate(Boolean mAssistanceRequiredForBridgeUpdate) {
        this.mAssistanceRequiredForBridgeUpdate = mAssistanceRequiredForBridgeUpdate;
    }

    public void setBridgeIncompatible(Boolean mBridgeIncompatible) {
        this.mBridgeIncompatible = mBridgeIncompatible;
    }

    public void setUnauthorizedToUseBridge(Boolean unauthorizedToUseBridge) {
        this.mUnauthorizedToUseBridge = unauthorizedToUseBridge;
    }

}

package com.dradalor.cloudthings.models;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.dradalor.sharedutils.CommonUtils;

import java.util.Collections;
import java.util.List;

/**
 * Model object for remote application
 */
public class RemoteApplicationModel {
    /**
     * Defaults apply when a key is missing from the JSON: an empty name, integration shown,
     * revocable, not device restricted, a fresh I18N model and an empty list of codes.
     */
    @JsonProperty("application_name")
    private String mApplicationName = "";

    /**
     * Boxed Long so a missing id stays null rather than 0.
     */
    @JsonProperty("application_id")
    @Deprecated
    private Long mApplicationId;

    @JsonProperty("application_client_id")
    private String mApplicationClientId;

    @JsonProperty("show_integration")
    private boolean mShowIntegration = true;

    @JsonProperty("revocable")
    private boolean mRevocable = true;

    @JsonProperty("device_restricted")
    private boolean mDeviceRestricted = false;

    @JsonProperty("i18n")
    private ApplicationI18NModel mI18N = new ApplicationI18NModel();

    /**
     * Collections.emptyList() is immutable. Replace the list through the setter rather than adding
     * to it.
     */
    @JsonProperty("remote_access_codes")
    private List<RemoteAccessCodeModel> mRemoteAccessCodes = Collections.emptyList();

    // Getters
    //******************************************************************************************************************

    /**
     * Getter for application client ID
     *
     * @return application client ID
     */
    public String getApplicationClientId() {
        return mApplicationClientId;
    }

    /**
     *  Getter for application ID
     *
     * @return application ID
     */
    @Deprecated
    public Long getApplicationId() {
        return mApplicationId;
    }

    /**
     * Getter for application name
     *
     * @return application name
     */
    public String getApplicationName() {
        return mApplicationName;
    }

    /**
     * Getter for application I18N model
     *
     * @return application I18N model
     */
    public ApplicationI18NModel getI18N() {
        return mI18N;
    }

    /**
     * Getter for remote access codes
     *
     * @return remote access codes
     */
    public List<RemoteAccessCodeModel> getRemoteAccessCodes() {
        return mRemoteAccessCodes;
    }

    /**
     * Getter for device restricted
     *
     * @return true if device is restricted; false otherwise
     */
    public boolean isDeviceRestricted() {
        return mDeviceRestricted;
    }

    /**
     * Getter for revocable
     *
     * @return true if revocable; false otherwise
     */
    public boolean isRevocable() {
        return mRevocable;
    }

    /**
     * Is remote application object valid
     *
     * @return true if valid; false otherwise
     */
    public boolean isValid() {
        // The client ID must pass CommonUtils.isNotNullOrEmpty, while the name only has to be
        // non-null, so the default empty name still counts as valid. The I18N model fails only
        // when set to null by the setter or a JSON null. The application ID is not checked.
        return CommonUtils.isNotNullOrEmpty(mApplicationClientId) && mApplicationName != null && mI18N != null;
    }

    // Setters
    //******************************************************************************************************************


    /**
     * Setter for application client ID
     *
     * @param applicationClientId application client ID
     */
    public void setApplicationClientId(String applicationClientId) {
        mApplicationClientId = applicationClientId;
    }

    /**
     * Setter for application ID
     *
     * @param applicationId application ID
     */
    @Deprecated
    public void setApplicationId(Long applicationId) {
        mApplicationId = applicationId;
    }

    /**
     * Setter for application name
     *
     * @param applicationName application name
     */
    public void setApplicationName(String applicationName) {
        mApplicationName = applicationName;
    }


    /**
     * Setter for device restricted
     *
     * @param deviceRestricted device restricted
     */
    public void setDeviceRestricted(boolean deviceRestricted) {
        mDeviceRestricted = deviceRestricted;
    }

    /**
     * Setter for I18N model
     *
     * @param I18N application I18N model
     */
    public void setI18N(ApplicationI18NModel I18N) {
        mI18N = I18N;
    }

    /**
     * Setter for remote access code
     *
     * @param remoteAccessCode remote access code
     */
    public void setRemoteAccessCode(List<RemoteAccessCodeModel> remoteAccessCode) {
        // Stores the given list as is, replacing the default.
        mRemoteAccessCodes = remoteAccessCode;
    }

    /**
     * Setter for revocable
     *
     * @param revocable revocable
     */
    public void setRevocable(boolean revocable) {
        mRevocable = revocable;
    }

    /**
     * Getter for show integration
     *
     * @return true if integration is visible; false otherwise
     */
    public boolean shouldShowIntegration() {
        return mShowIntegration;
    }

    /**
     * Setter for show integration
     *
     * @param showIntegration show integration
     */
    public void showIntegration(boolean showIntegration) {
        // This is not a bean-style setter name, so Jackson reaches the value through the annotated
        // field instead.
        this.mShowIntegration = showIntegration;
    }
}

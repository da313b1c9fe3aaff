/*
 * Client settings resource. It extends LeapHrefModel with the client's major and minor version
 * numbers and a permissions object, each bound to a JSON key by Jackson. The public no-argument
 * constructor lets Jackson create the object before filling its fields.
 */
package com.dradalor.leaplib.leapmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class LeapClientSettingModel extends LeapHrefModel {

    /**
     * This field lacks the m prefix that the minor version field has, but Jackson binds both by
     * their annotated names, so the field name does not change the JSON key.
     */
    @JsonProperty("ClientMajorVersion")
    private Integer ClientMajorVersion;
    @JsonProperty("ClientMinorVersion")
    private Integer mClientMinorVersion;
    @JsonProperty("Permissions")
    private LeapPermissionsModel mPermissions;

    public LeapClientSettingModel() {
    }

    public Integer getClientMajorVersion() {
        return ClientMajorVersion;
    }

    public Integer getClientMinorVersion() {
        return mClientMinorVersion;
    }

    public LeapPermissionsModel getPermissions() {
        return mPermissions;
    }

    public void setClientMajorVersion(Integer clientMajorVersion) {
        ClientMajorVersion = clientMajorVersion;
    }

    public void setClientMinorVersion(Integer clientMinorVersion) {
        mClientMinorVersion = clientMinorVersion;
    }

    public void setPermissions(LeapPermissionsModel permissions) {
        mPermissions = permissions;
    }

}

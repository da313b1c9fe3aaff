package com.dradalor.cloudthings.models;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Model for a PEM certificate subject
 */
public class PemSubjectModel {
    /**
     * Every attribute except the common name is a list, since an X.509 subject may repeat an
     * attribute. All fields stay null, not empty, when their key is absent from the JSON.
     */
    @JsonProperty("country")
    @Nullable
    private List<String> mCountry;

    @JsonProperty("organization")
    @Nullable
    private List<String> mOrganization;

    @JsonProperty("organizational_unit")
    @Nullable
    private List<String> mOrganizationalUnit;

    /**
     * The common name is a single string. It is also the only field with a setter, so the others
     * are filled only by deserialization.
     */
    @JsonProperty("cn")
    @Nullable
    private String mCommonName;

    @JsonProperty("locality")
    @Nullable
    private List<String> mLocality;

    @JsonProperty("province")
    @Nullable
    private List<String> mProvince;

    @JsonProperty("street_address")
    @Nullable
    private List<String> mStreetAddress;

    @JsonProperty("postal_code")
    @Nullable
    private List<String> mPostalCode;

    // Getters
    //******************************************************************************************************************

    /**
     * Getter for common name
     *
     * @return common name
     */
    @Nullable
    public String getCommonName() {
        return mCommonName;
    }

    /**
     * Getter for country
     *
     * @return list of country
     */
    @Nullable
    public List<String> getCountry() {
        return mCountry;
    }

    /**
     * Getter for Locality
     *
     * @return Locality
     */
    @Nullable
    public List<String> getLocality() {
        return mLocality;
    }

    /**
     * Getter for organization
     *
     * @return list of organization
     */
    @Nullable
    public List<String> getOrganization() {
        return mOrganization;
    }

    /**
     * Getter for organizational Unit
     *
     * @return list of organizational unit
     */
    @Nullable
    public List<String> getOrganizationalUnit() {
        return mOrganizationalUnit;
    }

    /**
     * Getter for postal code
     *
     * @return list of postal code
     */
    @Nullable
    public List<String> getPostalCode() {
        return mPostalCode;
    }

    /**
     * Getter for province
     *
     * @return list of province
     */
    @Nullable
    public List<String> getProvince() {
        return mProvince;
    }

    /**
     * Getter for street address
     *
     * @return list of streets
     */
    @Nullable
    public List<String> getStreetAddress() {
        return mStreetAddress;
    }

    // Setters
    //******************************************************************************************************************

    /**Setter for common name
     *
     * @param commonName common name
     */
    public void setCommonName(@Nullable String commonName) {
        // Passing null clears the common name.
        mCommonName = commonName;
    }
}

/*
 * Carries an organization's name and contact details as four independent strings that Jackson
 * binds by their capitalized JSON keys; any key missing from the payload leaves its field null.
 */
package com.dradalor.leaplib.leapmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The company of a contact.
 */
public class LeapOrganizationModel {

    @JsonProperty("Name")
    private String mName;
    @JsonProperty("Email")
    private String mEmail;
    @JsonProperty("Phone")
    private String mPhone;
    /**
     * Kept as a String, so leading zeros or letters in the account number survive.
     */
    @JsonProperty("AccountNumber")
    private String mAccountNumber;

    public String getName() {
        return mName;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getPhone() {
        return mPhone;
    }

    public String getAccountNumber() {
        return mAccountNumber;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public void setPhone(String phone) {
        mPhone = phone;
    }

    public void setAccountNumber(String accountNumber) {
        mAccountNumber = accountNumber;
    }
}

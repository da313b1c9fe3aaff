/*
 * Plain bean for an error's detail text and numeric code; both stay null until set, and the code
 * is a nullable Integer.
 */
package com.dradalor.mmw.business.model.keypad;

public class SystemError {

    private String details;

    private Integer errorCode;

    public String getDetails() {
        return details;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }
}

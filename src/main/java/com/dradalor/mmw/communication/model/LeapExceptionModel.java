/*
 * Carries error details from a service reply as a throwable exception, with Jackson binding the
 * annotated fields to capitalized JSON keys. The message lives in its own field, so getMessage
 * reports that field rather than the text held by Exception.
 */
package com.dradalor.mmw.communication.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.dradalor.mmw.common.enums.ClientTagEnum;

public class LeapExceptionModel extends Exception {

    // ClientTag
    private ClientTagEnum clientTag;

    // ErrorCode
    @JsonProperty("ErrorCode")
    private int errorCode;

    // Message
    @JsonProperty("Message")
    private String message = null;

    // Source
    @JsonProperty("Source")
    private String source = null;

    // StackTrace
    @JsonProperty("StackTrace")
    private String stackTrace = null;

    // TypeName
    @JsonProperty("TypeName")
    private String typeName = null;

    // StatusCode
    private String statusCode = null;

    // URL
    private String url = null;

    /**
     * Leaves every detail unset, so getMessage returns null until setMessage runs or the JSON
     * supplies Message.
     */
    public LeapExceptionModel() {

    }

    /**
     * Stores the text both in Exception and in the own field. Later setMessage calls change only
     * the field, and that field is what getMessage returns.
     */
    public LeapExceptionModel(String message) {
        super(message);
        this.setMessage(message);
    }

    public ClientTagEnum getClientTag() {
        return clientTag;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String getMessage() {
        return this.message;
    }

    public String getSource() {
        return this.source;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getTypeName() {
        return this.typeName;
    }

    public String getUrl() {
        return url;
    }

    public void setClientTag(ClientTagEnum clientTag) {
        this.clientTag = clientTag;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setStatusCode(String code) {
        this.statusCode = code;
    }

    public void setTypeName(String type) {
        this.typeName = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

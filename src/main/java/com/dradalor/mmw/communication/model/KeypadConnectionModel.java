/*
 * Mutable holder that pairs a command string with its request type and the listener meant to
 * receive the response; every field starts as null and is set through plain setters.
 */
package com.dradalor.mmw.communication.model;

import com.dradalor.mmw.common.enums.ConnectionRequestTypeEnum;
import com.dradalor.mmw.interfaces.OnResponseReceivedListener;

public class KeypadConnectionModel {

    private ConnectionRequestTypeEnum requestTypeEnum = null;
    private String requestModel = null;
    private OnResponseReceivedListener mListener = null;


    /**
     * The command text lives in the requestModel field; setCommand and getCommand are its only
     * accessors.
     */
    public String getCommand() {
        return requestModel;
    }

    public OnResponseReceivedListener getListener() {
        return mListener;
    }

    public ConnectionRequestTypeEnum getRequestTypeEnum() {
        return requestTypeEnum;
    }

    public void setCommand(String requestModel) {
        this.requestModel = requestModel;
    }

    public void setListener(OnResponseReceivedListener onResponseReceivedListener) {
        mListener = onResponseReceivedListener;
    }

    public void setRequestTypeEnum(ConnectionRequestTypeEnum requestTypeEnum) {
        this.requestTypeEnum = requestTypeEnum;
    }
}

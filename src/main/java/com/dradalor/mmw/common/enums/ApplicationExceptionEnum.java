/*
 * Pairs exception names with the title and message string resources shown for them. The three
 * connection failures (ConnectException, HttpHostConnectException, UnknownHostException) get an
 * error title and a no-connection message. Every other constant gets the empty-string title and
 * the default timeout message.
 */
package com.dradalor.mmw.common.enums;

import com.dradalor.mmw.R;

public enum ApplicationExceptionEnum {
    ConnectException(R.string.alert_title_error, R.string.alert_message_no_connection),
    HttpHostConnectException(R.string.alert_title_error, R.string.alert_message_no_connection),
    UnknownHostException(R.string.alert_title_error, R.string.alert_message_no_connection),
    SocketTimeoutException(R.string.empty_string, R.string.timeout_default_message),
    SQLException(R.string.empty_string, R.string.timeout_default_message),
    IOException(R.string.empty_string, R.string.timeout_default_message),
    JsonParseException(R.string.empty_string, R.string.timeout_default_message),
    JsonMappingException(R.string.empty_string, R.string.timeout_default_message),
    JsonProcessingException(R.string.empty_string, R.string.timeout_default_message),
    XmlParseException(R.string.empty_string, R.string.timeout_default_message),
    SSLException(R.string.empty_string, R.string.timeout_default_message),
    FileNotFoundException(R.string.empty_string, R.string.timeout_default_message),
    DaoException(R.string.empty_string, R.string.timeout_default_message),
    LeapException(R.string.empty_string, R.string.timeout_default_message);

    private final int mErrorMessageId;
    private final int mErrorTitleId;


    /**
     * Arguments come title first and message second, the reverse of the field declaration order,
     * so swapping them in a constant would show the message text as the title.
     */
    ApplicationExceptionEnum(int errorTitleId, int errorMessageId) {
        mErrorMessageId = errorMessageId;
        mErrorTitleId = errorTitleId;
    }


    /**
     * Returns a string resource id from R, which callers must resolve against app resources to get
     * text.
     */
    public int getErrorMessageResId() {
        return mErrorMessageId;
    }

    public int getErrorTitleResId() {
        return mErrorTitleId;
    }
}

/*
 * Checked exception the response processors throw when a response cannot be handled, carrying a
 * message or wrapping a parse IOException as its cause.
 */
package com.dradalor.mmw.business.response.processor;

public class RequestResponseProcessingException extends Exception {

    public RequestResponseProcessingException() {
        super();
    }

    public RequestResponseProcessingException(String msg) {
        super(msg);
    }

    public RequestResponseProcessingException(String msg, Throwable cause) {
        super(msg, cause);
    }

    public RequestResponseProcessingException(Throwable cause) {
        super(cause);
    }
}

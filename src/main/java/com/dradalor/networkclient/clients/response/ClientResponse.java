package com.dradalor.networkclient.clients.response;

/**
 * One reply read from a client: a line of a socket, an MQTT message or an HTTP body.
 */
public class ClientResponse {
    private String mResponse;

    public String getResponse() {
        return mResponse;
    }

    public void setResponse(String response) {
        mResponse = response;
    }
}

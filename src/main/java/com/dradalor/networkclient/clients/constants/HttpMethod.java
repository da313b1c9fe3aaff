package com.dradalor.networkclient.clients.constants;

/**
 * HTTP request methods; the name is sent as the request method.
 */
public enum HttpMethod {
    GET,
    POST,
    PUT,
    DELETE
}

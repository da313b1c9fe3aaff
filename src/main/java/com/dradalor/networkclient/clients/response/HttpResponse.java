/*
 * Adds the HTTP status code and the response header map to a client response. Both are set from
 * outside, and getHeader reads one value out of the map.
 */
package com.dradalor.networkclient.clients.response;

import java.util.List;
import java.util.Map;

public class HttpResponse extends ClientResponse {
    private Map<String, List<String>> mHeaders;
    private int mResponseCode;

    /**
     * Returns the last value listed for the key, e.g. ["a", "b"] gives "b". It returns null when
     * the map is unset, the key is absent or its list is empty. The lookup matches keys exactly as
     * the stored map does.
     */
    public String getHeader(String key) {
        String oneResponseKey = null;

        if (mHeaders != null) {
            List<String> responseKey = mHeaders.get(key);
            if (responseKey != null && responseKey.size() > 0) {
                oneResponseKey = responseKey.get(responseKey.size() - 1);
            }
        }
        return oneResponseKey;
    }

    public Map<String, List<String>> getHeaderFields() {
        return mHeaders;
    }

    public int getResponseCode() {
        return mResponseCode;
    }

    public void setHeaderFields(Map<String, List<String>> headers) {
        mHeaders = headers;
    }

    public void setResponseCode(int responseCode) {
        mResponseCode = responseCode;
    }
}

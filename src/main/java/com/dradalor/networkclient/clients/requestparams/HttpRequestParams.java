package com.dradalor.networkclient.clients.requestparams;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.dradalor.networkclient.clients.constants.HttpMethod;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the method, headers, two separately built query strings and either a plain message or a
 * multipart message for one HTTP request. A non-empty message and a multipart message are never
 * both set.
 */
public class HttpRequestParams extends RequestParams {
    private static final String AMPERSAND = "&";
    private static final String CHARSET_TYPE = "UTF-8";
    private static final String IS_EQUAL = "=";
    private static final String QUERY_DELIMITER = "?";

    private HttpMethod mHttpMethod;

    /**
     * Keyed by exact header name, so adding the same name again replaces the earlier value.
     */
    private final Map<String, String> mHeader;

    /**
     * Query without a leading "?", e.g. "a=1&b=2".
     */
    private final StringBuilder mQueryBuilder = new StringBuilder();

    /**
     * Query with a leading "?", e.g. "?a=1&b=2"; empty until the first input is added.
     */
    private final StringBuilder mUrlQueryBuilder = new StringBuilder();

    private MultiPartMessage mMultiPartMessage;

    public HttpRequestParams() {
        mHeader = new HashMap<>();
    }

    /**
     * Get query part. Encodes the value using "UTF-8"
     *
     * @param key   query key. Must not be null
     * @param value value. Must not be null
     * @return query
     */
    private String getQueryPart(@NonNull String key, @NonNull String value, Boolean isFirstChild) {
        // Only the value is percent-encoded; the key is appended as given. isFirstChild must not
        // be null, or unboxing throws.
        StringBuilder query = new StringBuilder();
        if (!isFirstChild) {
            query.append(AMPERSAND);
        }
        query.append(key)
                .append(IS_EQUAL)
                .append(Uri.encode(value, CHARSET_TYPE));
        return query.toString();
    }

    /**
     * Add http header to request before sending to the server.
     *
     * @param name  http header name
     * @param value http header value
     */
    public void addHeader(@NonNull String name, @NonNull String value) {
        mHeader.put(name, value);
    }

    /**
     * Add query inputs to the query of the request.
     *
     * @param key   the query url key name.
     * @param value the value from the user input related to the key.
     */
    public void addQueryInputs(@NonNull String key, @NonNull String value) {
        // The first pair gets no "&". Example: ("a", "x y") then ("b", "1") gives "a=x%20y&b=1".
        mQueryBuilder.append(getQueryPart(key, value, mQueryBuilder.length() == 0));
    }

    public void addUrlQueryInputs(@NonNull String key, @NonNull String value) {
        // The "?" is written once, before the first pair only.
        if (mUrlQueryBuilder.length() == 0) {
            mUrlQueryBuilder.append(QUERY_DELIMITER);
            mUrlQueryBuilder.append(this.getQueryPart(key, value, true));
        } else {
            mUrlQueryBuilder.append(this.getQueryPart(key, value, false));
        }
    }

    /**
     * Returns the backing map, so changes made through it affect this request.
     */
    public Map<String, String> getHeader() {
        return mHeader;
    }

    public HttpMethod getHttpMethod() {
        return mHttpMethod;
    }

    public MultiPartMessage getMultiPartMessage() {
        return mMultiPartMessage;
    }

    /**
     * Empty string when no query inputs were added.
     */
    public String getQuery() {
        return mQueryBuilder.toString();
    }

    public String getUrlQuery() {
        return mUrlQueryBuilder.toString();
    }

    public void removeHeader(@NonNull String name) {
        mHeader.remove(name);
    }

    /**
     * Set REST-API Method (GET, POST .....).
     *
     * @param httpMethod REST-API Methods
     */
    public void setHttpMethod(@NonNull HttpMethod httpMethod) {
        mHttpMethod = httpMethod;
    }

    @Override
    public void setMessage(@NonNull String body) {
        // A request carries either a plain message or a multipart message, not both.
        if (getMultiPartMessage() != null) {
            throw new UnsupportedOperationException("setBody is not allowed if it is Multipart");
        }
        super.setMessage(body);
    }

    public void setMultiPartMessage(MultiPartMessage multiPartMessage) {
        // An empty message still allows a multipart message to be set.
        if (getMessage() != null && !getMessage().isEmpty()) {
            throw new UnsupportedOperationException(" Setting MultiPartMessage not allowed if Body is already set");
        }
        // Null is accepted and clears the multipart message, which allows setMessage again.
        mMultiPartMessage = multiPartMessage;
    }
}

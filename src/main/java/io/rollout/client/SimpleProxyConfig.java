/*
 * Proxy configuration that rewrites each request into a call to one proxy URL. The real target,
 * and Basic credentials when both are given, are passed as query parameters.
 */
package io.rollout.client;

import okhttp3.HttpUrl;
import io.rollout.utils.Base64;

import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class SimpleProxyConfig implements IProxyConfig {

    private final URL url;
    /**
     * Stays null unless both username and password are non-null.
     */
    private String authHeader;

    public SimpleProxyConfig(String url) throws MalformedURLException {
        this.url = new URL(url);
    }

    public SimpleProxyConfig(String url, String username, String password) throws MalformedURLException {
        this(url);

        if(username != null && password != null) {
            // The header is "Basic " followed by the Base64 of username:password encoded as UTF-8;
            // trim removes any surrounding whitespace from the encoded text.
            authHeader = "Basic " + Base64.encodeToString(String.format("%s:%s", username, password).getBytes(StandardCharsets.UTF_8), 
                0).trim();
        }
    }

    /**
     * Appends the full target URL as roxTargetUrl, percent-encoded by OkHttp, and the Basic header
     * as roxAuth when one exists. Query parameters already in the proxy URL are kept.
     */
    public URL buildSimpleProxyURL(URL rolloutBaseURL) {
        HttpUrl.Builder httpUrlBuilder = HttpUrl.get(url).newBuilder();
        httpUrlBuilder.addQueryParameter("roxTargetUrl", rolloutBaseURL.toString());
        if(authHeader != null) {
            httpUrlBuilder.addQueryParameter("roxAuth", authHeader);
        }

        return httpUrlBuilder.build().url();
    }

    public URL getUrl() {
        return url;
    }

}

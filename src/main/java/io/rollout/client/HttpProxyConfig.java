/*
 * Describes an HTTP proxy by host and port, with optional credentials, and turns it into the
 * java.net.Proxy and OkHttp Authenticator that an HTTP client needs.
 */
package io.rollout.client;

import okhttp3.Authenticator;
import okhttp3.Credentials;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;

import javax.annotation.Nullable;

public class HttpProxyConfig implements IProxyConfig {

    private final String host;
    private final int port;
    private final String username;
    private final String password;

    public HttpProxyConfig(String host, int port) {
        this(host, port, null, null);
    }

    public HttpProxyConfig(String host, int port, String username, String password) {
        this.host = host;
        this.port = port;
        this.username = username;
        this.password = password;
    }

    /**
     * Returns null unless both username and password are set, so a proxy given only one of them
     * gets no authenticator. Otherwise, on a proxy challenge the authenticator retries the failed
     * request with a Proxy-Authorization header carrying Basic credentials.
     */
    public Authenticator getAuthenticator() {
        if (username == null || password == null) {
            return null;
        }

        return new Authenticator() {
            @Override
            public Request authenticate(@Nullable Route route, Response response) throws IOException {
                return response.request().newBuilder()
                        .header("Proxy-Authorization", Credentials.basic(username, password))
                        .build();
            }
        };
    }

    public Proxy toProxy() {
        // InetSocketAddress tries to resolve the host when it is built and throws
        // IllegalArgumentException for a port outside 0 to 65535.
        return new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, port));
    }
}

/*
 * Deprecated alias that only forwards both constructors to SimpleProxyConfig and adds no behaviour
 * of its own.
 */
package io.rollout.client;

import java.net.MalformedURLException;

/**
 * @deprecated please use {@link SimpleProxyConfig} instead
 */
@Deprecated
public class ProxyConfig extends SimpleProxyConfig {
    public ProxyConfig(String url) throws MalformedURLException {
        super(url);
    }

    public ProxyConfig(String url, String username, String password) throws MalformedURLException {
        super(url, username, password);
    }
}

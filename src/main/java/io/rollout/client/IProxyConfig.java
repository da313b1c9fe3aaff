/*
 * Marker type with no methods, implemented by HttpProxyConfig and SimpleProxyConfig.
 */
package io.rollout.client;

public interface IProxyConfig {
}

/* Stand-in for a class of the feature-flag SDK (io.rollout) that the tree lacks and no registry serves (stubs/, see README): written from its callers; nothing is fetched or sent. */
package io.rollout.security;

/**
 * Checks the service's signature on configurations.
 */
public class SignatureVerifier implements ISignatureVerifier {
}

/* Stand-in for a class of the feature-flag SDK (io.rollout) that the tree lacks and no registry serves (stubs/, see README): written from its callers; nothing is fetched or sent. */
package io.rollout.security;

/**
 * Takes every configuration as signed (signature checks turned off, or a local proxy).
 */
public class SignatureVerifierFake implements ISignatureVerifier {
}

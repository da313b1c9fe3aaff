package com.dradalor.bridgesetup.helper;

import com.dradalor.sharedutils.SecurityUtils;

import org.spongycastle.operator.OperatorCreationException;

import java.io.IOException;
import java.security.KeyPair;

/**
 * Builds what the app sends to be paired.
 */
public final class PairingHelper {
    /**
     * The common name of the app's certificate requests.
     */
    private static final String CSR_COMMON_NAME = "mmw";

    private PairingHelper() {
    }

    /**
     * A PEM certificate signing request for the key pair.
     */
    public static String generateCSR(KeyPair keyPair) throws OperatorCreationException, IOException {
        return SecurityUtils.getPemFromCSR(SecurityUtils.generateCertificateSigningRequest(keyPair, CSR_COMMON_NAME,
                null, null, null, null, null, null, null));
    }
}

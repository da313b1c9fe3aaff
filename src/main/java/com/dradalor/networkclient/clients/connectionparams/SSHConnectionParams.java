package com.dradalor.networkclient.clients.connectionparams;

import androidx.annotation.Nullable;

/**
 * Mutable holder: user, passphrase and both keys stay null until set. Strict host key checking is
 * on unless it is turned off explicitly.
 */
public class SSHConnectionParams extends SocketConnectionParam {

    /**
     * SSH connection: user
     */
    private String mUser;

    /**
     * SSH connection: pass phrase
     */
    private String mPassphrase;

    /**
     * SSH connection: public key
     */
    private String mPublicKey;

    /**
     * SSH connection: private key
     */
    private String mPrivateKey;

    /**
     * SSH connection: strict host key checking. By default, strict host key checking is set
     * to true.
     */
    private boolean mStrictHostChecking = true;

    // ---------------------------------------------------------------------------------------------
    // PUBLIC METHODS
    // ---------------------------------------------------------------------------------------------

    public String getPassphrase() {
        return mPassphrase;
    }

    public String getPrivateKey() {
        return mPrivateKey;
    }

    public String getPublicKey() {
        return mPublicKey;
    }

    public String getUser() {
        return mUser;
    }

    public boolean isStrictHostChecking() {
        return mStrictHostChecking;
    }

    public void setPassphrase(String phrase) {
        mPassphrase = phrase;
    }

    public void setPrivateKey(String key) {
        mPrivateKey = key;
    }

    /**
     * The other setters also store null unchecked. Only this one is annotated as accepting it.
     */
    public void setPublicKey(@Nullable String key) {
        mPublicKey = key;
    }

    public void setStrictHostChecking(boolean strictHostChecking) {
        mStrictHostChecking = strictHostChecking;
    }

    public void setUser(String user) {
        mUser = user;
    }
}

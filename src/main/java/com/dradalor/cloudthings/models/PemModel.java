package com.dradalor.cloudthings.models;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Model object for PEM
 */
public class PemModel {
    @JsonProperty("pem")
    private String mPem;

    /**
     * The chain is another PemModel, so certificates form a linked list that ends at the first
     * null chain.
     */
    @JsonProperty("chain")
    @Nullable
    private PemModel mChainPem;

    // Constructors
    //******************************************************************************************************************

    /**
     * Empty constructor for serialization/deserialization
     */
    public PemModel() {
    }

    /**
     * Main Constructor
     *
     * @param pem Pem encoded object
     */
    public PemModel(String pem) {
        mPem = pem;
    }

    // Getter/Setter
    //******************************************************************************************************************

    /**
     * Getter for chain Pem
     *
     * @return chain pem
     */
    @Nullable
    public PemModel getChainPem() {
        return mChainPem;
    }

    /**
     * Getter for pem
     *
     * @return pem
     */
    public String getPem() {
        return mPem;
    }

    /**
     * Setter for chain pem
     *
     * @param chainPem chain pem
     *
     * @return PemModel object
     */
    public PemModel setChainPem(@Nullable PemModel chainPem) {
        // Returns this so calls can be chained, e.g. new PemModel(leaf).setChainPem(new
        // PemModel(issuer)).
        mChainPem = chainPem;
        return this;
    }
}

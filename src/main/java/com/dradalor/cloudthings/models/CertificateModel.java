/*
 * Groups the PEM parts of one certificate record: a signing request, a leaf, four signed variants,
 * an optional chain and an optional subject. Each setter returns this, so a record can be built in
 * one chained expression. Jackson maps each field from its snake_case key and leaves absent ones
 * null.
 */
package com.dradalor.cloudthings.models;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CertificateModel {
    @JsonProperty("csr")
    private PemModel mCSR;

    @JsonProperty("leaf")
    private PemModel mLeaf;

    @JsonProperty("signed_by_roobk")
    private PemModel mSignedByROOBK;

    @JsonProperty("signed_by_loobk")
    private PemModel mSignedByLOOBK;

    @JsonProperty("signed_by_cloud_sub")
    private PemModel mSignedByCloudSub;

    @JsonProperty("signed_by_sub")
    private PemModel mSignedBySub;

    @JsonProperty("chain")
    @Nullable
    private PemModel mChainPem;

    @JsonProperty("subject")
    @Nullable
    private PemSubjectModel mSubject;

    public PemModel getCSR() {
        return mCSR;
    }

    @Nullable
    public PemModel getChainPem() {
        return mChainPem;
    }

    /**
     * Getter, setter and JSON key names differ here. For example, getLeafPem pairs with setLeaf
     * and the key "leaf", and getSignedByLoobKPem pairs with setSignedByLOOBK. Match changes by
     * field rather than by method name.
     */
    public PemModel getLeafPem() {
        return mLeaf;
    }

    public PemModel getSignedByCloudSub() {
        return mSignedByCloudSub;
    }

    public PemModel getSignedByLoobKPem() {
        return mSignedByLOOBK;
    }

    public PemModel getSignedByRoobKPem() {
        return mSignedByROOBK;
    }

    public PemModel getSignedBySub() {
        return mSignedBySub;
    }

    @Nullable
    public PemSubjectModel getSubject() {
        return mSubject;
    }

    public CertificateModel setCSR(PemModel CSR) {
        mCSR = CSR;
        return this;
    }

    public CertificateModel setChainPem(@Nullable PemModel chainPem) {
        mChainPem = chainPem;
        return this;
    }

    public CertificateModel setLeaf(PemModel leaf) {
        mLeaf = leaf;
        return this;
    }

    public CertificateModel setSignedByCloudSub(PemModel signedByCloudSub) {
        mSignedByCloudSub = signedByCloudSub;
        return this;
    }

    public CertificateModel setSignedByLOOBK(PemModel signedByLOOBK) {
        mSignedByLOOBK = signedByLOOBK;
        return this;
    }

    public CertificateModel setSignedByROOBK(PemModel signedByROOBK) {
        mSignedByROOBK = signedByROOBK;
        return this;
    }

    public CertificateModel setSignedBySub(PemModel signedBySub) {
        mSignedBySub = signedBySub;
        return this;
    }

    public CertificateModel setSubject(@Nullable PemSubjectModel subject) {
        mSubject = subject;
        return this;
    }
}

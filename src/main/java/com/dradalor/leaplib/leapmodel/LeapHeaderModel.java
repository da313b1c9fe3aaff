/*
 * Holds a message header as Jackson maps it: URL, status code, ETag, major version, body type,
 * progress links, paging and a client tag. Beside the JSON fields it keeps two values without JSON
 * keys of their own: an originalResponseClientTag string and an omit-client-tag flag. Both are
 * only set and read through their accessors here.
 */
package com.dradalor.leaplib.leapmodel;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.dradalor.leaplib.leapenum.LeapMessageBodyTypeEnum;

import java.util.List;

public class LeapHeaderModel {
    /**
     * These object fields start null, the same as Java's default, so any key absent from the JSON
     * reads as null.
     */
    @JsonProperty("ETag")
    private String mETag = null;

    @JsonProperty("Url")
    private String mUrl = null;

    @JsonProperty("MajorVersion")
    private Integer mMajorVersion = null;

    /**
     * StatusCode is kept as the text from the JSON, not as a number.
     */
    @JsonProperty("StatusCode")
    private String mStatusCode = null;

    @JsonProperty("MessageBodyType")
    private LeapMessageBodyTypeEnum mMessageBodyType = null;

    @JsonProperty("ProgressResources")
    private List<LeapHrefModel> mProgressResources = null;

    @JsonProperty("ClientTag")
    private String mClientTag = null;

    @JsonIgnore
    private String originalResponseClientTag = null;

    /**
     * With no annotation, Jackson's default detection finds this flag through its public getter
     * and setter under the name omitClientTag.
     */
    private boolean mOmitClientTag = false;

    @JsonProperty("Paging")
    private LeapPagingModel mPaging = null;

    public String getClientTag() {
        return mClientTag;
    }

    public String getETag() {
        return mETag;
    }

    public  Integer getMajorVersion() {
        return mMajorVersion;
    }

    public LeapMessageBodyTypeEnum getMessageBodyType() {
        return mMessageBodyType;
    }

    public boolean getOmitClientTag() {
        return mOmitClientTag;
    }

    public String getOriginalResponseClientTag() {
        return originalResponseClientTag;
    }

    public LeapPagingModel getPaging() {
        return mPaging;
    }

    public List<LeapHrefModel> getProgressResources() {
        return mProgressResources;
    }

    public String getStatusCode() {
        return mStatusCode;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setClientTag(String ClientTag) {
        mClientTag = ClientTag;
    }

    public void setETag(String ETag) {
        mETag = ETag;
    }

    public void setMajorVersion(Integer MajorVersion) {
        mMajorVersion = MajorVersion;
    }

    public void setMessageBodyType(LeapMessageBodyTypeEnum MessageBodyType) {
        mMessageBodyType = MessageBodyType;
    }

    public void setOmitClientTag(boolean OmitClientTag) {
        mOmitClientTag = OmitClientTag;
    }

    public void setOriginalResponseClientTag(String originalResponseClientTag) {
        this.originalResponseClientTag = originalResponseClientTag;
    }

    public void setPaging(LeapPagingModel paging) {
        mPaging = paging;
    }

    public void setProgressResources(List<LeapHrefModel> ProgressResources) {
        mProgressResources = ProgressResources;
    }

    public void setStatusCode(String StatusCode) {
        mStatusCode = StatusCode;
    }

    public void setUrl(String Url) {
        mUrl = Url;
    }

}

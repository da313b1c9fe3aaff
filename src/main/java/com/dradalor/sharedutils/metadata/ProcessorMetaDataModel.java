/*
 * Jackson bean for one processor entry, written by MetaDataUtils.addProcessorMetaDataToFile under
 * the JSON names Type, MACAddress and TrackerCode. Unlike MetaDataModel, its string fields start
 * as null rather than empty, and Type starts as 0.
 */
package com.dradalor.sharedutils.metadata;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ProcessorMetaDataModel
{
    @JsonProperty("Type")
    private int mType;
    @JsonProperty("MACAddress")
    private String mMacAddress;
    @JsonProperty("TrackerCode")
    private String mTrackerCode;

    public ProcessorMetaDataModel()
    {
    }

    public String getMacAddress()
    {
        return mMacAddress;
    }

    public String getTrackerCode()
    {
        return mTrackerCode;
    }

    public int getType()
    {
        return mType;
    }

    public void setMacAddress(final String macAddress)
    {
        mMacAddress = macAddress;
    }

    public void setTrackerCode(final String trackerCode)
    {
        mTrackerCode = trackerCode;
    }

    public void setType(final int type)
    {
        mType = type;
    }
}

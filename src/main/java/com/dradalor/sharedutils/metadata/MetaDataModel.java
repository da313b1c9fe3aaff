/*
 * Jackson bean for one entry in the metadata file, written under the JSON names Key, IV and Type.
 * Key and IV start as empty strings and Type as 0.
 */
package com.dradalor.sharedutils.metadata;

import com.fasterxml.jackson.annotation.JsonProperty;

public class MetaDataModel
{
    @JsonProperty("Key")
    private String mKey = "";
    @JsonProperty("IV")
    private String mIV = "";
    @JsonProperty("Type")
    private int mType;

    public MetaDataModel()
    {
    }

    public String getIV()
    {
        return mIV;
    }

    public String getKey()
    {
        return mKey;
    }

    public int getType()
    {
        return mType;
    }

    public void setIV(final String IV)
    {
        mIV = IV;
    }

    public void setKey(final String key)
    {
        mKey = key;
    }

    public void setType(final int type)
    {
        mType = type;
    }
}

/*
 * Represents one LEAP message envelope with a communique type, a header and a body, bound by
 * Jackson to the CommuniqueType, Header and Body keys. The body stays a generic JSON object tree,
 * so this class can hold any payload shape and leaves typed reading to the caller. toString
 * serializes the whole envelope through the shared JSON parser from ParserFactory.
 */
package com.dradalor.leaplib.leapmodel;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.dradalor.leaplib.leapenum.CommuniqueTypeEnum;
import com.dradalor.sharedutils.parser.ParserFactory;

import java.io.IOException;

public class LeapRequestResponseModel {
    @JsonProperty("Body")
    private ObjectNode mBody;

    @JsonProperty("CommuniqueType")
    private CommuniqueTypeEnum mCommuniqueType;

    @JsonProperty("Header")
    private LeapHeaderModel mHeader;

    public LeapRequestResponseModel() {
        mCommuniqueType =  null;
        mHeader = null;
        mBody = null;
    }

    public ObjectNode getBody() {
        return mBody;
    }

    public CommuniqueTypeEnum getCommuniqueType() {
        return mCommuniqueType;
    }

    public LeapHeaderModel getHeader() {
        return mHeader;
    }

    public void setBody(ObjectNode mBody) {
        this.mBody = mBody;
    }

    public void setCommuniqueType(CommuniqueTypeEnum mCommuniqueType) {
        this.mCommuniqueType = mCommuniqueType;
    }

    public void setHeader(LeapHeaderModel mHeader) {
        this.mHeader = mHeader;
    }

    @Override
    @NonNull
    public String toString() {
        // If serialization throws IOException, the error is dropped and an empty string is
        // returned. A log line built from this therefore shows nothing rather than failing.
        try{
            return ParserFactory.getJsonParser().parseToString(this);
        } catch(IOException ex){/*Ignored*/}

        return "";
    }
}

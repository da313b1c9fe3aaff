/*
 * Configuration resource holding its own href and a Follows link. The field is named
 * mLeapHrefModel but is reached only through getFollows and setFollows, and Jackson binds it from
 * the Follows key.
 */
package com.dradalor.leaplib.leapmodel.voicealias.googleHome;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.dradalor.leaplib.leapmodel.LeapHrefModel;

public class GoogleHomeConfigurationModel {

    @JsonProperty("href")
    private String mHref;

    @JsonProperty("Follows")
    private LeapHrefModel mLeapHrefModel;

    public LeapHrefModel getFollows() {
        return mLeapHrefModel;
    }

    public String getHref() {
        return mHref;
    }

    public void setFollows(LeapHrefModel follows) {
        mLeapHrefModel = follows;
    }

    public void setHref(String href) {
        mHref = href;
    }
}

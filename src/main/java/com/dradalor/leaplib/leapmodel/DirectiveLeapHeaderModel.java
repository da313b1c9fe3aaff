/*
 * Extends the LEAP header model with one extra field, a SuppressBodyDirectiveModel that Jackson
 * maps to and from the JSON key "Directives".
 */
package com.dradalor.leaplib.leapmodel;

import com.fasterxml.jackson.annotation.JsonProperty;

public class DirectiveLeapHeaderModel extends LeapHeaderModel {

    @JsonProperty("Directives")
    private SuppressBodyDirectiveModel mDirective;

    public SuppressBodyDirectiveModel getDirective() {
        return mDirective;
    }

    public void setDirective(SuppressBodyDirectiveModel directive) {
        mDirective = directive;
    }

}

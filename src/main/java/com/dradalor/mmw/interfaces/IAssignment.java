/*
 * Contract for an object identified by a settable href string.
 */
package com.dradalor.mmw.interfaces;

public interface IAssignment {

    String getHref();

    void setHref(String href);
}

package com.dradalor.model.interfaces;

/**
 * A domain object known by a name and a LEAP href.
 */
public interface IDradalorDomainObject {

    String getHref();

    String getName();

    void setHref(String href);

    void setName(String name);
}

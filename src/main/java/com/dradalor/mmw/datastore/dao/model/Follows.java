package com.dradalor.mmw.datastore.dao.model;

/**
 * Holds the href of the resource that a detection group or Nest action follows.
 */
public class Follows
{
    private String href;

    public String getHref()
    {
        return href;
    }

    public void setHref(String href)
    {
        this.href = href;
    }
}

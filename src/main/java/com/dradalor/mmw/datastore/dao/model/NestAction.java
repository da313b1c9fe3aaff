/*
 * Holds an action's own href and, through a Follows object, the href of the action it follows.
 * getFollowsHref returns null until setFollows creates the Follows holder.
 */
package com.dradalor.mmw.datastore.dao.model;

public class NestAction
{
    private String  href;
    private Follows follows;

    public Follows getFollows()
    {
        return follows;
    }

    public String getFollowsHref()
    {
        return follows != null ? follows.getHref() : null;
    }

    public String getHref()
    {
        return href;
    }

    public void setFollows(String follows)
    {
        if (this.follows == null)
        {
            this.follows = new Follows();
        }
        this.follows.setHref(follows);
    }

    public void setHref(String href)
    {
        this.href = href;
    }
}

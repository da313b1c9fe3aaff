package com.dradalor.mmw.datastore.dao.model;

import androidx.annotation.Nullable;

import com.dradalor.mmw.communication.model.BaseDoHolder;

import org.greenrobot.greendao.DaoException;

/**
 * Base class of the data objects. All DOs override hashCode and equals so that they are
 * compared by href.
 */
public abstract class BaseDO implements Cloneable
{

    public abstract void insert() throws DaoException;

    public abstract void merge(BaseDO dao);

    @Nullable
    public abstract String getHref();

    /**
     * {@inheritDoc}
     * A DO (or a holder of a DO) equals this one when this object's href is set and matches
     * the other's href; otherwise identity is used.
     */
    @Override
    public boolean equals(Object o)
    {
        BaseDO other = null;

        // A holder is unwrapped so that a DO and a holder wrapping a DO with the same href compare
        // equal.
        if (o instanceof BaseDoHolder)
        {
            other = ((BaseDoHolder)o).getDoObject();
        }
        else if (o instanceof BaseDO)
        {
            other = (BaseDO)o;
        }
        else
        {
            return false;
        }

        // A null href on this object, or a holder with no DO, falls back to identity comparison.
        if (other != null && this.getHref() != null)
        {
            return this.getHref().equals(other.getHref());
        }
        else
        {
            return super.equals(o);
        }
    }

    @Override
    public int hashCode()
    {
        // Matches equals: objects equal by href share that href's hash, and href-less objects use
        // the identity hash.
        if (this.getHref() != null)
        {
            return this.getHref().hashCode();
        }
        else
        {
            return super.hashCode();
        }
    }

}

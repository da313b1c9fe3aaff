package com.dradalor.mmw.datastore.dao.model;

import org.greenrobot.greendao.DaoException;

public abstract class NetThermostatBaseDO
{

    /** Simple class name of the most recently constructed instance. */
    protected static String sLoggerTag;

    public NetThermostatBaseDO()
    {
        // The field is static, so each construction overwrites it for every subclass. It names the
        // class constructed most recently.
        sLoggerTag = this.getClass().getSimpleName();
    }

    public abstract void insert() throws DaoException;

    public abstract void merge(NetThermostatBaseDO dao);

}

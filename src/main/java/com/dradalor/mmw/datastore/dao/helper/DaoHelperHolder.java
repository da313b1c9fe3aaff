package com.dradalor.mmw.datastore.dao.helper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradalor.mmw.datastore.dao.generated.DaoSession;

import java.util.Objects;

/**
 * Static class to hold reference to the underline IDaoHelper
 * <br> <br/>
 *
 * This class should be initialized at the first possible time with correct instance of underlying IDaoHelper.
 */
public class DaoHelperHolder {
    /**
     * Process-wide helper; null until init is called.
     */
    private static IDaoHelper sUnderlyingDaoHelper = null;

    private DaoHelperHolder() {
    }

    @NonNull
    public static IDaoHelper getInstance() {
        if (sUnderlyingDaoHelper == null) {
            throw new IllegalStateException("Must call init before using this method");
        }
        return sUnderlyingDaoHelper;
    }

    /**
     * Clears the previous helper's session cache before replacing it, but does not close its
     * database. Passing null makes getInstance throw again.
     */
    public static void init(@Nullable IDaoHelper daoHelper) {
        if (sUnderlyingDaoHelper != null && sUnderlyingDaoHelper.getSession() != null) {
            Objects.requireNonNull(sUnderlyingDaoHelper.getSession());
            sUnderlyingDaoHelper.getSession().clear();
        }
        sUnderlyingDaoHelper = daoHelper;
    }
}

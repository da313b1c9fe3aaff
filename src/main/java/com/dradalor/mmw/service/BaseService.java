package com.dradalor.mmw.service;

import android.app.Service;

public abstract class BaseService extends Service {

    /**
     * Wrapper for onServiceCreated()
     */
    @Override
    public void onCreate(){
        // The superclass runs first, so subclasses receive an already created service.
        super.onCreate();
        onServiceCreated();
    }

    /**
     * Anything in this method will run when the service is created
     */
    public abstract void onServiceCreated();
}

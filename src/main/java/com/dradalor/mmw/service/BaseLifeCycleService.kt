/*
 * Lets subclasses run setup in onServiceCreated, which is called only after LifecycleService's own
 * onCreate has finished.
 */
package com.dradalor.mmw.service

import androidx.lifecycle.LifecycleService

abstract class BaseLifeCycleService: LifecycleService() {
    override fun onCreate() {
        super.onCreate()
        onServiceCreated()
    }

    abstract fun onServiceCreated()
}

/*
 * Asks the shared I/O manager's cached system to refresh the home screen and returns nothing; it
 * takes no parameters.
 */
package com.dradalor.mmw.business.callables;

import com.dradalor.taskframework.interfaces.TimedCallable;
import com.dradalor.unifiedbackend.io.SharedIOManager;

import java.util.List;

public class HomeScreenRefreshCallable implements TimedCallable<Void> {
    @Override
    public Void call() throws Exception {
        SharedIOManager.Companion.getInstance().getCachedSystem().refreshHomeScreen();
        return null;
    }

    @Override
    public int getTimeout() {
        // 300 * 1000 is 300000, sixty times the 5000 given by the home callables in this package.
        return 300 * 1000;
    }

    @Override
    public void setParams(List params) {
        //NA
    }
}

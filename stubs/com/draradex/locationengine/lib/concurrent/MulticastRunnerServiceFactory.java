/* Stand-in for a class of the Draradex location engine that the tree lacks (stubs/, see README): written from its callers. */
package com.draradex.locationengine.lib.concurrent;

import com.draradex.locationengine.lib.LocationEngineContext;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Asks its factories in turn, the last inserted first, and hands out the first runner service one makes.
 */
public class MulticastRunnerServiceFactory<T extends RunnerService> implements RunnerServiceFactory<T> {
    final List<RunnerServiceFactory<T>> mFactories = new CopyOnWriteArrayList<RunnerServiceFactory<T>>();

    public MulticastRunnerServiceFactory(RunnerServiceFactory<T> factory) {
        insert(factory);
    }

    public void insert(RunnerServiceFactory<T> factory) {
        if (factory != null) {
            mFactories.add(0, factory);
        }
    }

    @Override
    public T createRunnerService(LocationEngineContext locationEngineContext, String id) {
        for (RunnerServiceFactory<T> factory : mFactories) {
            T result = factory.createRunnerService(locationEngineContext, id);
            if (result != null) {
                return result;
            }
        }
        return null;
    }
}

/*
 * Base for engine modules that each run one state machine built from a module context.
 * startStateMachine creates one through the subclass's createStateMachine and starts it. destroy
 * drops the context, tears the state machine down and then runs the onDestroy hook.
 */
package com.draradex.locationengine.lib;

import com.draradex.locationengine.lib.statemachine.StateMachine;

public abstract class LocationEngineModule<T extends LocationEngineModuleContext, V extends StateMachine<T>>
        implements Destroyable {

    V mStateMachine;
    T mLocationEngineModuleContext;

    public LocationEngineModule(T locationEngineModuleContext) {
        mLocationEngineModuleContext = locationEngineModuleContext;
    }

    protected abstract V createStateMachine(T locationEngineModuleContext);

    /**
     * The context is cleared first, so any later startStateMachine finds it null and does nothing;
     * a destroyed module cannot be restarted.
     */
    @Override
    public final void destroy() {
        mLocationEngineModuleContext = null;
        destroyStateMachine();
        onDestroy();
    }

    public synchronized void destroyStateMachine() {
        if (null != mStateMachine) {
            mStateMachine.destroy();
            mStateMachine = null;
        }
    }

    public T getLocationEngineModuleContext() {
        return (mLocationEngineModuleContext);
    }

    public boolean isStarted() {
        return mStateMachine != null;
    }

    /**
     * Hook for subclasses, called at the end of destroy().
     */
    protected void onDestroy() {
    }

    public synchronized void startStateMachine() {
        if (null != mLocationEngineModuleContext) {

            // A null result leaves the module not started. Otherwise the field is set only after
            // start() returns, so isStarted stays false if start throws.
            V stateMachine = createStateMachine(mLocationEngineModuleContext);
            if (null != stateMachine) {
                stateMachine.start();
                mStateMachine = stateMachine;
            }
        }
    }

}

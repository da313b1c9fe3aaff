/* Stand-in for a class of the Draradex location engine that the tree lacks (stubs/, see README): written from its callers. */
package com.draradex.logging;

import java.util.logging.Level;

/**
 * A level that also says whether its records go to logcat and to the MyLog files.
 */
public class ConfigurableLevel extends Level {
    public static final ConfigurableLevel FINE = new ConfigurableLevel(Level.FINE, Boolean.TRUE, Boolean.TRUE);

    final boolean mLogcat;
    final boolean mMyLog;

    protected ConfigurableLevel(Level level, Boolean logcat, Boolean myLog) {
        super(level.getName(), level.intValue());
        mLogcat = logcat;
        mMyLog = myLog;
    }

    public boolean getLogcat() {
        return mLogcat;
    }

    public boolean getMyLog() {
        return mMyLog;
    }
}

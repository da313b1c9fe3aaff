/*
 * Forwards java.util.logging records to Android logcat. Each record is formatted on one line by a
 * SingleLineFormatter and logged under its logger name as the tag. publish picks the logcat
 * priority from the record's level and drops records whose ConfigurableLevel turns logcat off.
 */
package com.draradex.locationengine.apklib.util;

import android.util.Log;

import com.draradex.logging.ConfigurableLevel;
import com.draradex.logging.SingleLineFormatter;

import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

public class LogcatHandler extends Handler {
    
    /**
     * {@link LogcatHandler} constructor of default behavior.
     */
    public LogcatHandler() {
        
        setFormatter(new SingleLineFormatter());
    }
    
    /**
     * {@link LogcatHandler} constructor specifying a custom formatter to use.
     * 
     * @param formatter A custom formatter.
     */
    public LogcatHandler(Formatter formatter) {
        
        setFormatter(new SingleLineFormatter(formatter));
    }
    
    /**
     * Log writes each message at once, so the handler has nothing to flush or release.
     */
    @Override
    public void close() {
        
    }
    
    @Override
    public void flush() {
        
    }
    
    @Override
    public void publish(LogRecord record) {
        
        final Level level = record.getLevel();
        // Plain Level instances always pass this check; only a ConfigurableLevel can turn logcat
        // output off.
        if (level instanceof ConfigurableLevel) {
            if (!((ConfigurableLevel) level).getLogcat()) {
                return;
            }
        }
        
        // Levels are matched by exact intValue: FINEST and FINER go to verbose, FINE to debug,
        // INFO, WARNING and SEVERE to their logcat peers, and any other value, such as CONFIG at
        // 700, logs nothing.
        final int levelValue = level.intValue();
        
        if ((Level.FINEST.intValue() == levelValue) || Level.FINER.intValue() == levelValue) {
            Log.v(record.getLoggerName(), getFormatter().format(record));
            
        } else if (Level.FINE.intValue() == levelValue) {
            Log.d(record.getLoggerName(), getFormatter().format(record));
            
        } else if (Level.INFO.intValue() == levelValue) {
            Log.i(record.getLoggerName(), getFormatter().format(record));
            
        } else if (Level.WARNING.intValue() == levelValue) {
            Log.w(record.getLoggerName(), getFormatter().format(record));
            
        } else if (Level.SEVERE.intValue() == levelValue) {
            Log.e(record.getLoggerName(), getFormatter().format(record));
        }
    }
}

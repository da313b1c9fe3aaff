/* Stand-in for a class of the Draradex location engine that the tree lacks (stubs/, see README): written from its callers. */
package com.draradex.logging;

import java.util.logging.LogRecord;

/**
 * Formats a MyLog file line: time in milliseconds, level, logger name and the message.
 */
public class MyLogFormatter extends SingleLineFormatter {
    @Override
    public String format(LogRecord record) {
        return record.getMillis() + " " + record.getLevel().getName() + " " + record.getLoggerName() + " " + super.format(record) + "\n";
    }
}

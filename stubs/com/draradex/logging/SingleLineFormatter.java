/* Stand-in for a class of the Draradex location engine that the tree lacks (stubs/, see README): written from its callers. */
package com.draradex.logging;

import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * Puts a record on one line: line breaks of the message (or of the wrapped formatter's text) become spaces.
 */
public class SingleLineFormatter extends Formatter {
    final Formatter mFormatter;

    public SingleLineFormatter() {
        this(null);
    }

    public SingleLineFormatter(Formatter formatter) {
        mFormatter = formatter;
    }

    @Override
    public String format(LogRecord record) {
        String text = mFormatter != null ? mFormatter.format(record) : formatMessage(record);
        return text.trim().replaceAll("\\s*[\\r\\n]+\\s*", " ");
    }
}

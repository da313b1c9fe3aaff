/* Stand-in for a class of the Draradex location engine that the tree lacks (stubs/, see README): written from its callers. */
package com.draradex.logging;

/**
 * Battery readings that a log record can carry.
 */
public interface BatteryLogger {
}

package com.dradalor.leaplib.leapenum;

/**
 * How a camera group takes in cameras.
 */
public enum AssignmentStrategyEnum {
    AutoAddAll
}

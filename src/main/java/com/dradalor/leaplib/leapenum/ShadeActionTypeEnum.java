package com.dradalor.leaplib.leapenum;

/**
 * The steps of setting a shade limit: start moving, keep moving, stop.
 */
public enum ShadeActionTypeEnum {
    Start,
    Continue,
    Stop
}

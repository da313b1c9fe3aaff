/*
 * Nine zone constants with Undefined declared first, giving it ordinal zero.
 */
package com.dradalor.mmw.common.enums;

public enum TimeZoneEnum {
    Undefined,
    NewFoundland,
    Atlantic,
    Eastern,
    Central,
    Mountain,
    Pacific,
    Alaskan,
    Hawaiian;
}

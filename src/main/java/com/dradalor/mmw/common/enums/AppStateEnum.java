/*
 * The two app states: running in the background or in the foreground.
 */
package com.dradalor.mmw.common.enums;

public enum AppStateEnum {
    Backgrounded,
    Foregrounded
}

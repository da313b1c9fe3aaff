/*
 * Three divider choices: none, the default one, or a short one.
 */
package com.dradalor.mmw.business.model;

public enum DividerTypeEnum {
    NO_DIVIDER,
    DEFAULT_DIVIDER,
    SHORT_DIVIDER
}

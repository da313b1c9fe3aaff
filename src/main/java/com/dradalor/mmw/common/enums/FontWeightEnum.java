package com.dradalor.mmw.common.enums;

/**
 * Font weights, listed from lightest to heaviest.
 */
public enum FontWeightEnum {
    Thin,
    Light,
    Medium,
    Bold
}

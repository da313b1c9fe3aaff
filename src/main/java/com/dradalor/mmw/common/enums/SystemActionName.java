/*
 * Three fieldless action constants; each carries only its name and ordinal.
 */
package com.dradalor.mmw.common.enums;

public enum SystemActionName {
    Arrive, 
    Leave, 
    Emergency
}

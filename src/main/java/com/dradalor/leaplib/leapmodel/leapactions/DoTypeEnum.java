package com.dradalor.leaplib.leapmodel.leapactions;

/**
 * What a Do step does: send a command, or update a resource.
 */
public enum DoTypeEnum {
    Command,
    Update
}

package com.dradalor.unifiedbackend.leap.common.model

/**
 * Lets any command model report its CommandTypeEnum kind.
 */
public interface ILeapCommandModel {
    public val commandType: CommandTypeEnum
}

/*
 * Declares the commands a limit-setting flow sends: single steps, start and stop of continuous
 * movement in each direction, save and test.
 */
package com.dradalor.mmw.common.strategy;

/**
 * Strategy interface for limit set command
 *
 */

public interface ILimitSetStrategy {

    void sendDecrementLimit();

    void sendIncrementLimit();

    void sendStartDecrementingLimit();

    void sendStartIncrementingLimit();

    void sendStopDecrementingLimit();

    void sendStopIncrementingLimit();

    void sendSaveLimit();

    void sendTestLimit();

}

/*
 * Declares the contract every log generator strategy exposes: a timeout value.
 */
package com.dradalor.mmw.strategy.supportlogs

interface ILogGeneratorStrategy {
    val timeOut: Int
}

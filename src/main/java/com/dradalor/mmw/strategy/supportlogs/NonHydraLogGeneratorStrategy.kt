/*
 * Log generator strategy for non-Hydra projects, with a fixed timeout of 30000.
 */
package com.dradalor.mmw.strategy.supportlogs

class NonHydraLogGeneratorStrategy : ILogGeneratorStrategy {
    override val timeOut: Int
        get() {
            return 30000
        }
}

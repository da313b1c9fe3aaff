/*
 * Log generator strategy whose only customization is a fixed 30000 timeout.
 */
package com.dradalor.mmw.business.logs

import com.dradalor.mmw.strategy.supportlogs.ILogGeneratorStrategy

class HydraLogGeneratorStrategy : ILogGeneratorStrategy {
    override val timeOut: Int
        get() = 30000
}

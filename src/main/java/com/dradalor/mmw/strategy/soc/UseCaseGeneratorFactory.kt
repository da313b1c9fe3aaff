/*
 * Returns a SpaceManagerUseCaseStrategy whatever userMode is passed.
 */
package com.dradalor.mmw.strategy.soc

object UseCaseGeneratorFactory {

    fun getUseCaseStrategy(
        userMode: String
    ): IUseCaseStrategy = SpaceManagerUseCaseStrategy()
}

/*
 * Always returns area scenes first, then schedules.
 */
package com.dradalor.mmw.strategy.soc

class SpaceManagerUseCaseStrategy : IUseCaseStrategy {

    override fun getUseCases() = listOf(UseCaseEnum.AreaScene, UseCaseEnum.Schedules)
}

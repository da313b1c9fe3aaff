/*
 * Contract for strategies that supply an ordered list of UseCaseEnum values.
 */
package com.dradalor.mmw.strategy.soc

interface IUseCaseStrategy {

    fun getUseCases(): List<UseCaseEnum>
}

package com.dradalor.mmw.strategy.postsetup

/**
 * Strategy interface for home view customizations.
 */
interface IPostSetupStrategy {
    /**
     * Returns the home name.
     */
    fun getHomeName(): String

    /**
     * Determines if updating contractor info is supported.
     */
    fun supportsUpdatingContractorInfo(): Boolean
}

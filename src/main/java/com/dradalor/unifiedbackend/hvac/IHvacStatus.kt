package com.dradalor.unifiedbackend.hvac

/**
 * Sealed, so implementations stay in this module and a when over it needs no else branch.
 */
sealed interface IHvacStatus

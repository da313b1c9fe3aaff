/*
 * Exposes one Boolean query for share-system availability.
 */
package com.dradalor.unifiedbackend.apphelp

interface IContractorInfoFetcher {
  fun getShareSystemAvailability(): Boolean
}

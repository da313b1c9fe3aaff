/*
 * Declares Sonos operations for listing controllable households, reading a household's favorites
 * and speakers, sending an auth code, checking service status, and managing the favorite household
 * and account. Failures come back in three forms: Result wrappers, a nullable Throwable, or a
 * Boolean.
 */
package com.dradalor.unifiedbackend.sonosV2.repo

import com.dradalor.leap.common.model.SonosHousehold
import com.dradalor.leap.common.url.ServiceHref
import com.dradalor.leap.common.url.SonosHouseholdHref
import com.dradalor.unifiedbackend.sonosV2.dataSource.SonosHouseholdData
import com.dradalor.unifiedbackend.sonosV2.usecase.SonosStatus

interface ISonosV2Repo {
    suspend fun getSonosControllableHouseholds(sonosServiceHref: ServiceHref): Result<List<SonosHouseholdHref>>
    suspend fun readHouseholdForFavoritesAndSpeakers(sonosHouseholdHref: SonosHouseholdHref): Result<SonosHousehold>
    suspend fun sendAuthCode(authCode: String, sonosServiceHref: ServiceHref): Throwable?
    suspend fun resetAccount(sonosServiceHref: ServiceHref): Boolean
    /**
     * Unlike the other members this is not suspend, so it can be called outside a coroutine.
     */
    fun getFavoriteHousehold(): SonosHouseholdData?
    suspend fun updateFavoriteHousehold(sonosServiceHref: ServiceHref, favoriteHref: SonosHouseholdHref): Boolean
    suspend fun resetFavoriteHouseholdAndAccount(sonosServiceHref: ServiceHref): Boolean
    suspend fun checkSonosServiceStatus(sonosServiceHref: ServiceHref): Result<SonosStatus>
}

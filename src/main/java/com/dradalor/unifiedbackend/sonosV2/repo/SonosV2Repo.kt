/*
 * Links a Sonos account and manages its favorite household by reading and updating a remote
 * service through IServiceLeapDataSource, and keeps a copy of the favorite household in a local
 * data source. Reads wrap the service response in a Result, and the status read turns the returned
 * Sonos error codes into a SonosStatus. Updates send a ServiceBody carrying SonosProperties. The
 * two favorite-household writes change local storage only after the remote update succeeds, so a
 * failed call leaves the local copy as it was. Callers learn of failure through a Result, a
 * Boolean or a nullable Throwable, depending on the method.
 */
package com.dradalor.unifiedbackend.sonosV2.repo

import com.dradalor.leap.common.leapdatasource.IServiceLeapDataSource
import com.dradalor.leap.common.model.LeapSonosProperties
import com.dradalor.leap.common.model.ServiceModel
import com.dradalor.leap.common.model.ServiceStatus
import com.dradalor.leap.common.model.SonosAccount
import com.dradalor.leap.common.model.SonosErrorCode
import com.dradalor.leap.common.model.SonosHousehold
import com.dradalor.leap.common.request.body.ServiceBody
import com.dradalor.leap.common.url.ServiceHref
import com.dradalor.leap.common.url.ServiceHrefAccount
import com.dradalor.leap.common.url.ServiceHrefAccountHousehold
import com.dradalor.leap.common.url.ServiceHrefStatus
import com.dradalor.leap.common.url.SonosHouseholdHref
import com.dradalor.leap.datamodel.ExplicitOptional
import com.dradalor.unifiedbackend.logger.Logger
import com.dradalor.unifiedbackend.sonosV2.dataSource.ISonosLocalDataSource
import com.dradalor.unifiedbackend.sonosV2.dataSource.SonosHouseholdData
import com.dradalor.unifiedbackend.sonosV2.usecase.SonosStatus
import com.dradalor.unifiedbackend.utility.LOGGER_TAG

class SonosV2Repo(
    private val serviceDataSource: IServiceLeapDataSource,
    private val localSonosDataSource: ISonosLocalDataSource
) : ISonosV2Repo {
    /**
     * Checks run in a fixed order: no errors gives Linked, then any access-token error gives
     * Unavailable, then any refresh-token error gives ActionRequired. For example,
     * [RefreshTokenMissing, AccessTokenExpired] gives Unavailable, because the access-token check
     * runs first. Any other codes are logged and also give Unavailable.
     */
    private fun determineStatusWithErrors(errors: List<SonosErrorCode>): SonosStatus {
        if (errors.isEmpty()) {
            return SonosStatus.Linked
        } else if (errors.any {
                it in listOf(
                    SonosErrorCode.AccessTokenExpired,
                    SonosErrorCode.AccessTokenRejected,
                    SonosErrorCode.AccessTokenMissing
                )
            }) {
            return SonosStatus.Unavailable
        } else if (errors.any { it in listOf(SonosErrorCode.RefreshTokenRejected, SonosErrorCode.RefreshTokenMissing) }) {
            return SonosStatus.ActionRequired
        } else {
            Logger.warning("$LOGGER_TAG unsupported error code returned $errors")
            return SonosStatus.Unavailable
        }
    }

    override suspend fun checkSonosServiceStatus(sonosServiceHref: ServiceHref): Result<SonosStatus> {
        // The safe cast gives null when the body is missing or holds another ServiceStatus
        // variant, and that case is reported as Linked, the same as having no errors. A failed
        // read passes through map unchanged as a failure.
        return serviceDataSource.read(ServiceHrefStatus(sonosServiceHref)).map { response ->
            val status =
                response.body?.value as? ServiceStatus.SonosStatus
            val errors = status?.SonosStatus?.Errors
            if (errors == null) {
                SonosStatus.Linked
            } else {
                // An empty Errors list still reaches determineStatusWithErrors, which returns
                // Linked for it.
                val errorCodes: List<SonosErrorCode> = errors.map { it.ErrorCode }
                determineStatusWithErrors(errorCodes)
            }
        }
    }

    /**
     * Reads only local storage and makes no service call; the result is null when no favorite is
     * stored.
     */
    override fun getFavoriteHousehold(): SonosHouseholdData? {
        return localSonosDataSource.getFavoriteHousehold()
    }

    override suspend fun getSonosControllableHouseholds(sonosServiceHref: ServiceHref): Result<List<SonosHouseholdHref>> {
        // onFailure returns a Result, so onSuccess returns the Result from flatten() as well, and
        // fold produces one Result in both cases. The map that follows drops each household whose
        // LocalHousehold or href is null.
        return serviceDataSource.read(ServiceHrefAccountHousehold(ServiceHrefAccount(sonosServiceHref)))
            .fold(
                onSuccess = { it.flatten() },
                onFailure = { Result.failure(it) }
            )
            .map { households ->
                households.mapNotNull { it.LocalHousehold?.href }
            }
    }

    override suspend fun readHouseholdForFavoritesAndSpeakers(sonosHouseholdHref: SonosHouseholdHref): Result<SonosHousehold> {
        // A successful read with no body is turned into a failure, so callers handle a missing
        // body and a failed read the same way.
        return serviceDataSource.read(sonosHouseholdHref).fold(
            onSuccess = { response ->
                response.body?.value?.let { Result.success(it) }
                    ?: Result.failure(Exception("No Body in the result"))
            },
            onFailure = { Result.failure(it) }
        )
    }

    /**
     * ExplicitOptional.Present(null) sends Account as an explicit null rather than leaving the
     * field out. Any error is discarded and reported only as false.
     */
    override suspend fun resetAccount(sonosServiceHref: ServiceHref): Boolean {
        return serviceDataSource.update(
            url = sonosServiceHref,
            body = ServiceBody(
                Service = ServiceModel.SonosProperties(
                    SonosProperties = LeapSonosProperties(
                        Account = ExplicitOptional.Present(null)
                    )
                )
            )
        ).fold(
            onSuccess = { true },
            onFailure = { false }
        )
    }

    /**
     * A single update sends both the FavoriteHousehold value and the null Account. The local
     * favorite is reset only after this update succeeds.
     */
    override suspend fun resetFavoriteHouseholdAndAccount(sonosServiceHref: ServiceHref): Boolean {
        return serviceDataSource.update(
            url = sonosServiceHref,
            body = ServiceBody(
                Service = ServiceModel.SonosProperties(
                    SonosProperties = LeapSonosProperties(
                        FavoriteHousehold = SonosHousehold(SonosHouseholdHref("")),
                        Account = ExplicitOptional.Present(null)
                    )
                )
            )
        ).fold(
            onSuccess = {
                localSonosDataSource.resetFavoriteHousehold()
                true
            },
            onFailure = { false }
        )
    }

    /**
     * Returns null when the update succeeds, and otherwise the exception held by the failed
     * Result.
     */
    override suspend fun sendAuthCode(
        authCode: String,
        sonosServiceHref: ServiceHref
    ): Throwable? {
        return serviceDataSource.update(
            url = sonosServiceHref,
            body = ServiceBody(
                Service = ServiceModel.SonosProperties(
                    SonosProperties = LeapSonosProperties(
                        Account = ExplicitOptional.Present(SonosAccount(authCode))
                    )
                )
            )
        ).exceptionOrNull()
    }

    /**
     * Only favoriteHref.url is stored locally. It is written after the remote update succeeds, so
     * a failed update leaves the locally stored favorite unchanged.
     */
    override suspend fun updateFavoriteHousehold(
        sonosServiceHref: ServiceHref,
        favoriteHref: SonosHouseholdHref
    ): Boolean {
        return serviceDataSource.update(
            url = sonosServiceHref,
            body = ServiceBody(
                Service = ServiceModel.SonosProperties(
                    SonosProperties = LeapSonosProperties(
                        FavoriteHousehold = SonosHousehold(favoriteHref)
                    )
                )
            )
        ).fold(
            onSuccess = {
                localSonosDataSource.setFavoriteHousehold(
                    SonosHouseholdData(
                        favoriteHref.url
                    )
                )
                true
            },
            onFailure = { false }
        )
    }
}

/*
 * Answers questions about the stored pro-contractor session and its channel record.
 * createProInstallerIfNecessary adds that session when it is missing. The dealer checks read the
 * channel record through the session repository, block until it arrives, and map it to a yes or no
 * for one product type.
 */
package com.dradalor.mmw.helper

import android.util.Log
import androidx.annotation.VisibleForTesting
import androidx.room.EmptyResultSetException
import com.dradalor.mmw.appmanager.SessionManager
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.roomdb.DataRepositoryFactory
import com.dradalor.roomdb.entity.SessionEntity
import com.dradalor.unifiedbackend.io.UserRole
import kotlin.jvm.JvmStatic

class SessionHelper {

    companion object {

        fun createProInstallerIfNecessary() {
            val sessionManager = SessionManager
            if (!sessionManager.hasSessionWithType(UserRole.PRO_CONTRACTOR)) {
                // blockingGet holds the calling thread until the insert emits the new row id,
                // which is only logged.
                val rowId = sessionManager.addSession(
                    SessionEntity(
                        sessionType = UserRole.PRO_CONTRACTOR
                    )
                ).blockingGet()
                Log.d(LOGGER_TAG, "Inserted Session Entity with id $rowId")
            }
        }

        /**
         * True if any of the four product checks passes. Evaluation stops at the first true
         * result, and each check does its own blocking repository read.
         */
        @JvmStatic
        fun isValidHydraDealer() = (isValidRa3OnlyDealer() || isValidHomeWorksOnlyDealer() || isValidAthenaOnlyDealer() || isValidDealerForSystem(ProductHelper.ProductType.MyRoom))

        fun isValidRa3OnlyDealer() = isValidDealerForSystem(ProductHelper.ProductType.RadioRA3)

        fun isValidHomeWorksOnlyDealer() = isValidDealerForSystem(ProductHelper.ProductType.HomeWorks)

        fun isValidAthenaOnlyDealer() = isValidDealerForSystem(ProductHelper.ProductType.Athena)

        @VisibleForTesting
        internal fun isValidDealerForSystem(productType: ProductHelper.ProductType): Boolean {
            // Caseta, CasetaPro and Ra2Select map to true whatever the flags say, but only when a
            // channel record exists. With no record, EmptyResultSetException gives false even for
            // them. Other exceptions are not caught here.
            return try {
                DataRepositoryFactory.sessionRepository.getUserAllChannels(UserRole.PRO_CONTRACTOR).map { allChannel ->
                    when (productType) {
                        ProductHelper.ProductType.Caseta, ProductHelper.ProductType.CasetaPro, ProductHelper.ProductType.Ra2Select -> true
                        ProductHelper.ProductType.RadioRA3 -> allChannel.isRadioRA3Dealer()
                        ProductHelper.ProductType.HomeWorks -> allChannel.isHomeworksDealer()
                        ProductHelper.ProductType.Athena -> allChannel.isAthenaDealer()
                        ProductHelper.ProductType.MyRoom -> allChannel.isMyRoomDealer()
                    }
                }.blockingGet()
            } catch (e: EmptyResultSetException) {
                Log.e(LOGGER_TAG, "No result found for checking isValidAllChannelInstaller")
                false
            }
        }
    }
}

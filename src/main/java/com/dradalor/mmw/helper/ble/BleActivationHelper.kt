/*
 * Static checks that decide whether CCX device activation is offered. They combine a system
 * feature flag, the current session role, the project type and the country.
 */
package com.dradalor.mmw.helper.ble

import android.util.Log

import androidx.annotation.VisibleForTesting
import androidx.room.EmptyResultSetException

import com.dradalor.mmw.appmanager.SessionManager
import com.dradalor.mmw.datastore.dao.generated.Project
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.helper.ProductHelper
import com.dradalor.unifiedbackend.io.SharedIOManager
import com.dradalor.unifiedbackend.io.UserRole
import com.dradalor.unifiedbackend.utility.CountryEnum

/**
 * The private constructor leaves the companion functions as the only entry points.
 */
class BleActivationHelper private constructor() {
    companion object {
        /**
         * True only when the procBasedCCXActivation feature is satisfied and the current session
         * type is PRO_CONTRACTOR.
         */
        fun canActivateCCXDevices(): Boolean {
            return SharedIOManager.getInstance().system.features.procBasedCCXActivation.satisfied() &&
                    SessionManager.getInstance().session.sessionType == UserRole.PRO_CONTRACTOR
        }

        @VisibleForTesting
        internal fun isInstallerConnectToRadioRA3System(): Boolean {
            // When Project.load finds no row it throws EmptyResultSetException, which is logged
            // and treated as false.
            try {
                return ProductHelper.isRadioRA3(Project.load())
                    && SessionManager.hasSessionWithType(UserRole.PRO_CONTRACTOR)
            } catch (e: EmptyResultSetException) {
                Log.e(LOGGER_TAG, "No result found for checking isInstallerConnectToRadioRA3System")
            }
            return false
        }

        @VisibleForTesting
        internal fun isCCXSupportedCountry(country: CountryEnum?): Boolean {
            // Only these three countries pass; a null country gives false.
            return country == CountryEnum.US ||
                    country == CountryEnum.CA ||
                    country == CountryEnum.MX
        }
    }
}

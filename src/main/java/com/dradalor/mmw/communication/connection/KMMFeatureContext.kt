/*
 * Supplies the shared backend with feature context: the LEAP version the app last recorded, the
 * system type taken from the stored project, and the user's channels read from the session
 * repository. The LEAP version is held in memory only. It stays null until
 * updateCurrentLeapVersion is called and becomes null again after resetCurrentLeapVersion.
 * systemType and userChannels read storage on every call, and userChannels blocks the calling
 * thread until its query finishes.
 */
package com.dradalor.mmw.communication.connection

import android.util.Log
import androidx.room.EmptyResultSetException
import com.dradalor.mmw.appmanager.SessionManager
import com.dradalor.mmw.datastore.dao.generated.Project
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.helper.ProductHelper
import com.dradalor.roomdb.DataRepositoryFactory
import com.dradalor.unifiedbackend.SystemType
import com.dradalor.unifiedbackend.feature.FeatureContext
import com.dradalor.unifiedbackend.feature.LeapVersion
import com.dradalor.unifiedbackend.feature.UserChannel

object KMMFeatureContext : FeatureContext {

    private var currentLeapVersion: LeapVersion? = null

    override fun leapVersion(): LeapVersion? {
        return currentLeapVersion
    }

    fun resetCurrentLeapVersion() {
        currentLeapVersion = null
    }

    override fun systemType(): SystemType? {
        // A missing project and the MyRoom product type both give null, so callers must handle an
        // unknown system type.
        val systemType = when (Project.load()?.let { ProductHelper.getProductType(it) }) {
            ProductHelper.ProductType.Caseta -> SystemType.Caseta
            ProductHelper.ProductType.CasetaPro -> SystemType.CasetaPro
            ProductHelper.ProductType.Ra2Select -> SystemType.RA2Select
            ProductHelper.ProductType.RadioRA3 -> SystemType.RadioRA3
            ProductHelper.ProductType.HomeWorks -> SystemType.Homeworks
            ProductHelper.ProductType.Athena -> SystemType.Athena
            null, ProductHelper.ProductType.MyRoom -> null
        }

        return systemType
    }

    fun updateCurrentLeapVersion(majorVersion: Int, minorVersion: Int) {
        currentLeapVersion = LeapVersion(majorVersion, minorVersion)
    }


    override fun userChannels(): Set<UserChannel> {
        // Channel names with no matching UserChannel are dropped by mapNotNull, and toSet removes
        // duplicate channels.
        return try {
            DataRepositoryFactory.sessionRepository
                .getUserAllChannels(SessionManager.getInstance().session.sessionType)
                .map { user ->
                    user.channels.mapNotNull { UserChannel.valueByName(it.channelName) }.toSet()
                }.blockingGet()
        } catch (ex: EmptyResultSetException) {
            // No Result Found on Select DB Statement
            Log.e(LOGGER_TAG, "No result found for checking user channels")
            // An empty query result is reported as no channels instead of propagating the
            // exception.
            setOf<UserChannel>()
        }
    }
}

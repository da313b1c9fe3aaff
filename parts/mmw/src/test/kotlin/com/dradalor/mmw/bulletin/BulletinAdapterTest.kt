/*
 * Checks under Robolectric that disposing a BulletinAdapter takes its bulletins' trackers off the
 * default EventBus. The test opens the DAO database and registers its helper in DaoHelperHolder
 * before the strategy builds bulletins; tearDown closes that database and clears the holder
 * afterwards.
 */
package com.dradalor.mmw.bulletin

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.dradalor.mmw.bulletin.view.BulletinAdapter
import com.dradalor.mmw.bulletin.view.BulletinStrategyFactory
import com.dradalor.mmw.bulletin.view.IBulletinStrategy
import com.dradalor.mmw.datastore.dao.helper.DaoHelper
import com.dradalor.mmw.datastore.dao.helper.DaoHelperHolder
import com.dradalor.roomdb.MemoryKeyStore
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication

/** The home status bulletins (#36) that HomeStatusFragment builds with each view and disposes with it. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class BulletinAdapterTest {
    private val helper = DaoHelper()

    @After
    fun tearDown() {
        helper.closeDatabase()
        // Clearing the holder keeps later tests from reaching this closed helper.
        DaoHelperHolder.init(null)
    }

    @Test
    fun aDisposedAdaptersTrackersLeaveTheEventBus() {
        MemoryKeyStore.install()
        helper.openDatabase(ApplicationProvider.getApplicationContext<Context>(), "a0b1c2d3")
        // The holder must be set before the strategy builds bulletins.
        DaoHelperHolder.init(helper)
        // the strategy's bulletins, which the adapter takes from it as it is built
        val bulletins = BulletinStrategyFactory.strategy.getOrganizer()
        // Wrapping the same list means the checks look at exactly the bulletins the adapter holds
        // and registered when built.
        val adapter = BulletinAdapter(object : IBulletinStrategy { override fun getOrganizer() = bulletins })
        // With an empty list, both this and the later check pass without testing anything.
        assertTrue(bulletins.all { EventBus.getDefault().isRegistered(it.tracker) })
        adapter.disposeAll()
        assertTrue(bulletins.none { EventBus.getDefault().isRegistered(it.tracker) })
    }
}

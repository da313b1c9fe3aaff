package com.dradalor.mmw.clouds

import com.dradalor.mmw.ConnectedHome
import com.dradalor.mmw.activity.ProDashboardHomeActivity
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test

/** Job 73: the pro in a customer system (the contractor's set-up) leaves it from the settings for the pro dashboard. */
class ExitCustomerSystemTest {
    companion object {
        @get:ClassRule
        @JvmStatic
        val home: ConnectedHome = ConnectedHome.of()
    }

    @Test
    fun theProLeavesTheCustomerSystemForTheDashboard() {
        home.phone().use { phone ->
            phone.tap("img_settings")
            val dashboard = phone.tap("Prodashboard settings exit customer system")
            dashboard.assertOf(ProDashboardHomeActivity::class)
            assertTrue(dashboard.holdsAll("Prodashboard setup new system", "Prodashboard access existing system"))
        }
    }
}

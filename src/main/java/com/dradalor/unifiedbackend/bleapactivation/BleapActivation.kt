package com.dradalor.unifiedbackend.bleapactivation

import com.dradalor.unifiedbackend.bleapactivation.kmmunifiedbackend.newInstance
import com.dradalor.unifiedbackend.bleapactivation.kmmunifiedbackend.schema
import com.dradalor.unifiedbackend.bleapactivation.tables.LinkNodePegasusProperties
import com.dradalor.unifiedbackend.bleapactivation.tables.LinkNodePegasusPropertiesQueries
import com.squareup.sqldelight.Transacter
import com.squareup.sqldelight.db.SqlDriver

/**
 * Extends Transacter, so callers can run several query calls inside one transaction on this
 * database.
 */
interface BleapActivation: Transacter {
    val linkNodePegasusPropertiesQueries: LinkNodePegasusPropertiesQueries

    companion object {
        /**
         * Lets callers write BleapActivation(driver, adapter) like a constructor. The adapter
         * converts column values of LinkNodePegasusProperties.
         */
        operator fun invoke(
            driver: SqlDriver,
            linkNodePegasusPropertiesAdapter: LinkNodePegasusProperties.Adapter
        ): BleapActivation = BleapActivation::class.newInstance(driver, linkNodePegasusPropertiesAdapter)
        /**
         * Schema for creating this database's tables through a driver.
         */
        val Schema: SqlDriver.Schema
            get() = BleapActivation::class.schema
    }
}

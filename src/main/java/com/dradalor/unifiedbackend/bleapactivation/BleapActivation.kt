package com.dradalor.unifiedbackend.bleapactivation

import com.dradalor.unifiedbackend.bleapactivation.kmmunifiedbackend.newInstance
import com.dradalor.unifiedbackend.bleapactivation.kmmunifiedbackend.schema
import com.dradalor.unifiedbackend.bleapactivation.tables.LinkNodePegasusProperties
import com.dradalor.unifiedbackend.bleapactivation.tables.LinkNodePegasusPropertiesQueries
import com.squareup.sqldelight.Transacter
import com.squareup.sqldelight.db.SqlDriver

/**
 * Database handle of the BLEAP activation data; the Pegasus properties of link nodes are read and
 * written through linkNodePegasusPropertiesQueries.
 */
interface BleapActivation : Transacter {
    val linkNodePegasusPropertiesQueries: LinkNodePegasusPropertiesQueries

    companion object {
        val schema: SqlDriver.Schema
            get() = BleapActivation::class.schema

        /**
         * Builds the database on the given driver; the adapter maps the table's custom column types.
         */
        operator fun invoke(
            driver: SqlDriver,
            linkNodePegasusPropertiesAdapter: LinkNodePegasusProperties.Adapter
        ): BleapActivation = BleapActivation::class.newInstance(driver, linkNodePegasusPropertiesAdapter)
    }
}

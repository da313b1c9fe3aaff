/*
 * Defines three SQLDelight-backed databases (icon preferences, activation, peripheral) as
 * singletons extending KPLSchema, each given its generated schema, a name, its code migrations and
 * the queries used for validation. Each object builds its generated database class over a
 * LoggingSqlDriver that logs through Logger::debug, with column adapters that turn stored enum
 * names back into enum values and timestamp columns into instants. File names come from the
 * identifiers passed in, through KPLSchema's list-based getDatabaseFileName, and deletion and
 * transacter wrappers use that same name so both address one file.
 */
package com.dradalor.unifiedbackend.persistence

import com.dradalor.leap.common.model.DeviceType
import com.dradalor.unifiedbackend.bleapactivation.BleapActivation
import com.dradalor.unifiedbackend.bleapactivation.tables.LinkNodePegasusProperties
import com.dradalor.unifiedbackend.iconpreferences.DomainObjectIcon
import com.dradalor.unifiedbackend.iconpreferences.IconPreferences
import com.dradalor.unifiedbackend.iconpreferences.migrations.IconPreferencesCodeMigration
import com.dradalor.unifiedbackend.iconpreferences.tables.Preference
import com.dradalor.unifiedbackend.logger.Logger
import com.dradalor.unifiedbackend.peripheral.Peripheral
import com.dradalor.unifiedbackend.peripheral.tables.DevicePeripheral
import com.dradalor.unifiedbackend.peripheral.tables.DeviceState
import com.dradalor.unifiedbackend.peripheralstatus.PeripheralState
import com.dradalor.unifiedbackend.peripheralstatus.PeripheralType
import com.dradalor.unifiedbackend.persistence.adapter.EnumColumnAdapter
import com.dradalor.unifiedbackend.persistence.adapter.InstantColumnAdapter
import com.squareup.sqldelight.db.AfterVersionWithDriver
import com.squareup.sqldelight.db.SqlDriver

/**
 * Holds the KPL style databases, each identified by its name.
 */
object KPL {
    /**
     * Collects the file names of all three databases for one account and device. The activation
     * name ignores macAddress, and because the result is a Set, any two equal names would appear
     * only once.
     */
    fun getDatabaseFileNames(accountId: String?, macAddress: String?) = setOf(
        iconPreferences.getDatabaseFileName(accountId, macAddress),
        bleapActivation.getDatabaseFileName(accountId),
        peripheral.getDatabaseFileName(accountId, macAddress)
    )

    /**
     * Each validation lambda runs selectAll on the database's only table here, preference;
     * migrations come from IconPreferencesCodeMigration rather than an empty array as in the other
     * two objects.
     */
    object iconPreferences : KPLSchema<IconPreferences>(
            schema = IconPreferences.schema,
            schemaName = "IconPreferences",
            migrations = IconPreferencesCodeMigration.migrations,
            validations = listOf(
                    { preferenceQueries.selectAll() }
            )
    ) {
        // Stored icon text is mapped back with DomainObjectIcon.valueOf, which throws
        // IllegalArgumentException for any name that is not a constant of that enum, such as a
        // value renamed or removed since it was written.
        override fun getTransacter(driver: SqlDriver): IconPreferences {
            return IconPreferences(
                driver = LoggingSqlDriver(driver = driver, logger = Logger::debug),
                preferenceAdapter = Preference.Adapter(
                    iconAdapter = EnumColumnAdapter("preference", "icon") {
                        DomainObjectIcon.valueOf(it)
                    }
                )
            )
        }

        // Uses the same accountId and macAddress pairing as getTransacterWrapper, so deletion
        // targets the file that wrapper opens; driverFactory defaults to PersistentDriverFactory
        // in both.
        suspend fun deleteDatabase(
                accountId: String?,
                macAddress: String?,
                driverFactory: DriverFactory = PersistentDriverFactory
        ) = deleteDatabase(
                driverFactory = driverFactory,
                fileName = getDatabaseFileName(accountId, macAddress)
        )

        // Builds the database file name from the given identifiers
        fun getDatabaseFileName(
            accountId: String?,
            macAddress: String?
        ) = getDatabaseFileName(
            listOf(accountId, macAddress)
        )

        // The lambda gets the value passed as driverUUID and recomputes the file name from the
        // captured accountId and macAddress each time it runs.
        fun getTransacterWrapper(
            accountId: String?,
            macAddress: String?,
            driverFactory: DriverFactory = PersistentDriverFactory
        ) = TransacterWrapper {
            getTransacter(
                driverUUID = it,
                driverFactory = driverFactory,
                fileName = getDatabaseFileName(
                    accountId,
                    macAddress
                )
            )
        }
    }

    /**
     * Has no code migrations, and its validation reads the linkNodePegasusProperties table.
     */
    object bleapActivation : KPLSchema<BleapActivation>(
        schema = BleapActivation.schema,
        schemaName = "BleapActivation",
        migrations = emptyArray<AfterVersionWithDriver>(),
        validations = listOf(
            { linkNodePegasusPropertiesQueries.selectAll() }
        )
    ) {
        // The updateTimestamp column goes through InstantColumnAdapter, which is given the table
        // and column names just as EnumColumnAdapter is elsewhere.
        override fun getTransacter(driver: SqlDriver): BleapActivation {
            return BleapActivation(
                driver = LoggingSqlDriver(driver = driver, logger = Logger::debug),
                linkNodePegasusPropertiesAdapter = LinkNodePegasusProperties.Adapter(
                    updateTimestampAdapter = InstantColumnAdapter("linkNodePegasusProperties", "updateTimestamp")
                )
            )
        }

        // Only accountId forms the file name, so for one account every macAddress maps to the same
        // activation database.
        suspend fun deleteDatabase(
            accountId: String?,
            driverFactory: DriverFactory = PersistentDriverFactory
        ) = deleteDatabase(
            driverFactory = driverFactory,
            fileName = getDatabaseFileName(accountId)
        )

        // Builds the database file name from the given identifier
        fun getDatabaseFileName(accountId: String?) = getDatabaseFileName(
            listOf(accountId)
        )

        // Like the other wrappers, but the file name depends on accountId alone.
        fun getTransacterWrapper(
            accountId: String?,
            driverFactory: DriverFactory = PersistentDriverFactory
        ) = TransacterWrapper {
            getTransacter(
                driverUUID = it,
                driverFactory = driverFactory,
                fileName = getDatabaseFileName(
                    accountId
                )
            )
        }
    }

    /**
     * Lists six validation queries, one selectAll for each table of the Peripheral schema: area,
     * devicePeripheral, fetch, hvac, peripheral and deviceState.
     */
    object peripheral : KPLSchema<Peripheral>(
        schema = Peripheral.schema,
        schemaName = "Peripheral",
        migrations = emptyArray<AfterVersionWithDriver>(),
        validations = listOf(
            { areaQueries.selectAll() },
            { devicePeripheralQueries.selectAll() },
            { fetchQueries.selectAll() },
            { hvacQueries.selectAll() },
            { peripheralQueries.selectAll() },
            { deviceStateQueries.selectAll() }
        )
    ) {
        // The peripheral table adapter is written with its full package name because the imported
        // Peripheral refers to the generated database class. Its two enum adapters are passed by
        // position, type first, then defaultIcon, so their order must match the Adapter
        // constructor.
        override fun getTransacter(driver: SqlDriver): Peripheral {
            return Peripheral(
                driver = LoggingSqlDriver(driver = driver, logger = Logger::debug),
                devicePeripheralAdapter = DevicePeripheral.Adapter(
                    EnumColumnAdapter("devicePeripheral", "deviceType") { DeviceType.valueOf(it) }
                ),
                deviceStateAdapter = DeviceState.Adapter(
                    EnumColumnAdapter("deviceState", "type") { PeripheralState.valueOf(it) }
                ),
                peripheralAdapter = com.dradalor.unifiedbackend.peripheral.tables.Peripheral.Adapter(
                    EnumColumnAdapter("peripheral", "type") { PeripheralType.valueOf(it) },
                    EnumColumnAdapter("peripheral", "defaultIcon") { DomainObjectIcon.valueOf(it) }
                )
            )
        }

        // Keyed by accountId and macAddress, like the icon preferences database, so deleting it
        // for one device leaves other devices' peripheral files in place.
        suspend fun deleteDatabase(
            accountId: String?,
            macAddress: String?,
            driverFactory: DriverFactory = PersistentDriverFactory
        ) = deleteDatabase(
            driverFactory = driverFactory,
            fileName = getDatabaseFileName(accountId, macAddress)
        )

        // Builds the database file name from the given identifiers
        fun getDatabaseFileName(
            accountId: String?,
            macAddress: String?
        ) = getDatabaseFileName(
            listOf(accountId, macAddress)
        )

        // Opens the file whose name deleteDatabase and getDatabaseFileNames compute from the same
        // pair.
        fun getTransacterWrapper(
            accountId: String?,
            macAddress: String?,
            driverFactory: DriverFactory = PersistentDriverFactory
        ) = TransacterWrapper {
            getTransacter(
                driverUUID = it,
                driverFactory = driverFactory,
                fileName = getDatabaseFileName(
                    accountId,
                    macAddress
                )
            )
        }
    }
}

package com.dradalor.unifiedbackend.persistence

import com.squareup.sqldelight.db.AfterVersionWithDriver

/**
 * Container for migrations written in Kotlin code (as opposed to migration SQL files)
 */
interface CodeMigrationContainer {
    /**
     * @return migrations to be run after the existing `version`, in the order they should be run.
     */
    val migrations: Array<AfterVersionWithDriver>
}

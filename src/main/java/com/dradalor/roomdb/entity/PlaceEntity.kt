package com.dradalor.roomdb.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Room entity representing a place.
 *
 * A place is the top level abstraction.
 * A place can have multiple system clusters.
 */
@Entity(
    tableName = "place"
)
/**
 * The placeId key is supplied by the caller, so inserting an existing id conflicts.
 */
data class PlaceEntity(

    @PrimaryKey
    @ColumnInfo(name = COL_PLACE_ID)
    val placeId: String,

    @ColumnInfo(name = COL_PLACE_NAME)
    val placeName: String,
) {
    /** Constants for column and table names used in Room schema queries. */
    companion object {
        const val TABLE_PLACE = "place"
        const val COL_PLACE_ID = "placeId"
        /**
         * Same column name as the system cluster's name column, so joins need aliases.
         */
        const val COL_PLACE_NAME = "name"
    }
}

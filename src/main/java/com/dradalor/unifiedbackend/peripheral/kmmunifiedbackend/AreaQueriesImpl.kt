/*
 * Implements the area table's SQL over a SqlDriver. Read methods return sqldelight Query objects
 * that map each row through a caller's mapper or into Area. Write methods run one statement and
 * then notify listeners. Each read query registers in one of three copy-on-write listener lists.
 * Every write notifies all three lists through database.areaQueries, so an observer of any area
 * query is re-run after any area change.
 */
package com.dradalor.unifiedbackend.peripheral.kmmunifiedbackend

import com.dradalor.unifiedbackend.peripheral.tables.Area
import com.dradalor.unifiedbackend.peripheral.tables.AreaQueries
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.TransacterImpl
import com.squareup.sqldelight.db.SqlCursor
import com.squareup.sqldelight.db.SqlDriver
import com.squareup.sqldelight.internal.copyOnWriteList

internal class AreaQueriesImpl(
        private val database: PeripheralImpl,
        private val driver: SqlDriver
) : TransacterImpl(driver), AreaQueries {
    /**
     * Listener list for selectAll queries. Being copy-on-write, it can be iterated during
     * notification while listeners are added or removed.
     */
    internal val selectAll: MutableList<Query<*>> = copyOnWriteList()

    internal val getArea: MutableList<Query<*>> = copyOnWriteList()

    internal val getExpandedAreas: MutableList<Query<*>> = copyOnWriteList()

    /**
     * Reads SELECT * columns by position: 0 id, 1 fetchId, 2 name, 3 parentArea and 4 sortOrder,
     * which may be null, and 5 isExpanded as an integer. Only 1 maps to true, so 0 or any other
     * value gives false. The !! calls throw if a non-null column holds NULL.
     */
    override fun <T : Any> getArea(id: String, mapper: (
            id: String,
            fetchId: Long,
            name: String,
            parentArea: String?,
            sortOrder: Long?,
            isExpanded: Boolean
    ) -> T): Query<T> = GetAreaQuery(id) { cursor ->
        mapper(
                cursor.getString(0)!!,
                cursor.getLong(1)!!,
                cursor.getString(2)!!,
                cursor.getString(3),
                cursor.getLong(4),
                cursor.getLong(5)!! == 1L
        )
    }

    /**
     * Filters on isExpanded = 1 in SQL, which matches setArea and setIsExpanded writing true as
     * 1L.
     */
    override fun <T : Any> getExpandedAreas(mapper: (
            id: String,
            fetchId: Long,
            name: String,
            parentArea: String?,
            sortOrder: Long?,
            isExpanded: Boolean
    ) -> T): Query<T> = Query(1885188070, getExpandedAreas, driver, "Area.sq", "getExpandedAreas",
            "SELECT * FROM area WHERE isExpanded = 1") { cursor ->
        mapper(
                cursor.getString(0)!!,
                cursor.getLong(1)!!,
                cursor.getString(2)!!,
                cursor.getString(3),
                cursor.getLong(4),
                cursor.getLong(5)!! == 1L
        )
    }

    override fun <T : Any> selectAll(mapper: (
            id: String,
            fetchId: Long,
            name: String,
            parentArea: String?,
            sortOrder: Long?,
            isExpanded: Boolean
    ) -> T): Query<T> = Query(-1724898666, selectAll, driver, "Area.sq", "selectAll", "SELECT * FROM area") { cursor ->
        mapper(
                cursor.getString(0)!!,
                cursor.getLong(1)!!,
                cursor.getString(2)!!,
                cursor.getString(3),
                cursor.getLong(4),
                cursor.getLong(5)!! == 1L
        )
    }

    /**
     * Delegates to the mapper overload with Area's constructor. The lambda names its first
     * parameter id_ so it does not shadow the method's id argument.
     */
    override fun getArea(id: String): Query<Area> = getArea(id) { id_, fetchId, name, parentArea, sortOrder,
            isExpanded ->
        Area(
                id_,
                fetchId,
                name,
                parentArea,
                sortOrder,
                isExpanded
        )
    }

    override fun getExpandedAreas(): Query<Area> = getExpandedAreas { id, fetchId, name, parentArea, sortOrder,
            isExpanded ->
        Area(
                id,
                fetchId,
                name,
                parentArea,
                sortOrder,
                isExpanded
        )
    }

    override fun selectAll(): Query<Area> = selectAll { id, fetchId, name, parentArea, sortOrder, isExpanded ->
        Area(
                id,
                fetchId,
                name,
                parentArea,
                sortOrder,
                isExpanded
        )
    }

    /**
     * Deletes areas whose fetchId names a fetch row with an id strictly below the argument. With
     * id 5, areas from fetches 1–4 go and those from fetch 5 stay. Areas whose fetchId matches no
     * fetch row are kept.
     */
    override fun removeAllBefore(id: Long) {
        driver.execute(-1667744979, """
            |DELETE FROM area
            |WHERE fetchId IN (
            |    SELECT id
            |    FROM fetch
            |    WHERE fetch.id < ?
            |)
            """.trimMargin(), 1) {
            bindLong(1, id)
        }
        // Notifies all three lists, since a deletion can change the result of any read query.
        notifyQueries(-1667744979, {database.areaQueries.selectAll + database.areaQueries.getArea +
                database.areaQueries.getExpandedAreas})
    }

    override fun removeArea(id: String) {
        driver.execute(822281664, """DELETE FROM area WHERE id = ?""", 1) {
            bindString(1, id)
        }
        notifyQueries(822281664, {database.areaQueries.selectAll + database.areaQueries.getArea +
                database.areaQueries.getExpandedAreas})
    }

    /**
     * INSERT OR REPLACE replaces a row that conflicts on a unique constraint instead of failing.
     * The whole row is overwritten, including isExpanded.
     */
    override fun setArea(area: Area) {
        driver.execute(1872689120, """
            |INSERT OR REPLACE INTO area(id, fetchId, name, parentArea, sortOrder, isExpanded)
            |VALUES (?, ?, ?, ?, ?, ?)
            """.trimMargin(), 6) {
            bindString(1, area.id)
            bindLong(2, area.fetchId)
            bindString(3, area.name)
            // parentArea and sortOrder may be null, in which case SQL NULL is bound.
            bindString(4, area.parentArea)
            bindLong(5, area.sortOrder)
            bindLong(6, if (area.isExpanded) 1L else 0L)
        }
        notifyQueries(1872689120, {database.areaQueries.selectAll + database.areaQueries.getArea +
                database.areaQueries.getExpandedAreas})
    }

    /**
     * If no row has this id, nothing is updated, but listeners are still notified.
     */
    override fun setIsExpanded(isExpanded: Boolean, id: String) {
        driver.execute(-310349546, """
            |UPDATE area
            |SET isExpanded = ?
            |WHERE id = ?
            """.trimMargin(), 2) {
            bindLong(1, if (isExpanded) 1L else 0L)
            bindString(2, id)
        }
        notifyQueries(-310349546, {database.areaQueries.selectAll + database.areaQueries.getArea +
                database.areaQueries.getExpandedAreas})
    }

    /**
     * Subclass for the parameterised query. execute reruns the SELECT with this id each time
     * results are requested. Because every instance shares the getArea list, each one is re-run
     * after any write, whatever its id.
     */
    private inner class GetAreaQuery<out T : Any>(
            val id: String,
            mapper: (SqlCursor) -> T
    ) : Query<T>(getArea, mapper) {
        override fun execute(): SqlCursor = driver.executeQuery(-187420460, """SELECT * FROM area WHERE id = ?""", 1) {
            bindString(1, id)
        }

        /**
         * Label built from the source file and query name, shown when the query is printed.
         */
        override fun toString(): String = "Area.sq:getArea"
    }
}

/*
 * Compares control stations by name through StringNaturalOrderComparator, passing null as the name
 * of a null station.
 */
@file:JvmName("ControlStationComparatorKt")

package com.dradalor.mmw.helper

import com.dradalor.mmw.datastore.dao.generated.ControlStation
import com.dradalor.unifiedbackend.utility.StringNaturalOrderComparator

@JvmField
val ControlStationComparator = Comparator { station1: ControlStation?, station2: ControlStation? ->
    StringNaturalOrderComparator().compare(station1?.name, station2?.name)
}

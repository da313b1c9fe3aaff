/*
 * Orders zones by name using natural ordering, where null zones and names are passed through to
 * the comparator.
 */
package com.dradalor.mmw.helper

import com.dradalor.mmw.datastore.dao.generated.Zone
import com.dradalor.unifiedbackend.utility.StringNaturalOrderComparator

@JvmField
val ZoneComparator = Comparator<Zone?> { zone1, zone2 ->
    StringNaturalOrderComparator().compare(zone1?.name, zone2?.name)
}

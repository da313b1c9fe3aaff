/*
 * Pairs a start and end LutDate, both mutable after construction.
 */
package com.dradalor.mmw.business.model

import com.dradalor.mmw.datastore.dao.model.LutDate

data class DateRange(var startDate: LutDate, var endDate: LutDate)

package com.dradalor.model.filters

import com.dradalor.model.traits.ITraitVisitor

/**
 * A trait visitor that tells whether the trait it last visited passes the filter.
 */
interface ITraitFilter : ITraitVisitor {
    var filterConditionMet: Boolean
}

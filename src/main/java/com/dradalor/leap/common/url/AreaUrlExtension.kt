/*
 * Builds a summary query as a WhereEquals on "href", with each href's URL wrapped in double
 * quotes.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.WhereEquals

fun AreaSummaryUrl.query(hrefs: Collection<AreaHref>): AreaSummaryUrlQuery =
    query(WhereEquals("href", hrefs.map { "\"" + it.url + "\"" }))

/*
 * Builds a daily-schedule query that keeps only schedules whose Parent.href equals a given zone's
 * URL.
 */
package com.dradalor.leap.common.url

import com.dradalor.leap.common.url.base.WhereEquals

fun DailyscheduleUrl.queryParent(
  href: ZoneHref,
): DailyscheduleUrlQuery {
  // The URL is wrapped in literal double quotes, so a zone URL /zone/1 is compared as "/zone/1"
  // with the quotes included.
  return query(WhereEquals("Parent.href", "\"${href.url}\""))
}

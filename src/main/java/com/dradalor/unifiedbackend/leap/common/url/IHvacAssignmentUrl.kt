/*
 * Sealed marker that DualSetPointHvacAssignmentHref implements, so callers can accept it through
 * this type.
 */
package com.dradalor.unifiedbackend.leap.common.url

import com.dradalor.unifiedbackend.leap.common.url.base.LeapUrl

sealed interface IHvacAssignmentUrl : LeapUrl

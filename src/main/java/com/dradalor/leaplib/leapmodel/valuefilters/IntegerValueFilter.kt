/*
 * Equals is true only for an Int equal to LeapConstant.UNSET_INTEGER_VALUE; anything else,
 * including null, is false.
 */
package com.dradalor.leaplib.leapmodel.valuefilters

import com.dradalor.leaplib.constant.LeapConstant

class IntegerValueFilter {
    override fun equals(other: Any?): Boolean {
        return other is Int && LeapConstant.UNSET_INTEGER_VALUE == other
    }
}

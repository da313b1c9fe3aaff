/*
 * Answers two access questions for a possibly null user profile: system access is handed to a
 * strategy chosen by product type, while staying logged in needs any one of five dealer or pro
 * roles.
 */
package com.dradalor.mmw.extension

import com.dradalor.mmw.helper.ProductHelper
import com.dradalor.mmw.strategy.systemaccess.SystemAccessStrategyFactory
import com.dradalor.roomdb.model.UserProfileAllChannels

fun UserProfileAllChannels?.canAccessSystem(productType: ProductHelper.ProductType) = SystemAccessStrategyFactory()
    .getSystemAccessFactory(productType).canUserAccessSystem(this)

// this is easier to analyze with the 5 booleans compared to a simple one-liner
@Suppress("SimplifyBooleanWithConstants", "RedundantIf")
fun UserProfileAllChannels?.canUserStayLoggedIn(): Boolean {
    // A null profile can never stay logged in.
    return if (this == null) {
        false
    } else {
        if (isKetraDealer() || isHomeworksDealer() || isDradalorPro() || isAthenaDealer() || isRadioRA3Dealer()) {
            true
        } else {
            false
        }
    }
}

/*
 * Turns one ShowInfo into screen attributes, all bound to the given coroutine scope. Title and
 * info are read-only. The link attribute opens the show's address through routeToWebsite, and done
 * calls navigateBack.
 */
package com.dradalor.unifiedbackend.naturalshow.lag

import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData
import com.dradalor.unifiedbackend.naturalshow.data.domainobject.ShowInfo
import kotlinx.coroutines.CoroutineScope

class NaturalShowInfoLAG(
    private val coroutineScope: CoroutineScope,
    private val showInfo: ShowInfo,
    private val navigateBack: () -> Unit,
    private val routeToWebsite: (address: String) -> Unit
) {

    val title = BasicAttribute(
        coroutineScope,
        BasicData(
            showInfo.title,
            AccessMode.R,
            Concept.NAME
        )
    )

    val info = BasicAttribute(
        coroutineScope,
        BasicData(
            showInfo.info,
            AccessMode.R,
            Concept.INFO
        )
    )

    /**
     * With a null learnMoreLink the attribute holds an empty string and AccessMode.NONE.
     * DayNightInfo's defaults give exactly that.
     */
    val link = BasicAttribute(
        coroutineScope,
        BasicData(
            showInfo.learnMoreLink ?: "",
            if (showInfo.learnMoreLink != null) AccessMode.RX else AccessMode.NONE,
            Concept.INFO
        ),
        {
            // Nothing is routed when linkAddress is null, so link text without an address does
            // nothing when executed.
            showInfo.linkAddress?.let(routeToWebsite)
        }
    )

    /**
     * Holds Unit because only its action matters.
     */
    val done = BasicAttribute(
        coroutineScope,
        BasicData(
            Unit,
            AccessMode.RX,
            Concept.CANCEL
        ),
        {
            navigateBack.invoke()
        }
    )
}

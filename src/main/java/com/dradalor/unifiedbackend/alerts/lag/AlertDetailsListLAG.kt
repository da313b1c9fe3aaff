package com.dradalor.unifiedbackend.alerts.lag

import com.dradalor.unifiedbackend.alerts.repo.IAlertRepo
import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.list.ListAttribute
import com.dradalor.unifiedbackend.liveattribute.list.ListAttributeData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Containing-liveattribute / ViewModel for Alerts Details
 *
 * @param repo Underlying repository for this information
 * @param openUrl Callback for opening a URL in an external browser window.
 *                URL params for domain & url
 * @param openUrlEmbedded Callback for opening a URL in an embedded window.
 * @param goToSetLimits Go To Set Limits function for a particular id
 */
class AlertDetailsListLAG(
    private val coroutineScope: CoroutineScope,
    private val repo: IAlertRepo,
    private val openUrl: (domain: String, url: String) -> Unit,
    private val openUrlEmbedded: (url: String) -> Unit,
    private val goToSetLimits: (triggerId: String) -> Unit,
) {

    /**
     * Starts empty with AccessMode.NONE, so nothing is readable until the repository emits its
     * first details list.
     */
    val alertDetails = ListAttribute<AlertDetailsLAG, Unit>(
        coroutineScope,
        ListAttributeData(null, emptyList(), AccessMode.NONE, Concept.CHILDREN)
    )

    init {
        // Collection runs in a launched coroutine so construction does not block, and it lasts as
        // long as the scope.
        coroutineScope.launch {
            repo.alertsDetails().collect {
                // Each emission replaces the whole list with newly built children. An empty
                // emission sets access back to NONE rather than R.
                alertDetails.setData(
                    ListAttributeData(
                        null,
                        it.map { alertDetails -> AlertDetailsLAG(coroutineScope, alertDetails, openUrl, openUrlEmbedded, goToSetLimits) },
                        if (it.isNotEmpty()) AccessMode.R else AccessMode.NONE,
                        Concept.CHILDREN
                    )
                )
            }
        }
    }
}

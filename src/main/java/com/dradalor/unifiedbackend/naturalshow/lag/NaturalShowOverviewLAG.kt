/*
 * Builds the attributes of an overview screen from a ready list of NaturalShowLAG entries. The
 * list and its header are visible only when the list has entries. The no-shows header and info
 * from NoShowInfo are visible only when it is empty, so exactly one group shows. Picking a list
 * position passes that entry to goToNaturalShow, and learn more passes the shared infoLAG to
 * goToLearnMore.
 */
package com.dradalor.unifiedbackend.naturalshow.lag

import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData
import com.dradalor.unifiedbackend.liveattribute.list.ListAttribute
import com.dradalor.unifiedbackend.liveattribute.list.ListAttributeData
import com.dradalor.unifiedbackend.naturalshow.data.domainobject.NoShowInfo
import com.dradalor.unifiedbackend.utility.L10n
import kotlinx.coroutines.CoroutineScope

class NaturalShowOverviewLAG(
    private val coroutineScope: CoroutineScope,
    val title: String,
    private val infoLAG: NaturalShowInfoLAG,
    private val naturalShowLAGs: List<NaturalShowLAG>,
    private val noShowInfo: NoShowInfo,
    private val goToNaturalShow: (NaturalShowLAG) -> Unit,
    private val goToLearnMore: (infoLAG: NaturalShowInfoLAG) -> Unit
) {
    /**
     * The value is naturalShowLAGs with no initial selection, and the mode is RW only when at
     * least one entry exists.
     */
    val naturalShowLAGList = ListAttribute(
        coroutineScope,
        ListAttributeData(
            null,
            naturalShowLAGs,
            if (naturalShowLAGs.isNotEmpty()) AccessMode.RW else AccessMode.NONE,
            Concept.CHILDREN
        )
    ) { pos ->
        pos?.also {
            // A null position is ignored. Any other position indexes naturalShowLAGs directly, so
            // it must lie in 0 until size; position 2 opens the third show.
            goToNaturalShow(naturalShowLAGs[it])
        }
    }

    val naturalShowsHeader = BasicAttribute(
        coroutineScope,
        BasicData(
            L10n.headerNaturalShows(),
            if (naturalShowLAGs.isNotEmpty()) AccessMode.R else AccessMode.NONE,
            Concept.INFO
        )
    )

    /**
     * Stays executable whether or not any shows exist.
     */
    val learnMore = BasicAttribute(
        coroutineScope,
        BasicData(
            L10n.alertOptionLearnMore(),
            AccessMode.RX,
            Concept.INFO
        ),
        {
            goToLearnMore(infoLAG)
        }
    )

    /**
     * Visibility is the inverse of naturalShowsHeader, so an empty list shows this text instead.
     */
    val noShowsHeader = BasicAttribute(
        coroutineScope,
        BasicData(
            noShowInfo.header,
            if (naturalShowLAGs.isEmpty()) AccessMode.R else AccessMode.NONE,
            Concept.INFO
        )
    )

    val noShowsInfo = BasicAttribute(
        coroutineScope,
        BasicData(
            noShowInfo.info,
            if (naturalShowLAGs.isEmpty()) AccessMode.R else AccessMode.NONE,
            Concept.INFO
        )
    )
}

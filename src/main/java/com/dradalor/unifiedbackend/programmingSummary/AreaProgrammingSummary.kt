/*
 * Holds per-area counts of scenes, lights, shades and other programmed items and turns them into
 * one localized summary line. Each count getter works the same way: if the area has child
 * summaries, it returns the sum of that count over the children; otherwise it returns its own
 * stored value. Because each child answers through the same getter, totals roll up from the leaves
 * through any depth of nesting. getProgrammingSummaryInfo builds the text from whichever counts
 * are above zero.
 */
package com.dradalor.unifiedbackend.programmingSummary

import com.dradalor.unifiedbackend.utility.L10n

class AreaProgrammingSummary: IAreaProgrammingSummary {
    /**
     * While children exist the stored value is hidden: a parent whose children hold 2 and 3 lights
     * reports 5, even if 7 was assigned to it directly.
     */
    var numberOfLights: Int = 0
        get() = when (childAreaProgrammingSummary.isNotEmpty()) {
            true -> childAreaProgrammingSummary.sumOf { it.numberOfLights }
            false -> field
        }
    var numberOfOthers: Int = 0
        get() = when (childAreaProgrammingSummary.isNotEmpty()) {
            true -> childAreaProgrammingSummary.sumOf { it.numberOfOthers }
            false -> field
        }
    var numberOfScenes: Int = 0
        get() = when (childAreaProgrammingSummary.isNotEmpty()) {
            true -> childAreaProgrammingSummary.sumOf { it.numberOfScenes }
            false -> field
        }
    var numberOfShades: Int = 0
        get() = when (childAreaProgrammingSummary.isNotEmpty()) {
            true -> childAreaProgrammingSummary.sumOf { it.numberOfShades }
            false -> field
        }
    /**
     * Adding the same child twice counts it twice, since the sums run over list entries.
     */
    var childAreaProgrammingSummary: MutableList<AreaProgrammingSummary> = mutableListOf()

    internal fun addChild(areaProgrammingSummary: AreaProgrammingSummary) {
        childAreaProgrammingSummary.add(areaProgrammingSummary)
    }

    /**
     * Adds one phrase per count above zero, in the fixed order scenes, lights, shades, others. A
     * count of one uses the singular string, which takes no number; larger counts pass the number
     * in.
     */
    override fun getProgrammingSummaryInfo(): String {
        val summaryItems = mutableListOf<String>()

        if (numberOfScenes == 1) {
            summaryItems.add(L10n.sceneConfigurationSubtitleWithCount())
        } else if (numberOfScenes > 1) {
            summaryItems.add(L10n.multipleSceneConfigurationSubtitleWithCount(p0 = numberOfScenes))
        }

        if (numberOfLights == 1) {
            summaryItems.add(L10n.oneLightConfigurationSubtitle())
        } else if (numberOfLights > 1) {
            summaryItems.add(L10n.multipleLightsConfigurationSubtitle(p0 = numberOfLights))
        }

        if (numberOfShades == 1) {
            summaryItems.add(L10n.oneShadeConfigurationSubtitle())
        } else if (numberOfShades > 1) {
            summaryItems.add(L10n.multipleShadesConfigurationSubtitle(p0 = numberOfShades))
        }

        if (numberOfOthers == 1) {
            summaryItems.add(L10n.oneOtherConfigurationSubtitle())
        } else if (numberOfOthers > 1) {
            summaryItems.add(L10n.multipleOthersConfigurationSubtitle(p0 = numberOfOthers))
        }

        // For example, 1 scene and 4 lights give two phrases joined by a comma and space; when
        // every count is zero or below, the result has no items.
        return summaryItems.joinToString(", ")
    }
}

/*
 * Renders the natural light optimization detail screen as a themed column that holds two lazy
 * lists. The first list shows a few sections, picked by which attributes allow reading. The second
 * shows one row per area in the area list. All attribute state is collected once at the top of
 * NLODetailContent, and the same values drive both the section choice and the section composables,
 * so recomposition follows their changes. Every row starts from one shared modifier (full width
 * with a large start margin) and adds its own padding on top.
 */
package com.dradalor.mmw.nlo.view.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import com.dradalor.mmw.R
import com.dradalor.mmw.view.compose.data.LabeledAction
import com.dradalor.mmw.view.compose.data.UiAttributeData
import com.dradalor.mmw.view.compose.data.UiAttributeData.Companion.collectAsState
import com.dradalor.mmw.view.compose.data.UiAttributeData.Companion.collectBasicState
import com.dradalor.mmw.view.compose.data.UiAttributeData.Companion.readable
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.DradalorTheme
import com.dradalor.unifiedbackend.concept.getLocalizedString
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData
import com.dradalor.unifiedbackend.liveattribute.list.ListAttribute
import com.dradalor.unifiedbackend.liveattribute.list.ListAttributeData
import com.dradalor.unifiedbackend.nlo.lag.NLOLabelToggleLAG
import com.dradalor.unifiedbackend.nlo.lag.NaturalLightOptimizationDetailLAG

@Composable
fun NLODetailContent(
    nloDetailLAG: NaturalLightOptimizationDetailLAG,
    isDayPreviewEnabled: Boolean,
) {
    val nloAreaListLag = nloDetailLAG.areasStatus.dataFlow.collectAsState().value
    val startTimeData = nloDetailLAG.startTime.collectBasicState().value
    val endTimeData = nloDetailLAG.endTime.collectBasicState().value
    val areasStatus = nloDetailLAG.areasStatus.collectAsState().value
    val projectStatus = nloDetailLAG.projectStatus.collectAsState().value

    // Sections shown above the area list, depending on which attributes are readable
    fun getViewTypes(
        projectStatus: UiAttributeData<NLOLabelToggleLAG, NLOLabelToggleLAG, Unit, BasicData<NLOLabelToggleLAG, Unit>, BasicAttribute<NLOLabelToggleLAG, Unit>>,
        startTime: UiAttributeData<String, String, Unit, BasicData<String, Unit>, BasicAttribute<String, Unit>>,
        endTime: UiAttributeData<String, String, Unit, BasicData<String, Unit>, BasicAttribute<String, Unit>>,
        areaData: UiAttributeData<Int?, Int?, Unit, ListAttributeData<NLOLabelToggleLAG, Unit>, ListAttribute<NLOLabelToggleLAG, Unit>>
    ): MutableList<ViewType> {
        // The order of the additions fixes the display order: header, description, time, then area
        // list header. The description is added unconditionally, so the result always has at least
        // one entry. For example, with only projectStatus and startTime readable, the result is
        // HeaderView followed by DescriptionView, with no time section.
        val viewTypes = mutableListOf<ViewType>()
        if (projectStatus.mode.contains(AccessMode.R)) {
            viewTypes.add(ViewType.HeaderView)
        }
        viewTypes.add(ViewType.DescriptionView)
        // The time section needs both ends readable, because TimeView passes both startTimeData
        // and endTimeData to NLOTimeViewSection.
        if (startTime.mode.contains(AccessMode.R) && endTime.mode.contains(
                AccessMode.R
            )
        ) {
            viewTypes.add(ViewType.TimeView)
        }
        // This checks the read mode of the wrapped areasStatus. It controls only the header row;
        // the area rows below come from the data flow list.
        if (areaData.mode.contains(AccessMode.R)) {
            viewTypes.add(ViewType.AreaListHeaderView)
        }
        return viewTypes
    }

    // Modifiers are immutable chains, so each row's padding call builds a new modifier from this
    // base. Padding therefore does not pile up across rows or sections.
    val modifierWithScreenMargin =
        Modifier
            .fillMaxWidth()
            .padding(start = dimensionResource(R.dimen.large))

    DradalorTheme {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .fillMaxSize()
                .background(color = MaterialTheme.colorScheme.background)
        ) {
            LazyColumn {
                // This is computed inside the LazyColumn content lambda, so the section list is
                // rebuilt from the current access modes whenever that content runs again.
                val viewTypes = getViewTypes(
                    projectStatus = projectStatus,
                    startTime = startTimeData,
                    endTime = endTimeData,
                    areaData = areasStatus
                )
                items(viewTypes) { viewType ->
                    when (viewType) {
                        is ViewType.HeaderView -> {
                            // projectStatus.value is reached only when HeaderView was added, which
                            // happens only when projectStatus has read mode.
                            NaturalLightOptimizationHeaderView(nloLabelToggleLAG = projectStatus.value,
                                isDayPreviewEnabled = isDayPreviewEnabled,
                                modifierWithScreenMargin.padding(
                                    top = dimensionResource(R.dimen.medium),
                                    end = dimensionResource(R.dimen.screen_margin)
                                ))
                        }
                        is ViewType.DescriptionView -> {
                            NaturalLightOptimizationDescriptionView(
                                modifierWithScreenMargin.padding(
                                    top = dimensionResource(R.dimen.medium),
                                    end = dimensionResource(R.dimen.large)
                                )
                            )
                        }
                        is ViewType.TimeView -> {
                            // readable turns each time value into a LabeledAction. The label is
                            // the localized string of the concept on the lambda's receiver (this),
                            // and the value is the collected string.
                            NLOTimeViewSection(startTime = startTimeData.readable { it ->
                                LabeledAction(
                                    value = it,
                                    label = this.concept.getLocalizedString()
                                )
                            },
                                endTime = endTimeData.readable { it ->
                                    LabeledAction(
                                        value = it,
                                        label = this.concept.getLocalizedString()
                                    )
                                },
                                modifierWithScreenMargin.padding(
                                    top = dimensionResource(R.dimen.medium),
                                    end = dimensionResource(R.dimen.large),
                                    bottom = dimensionResource(R.dimen.medium),
                                ))
                        }
                        is ViewType.AreaListHeaderView -> {
                            // This section receives the whole detail LAG rather than a single
                            // attribute, unlike the other sections.
                            NaturalLightOptimizationAreaListHeaderView(nloDetailLAG = nloDetailLAG,
                                modifier = modifierWithScreenMargin.padding(
                                    end = dimensionResource(R.dimen.small),
                                    bottom = dimensionResource(R.dimen.extra_small)
                                ))
                        }
                    }
                }
            }
            // This is a second LazyColumn beside the first inside the same Column. It emits one
            // NaturalLightOptimizationAreaListView per element of nloAreaListLag.list and passes
            // isDayPreviewEnabled to each row. If the list is empty, no area rows appear.
            LazyColumn {
                items(nloAreaListLag.list) { areaLag ->
                    NaturalLightOptimizationAreaListView(
                        nloLabelToggleLAG = areaLag,
                        modifierWithScreenMargin.padding(
                            top = dimensionResource(R.dimen.extra_small),
                            end = dimensionResource(R.dimen.large),
                            bottom = dimensionResource(R.dimen.extra_small),
                        ),
                        isDayPreviewEnabled = isDayPreviewEnabled,
                    )
                }
            }
        }
    }
}

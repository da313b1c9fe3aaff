/*
 * Holds two static helpers. The first sorts a preset by the kind of parent that owns it. The
 * preset is fetched through the repo and inserted locally. Its parent href is then looked up as a
 * locally loaded programming model, and failing that the repo is asked for the parent entity. The
 * preset's type is set and saved to match. The second helper filters a flat list of area headers
 * and zone rows by zone control type. It keeps only those headers that still have matching rows
 * after them.
 */
package com.dradalor.mmw.helper

import androidx.annotation.VisibleForTesting
import com.dradalor.leaplib.leapmodel.SharedSceneModel
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.adapter.viewmodel.AreaSectionViewModel
import com.dradalor.mmw.adapter.viewmodel.ZoneProgrammingModel
import com.dradalor.mmw.common.enums.PresetTypeEnum
import com.dradalor.mmw.datastore.dao.generated.Preset
import com.dradalor.mmw.datastore.dao.generated.ProgrammingModel
import com.dradalor.mmw.datastore.dao.generated.Zone
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.repositories.EditTweakingRepo

class TweakProgrammingHelper {

    companion object {

        @JvmStatic
        @VisibleForTesting
        suspend fun checkIfEditingSharedScenePreset(
            preset: Preset,
            editTweakingRepo: EditTweakingRepo
        ): Boolean {
            // Later branches set presetType and call update() only on this fetched copy. The
            // passed-in preset is not assigned here.
            val presetFetched = editTweakingRepo.fetchPreset(preset)
            presetFetched.insert()

            val parentHref = presetFetched.parentHref
            // Without a parent href, presetType is left as fetched and the result is false.
            if (parentHref != null) {
                // The local programming-model lookup comes first. A match is tagged
                // ProgrammingModelPreset without calling fetchPresetParent.
                val programmingModel = ProgrammingModel.load(parentHref)
                if (programmingModel != null) {
                    LutLog.d(
                        parentHref.LOGGER_TAG,
                        "Preset with href ${presetFetched.href} belongs to a programming model with href ${programmingModel.href}"
                    )
                    presetFetched.presetType = PresetTypeEnum.ProgrammingModelPreset
                    presetFetched.update()
                    return false
                } else {
                    val parentEntity = editTweakingRepo.fetchPresetParent(presetFetched)
                    // Only a SharedSceneModel parent yields true. A ProgrammingModel parent is
                    // tagged just as in the local case.
                    return when (parentEntity) {
                        is SharedSceneModel -> {
                            LutLog.d(
                                parentHref.LOGGER_TAG,
                                "Preset with href ${presetFetched.href} belongs to a shared scene with href ${parentEntity.href}"
                            )
                            presetFetched.presetType = PresetTypeEnum.SharedScenePreset
                            presetFetched.update()
                            true
                        }
                        is ProgrammingModel -> {
                            LutLog.d(
                                parentHref.LOGGER_TAG,
                                "Preset with href ${presetFetched.href} belongs to a programming model with href ${parentEntity.href}"
                            )
                            presetFetched.presetType = PresetTypeEnum.ProgrammingModelPreset
                            presetFetched.update()
                            false
                        }
                        else -> {
                            LutLog.d(
                                parentHref.LOGGER_TAG,
                                "Preset with href ${presetFetched.href} belongs to a Unknown parent."
                            )
                            // No type is written for an unrecognised parent, so the preset keeps
                            // the presetType it was fetched with.
                            false
                        }
                    }
                }
            } else {
                LutLog.d(
                    LOGGER_TAG,
                    "Cannot determine the parent of preset ${presetFetched.href} as parent href is null."
                )
                return false
            }
        }

        /**
         * Expects items in display order, with each AreaSectionViewModel header followed by its
         * ZoneProgrammingModel rows. A row is kept when its item is a Zone whose controlType is in
         * the filter. Headers with no kept rows are dropped, and so are other item types and any
         * rows before the first header. Example: [A, z1(x), z2(y), B, z3(y)] filtered by [x] gives
         * [A, z1].
         */
        @JvmStatic
        fun filterZoneProgrammingViewModels(viewModels: List<*>, filterZonesWithControlType: List<String>): List<*> {
            // An empty filter returns the very same input list, not a copy.
            if (filterZonesWithControlType.isNotEmpty()) {
                val returnArrayList = arrayListOf<Any>()
                // Rows kept for the pending header. They are flushed only together with it, either
                // at the next header or after the loop.
                var tempArrayList = arrayListOf<Any>()
                var currentParentVM: AreaSectionViewModel? = null
                viewModels.forEach { item ->
                    when (item) {
                        is AreaSectionViewModel -> {
                            //This item marks the start of another area so if we have a parent and other children
                            //then add them to the final returnArrayList
                            if (currentParentVM != null && tempArrayList.isNotEmpty()) {
                                returnArrayList.add(currentParentVM!!)
                                returnArrayList.addAll(tempArrayList)
                            }

                            //reset tempArrayList
                            tempArrayList = arrayListOf()
                            // Every header becomes the new pending parent, even one whose earlier
                            // sibling was dropped for having no matches.
                            currentParentVM = item
                        }
                        is ZoneProgrammingModel -> {
                            //Check for filter condition and add only those satisfying the condition to the final return list
                            val currentVM = item.zoneViewModel.item as? Zone
                            // Rows whose wrapped item is not a Zone are skipped.
                            if (currentVM != null) {
                                if (filterZonesWithControlType.contains(currentVM.controlType)) {
                                    tempArrayList.add(item)
                                }
                            }
                        }
                    }
                }

                //Add this check in case there is only 1 area section and it has children to return.
                if (currentParentVM != null && tempArrayList.isNotEmpty()) {
                    returnArrayList.add(currentParentVM!!)
                    returnArrayList.addAll(tempArrayList)
                }

                // This is a new list, and it is empty when no zone under any header matched.
                return returnArrayList
            }

            return viewModels
        }
    }
}

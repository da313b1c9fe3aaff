/*
 * Builds the top of the area renaming screen: a root AreaLAG at level 0 with its children made
 * visible, plus back and info attributes whose uiChange handlers drive navigation. Leaving through
 * either the root node or back first walks the node tree and discards each unsaved name, and only
 * then navigates. The info attribute is writable only when both constructor flags allow it.
 */
package com.dradalor.unifiedbackend.areasettings.lag

import com.dradalor.unifiedbackend.areasettings.data.repository.IAreaRepo
import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.lag.alert.IOverlayPresenter
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData
import com.dradalor.unifiedbackend.utility.INameValidator
import com.dradalor.unifiedbackend.utility.L10n
import com.dradalor.unifiedbackend.utility.NameValidator
import kotlinx.coroutines.CoroutineScope

class AreaHierarchyLAG(
    private val areaLAGDataHolder: AreaLAGDataHolder,
    private val areaLAGCallbackHolder: AreaLAGCallbackHolder,
    private val alertPresenter:IOverlayPresenter,
    private val coroutineScope: CoroutineScope,
    private val nameValidator: INameValidator = NameValidator,
    private val areaRepo: IAreaRepo,
    private val navigateBack: () -> Unit,
    private val exitAreaRename: () -> Unit,
    private val showInfo: (message: String) -> Unit,
    private val analyticsUserRole: String,
    private val isProInstaller:Boolean,
    private val displayRenamingWarning:Boolean,
) {

    val rootAreaNode: BasicAttribute<AreaLAG, Unit> = BasicAttribute(
        coroutineScope,
        BasicData(createRootAreaNode(), AccessMode.RW, Concept.AREA),
        uiChange = {
            discardUnsavedChanges()
            navigateBack()
        }
    )

    /**
     * Runs the same discard step as rootAreaNode but then ends rename mode through exitAreaRename
     * instead of calling navigateBack.
     */
    val back: BasicAttribute<Unit, Unit> = BasicAttribute(
        coroutineScope,
        BasicData(Unit, AccessMode.RW, Concept.BACK),
        uiChange = {
            discardUnsavedChanges()
            exitAreaRename()
        }
    )

    /**
     * Its access mode is computed once, at construction, from the two constructor flags. Its
     * handler shows the localized reminder about transferring updated names.
     */
    val syncInfo: BasicAttribute<Unit, Unit> = BasicAttribute(
        coroutineScope,
        BasicData(Unit, getInfoAccessMode(), Concept.INFO),
        uiChange={
            showInfo(L10n.infoMessagePerformTransferForUpdatedAreaName())
        }
    )

    private fun createRootAreaNode(): AreaLAG {
        // Level 0 marks the root. makeChildrenVisible(true) runs in apply, so the node is already
        // set up when rootAreaNode wraps it.
        return AreaLAG(
            areaLAGDataHolder = areaLAGDataHolder,
            areaLAGCallbackHolder = areaLAGCallbackHolder,
            alertPresenter = alertPresenter,
            level = 0,
            coroutineScope = coroutineScope,
            nameValidator = nameValidator,
            areaRepo = areaRepo,
            analyticsUserRole = analyticsUserRole
        ).apply { makeChildrenVisible(true) }
    }

    private fun discardUnsavedChanges() {
         // Visits the nodes that getChildrenRecursively returns for the holder's depthThreshold
         // and resets each node's unsaved name.
         rootAreaNode.data.value.getChildrenRecursively(areaLAGDataHolder.depthThreshold).forEach {
            it.discardUnsavedName()
        }
    }

    // The transfer reminder is only offered to pro installers with renaming warnings enabled.
    private fun getInfoAccessMode():AccessMode{
        // For example, a pro installer with renaming warnings switched off gets NONE.
        return if (isProInstaller && displayRenamingWarning) AccessMode.RW else AccessMode.NONE
    }

    companion object{
        /**
         * Default depth limit. discardUnsavedChanges takes its limit from
         * areaLAGDataHolder.depthThreshold, not from this constant.
         */
        const val DEFAULT_DEPTH_THRESHOLD = 3
    }
}

package com.dradalor.mmw.strategy.nestedareaselection

import android.content.Context

import com.dradalor.mmw.adapter.viewmodel.AreaDevicesViewModel
import com.dradalor.mmw.adapter.viewmodel.GalleryItemViewModel
import com.dradalor.mmw.adapter.viewmodel.NestedAreaViewModel
import com.dradalor.mmw.common.helper.AreaUIHelper
import com.dradalor.mmw.common.helper.AreaViewModelTransformer
import com.dradalor.mmw.datastore.dao.generated.Area
import com.dradalor.mmw.datastore.dao.generated.Project
import com.dradalor.mmw.repositories.AreaRepo
import com.dradalor.sharedutils.coroutinedispatchers.DefaultDispatcherProvider
import com.dradalor.sharedutils.coroutinedispatchers.DispatcherProvider

import kotlinx.coroutines.withContext

/**
 * Base Class for the implementation for lazy loading area selector
 * @param areaRepo to facilitate callbacks for Leap
 * @param dispatcher dispatcher for running retrieval data operations
 */
abstract class LazyAreaSelectionStrategy(
    protected val appContext: Context, // Should only ever be used in calling AreaUIHelper
    protected val areaRepo: AreaRepo,
    protected val dispatcher: DispatcherProvider = DefaultDispatcherProvider
) {
    /**
     * Subclasses may override this to build their own view model; the default wraps each area in a
     * plain NestedAreaViewModel.
     */
    protected open val transformer = AreaViewModelTransformer {
        NestedAreaViewModel(it)
    }

    // Wrapper over the given transformer to update model attributes that are needed to
    // maintain the tree state in the adapter
    val transformerWrapper = AreaViewModelTransformer<NestedAreaViewModel> {
        // Build from the overridable transformer, then copy the tree state over so that
        // re-transforming keeps expanded nodes expanded.
        val model = transformer.transform(it)
        model.isExpanded = it.isExpanded
        // Only leaves get their enabled flag recomputed; a leaf is enabled when it needs a Leap
        // sync or already has selectable items. Non-leaf nodes keep whatever the transformer set.
        if (model.isLeaf()) {
            model.isEnabled = needsSync(model) || hasSelectableItems(model)
        }
        model
    }

    /**
     * Suspending call to load the areas that needs to be used for building the Tree view
     */
    open suspend fun loadAreas(): List<Area> {
        // Throws a NullPointerException if no project is loaded; callers must have a project
        // before building the tree.
        val project = Project.load()!!
        return project.area.childAreas
    }

    /**
     * Suspending call to load areas as [NestedAreaViewModel]
     */
    open suspend fun loadNestedAreaViewmodels(): List<NestedAreaViewModel> {
        // Runs on the IO dispatcher, so overrides of loadAreas also run off the main thread here.
        return withContext(dispatcher.IO) {
            AreaUIHelper.createAreaDevicesViewModelData(
                appContext,
                loadAreas(),
                transformerWrapper
            )
        }
    }

    /**
     * Fetch an area's children and transform it into view models
     */
    suspend fun fetchChildAreas(parentArea: NestedAreaViewModel): List<NestedAreaViewModel> {
        return withContext(dispatcher.IO) {
            val childAreas =
                areaRepo.fetchNonLeafAreaDataFromLeap(parentArea.area)
            // Uses the plain transformer, not transformerWrapper, so these children skip the
            // isExpanded copy and the leaf enabled check.
            val areas = AreaUIHelper.createAreaDevicesViewModelData(appContext, childAreas, transformer)
            val newViewModels = areas.map {
                // Links each child back to its parent so the adapter can place it under that node.
                it.setParentModel(parentArea)
                it
            }
            newViewModels
        }
    }

    /**********************************************************************
     * ABSTRACT METHODS
     **********************************************************************/

    /**
     * Suspending call to fetch items for a leaf node
     */
    abstract suspend fun fetchLeafAreaData(leaf: NestedAreaViewModel): List<GalleryItemViewModel>

    /**
     * Does the given area need to be re/sync from Leap
     */
    abstract fun needsSync(areaViewModel: NestedAreaViewModel): Boolean

    /**
     * Checks if the given area has items to select objects
     */
    abstract fun hasSelectableItems(area: NestedAreaViewModel): Boolean

    /**
     * Error message to show if an area does not have selectable
     * contents and needs to be fetched from Leap
     */
    abstract fun getErrorMessage(area: NestedAreaViewModel): String

    /**********************************************************************
     * END OF ABSTRACT METHODS
     **********************************************************************/

    /**
     * Transforms [AreaDevicesViewModel] objects and their children into
     * [NestedAreaViewModel] objects
     */
    fun getAreasAndChildren(areaList: List<AreaDevicesViewModel>): List<NestedAreaViewModel> {
        return areaList.map {
            // Depth-first: children are converted before their parent. This replaces the input's
            // children list in place, and a null children list stays null.
            it.children = it.children?.let { children ->
                getAreasAndChildren(children)
            }
            transformerWrapper.transform(it)
        }
    }

}

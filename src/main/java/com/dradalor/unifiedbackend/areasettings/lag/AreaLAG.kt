/*
 * Turns one area record into a set of live UI attributes: an editable name with validation, an
 * error message, a link to the next hierarchy, a show-children toggle, a loading flag and a list
 * of child AreaLAG objects. Name edits first pass through validateAreaName on each UI change, and
 * then through updateName on execute, which saves through the callback holder and maps failures to
 * an inline message or an alert. Showing children fetches them from the repository inside a
 * coroutine when the list is empty, and reuses the cached list otherwise. The mutable areaData and
 * the childrenRequested flag are shared between these paths and read again after each asynchronous
 * step.
 */
package com.dradalor.unifiedbackend.areasettings.lag

import com.dradalor.leap.common.model.Area
import com.dradalor.leap.common.model.IAreaSummary
import com.dradalor.leap.common.response.LeapExceptionResponse
import com.dradalor.leap.common.url.AreaHref
import com.dradalor.unifiedbackend.analytics.AnalyticsReporter
import com.dradalor.unifiedbackend.analytics.IAnalyticsReporter
import com.dradalor.unifiedbackend.areasettings.data.repository.IAreaRepo
import com.dradalor.unifiedbackend.areasettings.lag.AreaLAG.AreaType.LEAF
import com.dradalor.unifiedbackend.areasettings.lag.AreaLAG.AreaType.NESTED
import com.dradalor.unifiedbackend.areasettings.lag.AreaLAG.AreaType.NESTED_ROOT
import com.dradalor.unifiedbackend.areasettings.lag.AreaLAG.AreaType.ROOT
import com.dradalor.unifiedbackend.concept.Concept
import com.dradalor.unifiedbackend.enum_.NameUpdateErrorCode
import com.dradalor.unifiedbackend.lag.alert.BasicAlert
import com.dradalor.unifiedbackend.lag.alert.IOverlayPresenter
import com.dradalor.unifiedbackend.liveattribute.AccessMode
import com.dradalor.unifiedbackend.liveattribute.AccessMode.RW
import com.dradalor.unifiedbackend.liveattribute.AccessMode.RWX
import com.dradalor.unifiedbackend.liveattribute.basic.BasicAttribute
import com.dradalor.unifiedbackend.liveattribute.basic.BasicData
import com.dradalor.unifiedbackend.liveattribute.bool.BoolAttribute
import com.dradalor.unifiedbackend.liveattribute.list.ListAttribute
import com.dradalor.unifiedbackend.liveattribute.list.ListAttributeData
import com.dradalor.unifiedbackend.logger.Logger
import com.dradalor.unifiedbackend.utility.INameValidator
import com.dradalor.unifiedbackend.utility.L10n
import com.dradalor.unifiedbackend.utility.NameValidationErrorType
import com.dradalor.unifiedbackend.utility.NameValidator
import com.dradalor.unifiedbackend.utility.trimFrontAndInBetween

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Every child built by convertChildAreasToAreaLAGs receives the same callback holder, presenter,
 * scope, validator, repository and analytics settings, so one change to these applies to the whole
 * subtree.
 */
class AreaLAG(
        private val areaLAGDataHolder: AreaLAGDataHolder,
        private val areaLAGCallbackHolder: AreaLAGCallbackHolder,
        private val alertPresenter: IOverlayPresenter,
        val level: Int,
        private val coroutineScope: CoroutineScope,
        private val nameValidator: INameValidator = NameValidator,
        private val areaRepo: IAreaRepo,
        private val analyticsUserRole: String,
        private val analyticsReporter: IAnalyticsReporter = AnalyticsReporter) {

    /**
     * Reassigned after a successful rename, so isNameChanged and discardUnsavedName always compare
     * against the last saved name.
     */
    private var areaData = areaLAGDataHolder.areaData
    /**
     * Used only to seed the children list; children created by this class get an empty list, so
     * their own children start empty until fetched.
     */
    private val childAreas = areaLAGDataHolder.areaChildren
    private val depthThreshold = areaLAGDataHolder.depthThreshold
    /**
     * Holds the latest show or hide request, so a fetch that finishes after the user hid the
     * children does not reveal them.
     */
    private var childrenRequested = false

    /**
     * The attribute initializers below call determineAreaType, which reads areaData, level and
     * depthThreshold, so those fields must stay declared above them. Execute trims the whole value
     * before saving, while uiChange only validates.
     */
    val name = BasicAttribute<String, Unit>(
            coroutineScope,
            BasicData(areaData.name, RW, Concept.NAME),
            execute = { updateName(it.value.trim()) },
            uiChange = { validateAreaName(it) }
    )

    /**
     * Stays hidden (mode NONE) until updateErrorMessage sets mode R for a validation or server
     * error.
     */
    val errorMessage = BasicAttribute<String, Unit>(coroutineScope, BasicData("", AccessMode.NONE, Concept.VALIDATION_ERROR))

    /**
     * Writable only for NESTED_ROOT areas; navigating passes the current areaData, which includes
     * any saved rename.
     */
    val nextAreaHierarchy = BasicAttribute<Unit, Unit>(
            coroutineScope,
            BasicData(
                    Unit,
                    if (determineAreaType() == NESTED_ROOT) RW else AccessMode.NONE,
                    Concept.NEXT
            ),
            uiChange = { areaLAGCallbackHolder.moveToNextAreaHierarchy(areaData) }
    )

    /**
     * Writable only for NESTED areas; the toggled boolean goes straight to makeChildrenVisible.
     */
    val showChildren = BoolAttribute<Unit>(
            coroutineScope,
            BasicData(
                    false,
                    if (determineAreaType() == NESTED) RW else AccessMode.NONE,
                    Concept.SHOWN
            ),
            uiChange = { makeChildrenVisible(it) }
    )

    /**
     * Its value is never changed; only the mode switches between R while a fetch runs and NONE
     * afterwards.
     */
    val isLoading = BasicAttribute<Boolean, Unit>(
            coroutineScope,
            BasicData(
                    false,
                    AccessMode.NONE,
                    Concept.AREA
            )
    )

    /**
     * Read once at construction, so it keeps the original href even after areaData is replaced.
     */
    val href = areaData.href

    /**
     * Built eagerly from the holder's children but hidden (mode NONE) until showChildren reveals
     * it.
     */
    val children = ListAttribute<AreaLAG, Unit>(
            coroutineScope,
            ListAttributeData(
                    value = null,
                    mode = AccessMode.NONE,
                    list = convertChildAreasToAreaLAGs(childAreas),
                    concept = Concept.CHILDREN
            )
    )

    enum class AreaType {
        LEAF, ROOT, NESTED_ROOT, NESTED
    }

    /**
     * The checks run in order, so a leaf with no parent is LEAF, not ROOT. With depthThreshold 3
     * and a parent present, level 3 or 0 gives NESTED_ROOT and level 2 gives NESTED.
     */
    private fun determineAreaType(): AreaType {
        return when {
            areaData.IsLeaf == true -> LEAF
            areaData.parent == null -> ROOT
            level == depthThreshold || level == 0 -> NESTED_ROOT
            else -> NESTED
        }
    }
    /**
     * Sent only after a successful rename; the role is lowercased before tagging.
     */
    private fun addAnalyticsRenameArea(){
        val eventParameters = HashMap<String, String>()
        eventParameters["Resource_Type"] = "Area"
        eventParameters["User_Type"] = analyticsUserRole.lowercase()
        analyticsReporter.tagEvent("Rename_Resource", eventParameters)
    }

    /**
     * Children are sorted by sortOrder. Their level wraps to 1 when this node sits at the
     * threshold: with threshold 3, levels run 2, 3, then 1 for grandchildren, which makes them
     * NESTED_ROOT only at the wrap point.
     */
    private fun convertChildAreasToAreaLAGs(childAreas: List<IAreaSummary>) = childAreas
            .sortedBy { it.sortOrder }
            .map {
                AreaLAG(
                        areaLAGDataHolder = AreaLAGDataHolder(it, emptyList(), depthThreshold),
                        areaLAGCallbackHolder = areaLAGCallbackHolder,
                        alertPresenter = alertPresenter,
                        level = if (level == depthThreshold) 1 else level + 1,
                        coroutineScope = coroutineScope,
                        nameValidator = nameValidator,
                        areaRepo = areaRepo,
                        analyticsUserRole = analyticsUserRole,
                        analyticsReporter = analyticsReporter
                )
            }

    /**
     * On failure the method shows a generic OK alert with a no-op action and returns an empty
     * list, so callers treat a failed fetch like an area with no children.
     */
    private suspend fun fetchChildAreas(): List<IAreaSummary> {
        return areaRepo.getChildAreas(href).run {
            when (exceptionOrNull()){
                null -> getOrThrow()
                else -> {
                    BasicAlert.ok(
                            message = L10n.neverUseThisStringBecauseErrorsShouldProvideUsefulInformation(),
                            presenter = alertPresenter
                    ) {}.show()
                    emptyList<IAreaSummary>()
                }
            }
        }
    }

    /**
     * The children list is kept, so showing again reuses it without a new fetch; only the modes
     * and the toggle value are reset.
     */
    private fun hideChildren() {
        childrenRequested = false
        val areaType = determineAreaType()
        nextAreaHierarchy.setData(nextAreaHierarchy.data
                        .copy(mode = if (areaType == NESTED_ROOT) RW else AccessMode.NONE))
        showChildren.setData(showChildren.data
                        .copy(value = false, mode = if (areaType == NESTED) RW else AccessMode.NONE))
        children.setData(children.data.copy(mode = AccessMode.NONE))

    }

    /**
     * Compares the pending edited value with the last saved name.
     */
    private fun isNameChanged(): Boolean {
        return areaData.name != name.data.value
    }

    /**
     * The flag is set before launching, and it is checked again after the await, because
     * hideChildren may run while the fetch is pending.
     */
    private fun showChildren() {
        childrenRequested = true
        val areaType = determineAreaType()
        nextAreaHierarchy.setData(nextAreaHierarchy.data
                .copy(mode = if (areaType == NESTED_ROOT) RW else AccessMode.NONE))
        if (children.data.list.isEmpty()) {
            isLoading.setData(isLoading.data.copy(mode = AccessMode.R))
            coroutineScope.launch {
                val areaChildren = fetchChildAreas()
                // When the fetch returns nothing, the toggle stays false and the list stays empty,
                // so the next show request fetches again.
                if (areaChildren.isNotEmpty()) {
                    children.setData(children.data
                            .copy(
                                    list = convertChildAreasToAreaLAGs(areaChildren),
                                    mode = if (childrenRequested) AccessMode.R else AccessMode.NONE
                            ))
                    if (childrenRequested) {
                        showChildren.setData(showChildren.data.copy(
                                value = true,
                                mode = if (areaType == NESTED) RW else AccessMode.NONE
                        ))
                    }
                }
                // The loading indicator is cleared on every path, including failures and empty
                // results.
                isLoading.setData(isLoading.data.copy(mode = AccessMode.NONE))
            }
        } else {
                // Cached children are shown at once, with no loading state.
                showChildren.setData(showChildren.data
                        .copy(
                                value = true,
                                mode = if (areaType == NESTED) RW else AccessMode.NONE
                        ))
                children.setData(children.data.copy(mode = AccessMode.R))

        }
    }

    /**
     * A null error only hides the message; the old text stays in the value until the next error
     * replaces it.
     */
    private fun updateErrorMessage(validationError: NameValidationErrorType?) {
        if (validationError == null) {
            errorMessage.setData(errorMessage.data.copy(mode = AccessMode.NONE))
            return
        }
        val errorMessageValue = when (validationError) {
            NameValidationErrorType.EMPTY_NAME -> L10n.emptyAreaNameErrorMessage()
            NameValidationErrorType.MAX_LENGTH -> L10n.maxNameLengthErrorMessage()
            NameValidationErrorType.NON_PRINTABLE_CHARS -> L10n.nonPrintableCharactersErrorMessage()
            NameValidationErrorType.CONTAINS_BACKSLASH -> L10n.errorNameCannotContainBackslash()
            NameValidationErrorType.CONTAINS_EMOJIS -> L10n.errorNameCannotContainEmojis()
            NameValidationErrorType.CONTAINS_QUOTATION -> L10n.errorNameCannotContainQuotations()
            NameValidationErrorType.NON_UNIQUE_NAME -> L10n.nonUniqueAreaNameErrorMessage()
            NameValidationErrorType.INVALID_INPUT -> L10n.errorInvalidName()
        }
        errorMessage.setData(errorMessage.data
                .copy(
                        value = errorMessageValue,
                        mode = AccessMode.R,
                        concept = Concept.VALIDATION_ERROR
                ))
    }

    /**
     * The mode goes back to RW, the value validateAreaName uses when saving is not allowed. The
     * blocking progress shown here is cleared as the first step of both the success and the
     * failure branch.
     */
    private fun updateName(areaName: String) {
        name.setData(name.data.copy(mode = RW))
        areaLAGCallbackHolder.showBlockingProgress(L10n.progressSavingChanges())

        coroutineScope.launch {
            areaLAGCallbackHolder.areaNameUpdateCoordinator(href, areaName).run {
                when (val resultException = exceptionOrNull()) {
                    null -> {
                        areaLAGCallbackHolder.showBlockingProgress(null)
                        // Replacing areaData makes isNameChanged false for the saved name, so the
                        // name must be edited again before it can be saved.
                        areaData = getOrThrow()
                        // Passes true after a saved rename; validateAreaName passes false when
                        // trimming altered the input.
                        areaLAGCallbackHolder.onNameUpdateRequested(true, this@AreaLAG)
                        addAnalyticsRenameArea()
                    }

                    else -> {
                        areaLAGCallbackHolder.showBlockingProgress(null)
                        when (resultException) {
                            is LeapExceptionResponse -> {
                                val errorCode = resultException.errorCode
                                val errorMessage = resultException.message
                                Logger.error(
                                    "Error occurred while updating the area name, Error code: $errorCode, Message: $errorMessage"
                                )
                                // Two server codes map to inline validation messages. Any other
                                // code shows an alert whose action refocuses this area.
                                when (errorCode) {
                                    NameUpdateErrorCode.INVALID_INPUT.errorCode -> {
                                        updateErrorMessage(NameValidationErrorType.INVALID_INPUT)
                                    }

                                    NameUpdateErrorCode.NOT_UNIQUE.errorCode -> {
                                        updateErrorMessage(NameValidationErrorType.NON_UNIQUE_NAME)
                                    }

                                    else -> {
                                        BasicAlert.ok(
                                            message = L10n.neverUseThisStringBecauseErrorsShouldProvideUsefulInformation(),
                                            presenter = alertPresenter,
                                            action = {
                                                areaLAGCallbackHolder.autoFocusArea(this@AreaLAG)
                                            }
                                        ).show()
                                    }
                                }
                            }

                            is Exception -> {
                                // Any other exception type also ends in the generic alert and a
                                // refocus.
                                Logger.error("Unable to update area with href: ${areaData.href}")
                                BasicAlert.ok(
                                    message = L10n.neverUseThisStringBecauseErrorsShouldProvideUsefulInformation(),
                                    presenter = alertPresenter,
                                    action = {
                                        areaLAGCallbackHolder.autoFocusArea(this@AreaLAG)
                                    }
                                ).show()
                            }
                        }
                    }
                }
            }
        }
    }

    private fun validateAreaName(input: String) {
        // Input equal to the current value needs no work, so the method returns before trimming,
        // setting data or notifying.
        if (input == name.data.value) return

        val trimmedInput = input.trimFrontAndInBetween()
        name.setData(name.data.copy(value = trimmedInput))

        val validationError = nameValidator.checkForValidationError(trimmedInput)

        updateErrorMessage(validationError)

        // RWX is granted only when the name is valid and differs from the saved one. For example,
        // typing the saved name back yields RW even though it validates.
        val accessMode = if (validationError == null && isNameChanged()) RWX else RW
        name.setData(name.data.copy(mode = accessMode))
        // Notify the callback holder when trimming changed the input
        if (input != trimmedInput){
            areaLAGCallbackHolder.onNameUpdateRequested(false, this)
        }
    }

    internal fun discardUnsavedName() {
        // Only the value is restored; the mode and any visible error message are left as they are.
        name.setData(name.data.copy(value = areaData.name))
    }

    // Recursion depth: 0: none, 1: children, 2: down to grandchildren, negative: unlimited

    internal fun getChildrenRecursively(recursionDepth: Int): List<AreaLAG> {
        // Recursion also stops at any node whose children are hidden (mode NONE), so only expanded
        // subtrees are included. The list is in pre-order: each child is followed by its own
        // descendants, and a depth of 2 returns children plus the grandchildren of expanded
        // children.
        return if (recursionDepth == 0 || children.data.mode == AccessMode.NONE) emptyList<AreaLAG>()
        else {
            val childAreas = mutableListOf<AreaLAG>()
            children.data.list.forEach { childAreaLAG ->
                childAreas.add(childAreaLAG)
                childAreas.addAll(childAreaLAG.getChildrenRecursively(recursionDepth - 1))
            }
            return childAreas
        }
    }

    /**
     * This is the single entry point for both the showChildren toggle and other callers in the
     * package.
     */
    internal fun makeChildrenVisible(isVisible: Boolean) {
        if (isVisible) {
            showChildren()
        } else {
            hideChildren()
        }
    }

    fun provideFlatAreaList(): List<AreaLAG> {
        // The threshold serves as the recursion depth. With threshold 3, the list covers up to
        // three expanded levels below this area.
        return getChildrenRecursively(depthThreshold)
    }
}

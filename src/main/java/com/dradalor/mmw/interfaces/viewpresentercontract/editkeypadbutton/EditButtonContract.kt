/*
 * Declares the contract for editing a keypad button: its engraving, icon, type, scene membership,
 * audio presets and programming. The presenter exposes nullable state, such as the favorite view
 * model, the preset href and the programming texts, plus flags for shared scenes and dual action,
 * and it reacts to user events. The view renders rows, dialogs and progress. It navigates to icon
 * selection, audio preset assignments, a programming summary or a failed-devices list. The two
 * showProgressBar overloads take either a string resource id or a literal message.
 */
package com.dradalor.mmw.interfaces.viewpresentercontract.editkeypadbutton

import android.graphics.drawable.Drawable
import android.text.InputFilter
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import com.dradalor.mmw.adapter.viewmodel.FavoriteEntityViewModel
import com.dradalor.mmw.presenter.CoroutineContract
import com.dradalor.model.interfaces.IPresetAssignment
import kotlinx.coroutines.CoroutineDispatcher

interface EditButtonContract {

    abstract class Presenter(mainDispatcher: CoroutineDispatcher) :
        CoroutineContract.Presenter<View>(mainDispatcher) {
        /**
         * Both of these vars are writable from outside the presenter, unlike the read-only values
         * below.
         */
        abstract var favoriteEntityViewModel: FavoriteEntityViewModel?
        abstract var addToFavoriteScene: Boolean
        /**
         * This value is nullable, but showAudioPresetAssignmentsFragment takes a non-null String,
         * so callers must resolve null before navigating.
         */
        abstract val presetHrefOfButton: String?
        abstract val buttonProgrammingTitle: String?
        abstract val buttonProgrammingInfoMessage: String?
        abstract val isSharedScene: Boolean
        abstract val isDualAction: Boolean

        abstract fun fetchProgrammingModel()
        abstract fun iconChanged()
        /**
         * Takes the engraving as typed, because the view interface has no getter for it.
         */
        abstract fun backPressed(engraving: String)
        abstract fun onSceneIconClicked(activity: FragmentActivity)
        abstract fun saveOnBackPress()
        abstract fun logUserActionAnalytics(isDiscard: Boolean)
        abstract fun audioRowClicked()
        abstract fun onSaveClicked()
        abstract fun sceneToggleChanged(isChecked: Boolean)
        abstract fun saveFavoriteScene()
        abstract fun activateLiveEditMode(enabled: Boolean)
    }

    interface View: CoroutineContract.View {
        fun closeScreen()
        fun setFavoriteSceneInvisible()
        fun setSceneIconVisible(visible : Boolean)
        /**
         * The presenter supplies the input filters along with the text, so the editing limits are
         * decided on its side.
         */
        fun setButtonEngraving(engraving: String, inputFilters: Array<InputFilter>)
        fun setButtonEngravingEditable(enabled : Boolean)
        fun setIconView(drawable : Drawable?)
        fun setTypeRowTitle(title : String?)
        fun setTypeRowValue(value : String?)
        fun setEditDeviceRowTitle(rowTitle : String?)
        fun navigateToIconSelectionScreen(btnHref: String)
        fun setIncludeInSceneSwitch(state: Boolean)
        fun setEditDeviceRowSubtitle(subtitle: String?)
        fun enableOrDisableDevicesRow(enabled : Boolean)
        fun showError(@StringRes errorMessageResId: Int)
        fun quitToPreviousScreen()
        fun quitToHomeScreen()
        fun showSaveConfirmationDialog()
        fun showErrorAlertDialog(@StringRes messageRes: Int)
        fun showProgressBar(@StringRes messageResId: Int)
        fun hideProgressBar()
        fun showAudioRow(show: Boolean)
        fun showProgrammingSummary()
        fun showAudioPresetAssignmentsFragment(presetHref: String)
        fun showProgressBar(message: String)
        fun showAlertDialog(message: String)
        /**
         * Both collections are sets, so duplicate hrefs or assignments are collapsed before the
         * view sees them.
         */
        fun showFailedDevicesFragment(failedDeviceHrefs: Set<String>, failedPresetAssignments: Set<IPresetAssignment>)
    }
}

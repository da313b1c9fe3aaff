/*
 * Builds the callbacks that turn ScreenState updates from place-related operations into UI changes
 * on a BaseActivity. Each factory captures the activity and whatever adapter, view model, view or
 * token it needs, and returns a lambda that branches on Loading, Error and Data. Most lambdas show
 * a progress dialog titled by the Loading message resource and hide it before they report an error
 * in an alert. They also hide it before acting on the data, by updating an adapter, starting an
 * activity, replacing a fragment or calling back into a view model. Only the place-list callback
 * receives CloudError values; it routes them through showCloudError, whose retry buttons call
 * loadPlaces again.
 */
package com.dradalor.mmw.helper

import android.content.DialogInterface
import android.view.View
import com.dradalor.cloudthings.CloudError
import com.dradalor.mmw.AnalyticsConstants
import com.dradalor.mmw.R
import com.dradalor.mmw.activation.procactivation.data.model.PlaceAndSystemInfo
import com.dradalor.mmw.activity.AccessSharingWebActivity
import com.dradalor.mmw.activity.BaseActivity
import com.dradalor.mmw.activity.BaseConnectedActivity
import com.dradalor.mmw.activity.SetupActivity
import com.dradalor.mmw.adapter.PlaceListAdapter
import com.dradalor.mmw.adapter.viewmodel.PlaceDataModel
import com.dradalor.mmw.adapter.viewmodel.PlaceListViewModel
import com.dradalor.mmw.dataModels.system.PlaceSystemDataModel
import com.dradalor.mmw.datastore.dao.generated.SystemMetadataEntity
import com.dradalor.mmw.fragment.ProDashboardPlaceSystemFragment
import com.dradalor.sharedutils.helper.ScreenState

/**
 * The constructor is private, so callers use only the companion factories and never create an
 * instance.
 */
class PlaceListUIHelper private constructor() {
    companion object {

        /**
         * Errors arrive as CloudError objects rather than string resources, so they go through
         * showCloudError. When onSignOutOfProDashboard is left at its null default, the logout
         * button of the expired-credentials dialog invokes nothing.
         */
        fun getPlaceScreenStateLambda(
            activity: BaseActivity,
            view: View,
            placeListViewModel: PlaceListViewModel,
            placeListAdapter: PlaceListAdapter,
            onSignOutOfProDashboard: (() -> Unit)? = null): (ScreenState<CloudError, Int, List<PlaceDataModel>>) -> Unit {
            return {
                when(it){
                    is ScreenState.Loading -> {
                        // message is a string resource id. When it is null, no progress dialog is
                        // shown, and any dialog already showing stays as it is.
                        it.message?.let {message ->
                            activity.showProgressDialog(activity.getString(message))
                        }
                    }
                    is ScreenState.Error -> {
                        // The progress dialog is dismissed first, even when error is null. A null
                        // error therefore ends loading without showing any alert.
                        activity.hideProgressDialog()
                        it.error?.let {error ->
                            showCloudError(error, activity, placeListViewModel, onSignOutOfProDashboard)
                        }
                    }
                    is ScreenState.Data-> {
                        activity.hideProgressDialog()
                        placeListAdapter.setData(it.data)
                        // Visibility is decided after the adapter receives the new data. For
                        // example, when shouldShowSearchView returns false, the passed view
                        // becomes GONE and frees its layout space instead of only turning
                        // invisible.
                        view.visibility = if (placeListViewModel.shouldShowSearchView())
                            View.VISIBLE
                        else
                            View.GONE
                    }
                }
            }
        }

        /**
         * Picks a dialog by CloudError subtype. Expired credentials offer logout, no internet and
         * network errors offer a retry with different wording, and every other subtype gets a
         * plain OK alert.
         */
        private fun showCloudError(cloudError: CloudError,
                              activity: BaseActivity,
                              placeListViewModel: PlaceListViewModel,
                              onSignOutOfProDashboard: (() -> Unit)?
        ) {

            when (cloudError) {
                is CloudError.InvalidCredentials-> {
                    // The four-argument showAlertDialog takes the button text, its listener, the
                    // title and the message in that order. The listener ignores the dialog and
                    // which-button arguments.
                    activity.showAlertDialog(
                        activity.getString(R.string.lst_item_logout),
                        DialogInterface.OnClickListener { dialogInterface: DialogInterface, i: Int ->
                            onSignOutOfProDashboard?.invoke()
                        },
                        activity.getString(R.string.title_expired_credentials),
                        activity.getString(R.string.message_expired_credentials))
                }
                is CloudError.NoInternet-> {
                    // The retry listener reloads places with the placeholder place title, looked
                    // up through AnalyticsConstants.getString, and the activity's base context.
                    // The cancel button is given no listener.
                    activity.showAlertDialog(
                        activity.getString(R.string.btn_title_retry),
                        DialogInterface.OnClickListener { dialog: DialogInterface?, which: Int ->
                            val PLACEHOLDER_PLACE_TITLE = AnalyticsConstants.getString(R.string.placeholder_place_title)
                            placeListViewModel.loadPlaces(PLACEHOLDER_PLACE_TITLE, activity.baseContext)
                        },
                        activity.getString(R.string.btn_title_cancel),
                        null,
                        activity.getString(R.string.title_no_internet),
                        activity.getString(R.string.message_no_internet))
                }
                is CloudError.NetworkError -> {
                    // Same retry and cancel behaviour as the no-internet case. Only the title and
                    // message differ, so users can tell a missing connection from a failed one.
                    activity.showAlertDialog(
                        activity.getString(R.string.btn_title_retry),
                        DialogInterface.OnClickListener { dialog: DialogInterface?, which: Int ->
                            val PLACEHOLDER_PLACE_TITLE = AnalyticsConstants.getString(R.string.placeholder_place_title)
                            placeListViewModel.loadPlaces(PLACEHOLDER_PLACE_TITLE, activity.baseContext)
                        },
                        activity.getString(R.string.btn_title_cancel),
                        null,
                        activity.getString(R.string.title_unable_to_connect),
                        activity.getString(R.string.message_unable_to_connect))
                }
                else-> {
                    // The else branch catches every CloudError subtype not matched above. It shows
                    // a single OK button with no listener.
                    activity.showAlertDialog(activity.getString(R.string.btn_title_ok),
                        null,
                        activity.getString(R.string.title_unable_to_process_request),
                        activity.getString(R.string.message_unable_to_process_request))
                    }
            }
        }

        /**
         * Here the error type is an Int string resource, shown directly as the alert text. On
         * Data, the fetched PlaceAndSystemInfo is handed to SetupActivity as procActivationInfo.
         */
        fun getAbpaSetupScreenStateLambda(activity: BaseActivity)
        : (ScreenState<Int, Int, PlaceAndSystemInfo>) -> Unit {
            return {
                when (it) {
                    is ScreenState.Loading -> {
                        it.message?.let {message ->
                            activity.showProgressDialog(activity.getString(message))
                        }
                    }
                    is ScreenState.Error -> {
                        activity.hideProgressDialog()
                        it.error?.let {error ->
                            activity.showAlertDialog(activity.getString(error))
                        }
                    }
                    is ScreenState.Data-> {
                        activity.hideProgressDialog()
                        activity.startActivity(SetupActivity.newSetupSystemIntent(activity,
                            2,
                            3,
                            true,
                            procActivationInfo = it.data))
                    }
                }
            }
        }

        /**
         * token is fixed when the lambda is built. It is paired with the String delivered by each
         * Data state to open AccessSharingWebActivity, so using a different token needs a new
         * lambda.
         */
        fun getPlaceShareScreenStateLambda(activity: BaseActivity, token: String)
        : (ScreenState<Int, Int, String>) -> Unit {

            return {
                when(it){
                    is ScreenState.Loading -> {
                        it.message?.let{message ->
                            activity.showProgressDialog(activity.getString(message))
                        }
                    }
                    is ScreenState.Error -> {
                        activity.hideProgressDialog()
                        it.error?.let{error ->
                            activity.showAlertDialog(activity.getString(error))}
                    }
                    is ScreenState.Data -> {
                        activity.hideProgressDialog()
                        activity.startActivity(AccessSharingWebActivity.getNewIntent(activity, token, it.data))
                    }
                }
            }
        }

        /**
         * On Data, the systems list is shown in a ProDashboardPlaceSystemFragment inside
         * prodashboard_main_container.
         */
        fun getPlaceSystemsScreenStateLambda(activity: BaseActivity)
        : (ScreenState<Int, Int, List<PlaceSystemDataModel>>) -> Unit {
            return {
                when(it){
                    is ScreenState.Loading -> {
                        it.message?.let{message ->
                            activity.showProgressDialog(activity.getString(message))
                        }
                    }
                    is ScreenState.Error -> {
                        activity.hideProgressDialog()
                        it.error?.let{error ->
                            activity.showAlertDialog(activity.getString(error))}
                    }
                    is ScreenState.Data -> {
                        activity.hideProgressDialog()
                        // Data must carry a non-null list here, because the !! throws a
                        // NullPointerException on null.
                        val projectDetailFragment : ProDashboardPlaceSystemFragment = ProDashboardPlaceSystemFragment
                            .newInstance(it.data!!)
                        // replace swaps out whatever fragment the container holds.
                        // addToBackStack(null) lets Back restore that earlier fragment.
                        activity.supportFragmentManager.beginTransaction().replace(R.id.prodashboard_main_container,
                            projectDetailFragment)
                            .addToBackStack(null).commit()
                    }
                }
            }
        }

        /**
         * Loading is ignored, so this callback never opens a progress dialog itself. Only the
         * Error branch hides one, and Data goes straight to switchSystem with the delivered String
         * without touching the dialog.
         */
        fun getProvisioningScreenStateLambda(baseConnectedActivity: BaseConnectedActivity):
                (ScreenState<Int, Int, String>) -> Unit {
            return {
                when(it){
                    is ScreenState.Loading -> { }
                    is ScreenState.Error -> {
                        baseConnectedActivity.hideProgressDialog()
                        it.error?.let{ error ->
                            baseConnectedActivity.showAlertDialog(baseConnectedActivity.getString(error))
                        }
                    }
                    is ScreenState.Data-> {
                        baseConnectedActivity.switchSystem(it.data)
                    }
                }
            }
        }

        /**
         * On Data, the loaded SystemMetadataEntity is passed to setupSystemForSelectedPlace with
         * the activity's base context. Unlike the Error branch, this branch does not hide the
         * progress dialog.
         */
        fun getSystemScreenStateLambda(activity: BaseActivity, placeListViewModel: PlaceListViewModel):
                (ScreenState<Int, Int, SystemMetadataEntity>) -> Unit {

            return {
                when(it){
                    is ScreenState.Loading -> {
                        it.message?.let{ message ->
                            activity.showProgressDialog(activity.getString(message))}
                    }
                    is ScreenState.Error ->{
                        activity.hideProgressDialog()
                        it.error?.let{ error ->
                            activity.showAlertDialog(activity.getString(error))
                        }
                    }
                    is ScreenState.Data -> {
                        placeListViewModel.setupSystemForSelectedPlace(it.data, activity.baseContext)
                    }
                }
            }
        }

        /**
         * On Data, the delivered PlaceDataModel is removed from the adapter.
         */
        fun removeScreenStateLambda(baseConnectedActivity: BaseConnectedActivity,
                                    placeListAdapter: PlaceListAdapter):
                (ScreenState<Int, Int, PlaceDataModel>) -> Unit {

            return {
                when(it){
                    is ScreenState.Loading -> {
                        it.message?.let{ message ->
                            baseConnectedActivity.showProgressDialog(baseConnectedActivity.getString(message))
                        }
                    }
                    is ScreenState.Error -> {
                        baseConnectedActivity.hideProgressDialog()
                        it.error?.let{ error ->
                            baseConnectedActivity.showAlertDialog(baseConnectedActivity.getString(error))
                        }
                    }
                    is ScreenState.Data -> {
                        baseConnectedActivity.hideProgressDialog()
                        placeListAdapter.remove(it.data)
                        // The adapter is told to refresh after remove, so the displayed list
                        // reflects the removal.
                        placeListAdapter.notifyDataSetChanged()
                    }
                }

            }
        }
    }
}

/*
 * Builds the list of product entries shown on the pro dashboard selector and decides how the
 * personal-account button behaves. The account flag is read once, when the view model is created,
 * and both the button's navigation event and its label come from it. loadSelectorItemViewModels
 * assembles the entries in a coroutine, turns each entry's product types into one localized label,
 * and publishes the finished list through selectorItemViewModels. The caller needs to observe that
 * LiveData to get the result.
 */
package com.dradalor.mmw.prodashboard

import android.content.Context
import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dradalor.mmw.R
import com.dradalor.mmw.appmanager.SessionManager
import com.dradalor.mmw.appmanager.session.AccountSession
import com.dradalor.mmw.helper.ProductHelper.ProductType
import com.dradalor.mmw.helper.SessionHelper
import com.dradalor.mmw.notification.AppGuideManager
import com.dradalor.mmw.notification.DevicesTipTracker
import com.dradalor.unifiedbackend.io.UserRole
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ProDashboardSelectorViewModel : ViewModel() {
    private val _selectorItemViewModels = MutableLiveData<List<ProDashboardSelectorItemViewModel>>()
    val selectorItemViewModels get() = _selectorItemViewModels as LiveData<List<ProDashboardSelectorItemViewModel>>

    /**
     * This is evaluated only once, at construction, so signing in or out of the customer account
     * later does not change the button until a new view model is created.
     */
    private val signedInToPersonalAccount =
        SessionManager.getSession(UserRole.CUSTOMER) is AccountSession

    /**
     * The event and the text getter both branch on the same flag, so the button label always
     * matches the navigation it triggers.
     */
    fun getNavigateToPersonalAccountActionEvent() = if (signedInToPersonalAccount) {
        ProDashboardNavigationViewModel.NavigationEvent.SwitchToPersonalAccount
    } else {
        ProDashboardNavigationViewModel.NavigationEvent.SignInToPersonalAccount
    }

    @StringRes
    fun getNavigateToPersonalAccountActionText() = if (signedInToPersonalAccount) {
        R.string.prodashboard_accountbutton_signedin_title
    } else {
        R.string.prodashboard_accountbutton_signedout_title
    }

    /**
     * Each product's name resource is resolved with the given context and the names are joined in
     * list order. For example, [Caseta, Ra2Select] with the default separator gives "<Caseta name>
     * / <Ra2Select name>".
     */
    private fun createSelectorItemViewModel(
        context: Context,
        selectorItem: ProDashboardSelectorItem,
        permittedProducts: List<ProductType>,
        productNameSeparator: String = " / "
    ): ProDashboardSelectorItemViewModel {
        return ProDashboardSelectorItemViewModel(
            selectorItem,
            permittedProducts.joinToString(productNameSeparator) {
                context.getString(it.productNameRes)
            }
        )
    }

    fun addTipForDevices(context: Context) {
        AppGuideManager.getInstance().addTipTracker(DevicesTipTracker(context), null, null)
    }

    /**
     * The returned Job lets callers wait for or cancel the load. Each call builds a new list and
     * replaces the previously posted one.
     */
    fun loadSelectorItemViewModels(context: Context): Job {
        return viewModelScope.launch {
            val selectorItemVieModels = mutableListOf<ProDashboardSelectorItemViewModel>()

            // The Caseta/RA2 Select entry is added unconditionally and always comes first.
            val casetaRa2SelectProducts = listOf(ProductType.Caseta, ProductType.Ra2Select)
            selectorItemVieModels.add(
                createSelectorItemViewModel(
                    context,
                    ProDashboardSelectorItem.CasetaRa2Select,
                    casetaRa2SelectProducts
                )
            )

            // Products are added in a fixed order: RadioRA3, then HomeWorks, then Athena. A dealer
            // passing several checks gets all of them in one label.
            val hydraProducts: MutableList<ProductType> = mutableListOf()
            if (SessionHelper.isValidRa3OnlyDealer()) {
                hydraProducts.add(ProductType.RadioRA3)
            }
            if (SessionHelper.isValidHomeWorksOnlyDealer()) {
                hydraProducts.add(ProductType.HomeWorks)
            }
            if (SessionHelper.isValidAthenaOnlyDealer()) {
                hydraProducts.add(ProductType.Athena)
            }
            // Both branches add a Hydra entry, so the posted list always holds exactly two items.
            // Only the products named in the second entry differ.
            if (hydraProducts.isNotEmpty()) {
                selectorItemVieModels.add(
                    createSelectorItemViewModel(
                        context,
                        ProDashboardSelectorItem.Hydra,
                        hydraProducts
                    )
                )
            } else {
                // Unspecified dealer permission, show HomeWorks/Athena instead.
                hydraProducts.add(ProductType.HomeWorks)
                hydraProducts.add(ProductType.Athena)
                selectorItemVieModels.add(
                    createSelectorItemViewModel(
                        context,
                        ProDashboardSelectorItem.Hydra,
                        hydraProducts
                    )
                )
            }

            // postValue delivers the list on the main thread. An observer only sees the complete
            // list, never a partial one.
            _selectorItemViewModels.postValue(selectorItemVieModels)
        }
    }
}

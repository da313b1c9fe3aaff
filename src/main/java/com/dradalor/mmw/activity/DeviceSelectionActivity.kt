/*
 * Serves as the passive view of DeviceSelectionPresenter. onCreate wires the views, reads the
 * strategy and the auto-select flag from the intent, and starts the presenter; the presenter then
 * pushes texts, the adapter and the rows back through the contract setters. Row check changes go
 * to the presenter with their adapter position, and single rows are redrawn through
 * notifyDataChanged. The menu item saves, back either reverts or leaves, and moveToScreen carries
 * out whatever navigation the presenter picks. The presenter is stopped in onDestroy.
 */
package com.dradalor.mmw.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.viewmodel.ConfigureDependentViewModel
import com.dradalor.mmw.adapter.viewmodel.SectionViewModel
import com.dradalor.mmw.common.enums.DeviceSelectionNavigateEnum
import com.dradalor.mmw.interfaces.OnItemCheckedChangeListenerForList
import com.dradalor.mmw.interfaces.viewpresentercontract.IDeviceSelectionContract
import com.dradalor.mmw.presenter.DeviceSelectionPresenter
import com.dradalor.mmw.strategy.deviceselectionstrategy.DeviceSelectionStrategyFactory
import com.dradalor.mmw.view.decorators.CustomDividerItemDecoration
import com.dradalor.uicomponents.adaptors.SectionedBaseRecyclerViewAdapter
import com.dradalor.uicomponents.viewmodels.CommonCheckableViewModel
import com.dradalor.uicomponents.views.CommonViewHolder

/**
 * Lets the user choose the devices a feature (Smart Away, Nest cam, natural light optimization)
 * acts on. What is listed, the texts, the menu and where to go afterwards come from the strategy
 * named in the intent, through DeviceSelectionPresenter.
 */
class DeviceSelectionActivity : BaseConnectedActivity(), IDeviceSelectionContract.View {

    private lateinit var presenter: IDeviceSelectionContract.Presenter
    private lateinit var recyclerView: RecyclerView
    private lateinit var tvDescription: TextView
    private lateinit var tvErrorMessage: TextView
    private lateinit var tvLabel: TextView
    /**
     * Stays null until the presenter calls setAdapterToRecyclerView. Before that, setData and
     * notifyDataChanged do nothing and getSelectedData returns an empty list.
     */
    private var adapter: SectionedBaseRecyclerViewAdapter<CommonViewHolder, CommonViewHolder, SectionViewModel<*>, CommonCheckableViewModel<ConfigureDependentViewModel>>? = null
    private var infoDescription: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.device_selection_activity)
        tvDescription = findViewById(R.id.tv_description)
        tvErrorMessage = findViewById(R.id.tv_error_message)
        tvLabel = findViewById(R.id.tv_label)
        recyclerView = findViewById(R.id.rv_devices)
        val layoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = layoutManager
        recyclerView.addItemDecoration(CustomDividerItemDecoration(this, layoutManager.orientation))
        // The info label opens its longer description.
        tvLabel.setOnClickListener { infoDescription?.let { showAlertDialog(it) } }

        // This cast fails if the extra is missing or of another type, so the activity has to be
        // opened through newIntent.
        val strategy = intent.getSerializableExtra(EXTRA_STRATEGY) as DeviceSelectionStrategyFactory.DeviceSelectionStrategy
        // Auto-select-all defaults to false when the extra is absent.
        presenter = DeviceSelectionPresenter(strategy, intent.getBooleanExtra(EXTRA_AUTO_SELECT_ALL, false), this)
        presenter.start(this)
    }

    /**
     * The facade finder, opened from a row whose blind needs its window direction, returns that device; its row is
     * made again from the store.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result that carries a device_href triggers a refresh. A cancel or a
        // missing href leaves the list as it is.
        if (resultCode == RESULT_OK) data?.getStringExtra("device_href")?.let(presenter::refreshData)
    }

    override fun onDestroy() {
        presenter.stop()
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The presenter chooses the menu resource; both menu_done and menu_next are handled the
        // same way in onOptionsItemSelected.
        menuInflater.inflate(presenter.getSaveOption(), menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_done, R.id.menu_next -> {
                presenter.saveChanges()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Leaving with unsaved checks reverts what was sent to the system while choosing.
     */
    override fun onBackPressed() {
        if (presenter.isEdited()) {
            presenter.cancelWithoutSave()
        } else {
            super.onBackPressed()
        }
    }

    override fun setData(map: Map<SectionViewModel<*>, List<CommonCheckableViewModel<ConfigureDependentViewModel>>>) {
        adapter?.setData(map)
    }

    override fun notifyDataChanged(rowPosition: Int) {
        adapter?.notifyItemChanged(rowPosition)
    }

    override fun getSelectedData(): List<CommonCheckableViewModel<ConfigureDependentViewModel>> =
        adapter?.childSelection ?: emptyList()

    override fun setAdapterToRecyclerView(adapter: SectionedBaseRecyclerViewAdapter<CommonViewHolder, CommonViewHolder, SectionViewModel<*>, CommonCheckableViewModel<ConfigureDependentViewModel>>) {
        this.adapter = adapter
        recyclerView.adapter = adapter
    }

    override fun showProgressDialog(messageResId: Int) {
        // Resolves the resource id and reuses the base class's String overload.
        showProgressDialog(getString(messageResId))
    }

    override fun moveToScreen(deviceSelectionNavigate: DeviceSelectionNavigateEnum) {
        // HomeScreen clears the back stack down to the landing page. NloTimeSetup opens time setup
        // for the presenter's affected parent href and leaves this screen beneath it.
        // PreviousScreen simply closes this screen.
        when (deviceSelectionNavigate) {
            DeviceSelectionNavigateEnum.HomeScreen -> gotoLandingPageWithClearStack(null)
            DeviceSelectionNavigateEnum.NloTimeSetup ->
                startActivity(NloTimeSetupScreenActivity.newIntent(this, presenter.getAffectedResourceParentHref()))
            DeviceSelectionNavigateEnum.PreviousScreen -> finish()
        }
    }

    override fun showBackIcon(show: Boolean) {
        mActionBar?.setDisplayHomeAsUpEnabled(show)
    }

    override fun setActionBarTitle(actionBarTitle: String) {
        mActionBar?.title = actionBarTitle
    }

    override fun setDescription(description: String) {
        tvDescription.text = description
    }

    override fun setInfoDescription(infoDescription: String?) {
        this.infoDescription = infoDescription
    }

    override fun setInfoText(infoText: String?) {
        tvLabel.text = infoText
        // A null or empty text hides the label, which also leaves nothing to tap for the info
        // description.
        tvLabel.visibility = if (infoText.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    override fun setErrorMessage(errorMessage: String?) {
        tvErrorMessage.text = errorMessage
        // The error line follows the same rule: a null or empty message hides it.
        tvErrorMessage.visibility = if (errorMessage.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Each row toggle is reported with the holder's current adapter position, so the presenter
     * knows which row changed.
     */
    override fun getItemCheckedChangeListener(): OnItemCheckedChangeListenerForList<CommonCheckableViewModel<ConfigureDependentViewModel>, CommonViewHolder> =
        OnItemCheckedChangeListenerForList { viewModel, viewHolder, isChecked ->
            presenter.checkedStateChanged(isChecked, viewModel, viewHolder.adapterPosition)
        }

    override fun showAlertDialog(resId: Int, deviceSelectionErrorFlow: DeviceSelectionNavigateEnum) {
        // The dialog's button runs moveToScreen with the given flow, so an error can end on the
        // home screen, on the previous screen or at time setup.
        showAlertDialog({ _, _ -> moveToScreen(deviceSelectionErrorFlow) }, getString(resId))
    }

    companion object {
        /**
         * Extra keys shared by newIntent and onCreate.
         */
        private const val EXTRA_STRATEGY = "device_selection_strategy"
        private const val EXTRA_AUTO_SELECT_ALL = "auto_select_all_devices"

        @JvmStatic
        fun newIntent(
            context: Context,
            strategy: DeviceSelectionStrategyFactory.DeviceSelectionStrategy,
            autoSelectAllDevices: Boolean
        ): Intent = Intent(context, DeviceSelectionActivity::class.java)
            .putExtra(EXTRA_STRATEGY, strategy)
            .putExtra(EXTRA_AUTO_SELECT_ALL, autoSelectAllDevices)
    }
}

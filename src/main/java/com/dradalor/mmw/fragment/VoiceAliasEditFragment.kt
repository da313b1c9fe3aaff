/*
 * Lets the user edit voice-command aliases for one area, either for scenes or for zones depending
 * on the type argument. newInstance stores the type, area href, area name and config href in the
 * arguments. The lazy presenter reads them on first use and builds a scene or zone repository.
 * onViewCreated sets up the list with an empty adapter and starts the presenter, which later
 * pushes data in through updateAliasData. Save and cancel both hand the adapter's current
 * selection back to the presenter, and the action bar shows a cancel icon until onDestroyView
 * resets it.
 */
package com.dradalor.mmw.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dradalor.mmw.R
import com.dradalor.mmw.activity.BaseActivity
import com.dradalor.mmw.adapter.VoiceAliasEditListAdapter
import com.dradalor.mmw.adapter.viewmodel.AliasDataModel
import com.dradalor.mmw.common.enums.AliasTypeEnum
import com.dradalor.mmw.datastore.dao.generated.Area
import com.dradalor.mmw.datastore.dao.generated.VoiceAssistantConfig
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.interfaces.OnBackPressListener
import com.dradalor.mmw.interfaces.VoiceAliasEditListener
import com.dradalor.mmw.presenter.voice.VoiceAliasEditContract
import com.dradalor.mmw.presenter.voice.VoiceAliasEditPresenter
import com.dradalor.mmw.repositories.SceneVoiceAliasRepo
import com.dradalor.mmw.repositories.ZoneVoiceAliasRepo
import com.dradalor.sharedutils.CommonUtils
import com.dradalor.uicomponents.utils.ViewUtils

class VoiceAliasEditFragment : BaseFragment(), VoiceAliasEditContract.View, OnBackPressListener {

    private lateinit var adapter: VoiceAliasEditListAdapter
    /**
     * Built on first access, so the arguments must already be set by then. A missing or empty area
     * href throws IllegalArgumentException, and a missing config href throws from requireNotNull.
     * If Area.load returns null, the !! assertion fails. Every type other than Scene gets a zone
     * repository.
     */
    private val presenter: VoiceAliasEditPresenter by lazy {
        val aliasTypeEnum: AliasTypeEnum = requireArguments()[EXTRA_VIEW_TYPE] as AliasTypeEnum
        val areaHref = requireArguments().getString("area_href")
        val configHref = requireNotNull(requireArguments().getString(EXTRA_CONFIG))
        if (CommonUtils.isNullOrEmpty(areaHref))
            throw IllegalArgumentException("No area provided")

        val areaDao = Area.load(areaHref)!!
        if (aliasTypeEnum == AliasTypeEnum.Scene) {
            val repo = SceneVoiceAliasRepo(configHref, areaDao)
            VoiceAliasEditPresenter(requireActivity().application, repo)
        } else {
            val repo = ZoneVoiceAliasRepo(requireContext().applicationContext, configHref, areaDao)
            VoiceAliasEditPresenter(requireActivity().application, repo)
        }
    }

    companion object {
        /**
         * The area href key is the bare literal "area_href", used both in newInstance and in the
         * presenter initializer, so both places must change together.
         */
        private const val EXTRA_VIEW_TYPE = "view_type"
        private const val EXTRA_AREA_NAME = "area-name"
        private const val EXTRA_CONFIG = "config-href"

        fun newInstance(
            aliasType: AliasTypeEnum,
            area: Area,
            config: VoiceAssistantConfig
        ): VoiceAliasEditFragment = VoiceAliasEditFragment().apply {
            arguments = bundleOf(
                EXTRA_VIEW_TYPE to aliasType,
                "area_href" to area.href,
                EXTRA_AREA_NAME to area.name,
                EXTRA_CONFIG to config.href
            )
        }
    }

    private fun setCancelButtonEnabled(enabled: Boolean) {
        // Casts the host to BaseActivity, so this fragment needs such a host; if its action bar is
        // null, nothing changes.
        val myActionBar = (activity as BaseActivity).myActionBar
        if (myActionBar != null) {
            if (enabled) {
                // Shows the cancel drawable tinted with the theme's colorPrimary as the home
                // indicator.
                myActionBar.setHomeAsUpIndicator(
                    ViewUtils.multiplyWithColorAttribute(
                        activity,
                        ContextCompat.getDrawable(requireContext(), R.drawable.ic_menu_cancel),
                        R.attr.colorPrimary
                    )
                )
            } else {
                // Passing null makes the action bar fall back to the theme's default up indicator.
                myActionBar.setHomeAsUpIndicator(null)
            }
            myActionBar.setDisplayHomeAsUpEnabled(true)
            myActionBar.setHomeButtonEnabled(true)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setCancelButtonEnabled(true)
        // Without this call onCreateOptionsMenu is not invoked, and the save item would never
        // appear.
        setHasOptionsMenu(true)

        // show the action bar with the area name as title
        val activity = requireActivity() as AppCompatActivity
        val actionBar = activity.supportActionBar
        if (actionBar != null) {
            actionBar.show()
            // The cast throws if the area-name argument is absent.
            val title = requireArguments()[EXTRA_AREA_NAME] as String
            actionBar.title = title
            actionBar.setDisplayHomeAsUpEnabled(true)
        }
    }

    /**
     * Always consumes the back press and lets the presenter decide whether to confirm discarding
     * or to leave. It reads the lateinit adapter, which is only assigned in onViewCreated.
     */
    override fun onBackPressed(): Boolean {
        presenter.onCancelClicked(adapter.getChildSelection())
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.save_menu, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.common_recycler_with_header_layout, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        setCancelButtonEnabled(false)
        presenter.releaseView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The home button shows the cancel icon, so it follows the same path as the back key.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            R.id.menu_done -> {
                // Sends the selection as it currently stands in the adapter to be saved.
                presenter.saveChanges(adapter.getChildSelection())
                true
            }
            else -> false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val header: TextView = view.findViewById(R.id.tv_header)
        header.visibility = View.VISIBLE
        header.text = getString(R.string.lbl_voice_command_naming_instructions)

        val recyclerView: RecyclerView = view.findViewById(R.id.recycler_view)
        val layoutManager = LinearLayoutManager(activity)
        recyclerView.layoutManager = layoutManager
        recyclerView.addItemDecoration(DividerItemDecoration(activity, layoutManager.orientation))
        // Starts with an empty map; the real rows arrive once the presenter calls updateAliasData.
        adapter = VoiceAliasEditListAdapter(mapOf())
        recyclerView.adapter = adapter

        // Must run after the adapter is assigned, because the presenter's callbacks such as
        // updateAliasData write to it.
        presenter.start(this)
    }

    override fun goBackToPreviousScreen() {
        baseActivity.hideKeyBoard()
        finish()
    }

    override fun confirmCancellation(message: String) {
        // The first listener only dismisses the dialog and keeps the edits. The second tells the
        // presenter the user chose to discard them.
        DiscardChangesDialogFragment.newInstance(
            { dialog: DialogInterface, _ ->
                dialog.dismiss()
            },
            { _, _ ->
                presenter.onCancelConfirmed()
            }
        ).show(requireActivity().supportFragmentManager, LOGGER_TAG)
    }

    override fun showAlertMessage(message: String) {
        baseActivity.showAlertDialog(message)
    }

    override fun hideProgressBar() {
        baseActivity.hideProgressDialog()
    }

    override fun showProgressBar(message: String) {
        baseActivity.showProgressDialog(message)
    }

    override fun updateAliasData(
        data: Map<String, MutableList<AliasDataModel>>,
        listener: VoiceAliasEditListener
    ) {
        adapter.setData(data)
        adapter.aliasEditListener = listener
        // Refreshes the whole list, since the entire map and listener have just been replaced.
        adapter.notifyDataSetChanged()
    }
}

/*
 * Shows the activation prerequisite screen and acts as the presenter that the prerequisite use
 * case director reports back to. The director is created with this fragment as its presenter and
 * is started once the view exists and stopped on detach. Its callbacks bind failures into the
 * Compose content, move on to the loading fragment, finish the activity, show alerts or open help.
 * The host action bar is hidden while failures are shown and restored on detach, but only if it
 * was showing at the first check.
 */
package com.dradalor.mmw.activation.prerequisites.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import com.dradalor.mmw.activation.datasource.DeviceLocalDataSourceImpl
import com.dradalor.mmw.activity.AboutActivity
import com.dradalor.mmw.activity.BaseActivity
import com.dradalor.mmw.fragment.ActivationLoadingFragment
import com.dradalor.mmw.fragment.BaseFragment
import com.dradalor.mmw.interfaces.OnBackPressListener
import com.dradalor.mmw.view.compose.lutrondesignsystem.theme.ActivationTheme
import com.dradalor.unifiedbackend.activation.prerequisite.ActivationPrerequisiteUseCaseDirector
import com.dradalor.unifiedbackend.activation.prerequisite.IActivationPrerequisiteUseCasePresenter
import com.dradalor.unifiedbackend.activation.prerequisite.lag.ActivationPrerequisiteLag
import com.dradalor.unifiedbackend.io.SharedIOManager
import com.dradalor.unifiedbackend.lag.alert.BasicAlert
import com.dradalor.unifiedbackend.lag.alert.BasicIndicator

@Deprecated("Based on a few legacy patterns. If changes are needed, see the ReplaceWith (and please alert Dragonfly)", ReplaceWith("DaugoPrerequisitesFragment"))
class ActivationPrerequisitesFragment : BaseFragment(), IActivationPrerequisiteUseCasePresenter, OnBackPressListener {

    /**
     * This is lazy because requireContext() throws before attach. It is first touched in
     * onViewCreated, which registers this fragment as the presenter.
     */
    private val useCaseDirector: ActivationPrerequisiteUseCaseDirector by lazy {
        SharedIOManager.getInstance().system.activationPrerequisiteUseCaseDirector(this,
            DeviceLocalDataSourceImpl(requireContext()))
    }

    private val activationPrerequisiteContent = ActivationPrerequisiteContent()

    // Whether the host activity was showing its action bar when first checked
    private val actionBarAlreadyPresent: Boolean by lazy {
        (activity as? BaseActivity)?.supportActionBar?.isShowing ?: false
    }

    /**
     * This returns early unless the bar was showing at the first check, so it never reveals a bar
     * the host had hidden. The show or hide is posted to the UI thread whichever thread calls it.
     */
    private fun showActionBar(show: Boolean) {
        if (!actionBarAlreadyPresent) {
            return
        }

        (activity as? BaseActivity)?.supportActionBar?.let { actionBar ->
            requireActivity().runOnUiThread {
                if (show) {
                    actionBar.show()
                } else {
                    actionBar.hide()
                }
            }
        }
    }

    override fun continueActivation() {
        // This swaps this fragment for the loading screen.
        replaceFragment(ActivationLoadingFragment())
    }

    override fun exitActivation() {
        // This ends the whole host activity, not just this fragment, and does nothing once
        // detached.
        activity?.finish()
    }

    override fun hideAlert() {
    }

    override fun hideIndicator() {
    }

    override fun onBackPressed(): Boolean {
        // This never claims the back press.
        return false
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        (activity as? BaseActivity)?.supportActionBar?.setTitle("")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // This renders the same content instance that showFailedActivationPrerequisites binds
        // into.
        return ComposeView(requireContext()).apply {
            setContent {
                ActivationTheme {
                    activationPrerequisiteContent.ContentView()
                }
            }
        }
    }

    override fun onDetach() {
        // These run before super.onDetach, while the activity is still reachable. If onViewCreated
        // never ran, this line creates the director just to stop it.
        useCaseDirector.stop()
        showActionBar(true)
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starting only after the view exists gives later callbacks a view to act on.
        useCaseDirector.start()
    }

    override fun showAlert(alert: BasicAlert) {
        // With no base activity, the alert is dropped silently.
        baseActivity?.run {
            runOnUiThread {
                showAlertDialog(alert)
            }
        }
    }

    override fun showFailedActivationPrerequisites(prerequisiteLag: ActivationPrerequisiteLag) {
        // This hides the bar before binding, so the failure content gets the freed space.
        showActionBar(false)
        activationPrerequisiteContent.bindTo(prerequisiteLag)
    }

    override fun showHelp() {
        val intent = Intent(context, AboutActivity::class.java)
        startActivity(intent)
    }

    override fun showIndicator(indicator: BasicIndicator) {
    }
}

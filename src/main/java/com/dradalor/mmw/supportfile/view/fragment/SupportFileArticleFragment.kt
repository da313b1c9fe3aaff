/*
 * Shows a support article for the category carried by the navigation router argument. The article
 * button opens the category's support URL in a browser and logs an analytics event. The "next"
 * menu item, or returning from the browser through onActivityResult, opens a bottom sheet that
 * asks whether the issue was resolved. Each answer logs which option was chosen, then it either
 * reopens the URL, clears the stack to the landing page, or lets the router decide where to go
 * next.
 */
package com.dradalor.mmw.supportfile.view.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dradalor.analyticslib.AnalyticEvent
import com.dradalor.analyticslib.DradalorAnalytics
import com.dradalor.mmw.R
import com.dradalor.mmw.fragment.BaseFragment
import com.dradalor.mmw.helper.ThrottleExecutionHelper

class SupportFileArticleFragment : BaseFragment() {
    /**
     * This is read lazily from the fragment's arguments on first use, so it is only touched from
     * callbacks that run after the fragment is set up.
     */
    private val args: SupportFileArticleFragmentArgs by navArgs()
    /**
     * One instance is shared by every dialog this fragment shows, so any state it keeps carries
     * over between dialogs.
     */
    private var throttleExecutionHelper = ThrottleExecutionHelper()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Without this, onCreateOptionsMenu is not called and the next item never appears.
        setHasOptionsMenu(true)
        // all view setup should be done in onViewCreated
        return inflater.inflate(R.layout.support_file_article_fragment, container, false)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.next_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_next -> showTroubleshootingResolutionDialog()
        }
        // The super result is returned even after menu_next has been handled.
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Button>(R.id.btn_troubleshooting_article).setOnClickListener {
            launchBroswerWithSupportURL()
        }
    }

    private fun launchBroswerWithSupportURL() {
        // When the category has no URL resource, nothing happens: no browser opens and no event is
        // logged.
        args.router.viewModel.supportUrlResource?.let {
            val uri = Uri.parse(getString(it))
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // The request code ties the browser's return to onActivityResult, which shows the
            // resolution dialog.
            startActivityForResult(intent, REQUEST_CODE_TROUBLESHOOTING_RESOLUTION)
            // The event is tagged only after startActivityForResult returns. If no app can handle
            // ACTION_VIEW, the call throws and nothing is logged.
            val event = AnalyticEvent(requireContext().getString(R.string.analytics_event_support_article))
            event.addAttribute(
                requireContext().getString(R.string.analytics_attr_support_category),
                requireContext().getString(args.router.viewModel.analyticsResource)
            )
            DradalorAnalytics.tagAnalyticEvent(event)

        }
    }

    private fun showTroubleshootingResolutionDialog() {
        // Each call builds a new dialog, and the listeners below are bound to that instance only.
        val resolutionDialog = BottomSheetDialog(requireContext(), R.style.SheetDialog)
        resolutionDialog.setContentView(R.layout.troubleshooting_resolution_dialog_layout)
        // Each listener is attached only if its view exists in the inflated layout.
        resolutionDialog.findViewById<TextView>(R.id.troubleshooting_answer_notry)?.setOnClickListener {
            markTroubleshootingSelection(R.string.analytics_attr_value_support_troubleshooting_popup_selection_no_try)
            resolutionDialog.dismiss()
            // Reopening the browser leads back to onActivityResult, which shows a new dialog, so
            // the user can loop through the article until they answer another way.
            launchBroswerWithSupportURL()
        }

        resolutionDialog.findViewById<TextView>(R.id.troubleshooting_answer_try_resolved)?.setOnClickListener {
            markTroubleshootingSelection(R.string.analytics_attr_value_support_troubleshooting_popup_selection_yes_resolved)
            // The dialog is not dismissed here before the stack is cleared.
            getBaseActivity().gotoLandingPageWithClearStack(
                Bundle().apply {
                    putString("move_to_screen", "SplashScreen")
                }
            )
        }

        resolutionDialog.findViewById<TextView>(R.id.troubleshooting_answer_try_unresolved)?.setOnClickListener {
            // The whole block (logging, navigating and dismissing) runs through throttleFirst, so
            // a throttled tap skips all three steps.
            throttleExecutionHelper.throttleFirst {
                markTroubleshootingSelection(R.string.analytics_attr_value_support_troubleshooting_popup_selection_yes_not_resolved)
                args.router.gotToNextScreenOnIssueNotResolved(findNavController())
                resolutionDialog.dismiss()
            }
        }

        resolutionDialog.findViewById<TextView>(R.id.troubleshooting_answer_cancel)?.setOnClickListener {
            // Cancel is the only answer that logs no selection.
            resolutionDialog.dismiss()
        }
        resolutionDialog.show()
    }

    private fun markTroubleshootingSelection(selectionAttrRes: Int) {
        // This uses the same event name as the article launch. The extra selection attribute is
        // what tells the two kinds of event apart.
        val event = AnalyticEvent(requireContext().getString(R.string.analytics_event_support_article))
        event.addAttribute(
            requireContext().getString(R.string.analytics_attr_support_category),
            requireContext().getString(args.router.viewModel.analyticsResource)
        )
        event.addAttribute(
            requireContext().getString(R.string.analytics_attr_support_article_popup_selection),
            requireContext().getString(selectionAttrRes)
        )
        DradalorAnalytics.tagAnalyticEvent(event)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result code, including a cancel, shows the dialog, and data is ignored.
        if (requestCode == REQUEST_CODE_TROUBLESHOOTING_RESOLUTION) {
            showTroubleshootingResolutionDialog()
        }
    }

    companion object {
        /**
         * This is the only request code the fragment sends, so it is the only one onActivityResult
         * acts on.
         */
        private const val REQUEST_CODE_TROUBLESHOOTING_RESOLUTION = 1
    }
}

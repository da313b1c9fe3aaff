/*
 * Welcome screen that offers a homeowner path, a professional path and an info icon that opens
 * AboutActivity. Both buttons open the same bottom sheet layout, which is inflated fresh on each
 * click. showBottomSheetDialog fills in the shared rows first. Then, depending on the user type,
 * it hides one row with its divider and sets the sign-in row's title, subtitle and target. Every
 * row click starts the next activity and dismisses the sheet.
 */
package com.dradalor.mmw.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dradalor.mmw.R
import com.dradalor.mmw.presenter.ProDashboardModeSelectPresenter
import com.dradalor.uicomponents.views.TitleSubtitleView

class SetupSystemActivity : BaseActivity(), View.OnClickListener {

    private enum class UserType {
        HOMEOWNER,
        PROFESSIONAL
    }

    /**
     * Overridden to do nothing, so the base class's theme update has no effect on this screen.
     */
    override fun updateTheme() {
        // NO OP
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.setup_system_activity)
        mActionBar.hide()
        findViewById<Button>(R.id.btn_homeowner).setOnClickListener(this)
        findViewById<Button>(R.id.btn_professional).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_info).setOnClickListener(this)
	}

    /**
     * One listener serves all three views and dispatches by view id; any other id is ignored.
     */
    override fun onClick(view: View) {
        when (view.id) {
			R.id.btn_homeowner -> showBottomSheetDialog(UserType.HOMEOWNER)
			R.id.btn_professional -> showBottomSheetDialog(UserType.PROFESSIONAL)
			R.id.img_info -> startActivity(Intent(this, AboutActivity::class.java))
        }
    }

    private fun showBottomSheetDialog(userType: UserType) {
        val bottomSheetDialog = BottomSheetDialog(this)
		// Inflated with no parent, because the dialog receives the view through setContentView at
		// the end.
		val sheetView = LayoutInflater.from(this).inflate(R.layout.welcome_screen_dialog_layout, null)
		// All rows share the same setup: unlimited subtitle lines, no divider, and a chevron on
		// the right when the drawable resolves. The sign-in row's title, subtitle and click target
		// are only set later, in the user-type branch.
		val signInView = sheetView.findViewById<TitleSubtitleView>(R.id.viewSignInCreateAccount).apply {
			setSubTitle1MaxLines(Integer.MAX_VALUE)
			setDividerVisibility(View.GONE)
			ContextCompat.getDrawable(context, R.drawable.chevron)?.let {
				setRightImageDrawable(it)
			}
		}
		val getStartedView = sheetView.findViewById<TitleSubtitleView>(R.id.viewGetStarted).apply {
			title = getString(R.string.btn_title_get_started)
			setSubtitle1(getString(R.string.lbl_start_up_caseta_system))
			setSubTitle1MaxLines(Integer.MAX_VALUE)
			setDividerVisibility(View.GONE)
			ContextCompat.getDrawable(context, R.drawable.chevron)?.let {
				setRightImageDrawable(it)
			}
			setOnClickListener{
				startActivity(Intent(this@SetupSystemActivity, SetupActivity::class.java))
				bottomSheetDialog.dismiss()
			}
		}

		// This row opens ProDashboardHomeActivity in CONTRACTOR_MODE, and it stays visible only
		// for the professional path.
		val tempView = sheetView.findViewById<TitleSubtitleView>(R.id.viewTempSetup).apply {
			title = getString(R.string.prodashboard_contractormode_title)
			setSubTitle1MaxLines(Integer.MAX_VALUE)
			setSubtitle1(getString(R.string.lbl_basic_system_setup))
			setDividerVisibility(View.GONE)
			ContextCompat.getDrawable(context, R.drawable.chevron)?.let {
				setRightImageDrawable(it)
			}
			setOnClickListener{
				startActivity(ProDashboardHomeActivity.newIntent(this@SetupSystemActivity, ProDashboardModeSelectPresenter.ProModeOptionEnum.CONTRACTOR_MODE))
				bottomSheetDialog.dismiss()
			}
		}

		// For a homeowner, the contractor row is hidden and sign-in opens SignInActivity. For a
		// professional, "get started" is hidden and sign-in opens the pro dashboard in SIGNIN
		// mode. Each hidden row's divider is hidden with it.
		when(userType) {
			UserType.HOMEOWNER -> {
				tempView.visibility = View.GONE
				sheetView.findViewById<View>(R.id.tempSetupDivider).visibility = View.GONE
				signInView.apply {
					title = getString(R.string.btn_title_sign_in)
					setSubtitle1(getString(R.string.lbl_access_control_personal_space))
					setOnClickListener{
						startActivity(Intent(this@SetupSystemActivity, SignInActivity::class.java))
						bottomSheetDialog.dismiss()
					}
				}
			}
			UserType.PROFESSIONAL -> {
				getStartedView.visibility = View.GONE
				sheetView.findViewById<View>(R.id.getStartedDivider).visibility = View.GONE
				signInView.apply {
					title = getString(R.string.prodashboard_signin_title)
					setSubtitle1(getString(R.string.lbl_access_control_places))
					setOnClickListener{
						startActivity(ProDashboardHomeActivity.newIntent(this@SetupSystemActivity, ProDashboardModeSelectPresenter.ProModeOptionEnum.SIGNIN))
						bottomSheetDialog.dismiss()
					}
				}
			}
		}
		bottomSheetDialog.setContentView(sheetView)
		// Opens the sheet fully expanded rather than at its collapsed peek height, so all visible
		// rows show at once.
		bottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
		bottomSheetDialog.show()
    }
}

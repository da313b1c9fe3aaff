/*
 * Acts as the passive view for remote assistance. onCreate wires four click targets to the
 * presenter, checks whether the first contractor contact has usable details, and starts the
 * presenter. The presenter then calls back into the view methods here to set texts, show dialogs
 * and enable or disable controls. Confirmation and error dialogs send their positive button back
 * to presenter actions: generate, revoke or read the code. updateCodeInformation holds the main
 * state rule: it picks one of three info messages from the code and its dates, and it allows
 * sharing only while a code is present.
 */
package com.dradalor.mmw.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.dradalor.mmw.R;
import com.dradalor.mmw.datastore.dao.generated.ContractorInfo;
import com.dradalor.mmw.datastore.dao.generated.Project;
import com.dradalor.mmw.interfaces.viewpresentercontract.RemoteAssistanceContract;
import com.dradalor.mmw.presenter.RemoteAssistancePresenter;
import com.dradalor.sharedutils.CommonUtils;
import com.dradalor.uicomponents.utils.ViewUtils;
import com.dradalor.uicomponents.views.TitleSubtitleView;

import java.util.List;
import java.util.Locale;

public class RemoteAssistanceActivity extends BaseActivity implements RemoteAssistanceContract.View
{
	private TextView mTvRemoteAssistanceInfo = null;
	private TextView mTvOtp = null;

	private TitleSubtitleView mBtnTextInstaller = null;
	private TitleSubtitleView mBtnEmailInstaller = null;
	private EditText mEtFeedback = null;
	private View mBtnRevoke = null;
	private View mBtnNewCode = null;
	/**
	 * Names the support party in the valid-code message. onCreate sets it once: the lower-cased
	 * installer label when contractor details are usable, otherwise the tech support label.
	 */
	private String supportFrom;

	private RemoteAssistanceContract.Presenter mPresenter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remote_assistance_activity);
		mActionBar.setTitle(R.string.section_title_remote_assistance);

		mTvRemoteAssistanceInfo = findViewById(R.id.tv_remote_assistance_info);
		mTvOtp = findViewById(R.id.tv_otp);
		mEtFeedback = findViewById(R.id.et_feedback);

		mBtnTextInstaller = findViewById(R.id.btn_text_installer);
		mBtnEmailInstaller = findViewById(R.id.btn_email_installer);
		mBtnRevoke = findViewById(R.id.btn_revoke_container);
		mBtnNewCode = findViewById(R.id.tv_new_code);

		setupButton(mBtnTextInstaller);
		setupButton(mBtnEmailInstaller);

		mBtnNewCode.setOnClickListener(mNewCodeClickListener);
		mBtnRevoke.setOnClickListener(mRevokeCodeClickListener);
		mBtnTextInstaller.setOnClickListener(mTextInstallerCodeClickListener);
		mBtnEmailInstaller.setOnClickListener(mEmailInstallerClickListener);

		mPresenter = new RemoteAssistancePresenter(this);

		Project project = Project.load();
		project.resetContacts();
		List<ContractorInfo> contacts = project.getContacts();
		// Only the first contact is checked, and either a company email or a company phone is
		// enough. The isEmpty test short-circuits, so get(0) is never reached on an empty list.
		boolean hasValidContractorInformation = !contacts.isEmpty() && (CommonUtils.isNotNullOrEmpty(contacts.get(0).getCompanyEmail()) || CommonUtils.isNotNullOrEmpty(contacts.get(0).getCompanyPhone()));
		// Defaults to false when the launching intent has no such extra. The flag is handed to the
		// presenter before start() is called.
		boolean isSharingEnabled = getIntent().getBooleanExtra("is_sharing_enabled", false);
		mPresenter.setIfSharingIsEnabledWithoutCloud(isSharingEnabled);

		// Lower-casing with Locale.US gives the same result whatever the device locale is.
		supportFrom = hasValidContractorInformation ? getString(R.string.label_installer).toLowerCase(Locale.US)
				: getString(R.string.lbl_dradalor_tech_support);

		mPresenter.start(hasValidContractorInformation);
	}

	/**
	 * These listeners are created with the instance, but they read mPresenter only at click time,
	 * after onCreate has assigned it.
	 */
	private View.OnClickListener mNewCodeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mPresenter.newCodeClicked();
		}
	};

	private View.OnClickListener mRevokeCodeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mPresenter.revokeClicked();
		}
	};

	private View.OnClickListener mEmailInstallerClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mPresenter.emailInstallerClicked();
		}
	};

	private View.OnClickListener mTextInstallerCodeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mPresenter.textInstallerClicked();
		}
	};

	/**
	 * Centers the title and subtitle, makes the subtitle small, colors both texts and hides the
	 * divider. It then tints the background the layout already gave the view by multiplying it
	 * with the theme's accent color, so it must run after findViewById.
	 */
	private void setupButton(TitleSubtitleView titleSubTitleView) {
		int textColor = ContextCompat.getColor(this, R.color.btn_white_normal);

		titleSubTitleView.setTitleGravity(Gravity.CENTER_HORIZONTAL);
		titleSubTitleView.setSubTitle1Size(getResources().getDimension(R.dimen.small));
		titleSubTitleView.setSubTitle1Gravity(Gravity.CENTER_HORIZONTAL);
		titleSubTitleView.setTitleTextColor(textColor);
		titleSubTitleView.setSubTitle1TextColor(textColor);
		titleSubTitleView.setDividerVisibility(View.GONE);

		Drawable d = titleSubTitleView.getBackground();
		int color = ViewUtils.getColorFromAttributes(this, R.attr.colorAccent);
		titleSubTitleView.setBackground(ViewUtils.multiplyWithColor(d, color));
	}

	public BaseActivity getActivity() {
		return this;
	}

	/**
	 * Returns the application context, not the activity; getActivity is the one to use when the
	 * activity itself is needed.
	 */
	public Context getContext() {
		return getApplicationContext();
	}

	public String getFeedback() {
		return mEtFeedback.getText().toString();
	}

	@Override
	public void hideContractorInfo() {
		mEtFeedback.setVisibility(View.GONE);
		mBtnEmailInstaller.setVisibility(View.GONE);
		mBtnTextInstaller.setVisibility(View.GONE);
	}

	public void setInstallerEmail(String installerEmail) {
		mBtnEmailInstaller.setSubtitle1(installerEmail);
	}

	@Override
	public void setInstallerEmailTitle(@StringRes int titleId) {
		mBtnEmailInstaller.setTitle(titleId);
	}

	public void setInstallerPhoneNumber(String installerPhoneNumber) {
		mBtnTextInstaller.setSubtitle1(installerPhoneNumber);
	}

	public void setInstallerTextTitle(@StringRes int titleId) {
		mBtnTextInstaller.setTitle(titleId);
	}

	/**
	 * Going by the calls in this class, the arguments are positive label, positive action,
	 * negative label, negative action, title, message. Continue asks the presenter to generate a
	 * new code; Cancel gets no listener.
	 */
	public void showAlertForConfirmingNewCode() {
		showAlertDialog(getString(R.string.btn_title_continue),
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					mPresenter.generateOTPCode();
				}
			},
			getString(R.string.btn_title_cancel),
			null,
			getString(R.string.alert_title_confirm_code_generation),
			getString(R.string.alert_message_confirm_code_revocation)
		);
	}

	/**
	 * Revoke passes the confirmation on to presenter.revokeOTPCode; Cancel gets no listener.
	 */
	public void showAlertForConfirmingRevoke() {
		showAlertDialog(getString(R.string.btn_title_revoke),
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					mPresenter.revokeOTPCode();
				}
			},
			getString(R.string.btn_title_cancel),
			null,
			getString(R.string.btn_title_revoke_access),
			getString(R.string.alert_message_confirm_code_revocation)
		);
	}

	@Override
	public void showCodeGenerationError(@StringRes int messageTextId) {
		// The progress dialog is hidden first so the error is not left behind a spinner. Retry
		// re-reads the code rather than generating a new one.
		hideProgressDialog();
		showAlertDialog(getString(R.string.btn_title_retry),
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					mPresenter.readOTPCode();
				}
			},
			getString(R.string.btn_title_cancel),
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Don't need to do anything, just dismiss the dialog
				}
			},
			null,
			getString(messageTextId)
		);
	}

	@Override
	public void showProgressDialog(@StringRes int messageTextId) {
		// Turns the resource id into text for the base class's String overload.
		showProgressDialog(getString(messageTextId));
	}

	@Override
	public void showRevocationError(@StringRes int messageTextId) {
		// Same pattern as the code generation error, but Retry repeats the revocation.
		hideProgressDialog();
		showAlertDialog(getString(R.string.btn_title_retry),
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					mPresenter.revokeOTPCode();
				}
			},
			getString(R.string.btn_title_cancel),
			new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// Don't need to do anything, just dismiss the dialog
				}
			},
			null,
			getString(messageTextId) // message text
		);
	}

	@Override
	public void updateCodeInformation(@Nullable String otpCode, @Nullable String claimedDate, @Nullable String expireDate) {
		hideProgressDialog();

		// TextView shows a null code as empty text.
		mTvOtp.setText(otpCode);

		// When the dates pass this check, a code has been claimed. Revoke is then enabled even if
		// otpCode is empty, and that case shows the claimed-code message with an error icon.
		if (!CommonUtils.isNullOrEmpty(claimedDate, expireDate)) {
			if (CommonUtils.isNullOrEmpty(otpCode)) {
				mTvRemoteAssistanceInfo.setText(getString(R.string.lbl_remote_assistance_info_for_claimed_code, claimedDate, expireDate));
				mTvRemoteAssistanceInfo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_error, 0, 0, 0);
			}
			else {
				mTvRemoteAssistanceInfo.setText(getString(R.string.lbl_remote_assistance_info_for_valid_code, supportFrom, claimedDate, expireDate));
				// Clears any error icon left by an earlier call, since this method runs again each
				// time the code state changes.
				mTvRemoteAssistanceInfo.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
			ViewUtils.setEnabled(mBtnRevoke, true);
		}
		else {
			mTvRemoteAssistanceInfo.setText(R.string.lbl_remote_assistance_info_for_no_code);
			mTvRemoteAssistanceInfo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_error, 0, 0, 0);
			// With no dates there is nothing to revoke, so the revoke control is disabled.
			ViewUtils.setEnabled(mBtnRevoke, false);

			// Reset Feedback information when it's no longer relevant
			mEtFeedback.setText("");
		}

		// Ability to email/text is disabled when there is no active OTP Code
		ViewUtils.setEnabled(mBtnEmailInstaller, !CommonUtils.isNullOrEmpty(otpCode));
		ViewUtils.setEnabled(mBtnTextInstaller, !CommonUtils.isNullOrEmpty(otpCode));
		// The feedback field follows the same rule as the email and text buttons.
		ViewUtils.setEnabled(mEtFeedback, !CommonUtils.isNullOrEmpty(otpCode));
	}
}

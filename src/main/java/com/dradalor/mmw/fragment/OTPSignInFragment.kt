/*
 * Lets the user type a one-time access code and passes it to an IOTPContract.Presenter that is
 * assigned from outside through the public presenter property. The field can be prefilled from the
 * "remote_access_otp" argument, and the get-access button is enabled only while the field holds
 * text. The presenter's progress and alert LiveData are observed for the view's lifecycle and
 * shown as dialogs on the host activity. The presenter must be assigned before onViewCreated, or
 * no observers are registered.
 */
package com.dradalor.mmw.fragment

import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText

import androidx.core.content.ContextCompat

import com.dradalor.bridgesetup.interfaces.IOTPContract
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.sharedutils.CommonUtils
import com.dradalor.uicomponents.utils.ViewUtils

class OTPSignInFragment : BaseFragment() {
    /**
     * If still null when the view is created, nothing is observed and code submissions are
     * dropped.
     */
    var presenter: IOTPContract.Presenter? = null

    private lateinit var mEtAccessCode: EditText
    private lateinit var mBtnGetAccess: Button
    private var mHandler: Handler? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The title is set on the host's action bar before the layout is inflated.
        baseActivity.getMyActionBar().setTitle(getString(R.string.header_title_enter_otp))
        return inflater.inflate(R.layout.otp_signin_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mHandler = Handler()
        mEtAccessCode = view.findViewById(R.id.et_access_code)
        mBtnGetAccess = view.findViewById(R.id.btn_get_remote_access)

        ViewUtils.sourceInWithColor(mEtAccessCode.background, ContextCompat.getColor(requireActivity(), R.color.text_color_secondary))
        mEtAccessCode.addTextChangedListener(mOtpTextWatcher)

        mBtnGetAccess.background =
            ViewUtils.multiplyWithColor(
                mBtnGetAccess.background,
                ViewUtils.getColorFromAttributes(requireActivity(), R.attr.colorAccent)
            )

        // Starts disabled; the watcher added above re-evaluates it on every edit, including the
        // prefill below, so a prefilled code leaves it enabled.
        mBtnGetAccess.isEnabled = false
        mBtnGetAccess.setOnClickListener(mGetAccessClickListener)

        arguments?.let {
            val otp = it.getString("remote_access_otp")
            mEtAccessCode.setText(otp)
            // Moves the cursor past the prefilled code; with no code in the arguments the field
            // stays empty and the selection is 0.
            mEtAccessCode.setSelection(mEtAccessCode.text.length)
        }

        // add observers
        if (presenter != null) {
            // A null message id hides the progress dialog; any other value is a string resource
            // shown as the progress text.
            presenter?.progressLiveData?.observe(viewLifecycleOwner) { messageResId ->
                if (messageResId == null)
                    baseActivity.hideProgressDialog()
                else
                    baseActivity.showProgressDialog(getString(messageResId))
            }

            // Each alert pairs a format resource with its argument; a null alert hides the
            // progress dialog.
            presenter?.alertLiveData?.observe(viewLifecycleOwner) { alert ->
                if (alert == null)
                    baseActivity.hideProgressDialog()
                else
                    baseActivity.showAlertDialog(
                        getString(alert.first, alert.second),
                    )
            }
        } else {
            LutLog.e(LOGGER_TAG, "Observers not registered-presenter is null")
        }
    }

    private val mOtpTextWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable) {
            // For example, an empty field disables the button and "1" enables it.
            mBtnGetAccess.isEnabled = !CommonUtils.isNullOrEmpty(s.toString())
        }
    }

    private val mGetAccessClickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            // The keyboard is hidden first; the code is sent exactly as typed, without trimming.
            baseActivity.hideKeyBoard()
            val code = mEtAccessCode.text.toString()
            presenter?.provideOTP(code)
        }
    }
}

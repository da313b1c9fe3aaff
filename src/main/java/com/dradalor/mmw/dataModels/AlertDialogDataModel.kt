package com.dradalor.mmw.dataModels

import android.content.DialogInterface
import androidx.annotation.StringRes

/**
 * This data model allows a callee to set up all of the possible fields that an AlertDialog could have.
 */
data class AlertDialogDataModel @JvmOverloads constructor(@StringRes val titleId: Int? = null,
                                @StringRes val messageId: Int? = null,
                                @StringRes val positiveTitleId: Int? = null,
                                var positiveAction: DialogInterface.OnClickListener? = null,
                                @StringRes val negativeTitleId: Int? = null,
                                var negativeAction: DialogInterface.OnClickListener? = null,
                                @StringRes val neutralTitleId: Int? = null,
                                var neutralAction: DialogInterface.OnClickListener? = null,
                                var cancelable: Boolean = true)

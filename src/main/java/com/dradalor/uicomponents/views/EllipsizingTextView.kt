package com.dradalor.uicomponents.views

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text view that ends text cut off by its line limit with an ellipsis, unless another
 * truncation is set.
 */
class EllipsizingTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        if (ellipsize == null) ellipsize = TextUtils.TruncateAt.END
    }
}

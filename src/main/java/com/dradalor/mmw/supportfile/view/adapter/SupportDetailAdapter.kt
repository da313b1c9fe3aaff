/*
 * Backs the support details form, where each row pairs an all-caps title with an EditText whose
 * input type, line count and length limit come from the row's SupportDetailInputViewModel. Typing
 * writes straight into that view model, reports it through onInputUpdated and recolors the title
 * from the validator's verdict. Each holder keeps at most one watcher, which is detached before
 * every rebind and on recycle, so edits never reach a view model the row no longer shows.
 */
package com.dradalor.mmw.supportfile.view.adapter

import android.app.Activity
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.dradalor.mmw.R
import com.dradalor.mmw.supportfile.data.datamodel.InputSize
import com.dradalor.mmw.supportfile.data.datamodel.InputType
import com.dradalor.mmw.supportfile.data.datamodel.SupportDetailInputViewModel
import com.dradalor.mmw.supportfile.usecase.presenter.SupportDetailFormViewModel
import com.dradalor.uicomponents.adaptors.BaseRecyclerViewAdapter
import com.dradalor.uicomponents.utils.ViewUtils
import com.dradalor.uicomponents.views.CommonViewHolder

class SupportDetailAdapter(list: List<SupportDetailInputViewModel>,
                           private val validator: SupportDetailFormViewModel.SupportDetailValidator,
                           private val hintGenerator: SupportDetailFormViewModel.SupportDetailHintGenerator,
                           private val onInputUpdated: (SupportDetailInputViewModel) -> Unit)
    : BaseRecyclerViewAdapter<SupportDetailAdapter.SupportDetailItemViewHolder, SupportDetailInputViewModel>(list) {

    /**
     * When false, an invalid field keeps its current title color, and only when true does it get
     * the error color. Changing this recolors rows only on their next bind or text change.
     */
    var requiredFieldWarningsEnabled: Boolean = false

    override fun getViewHolder(parent: ViewGroup, viewType: Int): SupportDetailItemViewHolder {
        val ctx = parent.context
        val inflater = LayoutInflater.from(ctx)
        return SupportDetailItemViewHolder(inflater.inflate(R.layout.detail_item_view, parent, false))
    }

    override fun onBindViewHolderOverload(holder: SupportDetailItemViewHolder, item: SupportDetailInputViewModel, position: Int) {
        super.onBindViewHolderOverload(holder, item, position)
        holder.configureForViewModel(item)
    }

    override fun onViewRecycled(holder: SupportDetailItemViewHolder) {
        super.onViewRecycled(holder)
        // Detaches the watcher so a recycled view can't write into the view model it showed
        // before.
        holder.removeTextChangedListener()
    }

    inner class SupportDetailItemViewHolder(view: View) : CommonViewHolder(view) {
        private val titleView: TextView = view.findViewById<TextView>(R.id.detail_title).apply {
            setAllCaps(true)
        }

        private val editText: EditText = view.findViewById(R.id.detail_selection)

        private var textWatcher: TextWatcher? = null

        private fun configureTextColorForViewModel(viewModel: SupportDetailInputViewModel) {
            val isValid = validator.validate(viewModel)
            if (isValid) {
                // The title view's context must be an Activity, because it is cast for the theme
                // attribute lookup.
                titleView.setTextColor(ViewUtils.getColorFromAttributes(titleView.context as Activity, android.R.attr.textColorPrimary))
            } else if (requiredFieldWarningsEnabled) {
                titleView.setTextColor(itemView.context.resources.getColor(R.color.error_text_color))
            }
        }

        /**
         * Sets the display data of items displayed in each ItemView
         */
        fun configureForViewModel(viewModel: SupportDetailInputViewModel) {
            // This must run before setText below, or the previous watcher would fire and copy this
            // row's text into the old view model.
            removeTextChangedListener()
            titleView.setText(viewModel.abbreviatedFieldResource)
            editText.setText(viewModel.input)
            editText.hint = hintGenerator.generateHint(itemView.context, viewModel)
            if (viewModel.inputType == InputType.NUMERIC) {
                editText.inputType = android.text.InputType.TYPE_CLASS_NUMBER
            } else {
                editText.inputType = android.text.InputType.TYPE_CLASS_TEXT or android.text.InputType.TYPE_TEXT_FLAG_MULTI_LINE
            }

            val getInputSize = viewModel.inputSize
            // The when is exhaustive over InputSize, so adding a new size forces a line-count
            // resource here.
            val linesIntRes = when (getInputSize) {
                InputSize.SMALL -> R.integer.detail_input_small
                InputSize.MEDIUM -> R.integer.detail_input_medium
                InputSize.LARGE -> R.integer.detail_input_large
            }

            editText.setLines(editText.context.resources.getInteger(linesIntRes))
            // This replaces any existing filters. SMALL fields get their own limit, while MEDIUM
            // and LARGE share the default one.
            editText.filters = (arrayOf(InputFilter.LengthFilter(editText.context.resources.getInteger(
                    if (viewModel.inputSize == InputSize.SMALL) R.integer.detail_input_limit_small
                    else R.integer.detail_input_limit_default))))

            // The watcher is attached only after the text is set, so loading the stored input does
            // not fire onInputUpdated.
            textWatcher = CustomTextWatcher(viewModel)
            editText.addTextChangedListener(textWatcher)
            configureTextColorForViewModel(viewModel)
        }

        fun removeTextChangedListener() {
            textWatcher?.let { editText.removeTextChangedListener(textWatcher) }
        }


        inner class CustomTextWatcher(val viewModel: SupportDetailInputViewModel) : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Not required for current implementation.
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // Not required for current implementation.
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The input is stored before the callback and the validator run, so both see the
                // new text.
                viewModel.input = s.toString()
                onInputUpdated(viewModel)
                configureTextColorForViewModel(viewModel)
            }
        }
    }
}

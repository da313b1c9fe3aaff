/*
 * Shows each ErrorAction as one button in a RecyclerView list. getViewHolder inflates the row
 * layout and builds the holder around the view with id button, and onBindViewHolderOverload casts
 * that view back to a Button, styles it by the action's isRecommended flag and wires its click to
 * the action's execute function.
 */
package com.dradalor.mmw.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.dradalor.mmw.R
import com.dradalor.mmw.common.helper.ThemeResourceProvider
import com.dradalor.mmw.helper.error.ErrorAction
import com.dradalor.uicomponents.adaptors.BaseRecyclerViewAdapter
import com.dradalor.uicomponents.views.CommonViewHolder

class ErrorActionAdapter : BaseRecyclerViewAdapter<CommonViewHolder, ErrorAction>() {

    override fun getViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder {
        val inflater: LayoutInflater = LayoutInflater.from(parent.context)
        val view: View = inflater.inflate(
            R.layout.problem_action_view,
            parent,
            false
        )
        val button: Button = view.findViewById(R.id.button)
        // The holder is built around the view found by id rather than the inflated root, and that
        // view is what the bind step casts back to Button.
        return CommonViewHolder(button)
    }

    override fun onBindViewHolderOverload(
        holder: CommonViewHolder,
        action: ErrorAction,
        position: Int
    ) {
        val button: Button = holder.itemView as Button
        button.setText(action.title)
        // Both branches set the text color and the background, so a recycled button never keeps
        // the styling of the action it showed before.
        if (action.isRecommended) {
            button.setTextColor(button.context.resources.getColor(R.color.text_color_white))
            button.background = ThemeResourceProvider.getButtonSelector(button.context.applicationContext)
        } else {
            button.setTextColor(
                button.context.resources.getColor(
                    ThemeResourceProvider.getColorPrimary()
                )
            )
            button.background = null
        }
        // The listener is replaced on every bind, so a recycled row runs only the action it
        // currently shows.
        holder.itemView.setOnClickListener {
            action.execute.invoke()
        }
    }
}

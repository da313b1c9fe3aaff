/*
 * Shows zone and scene entries as a vertical RecyclerView list inside a LinearLayout, backed by a
 * ZoneSceneSelectionAdapter, and forwards item taps to an optional presenter. The presenter sends
 * list data through setData and drives progress and error feedback. Dialogs appear only when the
 * hosting context is a BaseActivity; otherwise those calls do nothing.
 */
package com.dradalor.mmw.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dradalor.mmw.R
import com.dradalor.mmw.activity.BaseActivity
import com.dradalor.mmw.adapter.ZoneSceneSelectionAdapter
import com.dradalor.mmw.interfaces.viewpresentercontract.IZoneSceneSelectionContract
import com.dradalor.model.ZoneSceneDO
import com.dradalor.uicomponents.adaptors.decorations.CustomDividerItemDecoration
import com.dradalor.uicomponents.viewmodels.CommonCheckableViewModel

/**
 * ZoneSceneSelectionView displays the zone/scene information in the list.
 */
class ZoneSceneSelectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), IZoneSceneSelectionContract.View {

    /**
     * Assigned from outside after construction; taps that arrive while it is null are dropped.
     */
    var presenter: IZoneSceneSelectionContract.Presenter? = null

    private var zoneSceneSelectionAdapter: ZoneSceneSelectionAdapter

    init {
        // Inflated without a parent, so the root's XML layout attributes are not applied; addView
        // then gives it this LinearLayout's default layout params.
        val view = LayoutInflater.from(context).inflate(R.layout.zone_scene_selection_list, null)

        addView(view)

        // Starts with an empty list until setData supplies entries.
        zoneSceneSelectionAdapter = ZoneSceneSelectionAdapter(emptyList(), 1)

        // Each item view's tag must hold its ZoneSceneDO; any other tag makes the cast throw.
        zoneSceneSelectionAdapter.setOnItemClickListener { _: AdapterView<*>?, view: View, _: Int, _: Long ->
            val zsdo = view.tag as ZoneSceneDO
            presenter?.onZoneSceneSelected(zsdo)
        }

        val recyclerView = view.findViewById<View>(R.id.recycler_view) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = zoneSceneSelectionAdapter
        val dividerItemDecoration =
            CustomDividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        dividerItemDecoration.setFooterDividerEnabled(false)
        recyclerView.addItemDecoration(dividerItemDecoration)
    }

    /**
     * Replaces the whole list and redraws every row.
     */
    override fun setData(zoneSceneList: List<CommonCheckableViewModel<ZoneSceneDO>>) {
        zoneSceneSelectionAdapter.data = zoneSceneList as List<CommonCheckableViewModel<ZoneSceneDO>>
        zoneSceneSelectionAdapter.notifyDataSetChanged()
        val recyclerView = findViewById<View>(R.id.recycler_view) as RecyclerView
        // the recyclerView needs to scroll to the very top and this has to happen after adapter.notifyDataChanged()
        recyclerView.smoothScrollToPosition(0)
    }

    /**
     * Resolves the message id to a string and shows it in the activity's progress dialog.
     */
    override fun showProgressBar(messageResId: Int) {
        (context as? BaseActivity)?.showProgressDialog(
            context.resources.getString(
                messageResId
            )
        )
    }

    override fun hideProgressBar() {
        (context as? BaseActivity)?.hideProgressDialog()
    }

    /**
     * The alert's button handler calls onBackPressed, leaving the screen. The unchecked cast
     * inside it runs only when the safe cast above has already succeeded.
     */
    override fun showError(errorMessageResId: Int) {
        (context as? BaseActivity)?.showAlertDialog({ _, _ ->
            (context as BaseActivity).onBackPressed()
        }, context.resources.getString(errorMessageResId))
    }
}

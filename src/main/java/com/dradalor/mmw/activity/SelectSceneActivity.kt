/*
 * Shows a list of scenes whose loading and saving are handled by a presenter chosen by the
 * selection kind passed in the launching intent. newIntent stores the enum's name as a string
 * extra, and onCreate turns it back into the enum. onCreate then sets up the list and asks
 * SceneSelectionFactory for the matching presenter, which it starts with this activity as the
 * view. setAdapter, part of the view contract, attaches drag handling whose saveChangeAsync hook
 * forwards to the presenter's save. The presenter's resume and stop calls follow the activity
 * lifecycle.
 */
package com.dradalor.mmw.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.dradalor.logginglib.LutLog
import com.dradalor.mmw.R
import com.dradalor.mmw.adapter.SceneSelectionRecyclerAdapter
import com.dradalor.mmw.extension.LOGGER_TAG
import com.dradalor.mmw.interfaces.IScene
import com.dradalor.mmw.interfaces.viewpresentercontract.ISceneSelectionContract
import com.dradalor.mmw.presenter.sceneselectionstrategy.SceneSelectionFactory
import com.dradalor.mmw.view.decorators.CustomDividerItemDecoration
import com.dradalor.uicomponents.adaptors.BaseRecyclerViewAdapter
import com.dradalor.uicomponents.helper.DradalorItemTouchHelperCallback
import com.dradalor.uicomponents.viewmodels.CommonCheckableViewModel

class SelectSceneActivity : BaseConnectedActivity(), ISceneSelectionContract.View {

    companion object {
        const val SCENE_SELECTION_EXTRA = "scene_selection_extra"
        @JvmStatic
        fun newIntent(context: Context, sceneSelection: SceneSelectionFactory.SceneSelectionEnum) =
            Intent(context, SelectSceneActivity::class.java).apply {
                // Only the enum's name travels in the intent; onCreate rebuilds the enum with
                // safeValueOf.
                putExtra(SCENE_SELECTION_EXTRA, sceneSelection.name)
            }
    }

    private lateinit var recyclerView: RecyclerView
    private var presenter: ISceneSelectionContract.Presenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val selection = intent.getStringExtra(SCENE_SELECTION_EXTRA)
        // A missing extra is turned into an empty string, so safeValueOf never receives null.
        val sceneSelectionEnum = SceneSelectionFactory.SceneSelectionEnum.safeValueOf(selection ?: "")

        // Finishing here leaves recyclerView uninitialised and presenter null. onResume and onStop
        // call the presenter through ?., so they do nothing in that case.
        if (sceneSelectionEnum == null) {
            LutLog.e(LOGGER_TAG, "Invalid SCENE_SELECTION_EXTRA passed into SelectSceneActivity. finishing activity...")
            finish()
            return
        }

        mActionBar?.setTitle(R.string.header_scenes)
        setContentView(R.layout.select_scene_activity)

        recyclerView = findViewById(R.id.common_recycler_view)
        val layoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = layoutManager
        val dividerItemDecoration = CustomDividerItemDecoration(this, layoutManager.orientation)
        recyclerView.addItemDecoration(dividerItemDecoration)
        // Nested scrolling is turned off, and change animations are turned off on the next line.
        // That cast assumes the default item animator, which is a SimpleItemAnimator.
        recyclerView.isNestedScrollingEnabled = false
        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        // The factory receives the application context. The activity reaches the presenter only as
        // the view passed to start and resume.
        presenter = SceneSelectionFactory.getSceneSelectionPresenter(applicationContext, sceneSelectionEnum)
        presenter?.start(this)
    }

    override fun onResume() {
        // The presenter resumes before super.onResume, and in onStop it is stopped before
        // super.onStop.
        presenter?.resume(this)
        super.onResume()
    }

    override fun onStop() {
        presenter?.stop()
        super.onStop()
    }

    /**
     * The same ItemTouchHelper is attached to the list and also stored on the adapter, and it is
     * wired before the adapter is set on the list.
     */
    override fun setAdapter(adapter: SceneSelectionRecyclerAdapter) {
        val callback = object : DradalorItemTouchHelperCallback<CommonCheckableViewModel<IScene>>(adapter) {
            override fun saveChangeAsync(viewAdapter: BaseRecyclerViewAdapter<*, CommonCheckableViewModel<IScene>>?) {
                presenter?.save()
            }
        }

        val itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper.attachToRecyclerView(recyclerView)
        adapter.itemTouchHelper = itemTouchHelper

        recyclerView.adapter = adapter
    }


    /**
     * Resolves the string resource and hands it to the inherited overload that takes a String.
     */
    override fun showAlertDialog(messageResId: Int) {
        showAlertDialog(getString(messageResId))
    }
}

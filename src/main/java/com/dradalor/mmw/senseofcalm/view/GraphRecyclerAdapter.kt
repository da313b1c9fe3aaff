/*
 * Shows a list of graph nodes as Compose "Area" rows in a RecyclerView, with the first node of
 * each update kept as the root and hidden. Each row's view type is worked out by passing a
 * NodeViewTypeVisitor to the node's accept, which picks the arrow icon and the leaf flag. Binding
 * starts a coroutine that counts the node's area scenes and then shows that count in the row. Row
 * clicks are posted to clickEvent. updateAdapterData must run before any row is bound, because it
 * sets the context that the scene lookup uses.
 */
package com.dradalor.mmw.senseofcalm.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.dradalor.mmw.R
import com.dradalor.mmw.extension.exhaustive
import com.dradalor.mmw.repositories.AreaSceneRepo
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.ExpandableNode
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.ExplorationNode
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.NodeUtils
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.ScopeNode
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.data.repository.AreaSceneNodeRepo
import com.dradalor.mmw.senseofcalm.navigationcontrolprogramming.usecase.INavNodeVisitor
import com.dradalor.model.nodes.INode
import com.dradalor.model.nodes.NoOpNode
import com.dradalor.model.properties.IProperty
import com.dradalor.sharedutils.helper.ConsumableEvent
import com.dradalor.uicomponents.views.CommonViewHolder

class GraphRecyclerAdapter: RecyclerView.Adapter<CommonViewHolder>() {

    /**
     * Lateinit and set only in updateAdapterData, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var _context: Context

    private var data: List<INode<Any>> = listOf()
    /**
     * Never displayed; it only serves as the reference node for computing each row's indentation
     * depth.
     */
    private var rootNode: INode<Any>? = null

    /**
     * Each click is wrapped in a ConsumableEvent so observers can handle it once, even after
     * reattaching to the LiveData.
     */
    private val _clickEvent = MutableLiveData<ConsumableEvent<INode<Any>>>()
    val clickEvent: LiveData<ConsumableEvent<INode<Any>>> get() = _clickEvent

    override fun getItemCount(): Int {
        return data.size
    }

    private enum class NodeViewTypeEnum(val value: Int) {
        ExpandedArea(0),
        CollapsedArea(1),
        LeafArea(2),
        Zone(3);

        companion object {
            /**
             * Throws NoSuchElementException if no entry has the given value.
             */
            fun fromInt(value: Int) = values().first { it.value == value }
        }
    }

    /**
     * Flags start false and are set by whichever visit methods the node's accept calls, so an
     * instance describes only one node.
     */
    private class NodeViewTypeVisitor: INavNodeVisitor {

        private var hasExpanded = false
        private var isExpand = false
        private var isProperty = false
        private var isScope = false
        private var isExplore = false

        val viewType: NodeViewTypeEnum
            get() {
                // Priority runs property, then scope, then expanded. A ScopeNode gives LeafArea,
                // an ExpandableNode with expanded false gives CollapsedArea, and a node that sets
                // no flag also falls through to CollapsedArea.
                return if (isProperty) NodeViewTypeEnum.Zone
                else if (isScope) NodeViewTypeEnum.LeafArea
                else if (hasExpanded) NodeViewTypeEnum.ExpandedArea
                else NodeViewTypeEnum.CollapsedArea
            }

        override fun visit(node: NoOpNode) {
            super.visit(node)
        }

        /**
         * Plain nodes set no flag and so end up CollapsedArea.
         */
        override fun visit(node: INode<Any>) { }

        override fun visitExpandableNode(node: ExpandableNode) {
            isExpand = true
            hasExpanded = node.expanded
        }

        override fun visitScopeNode(node: ScopeNode) {
            isScope = true
        }

        override fun visitExplorationNode(node: ExplorationNode) {
            isExplore = true
        }

        override fun visit(property: IProperty) {
            isProperty = true
        }
    }

    override fun getItemViewType(position: Int): Int {
        // A new visitor per call because its flags are never reset.
        val visitor = NodeViewTypeVisitor()
        data[position].accept( visitor )
        return visitor.viewType.value
    }

    override fun onBindViewHolder(holder: CommonViewHolder, position: Int) {
        // Re-runs the visitor to recover the enum from the integer view type.
        val nodeViewType = NodeViewTypeEnum.fromInt(getItemViewType(position))
        val icon = when (nodeViewType) {
            NodeViewTypeEnum.ExpandedArea -> Icons.Filled.KeyboardArrowUp
            NodeViewTypeEnum.CollapsedArea -> Icons.Filled.KeyboardArrowDown
            NodeViewTypeEnum.LeafArea -> null
            NodeViewTypeEnum.Zone -> null
        }.exhaustive
        val itemName = data[position].name
        val areaIdentifier = data[position].identifier

        (holder.itemView as ComposeView).setContent {
            // Depth is 0 until a root has been set.
            val nodeDepth = if (rootNode != null) NodeUtils.getNodeDepth(rootNode!!, data[position]) else 0
            // Starts at 0, so the row first shows zero scenes until the lookup finishes.
            val sceneList = remember {
                mutableStateOf( 0 )
            }

            // Load the number of scenes for this area when the item's identifier changes
            LaunchedEffect(key1 = areaIdentifier) {
                // A fresh repository is built on each launch of the effect, using the context
                // stored by updateAdapterData.
                val areaSceneRepo = AreaSceneNodeRepo(AreaSceneRepo(_context))
                // Only the size of the returned list is kept.
                sceneList.value = areaSceneRepo.getAllAreaSceneNodesFor(data[position]).size
            }

            Box() {
                com.dradalor.mmw.senseofcalm.view.composables.Area(
                    name = itemName,
                    numberOfScenes = sceneList.value,
                    depth = nodeDepth,
                    endOfLineIcon = icon,
                    areaOn = true,
                    leafArea = NodeViewTypeEnum.fromInt(getItemViewType(position)) == NodeViewTypeEnum.LeafArea,
                    onClick = {
                        _clickEvent.postValue(ConsumableEvent(data[position]))
                    }
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder {
        val composeView = ComposeView(parent.context).apply {
            // Medium padding on the left and right, small padding on the top and bottom.
            val h = this.resources.getDimensionPixelOffset(R.dimen.medium)
            val v = this.resources.getDimensionPixelOffset(R.dimen.small)
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            setPadding(h, v, h, v)
        }
        return CommonViewHolder(composeView)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateAdapterData(context: Context, data: List<INode<Any>>) {
        this._context = context
        // data[0] throws on an empty list. For [root, a, b], root is stored here and only a and b
        // become rows.
        this.rootNode = data[0]
        this.data = data.drop(1)  // remove root node from display
        // Rebinds every row, which also restarts each row's scene-count lookup.
        notifyDataSetChanged()
    }
}

package com.dradalor.mmw.view.compose.data

/**
 * Used to inject an input handler, label, list and result
 */
data class LabeledListInput<T>(val index: Int?, val selectIndex: ((Int?) -> Unit)? = null, val list: List<T>, val label: String? = null) {
    /**
     * A null or out-of-range index yields null instead of throwing.
     */
    val item : T? get() = if (index == null) null else if (index in list.indices) list[index] else null
    // Maps the selected item back to its index; items not in the list select null
    val selectItem : ((T)->Unit)? get() = selectIndex?.let{ select -> { item -> select(list.indexOf(item).let{ if(it<0) null else it}) } }
}

/*
 * Flattens a map from section keys to child lists into one list of wrapper objects: a Section,
 * followed by a Child for each entry in that section. It serves this list through the base
 * adapter. Each wrapper records its flat index, and the wrapper's view type picks which abstract
 * factory and bind method the subclass receives. Clicks go to an OnSectionedListItemClickListener
 * with flat positions. The base AdapterView-style click listener and flat selection throw, and
 * section and child variants replace them.
 */
package com.dradalor.uicomponents.adaptors;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Checkable;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradalor.uicomponents.listeners.OnSectionedListItemClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A recycler view adapter that provides unified API as AdapterView
 */
public abstract class SectionedBaseRecyclerViewAdapter<SVH extends RecyclerView.ViewHolder, CVH extends RecyclerView.ViewHolder, S, C> extends BaseRecyclerViewAdapter<RecyclerView.ViewHolder, SectionedBaseRecyclerViewAdapter.DataInfo> {

    /**
     * View type codes returned by getItemViewType. Any other value makes getViewHolder return
     * null.
     */
    private final static int SECTION = 1000;
    private final static int CHILD = 2000;
    private OnSectionedListItemClickListener mItemClickListener = null;

    /**
     * super(null) starts with an empty list, and the map is then flattened. The base one-argument
     * constructor resolves to setData(List), not to this class's setData(Map).
     */
    protected SectionedBaseRecyclerViewAdapter(Map<S, List<C>> data) {
        super(null);
        setData(data);
    }

    private SectionedBaseRecyclerViewAdapter(List<DataInfo> data) {
        super(data);
    }

    public abstract CVH getChildViewHolder(@NonNull ViewGroup parent);

    /**
     * Payloads of every child wrapper in display order, with sections left out.
     */
    @NonNull
    public List<C> getAllChildItems() {
        List<C> selection = new ArrayList<>();
        if (getData() != null) {
            for (DataInfo info : getData()) {
                if (info.getType() == CHILD) {
                    selection.add((C) info.data);
                }
            }
        }
        return selection;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getType();
    }

    /**
     * Checked child payloads in display order. A payload counts only if it implements Checkable.
     */
    @NonNull
    public List<C> getChildSelection() {
        List<C> selection = new ArrayList<>();
        for (DataInfo info : getData()) {
            if (info.data instanceof Checkable && ((Checkable) info.data).isChecked() && info.getType() == CHILD) {
                selection.add((C) info.data);
            }
        }
        return selection;
    }

    public List<S> getSectionSelection() {
        List<S> selection = new ArrayList<>();
        for (DataInfo info : getData()) {
            if (info.data instanceof Checkable && ((Checkable) info.data).isChecked() && info.getType() == SECTION) {
                selection.add((S) info.data);
            }
        }
        return selection;
    }

    public abstract SVH getSectionViewHolder(@NonNull ViewGroup parent);

    /**
     * Use getChildSelection and getSectionSelection
     */
    @Override
    public List<DataInfo> getSelection() {
        throw new UnsupportedOperationException("Use getSectionSelection and getChildSelection instead");
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == SECTION) {
            return getSectionViewHolder(parent);
        } else if (viewType == CHILD) {
            return getChildViewHolder(parent);
        }
        return null;
    }

    @Override
    public void onBindViewHolderOverload(@NonNull RecyclerView.ViewHolder holder, @NonNull DataInfo data, int position) {
        // The base onBindViewHolder runs this after setting its own click listener, so the
        // listener set here replaces that one on every bind.
        if (holder != null) {
            holder.itemView.setOnClickListener(view -> {
                DataInfo dataInfo = getItem(holder.getBindingAdapterPosition());
                if (dataInfo.data instanceof Checkable) {
                    // performClick gets the wrapper's flat index, which is the row to refresh.
                    performClick((Checkable) dataInfo.data, dataInfo.position);
                }
                if (mItemClickListener != null) {
                    if (dataInfo.getType() == SECTION) {
                        mItemClickListener.onSectionItemClickListener(view, dataInfo.position);
                    } else {
                        Child child = (Child) dataInfo;
                        // Positions are flat adapter indices, not indices within a section. For
                        // {A: [a1, a2], B: [b1]}, clicking b1 reports child 4 and section 3.
                        mItemClickListener.onChildItemClickListener(view, child.position, child.section.position);
                    }
                }
            });
        }
        if (data.getType() == SECTION) {
            onBindSectionViewHolder((SVH) holder, (S) ((Section) data).getData());
        } else if (data.getType() == CHILD) {
            onBindChildViewHolder((CVH) holder, (C) ((Child) data).getData());
        }
    }

    public abstract void onBindChildViewHolder(@NonNull CVH holder, @NonNull C data);

    public abstract void onBindSectionViewHolder(@NonNull SVH holder, @NonNull S data);

    /**
     * Sections follow the map's key iteration order, so an ordered map such as LinkedHashMap gives
     * a stable layout. Each key must map to a non-null list, because the list is iterated
     * directly. Example: {A: [a1, a2], B: [b1]} gives Section A at 0, a1 at 1, a2 at 2, Section B
     * at 3 and b1 at 4. A null map clears the list.
     */
    public void setData(Map<S, List<C>> data) {
        List<DataInfo> listItemWrappers = new ArrayList<>();
        if (data != null) {
            List<S> orderedSections = new ArrayList<>(data.keySet());
            for (S section : orderedSections) {
                Section listSectionViewModel = new Section();
                listSectionViewModel.data = section;
                listSectionViewModel.position = listItemWrappers.size();
                listItemWrappers.add(listSectionViewModel);

                List<C> children = data.get(section);
                for (C child : children) {
                    Child listItemChildViewModel = new Child();
                    listItemChildViewModel.section = listSectionViewModel;
                    listItemChildViewModel.data = child;
                    listItemChildViewModel.position = listItemWrappers.size();
                    listItemWrappers.add(listItemChildViewModel);
                }
            }
        }
        // false skips DiffUtil, as the wrappers are new objects on every call; the whole list is
        // notified as changed instead.
        super.setData(listItemWrappers, false);
        notifyDataSetChanged();
    }

    /**
     * Use setOnSectionedListItemClickListener instead
     */
    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        throw new UnsupportedOperationException("Use setOnSectionedListItemClickListener instead");
    }

    public void setOnSectionedListItemClickListener(OnSectionedListItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * Wrapper for a child row. Its section field links to the header, so clicks can report the
     * section's position.
     */
    private class Child extends DataInfo<C> {
        Section section;

        @Override
        int getType() {
            return CHILD;
        }
    }

    /**
     * A non-static inner class, so every wrapper belongs to an adapter instance and can use its
     * type parameters. The position is the flat index set when the list is built, and it is not
     * changed afterwards.
     */
    public abstract class DataInfo<Z> {
        Z data;
        int position;

        protected DataInfo() {
        }

        public Z getData() {
            return data;
        }

        abstract int getType();
    }

    private class Section extends DataInfo<S> {

        @Override
        int getType() {
            return SECTION;
        }
    }
}

/* Stand-in (stubs/, see README) for thoughtbot's expandablerecyclerview, which Maven Central does not serve: written from the app's calls. */
package com.thoughtbot.expandablerecyclerview.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds a group row. A click on the row asks the adapter to expand or collapse the group; the
 * adapter then calls {@link #expand()} or {@link #collapse()} so the row can show its state.
 */
public abstract class GroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Told of a click on a group row, with the row's flat position in the adapter; answers whether
     * the group is expanded now.
     */
    public interface OnGroupClickListener {
        boolean onGroupClick(int flatPosition);
    }

    private OnGroupClickListener listener;

    public GroupViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    public void setOnGroupClickListener(OnGroupClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int position = getAdapterPosition();
        if (listener != null && position != RecyclerView.NO_POSITION) {
            if (listener.onGroupClick(position)) {
                expand();
            } else {
                collapse();
            }
        }
    }

    public void expand() {
    }

    public void collapse() {
    }
}

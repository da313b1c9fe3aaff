/* Stand-in (stubs/, see README) for thoughtbot's expandablecheckrecyclerview, which Maven Central does not serve: written from the app's calls. */
package com.thoughtbot.expandablecheckrecyclerview.viewholders;

import android.view.View;
import android.widget.Checkable;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds a child row with a check. A click toggles the check and reports the row's new state, with
 * its flat position, to the adapter.
 */
public abstract class CheckableChildViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /** Told of a click on a child row. */
    public interface OnChildCheckChangedListener {
        void onChildCheckChanged(View view, boolean checked, int flatPosition);
    }

    private OnChildCheckChangedListener listener;

    public CheckableChildViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    /** The view that shows the row's check. */
    public abstract Checkable getCheckable();

    public void setOnChildCheckChangedListener(OnChildCheckChangedListener listener) {
        this.listener = listener;
    }

    /** Shows the check as the group holds it; called by the adapter on each bind. */
    public void onBindViewHolder(int flatPosition, boolean checked) {
        getCheckable().setChecked(checked);
    }

    @Override
    public void onClick(View v) {
        Checkable checkable = getCheckable();
        checkable.toggle();
        int position = getAdapterPosition();
        if (listener != null && position != RecyclerView.NO_POSITION) {
            listener.onChildCheckChanged(v, checkable.isChecked(), position);
        }
    }
}

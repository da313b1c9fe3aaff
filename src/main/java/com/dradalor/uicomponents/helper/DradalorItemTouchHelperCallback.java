package com.dradalor.uicomponents.helper;

import android.graphics.Canvas;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.dradalor.uicomponents.adaptors.BaseRecyclerViewAdapter;

import java.util.Collections;
import java.util.List;

/**
 * Extension of {@link ItemTouchHelper.Callback} that will
 *   require that the user of this class implement {@link #saveChangeAsync(BaseRecyclerViewAdapter)}.
 *
 * @param <T> The type of the data stored in the {@link BaseRecyclerViewAdapter}
 */
public abstract class DradalorItemTouchHelperCallback<T> extends ItemTouchHelper.Callback {

    /**
     * Drag-to-reorder limited to vertical moves. Swiping is not enabled by the flags, and saving
     * is left to the subclass.
     */
    private static final float PICKED_UP_VIEW_ELEVATION = 15f;
    private static final float MOVE_THRESHHOLD = 0.05f;

    private BaseRecyclerViewAdapter<?, T> mAdapter;

    public DradalorItemTouchHelperCallback(BaseRecyclerViewAdapter<?, T> adapter){
        mAdapter = adapter;
    }

    /**
     * {@inheritDoc}
     * Selects the view that is to be dropped if the user moving the current view
     *   intersects with it
     */
    @Override
    public RecyclerView.ViewHolder chooseDropTarget(RecyclerView.ViewHolder selected,
                                                    List<RecyclerView.ViewHolder> dropTargets,
                                                    int curX, int curY) {
        // Leading edges of the dragged view at its current position. dx and dy give the direction
        // of travel from its laid-out spot.
        int right = curX + selected.itemView.getWidth();
        int bottom = curY + selected.itemView.getHeight();
        int winningScore = -1;
        RecyclerView.ViewHolder winner = null;
        final int dx = curX - selected.itemView.getLeft();
        final int dy = curY - selected.itemView.getTop();
        final int targetsSize = dropTargets.size();

        for (int i = 0; i < targetsSize; i++) {
            final RecyclerView.ViewHolder target = dropTargets.get(i);
            if (dx > 0) {
                // A target qualifies once the dragged right edge has passed its centre. Among
                // those, the one whose centre is passed furthest wins. For example, right 300 and
                // centre 250 give a score of 50.
                final int diff = (target.itemView.getLeft() + target.itemView.getRight()) / 2 - right;
                if (diff < 0 && target.itemView.getRight() > selected.itemView.getRight()) {
                    final int score = Math.abs(diff);
                    if (score > winningScore) {
                        winningScore = score;
                        winner = target;
                    }
                }
            }
            if (dx < 0) {
                final int diff = (target.itemView.getLeft() + target.itemView.getRight()) / 2 - curX;
                if (diff > 0 && target.itemView.getLeft() < selected.itemView.getLeft()) {
                    final int score = Math.abs(diff);
                    if (score > winningScore) {
                        winningScore = score;
                        winner = target;
                    }
                }
            }
            // All four directions are checked for every target, so a diagonal drag compares
            // horizontal and vertical scores together.
            if (dy < 0) {
                final int diff = (target.itemView.getTop() + target.itemView.getBottom()) /2 - curY;
                if (diff > 0 && target.itemView.getTop() < selected.itemView.getTop()) {
                    final int score = Math.abs(diff);
                    if (score > winningScore) {
                        winningScore = score;
                        winner = target;
                    }
                }
            }
            if (dy > 0) {
                final int diff = (target.itemView.getTop() + target.itemView.getBottom()) /2 - bottom;
                if (diff < 0 && target.itemView.getBottom() > selected.itemView.getBottom()) {
                    final int score = Math.abs(diff);
                    if (score > winningScore) {
                        winningScore = score;
                        winner = target;
                    }
                }
            }
        }
        // Null when no target has been passed, so no move happens.
        return winner;
    }


    /**
     * {@inheritDoc}
     * The item's elevation is turned back to what it was originally and the opacity
     *  will change back to opaque
     */
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Undoes onChildDraw's elevation and alpha. Elevation goes to 0, not to any value the view
        // had before.
        ViewCompat.setElevation(viewHolder.itemView, 0);
        viewHolder.itemView.setAlpha(1.0f);
    }


    /**
     * {@inheritDoc}
     *
     * @return The threshold ratio in size that the drag operation must reach before reordering.
     * 0 and 1 are effectively the same meaning that the item must be moved at least the
     * percentage of the items size in that direction before getting into switching position.
     */
    @Override
    public float getMoveThreshold(RecyclerView.ViewHolder viewHolder) {
        // The item must travel 5% of its size before a swap is considered, for example 5px for a
        // 100px row.
        return MOVE_THRESHHOLD;
    }

    /**
     * {@inheritDoc}
     *
     * This callback will allow for dragging up and down
     *   for the {@link RecyclerView.ViewHolder}
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView,
                                RecyclerView.ViewHolder viewHolder) {
        final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        return makeFlag(ItemTouchHelper.ACTION_STATE_DRAG, dragFlags);
    }

    /**
     * {@inheritDoc}
     * The dragged view will be elevated to be more apparent that it is being
     *   dragged around. The view will also turn less opaque (more transparent)
     */
    @Override
    public void onChildDraw(Canvas canvas, RecyclerView recyclerView,
                            RecyclerView.ViewHolder viewHolder, float dX, float dY,
                            int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        // Only the item under an active drag is lifted and made half transparent. clearView resets
        // both.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && isCurrentlyActive) {
            ViewCompat.setElevation(viewHolder.itemView, PICKED_UP_VIEW_ELEVATION);
            viewHolder.itemView.setAlpha(0.5f);
        }
    }

    /**
     * {@inheritDoc}
     * This implementation will check for which items are
     *   trying to be moved. If an item is trying to be moved into
     *   an unknown location (position == {@link RecyclerView#NO_POSITION})
     *   then this will not do anything and return false. {@inheritDoc}
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // NO_POSITION means the holder is not currently bound to adapter data, so there is nothing
        // to swap.
        if(source.getBindingAdapterPosition() != RecyclerView.NO_POSITION
                && target.getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
            // The data is swapped before notifying, so rebinding shows the new order. getData()
            // must return a list that supports set.
            Collections.swap(mAdapter.getData(), source.getBindingAdapterPosition(), target.getBindingAdapterPosition());
            mAdapter.notifyItemMoved(source.getBindingAdapterPosition(), target.getBindingAdapterPosition());
            // Rebinds both rows so position-dependent content is refreshed after the move.
            mAdapter.notifyItemChanged(source.getBindingAdapterPosition(), Boolean.TRUE);
            mAdapter.notifyItemChanged(target.getBindingAdapterPosition(), Boolean.TRUE);
            return true;
        }
        return false;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // Idle is reached when a drag ends, so this runs after every drop, even when the order did
        // not change.
        if(actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
            new Thread(new Runnable() {
                // Will be called when an item drop operation completed
                @Override
                public void run() {
                    // Runs on a new background thread, not the UI thread. The implementation must
                    // not touch views directly.
                    saveChangeAsync(mAdapter);
                }
            }).start();
        }
    }

    /**
     * {@inheritDoc}
     * Nothing will currently happen if a view is swiped.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    /**
     * Called in {@link #onSelectedChanged(RecyclerView.ViewHolder, int)} when the item being interacted
     *   with becomes idle (is dropped).
     *
     * @param adapter The adapter that contains all of the data of the entire list
     */
    public abstract void saveChangeAsync(final BaseRecyclerViewAdapter<?, T> adapter);
}

/*
 * ItemTouchHelper callback that enables long-press drag and swipe and reports moves and swipes to
 * a MoveSwipeListener as adapter positions. With a GridLayoutManager, items drag in all four
 * directions and cannot be swiped. With any other layout manager they drag up and down and swipe
 * to start or end. During a swipe the item fades as it moves and is translated by hand, and
 * clearView restores full alpha. View holders that implement ItemSelectionListener are told when a
 * drag or swipe starts and when it ends.
 */
package com.ixronix.android.ui.widget.recyclerview;

import android.graphics.Canvas;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.support.v7.widget.helper.ItemTouchHelper;

public class ItemTouchCallback extends ItemTouchHelper.Callback {

    private final MoveSwipeListener listener;

    public ItemTouchCallback(MoveSwipeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, ViewHolder viewHolder) {
        // Stores the list in a field; adapterPositionOf takes it as a parameter but reads only the
        // holder.
        this.recyclerView = recyclerView;

        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN
                    | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            final int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        } else {
            final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            final int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
            return makeMovementFlags(dragFlags, swipeFlags);
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, ViewHolder source, ViewHolder target) {
        // Items of different view types are never swapped, and false tells ItemTouchHelper that no
        // move happened.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }

        // The listener's boolean result is ignored; after the listener is called, this always
        // returns true.
        listener.onItemMove(adapterPositionOf(recyclerView, source), adapterPositionOf(recyclerView, target));
        return true;
    }

    private int adapterPositionOf(RecyclerView recyclerView, ViewHolder holder) {
        return holder.getAdapterPosition();
    }

    @Override
    public void onSwiped(ViewHolder viewHolder, int direction) {
        listener.onItemSwipe(adapterPositionOf(recyclerView, viewHolder));
    }

    public static final float FULL_ALPHA = 1.0f;
    private RecyclerView recyclerView;

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView,
                            ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Alpha falls in step with swipe distance: width 400 and dX -100 give 1 - 100/400 =
            // 0.75, and a full-width swipe gives 0.
            float alpha = FULL_ALPHA - Math.abs(dX) / ( float ) viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            // Translation is set here instead of calling super, so the swipe path handles the
            // movement itself.
            viewHolder.itemView.setTranslationX(dX);
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public void onSelectedChanged(ViewHolder viewHolder, int actionState) {
        // Only a drag or swipe start is reported; the IDLE change at the end is left to clearView.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE
                && viewHolder instanceof ItemSelectionListener) {
            (( ItemSelectionListener ) viewHolder).onItemSelected();
        }

        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Holders are reused, so the alpha lowered during a swipe must be reset or a recycled row
        // would stay faded.
        viewHolder.itemView.setAlpha(FULL_ALPHA);
        if (viewHolder instanceof ItemSelectionListener) {
            (( ItemSelectionListener ) viewHolder).onItemCleared();
        }
    }

    public interface ViewHolderListener {
        void onViewHolderChanged(RecyclerView.ViewHolder viewHolder);
    }

    public interface MoveSwipeListener {
        boolean onItemMove(int fromPos, int toPos);

        void onItemSwipe(int pos);
    }

    public interface ItemSelectionListener {
        void onItemSelected();

        void onItemCleared();
    }

}

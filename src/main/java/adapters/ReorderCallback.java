package adapters;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * ItemTouchHelper.Callback that passes drag moves in a RecyclerView to a CouponAdapter
 */
public class ReorderCallback extends ItemTouchHelper.SimpleCallback {

    private CouponAdapter adapter;

    public ReorderCallback(CouponAdapter adapter) {
        // Drag and swipe are both limited to up and down; onSwiped ignores swipes.
        super(ItemTouchHelper.UP | ItemTouchHelper.DOWN,
                ItemTouchHelper.UP | ItemTouchHelper.DOWN);
        this.adapter = adapter;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
        // No swipe action needed
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Pass the source and target positions to the adapter
        adapter.moveItem(source.getAdapterPosition(), target.getAdapterPosition());
        // Returning false tells ItemTouchHelper the move was not done, so onMoved is never called;
        // reordering is left to moveItem.
        return false;
    }
}

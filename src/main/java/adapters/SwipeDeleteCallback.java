package adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.widget.Toast;

import com.dorvero.bkb.R;

import Utils.CommonUtils;

/**
 * ItemTouchHelper.Callback implementation for swipe-to-delete functionality
 * Allows users to swipe RecyclerView items towards the start or end to delete them
 */
public class SwipeDeleteCallback extends ItemTouchHelper.SimpleCallback {

    private FeedAdapter feedAdapter;
    private Context context;

    public SwipeDeleteCallback(Context context, FeedAdapter feedAdapter) {
        // The first argument sets drag directions and the second sets swipe directions; drag is
        // disabled and swipe is horizontal here.
        super(0,
                ItemTouchHelper.START | ItemTouchHelper.END);
        this.feedAdapter = feedAdapter;
        this.context = context;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
        // Show toast and remove item from adapter
        String message = CommonUtils.getStringOrDefault(context.getResources().getString(R.string.ITEM_SWIPED), "ITEM_SWIPED");
        // The toast is shown before removal, so it appears even if removeAt throws.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        // removeAt deletes the row from the local database as well as from the list, so a swipe
        // has no undo.
        feedAdapter.removeAt(viewHolder.getAdapterPosition());
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Return false since we don't need drag-and-drop reordering
        return false;
    }
}

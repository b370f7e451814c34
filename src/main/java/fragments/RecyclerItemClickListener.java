/*
 * Reports single taps on RecyclerView rows to an OnItemClickListener, passing the tapped view and
 * its adapter position. It never consumes touches, so scrolling and child clicks keep working. A
 * GestureDetector whose onSingleTapUp returns true decides which events count as a tap.
 */
package fragments;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    private OnItemClickListener listener;
    GestureDetector gestureDetector;


    public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
        this.listener = listener;
        // Returning true makes onTouchEvent return true for the up event that ends a single tap,
        // which is the condition checked before reporting a click.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }


    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        //do Nothing
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {

        // child under the touch point and its adapter position
        View childView = view.findChildViewUnder(e.getX(), e.getY());

        // The position can be RecyclerView.NO_POSITION (-1) for a row being removed. Both branches
        // return false, so the RecyclerView never hands the stream to this listener's
        // onTouchEvent.
        if (childView != null && listener != null && gestureDetector.onTouchEvent(e)) {
            listener.onItemClick(childView, view.getChildAdapterPosition(childView));
            return false;
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent e) {
        //do Nothing
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

}

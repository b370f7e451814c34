/*
 * Supplies ItemTouchUIUtil implementations that draw a dragged or swiped RecyclerView item by
 * translating its view. b_2 moves the view by the given offsets in onDraw and resets both offsets
 * in clearView. a_2 also raises the active view above all its siblings and restores the view's
 * earlier elevation when it is cleared. The saved elevation is kept in the view's
 * item_touch_helper_previous_elevation tag, which links onDraw and clearView.
 */
package android.support.v7.widget.a;

import android.graphics.Canvas;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

class c_2 {

    static class b_2 implements android.support.v7.widget.helper.ItemTouchUIUtil {
        b_2() {
        }

        @Override // android.support.v7.widget.a.b_2
        public void onDraw(Canvas canvas, RecyclerView recyclerView, View view, float f, float f2, int i, boolean z) {
            view.setTranslationX(f);
            view.setTranslationY(f2);
        }

        @Override // android.support.v7.widget.a.b_2
        public void clearView(View view) {
            view.setTranslationX(0.0f);
            view.setTranslationY(0.0f);
        }

        @Override // android.support.v7.widget.a.b_2
        public void onDrawOver(Canvas canvas, RecyclerView recyclerView, View view, float f, float f2, int i, boolean z) {
        }

        @Override // android.support.v7.widget.a.b_2
        public void onSelected(View view) {
        }
    }

    static class a_2 extends b_2 {
        a_2() {
        }

        /**
         * Returns the highest elevation among the RecyclerView's children other than view, or 0
         * when there are none. For example, siblings at 2 and 4 give 4.
         */
        private float a(RecyclerView recyclerView, View view) {
            int childCount = recyclerView.getChildCount();
            float f = 0.0f;
            for (int i = 0; i < childCount; i++) {
                View childAt = recyclerView.getChildAt(i);
                if (childAt != view) {
                    float m = ViewCompat.getElevation(childAt);
                    if (m > f) {
                        f = m;
                    }
                }
            }
            return f;
        }

        @Override // android.support.v7.widget.a.c_2.b_2, android.support.v7.widget.a.b_2
        public void onDraw(Canvas canvas, RecyclerView recyclerView, View view, float f, float f2, int i, boolean z) {
            // Runs only while the item is active and no elevation is stored yet. It saves the
            // current elevation and sets the view one above its highest sibling, for example 5
            // when the top sibling is at 4, and later frames keep that value.
            if (z && view.getTag(android.support.v7.recyclerview.R.id.item_touch_helper_previous_elevation) == null) {
                Float valueOf = Float.valueOf(ViewCompat.getElevation(view));
                ViewCompat.setElevation(view, 1.0f + a(recyclerView, view));
                view.setTag(android.support.v7.recyclerview.R.id.item_touch_helper_previous_elevation, valueOf);
            }
            super.onDraw(canvas, recyclerView, view, f, f2, i, z);
        }

        @Override // android.support.v7.widget.a.c_2.b_2, android.support.v7.widget.a.b_2
        public void clearView(View view) {
            Object tag = view.getTag(android.support.v7.recyclerview.R.id.item_touch_helper_previous_elevation);
            if (tag != null && (tag instanceof Float)) {
                ViewCompat.setElevation(view, ((Float) tag).floatValue());
            }
            // The tag is cleared even when it held no Float, so the next activation saves a fresh
            // elevation.
            view.setTag(android.support.v7.recyclerview.R.id.item_touch_helper_previous_elevation, null);
            super.clearView(view);
        }
    }
}

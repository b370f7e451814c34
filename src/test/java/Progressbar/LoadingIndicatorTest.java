/*
 * Shows the app's loading dialog in a Robolectric activity and finds the indicator view by
 * searching the dialog's view tree. It then waits until the first bar's vertical scale differs
 * from a snapshot taken right after showing.
 */
package Progressbar;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.dorvero.bkb.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The app's loading dialog shows the five-bar indicator, and its bars move. */
public class LoadingIndicatorTest extends AppTestBase {

    /**
     * Depth-first search that checks a view before its children and returns the first
     * AVLoadingIndicatorView it meets, or null. A view that is neither the indicator nor a group
     * ends its branch.
     */
    private static AVLoadingIndicatorView find(View view) {
        if (view instanceof AVLoadingIndicatorView)
            return (AVLoadingIndicatorView) view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AVLoadingIndicatorView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null)
                    return found;
            }
        return null;
    }

    @Test
    public void loadingDialogShowsTheMovingIndicator() throws Exception {
        // Animations left running by earlier tests in this JVM (nineoldandroids keeps them in statics).
        com.nineoldandroids.animation.ValueAnimator.clearAllAnimations();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new ProgressDialog2(activity).show(false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        AVLoadingIndicatorView indicator = find(dialog.getWindow().getDecorView());
        assertNotNull(indicator);
        LineScaleIndicator bars = (LineScaleIndicator) indicator.indicator;
        // Cloned so the snapshot stays fixed while the animation rewrites the live array; a shared
        // reference could never differ from itself.
        float[] before = bars.scaleYFloats.clone();
        idleUntil(() -> bars.scaleYFloats[0] != before[0]);
        // With a delta of 0 any change in the first bar's scale passes.
        assertNotEquals(before[0], bars.scaleYFloats[0], 0f);
    }
}

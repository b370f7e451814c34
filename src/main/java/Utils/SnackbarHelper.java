/*
 * Shows a long-duration Snackbar on the given view with its message text recolored white.
 */
package Utils;

import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.TextView;

import com.dorvero.bkb.R;

public class SnackbarHelper {

    public  void showSnackbar(View view, String text){

        // show snackbar
        Snackbar snackbar = Snackbar.make(view, text, Snackbar.LENGTH_LONG);

        View sbView = snackbar.getView();

        // Looks up the Snackbar's own message TextView by the snackbar_text id so its color can be
        // set before showing.
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);

        snackbar.show();
    }
}

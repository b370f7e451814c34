/*
 * Shows a message in a dialog styled with MyAlertDialogStyle, with one button that only dismisses
 * it. The button label comes from the OK string resource, passed through
 * CommonUtils.getStringOrDefault with "OK" as the fallback.
 */
package app.core;

import Utils.CommonUtils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.dorvero.bkb.R;

public class AlertDialogHelper {

    private Context context;


    public AlertDialogHelper(Context context) {
        this.context=context;
    }

    public void showMessage(String message) {
        AlertDialog.Builder builder;

            builder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);

        builder.setMessage(message);
        builder.setPositiveButton(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.OK),"OK"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // show() builds and displays a new dialog on every call, even if an earlier one is still
        // open.
        builder.show();
    }
}

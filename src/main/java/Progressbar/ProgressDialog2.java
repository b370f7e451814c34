/*
 * Wraps a title-less, transparent-background Dialog showing the progressbar layout, with show and
 * hide controls, and offers a blocking alert saying the phone number could not be verified.
 * Confirming that alert resets the local database, clears preferences and sends the user back to
 * phone-number verification.
 */
package Progressbar;

import Utils.CommonUtils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.view.Window;

import app.core.PreferenceStore;
import app.database.LocalStore;

import com.dorvero.bkb.R;

import evvetor.PhoneNumber_Verification;

public class ProgressDialog2 {

    private android.app.Dialog dialog;
    private Context context;

    public ProgressDialog2(Context context) {

        this.context = context;
        // Any exception during setup is swallowed, leaving dialog in whatever state was reached,
        // or null if the Dialog constructor itself threw.
        try {
            dialog = new android.app.Dialog(ProgressDialog2.this.context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.progressbar);
        } catch (Exception e) {

        }

    }

    public void hide() {

        if (dialog.isShowing()) {
            if (dialog != null)
                dialog.dismiss();
        }
    }

    /**
     * b sets whether the back key can cancel the progress dialog; it is applied before showing.
     */
    public void show(boolean b) {

        dialog.setCancelable(b);
        dialog.show();

    }


    public void showUnverifiedDialog() {

        // Written before the alert appears; pressing VERIFY later clears all preferences, this
        // flag included.
        new PreferenceStore(ProgressDialog2.this.context).putBoolean("deactivate_user", false);

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);

        builder.setCancelable(false);

        // Texts prefer a non-empty preference stored under the given key and otherwise use the
        // string resource; with cancelable false the alert stays until VERIFY is pressed.
        builder.setMessage(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.COULDNOT_VERIFY_THIS_PHONENUMBER), "COULDNOT_VERIFY_THIS_PHONENUMBER"));

        builder.setPositiveButton(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.VERIFY), "VERIFY"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

                PreferenceStore prefs = new PreferenceStore(context);

                LocalStore db=new LocalStore(context);

                // The database is opened for the reset and closed right after it, before
                // preferences are cleared.
                db.open();
                db.resetDatabase();
                db.closeDatabase();

                prefs.clearPreferences();

                // context must be an Activity, since it is cast to finish the current screen after
                // the verification screen is launched; any other Context type throws
                // ClassCastException there.
                Intent intent = new Intent(context, PhoneNumber_Verification.class);
                context.startActivity(intent);
                ((Activity) context).finish();

                dialog.dismiss();
            }
        });
        builder.show();

    }
}

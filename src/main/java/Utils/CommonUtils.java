/*
 * Static UI and text helpers: rounding and padding numbers, preference-overridable strings, simple
 * alert dialogs, logging, and emptiness checks on text widgets. getStringOrDefault is the shared
 * lookup that the dialogs use for button text.
 */
package Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.Log;

import com.dorvero.bkb.GlobleApplication;
import com.dorvero.bkb.R;

public class CommonUtils {

  public  static boolean initialized = false;

  /**
   * Scales by 10^y, rounds half up to a long and scales back; roundTo(3.14159, 2) gives 314.159,
   * then 314, then 3.14. Binary doubles can make values that look like exact halves round down.
   */
  public static double roundTo(double value, int y) {
      double scale = Math.pow(10, y);
      return (double) Math.round(value * scale) / scale;
  }
  public static boolean isNotNull(Object obj){

        return  obj !=null;
  }

  /**
   * Any number of 9 or less, negatives included, gets a "0" prefix; 7 gives "07", 12 gives "12".
   */
  public static String padTwoDigits(int number){

      if(number > 9){
          return String.valueOf(number);
      }
      else{
          String numToString = String.valueOf(number);
          return "0" +numToString;
      }
  }
    
    /**
     * The first argument is the fallback and the second is the preference key; a stored non-empty
     * value wins, while a null or empty one returns defaultString. Callers pass the string
     * resource as the fallback.
     */
    public static String getStringOrDefault(String defaultString,String key) {

        String value = GlobleApplication.getPrefs().getString(key);

        if (isNotEmpty(value)) {
            return value;
        }

        return defaultString;
    }

    public static void showGpsDialog(final Activity activity) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Uses the framework AlertDialog rather than the support one in showAlert; the positive
        // button opens the system location settings.
        builder.setMessage("Due to google policy you have ON GPS from settings to start coupon?")
                .setPositiveButton("GPS Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                        // Show location settings when the user acknowledges the alert dialog
                        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));

                        dialog.dismiss();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                        dialog.cancel();
                    }
                });

        builder.create().show();
    }

    public static void showAlert(final Context context, String message){

      android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
        builder.setMessage(message);

        // Both buttons only cancel the dialog; labels come from preference keys OK and CANCEL,
        // falling back to the resources.
        builder.setPositiveButton(getStringOrDefault(context.getResources().getString(R.string.OK),"OK"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        builder.setNegativeButton(getStringOrDefault(context.getResources().getString(R.string.CANCEL),"CANCEL"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });


        builder.show();
    }

    public static  void logError(Object object){
      // String.valueOf turns null into the text "null" instead of throwing.
      Log.e("Broadband Ka Baap ",String.valueOf(object));
  }

    public static boolean hasEditText(AppCompatEditText editText) {

        // TextUtils.isEmpty counts only a zero-length string as empty; whitespace-only text counts
        // as present.
        if (TextUtils.isEmpty(editText.getText().toString())) {
            return false;
        }
        return true;
    }

    public static boolean hasTextView(AppCompatTextView textView) {

        if (TextUtils.isEmpty(textView.getText().toString())) {
            return false;
        }
        return true;
    }


    public static boolean isNotEmpty(String string) {

        return !TextUtils.isEmpty(string);
    }


    public static boolean validateEditText(AppCompatEditText editText) {

        // On failure no error is set or cleared.
        if (hasEditText(editText) == true) {
            editText.setError(null); //clearing error
            return true;
        }

        return false;
    }

    public static boolean validateTextView(AppCompatTextView textView) {

        // Needs at least two characters, so one-character text fails.
        if (hasTextView(textView) == true && textView.length() > 1) {
            textView.setError(null); //clearing error
            return true;
        }

        return false;
    }

}

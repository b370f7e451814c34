/*
 * Checks the runtime storage-read permission and, when it is missing, requests it, sometimes after
 * an explanatory dialog. The request uses code 123, so the answer arrives in the hosting
 * Activity's onRequestPermissionsResult, not as this method's return value.
 */
package Utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import com.dorvero.bkb.R;

public class PermissionHelper {

    private static  String[] requiredPermissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
                                             Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static boolean checkStoragePermission( final Context context){

        // Before API 23 permissions are granted at install time, so the check always succeeds.
        if (Build.VERSION.SDK_INT >= 23) {
            // Only READ_EXTERNAL_STORAGE is checked and requested.
            if (android.support.v4.content.ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED) {

                // context must be an Activity; it is cast here and for requestPermissions.
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.READ_EXTERNAL_STORAGE)) {

                    AlertDialog.Builder alert = new AlertDialog.Builder(context);
                    alert.setCancelable(true);
                    alert.setTitle(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.PERMISSION_NECESSARY), "PERMISSION_NECESSARY"));
                    alert.setMessage(CommonUtils.getStringOrDefault(context.getResources().getString(R.string.EXTERMAL_STORAGE_PERMISSION_NECESSARY), "EXTERMAL_STORAGE_PERMISSION_NECESSARY"));
                    // The request is made only from the Yes button; dismissing the cancelable
                    // dialog makes no request.
                    alert.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions((Activity)context, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
                        }
                    });
                    alert.create().show();

                } else {

                    ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 123);
                }

                // false means the permission is not yet granted and a request or explanation is
                // pending; the outcome comes through the result callback.
                return false;
            }

            return true;

        }

        return true;
    }
}

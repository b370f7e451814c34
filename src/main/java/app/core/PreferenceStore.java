/*
 * Wraps the private SharedPreferences file "BKB_SP" with typed put and get methods. Every write
 * goes through its own editor and apply(). clearPreferences empties the file and then deletes the
 * app cache directory. The class also holds two standalone helpers: a great-circle distance in
 * meters and a Snackbar with white text.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.TextView;

import com.dorvero.bkb.R;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class PreferenceStore {

    SharedPreferences prefs;

    private Context context;
    public PreferenceStore(Context context) {
        this.context=context;
        prefs = context.getSharedPreferences("BKB_SP", Context.MODE_PRIVATE);

    }

    /**
     * Any exception during deletion is swallowed, so a partly cleared cache is never reported to
     * the caller.
     */
    private static void clearCache(Context context) {
        try {
            File dir = context.getCacheDir();
            deleteRecursive(dir);
        } catch (Exception e) {}
    }

    /**
     * Deletes depth-first, because a directory can only be removed once it is empty. It stops and
     * returns false at the first child that fails to delete. A null input, or a path that is
     * neither file nor directory, also returns false.
     */
    public static boolean deleteRecursive(File fileOrDirectory) {
        if(fileOrDirectory !=null&& fileOrDirectory.isDirectory()) {
            for (String child : fileOrDirectory.list()) {
                if(!deleteRecursive(new File(fileOrDirectory, child))){
                    return false;
                }
            }
            return fileOrDirectory.delete();
        }

        else{
            if(fileOrDirectory !=null&& fileOrDirectory.isFile()) {
                return fileOrDirectory.delete();
            }
        }
        return false;
    }


    /**
     * Haversine formula on a sphere whose radius is given in miles. A null destination throws
     * NullPointerException when it is unboxed. Example: a 1° latitude difference gives va2 ≈
     * 0.017453 rad, so about 69.09 miles, or about 111,170 m.
     */
    public float distanceMeters(double srcLatitude, double srcLongitude, Double dstLatitude, Double dstLongitude)
    {
        double R = 3958.75; // miles = 6371 km
        double dLat = Math.toRadians(dstLatitude - srcLatitude);
        double dLng = Math.toRadians(dstLongitude - srcLongitude);
        double sindLat = Math.sin(dLat / 2);
        double sindLng = Math.sin(dLng / 2);
        double va1 = Math.pow(sindLat, 2)
                + Math.pow(sindLng, 2)
                * Math.cos(Math.toRadians(srcLatitude))
                * Math.cos(Math.toRadians(dstLatitude));
        double va2 = 2 * Math.atan2(Math.sqrt(va1), Math.sqrt(1 - va1));
        double dist = R * va2;

        // 1609 is the number of meters in a mile, so the result is converted from miles to meters
        // and narrowed to float.
        Float distance = new Float(dist*1609);

        return distance;
    }


    public Set<String> getStringSet(String key){
        Set<String> stringSet=new HashSet<String>();
        // A fresh empty set is the default, so a missing key never returns null.
        return prefs.getStringSet(key, stringSet);
    }

    public void clearPreferences(){
        SharedPreferences.Editor edit = prefs.edit();
        edit.clear();
        edit.apply();
        // apply() writes to disk asynchronously, so the cache may be deleted before the cleared
        // preferences are persisted.
        clearCache(context);

    }
    public void putDouble(String key,double value){
        SharedPreferences.Editor edit = prefs.edit();
        // Stored as a float, so the value is rounded to float precision. getDouble returns that
        // rounded value widened back to double.
        edit.putFloat(key, (float) value);
        edit.apply();
    }

    public void putInt(String key,int value){
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(key, value);
        edit.apply();
    }

    public void showSnackbar(String errorMsg,View view){
        TextView textView;
        Snackbar snackbar = Snackbar.make(view, errorMsg, Snackbar.LENGTH_LONG);
        // The cast assumes the Snackbar's view is a SnackbarLayout. snackbar_text is the message
        // TextView inside that layout.
        Snackbar.SnackbarLayout snackbarView = (Snackbar.SnackbarLayout) snackbar.getView();

        textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.parseColor("#ffffff"));
        snackbar.show();
    }


    public void putString(String key,String value){
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(key, value);
        edit.apply();
    }

    public void putStringSet(String key,Set<String> value){
        SharedPreferences.Editor edit = prefs.edit();
        edit.putStringSet(key, value);
        edit.apply();
    }

    public void putBoolean(String key,boolean value){
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(key, value);
        edit.apply();
    }

    /**
     * Missing keys read as 0 here. getDouble, getString and getBoolean likewise return 0, "" and
     * false.
     */
    public int getInt(String key){
        return prefs.getInt(key, 0);
    }

    public double getDouble(String key){return  prefs.getFloat(key, 0);}

    public String getString(String key){return prefs.getString(key, "");}

    public boolean getBoolean(String key){ return  prefs.getBoolean(key,false);}
}

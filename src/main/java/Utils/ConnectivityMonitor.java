/*
 * Reports whether the device's active network of any kind is connected.
 */
package Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectivityMonitor {

    private ConnectivityManager connectivityManager;

    public ConnectivityMonitor(final Context context) {

        // The service is looked up once; each isConnected call asks it again for the current
        // active network.
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * True when the active network, of any type, is connected.
     */
    public boolean isConnected() {

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}

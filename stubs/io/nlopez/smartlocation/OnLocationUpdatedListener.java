// Stand-in for smartlocation (io.nlopez.smartlocation:library), which no registry serves.
package io.nlopez.smartlocation;

import android.location.Location;

public interface OnLocationUpdatedListener {
    void onLocationUpdated(Location location);
}

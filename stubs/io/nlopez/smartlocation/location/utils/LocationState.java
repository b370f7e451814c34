// Stand-in for smartlocation (io.nlopez.smartlocation:library), which no registry serves: whether the device's
// location services are on. The work is the library's own LocationState, kept in the tree under its obfuscated
// name (io.nlopez.smartlocation.a.c.a_2); this class gives it its real name.
package io.nlopez.smartlocation.location.utils;

import android.content.Context;

import io.nlopez.smartlocation.a.c.a_2;

public class LocationState {
    private final a_2 state;

    private LocationState(Context context) {
        state = a_2.a(context);
    }

    public static LocationState with(Context context) {
        return new LocationState(context);
    }

    public boolean locationServicesEnabled() {
        return state.a();
    }
}

// Stand-in for Google Play services base (com.google.android.gms:play-services-base), which no registry serves:
// why a GoogleApiClient could not connect.
package com.google.android.gms.common;

public final class ConnectionResult {
}

// Stand-in for Play services (served only by Google's repository).
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}

/*
 * Receives GPS fixes for LocationTracker and copies each fix's longitude and latitude into the
 * tracker's issue config; provider changes are only logged.
 */
package com.bugtags.library.biz;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.bugtags.library.utils.Logger;

class LocationUpdateListener implements LocationListener {

  final LocationTracker tracker;

  LocationUpdateListener(LocationTracker tracker) {
    this.tracker = tracker;
  }

  @Override
  public void onLocationChanged(Location location) {
    // Fixes that arrive before an issue config is set are dropped, not buffered.
    if (tracker.issueConfig != null) {
      tracker.issueConfig.getLocation().setLongitude(location.getLongitude());
      tracker.issueConfig.getLocation().setLatitude(location.getLatitude());
    }
  }

  @Override
  public void onStatusChanged(String provider, int status, Bundle extras) {

  }

  @Override
  public void onProviderEnabled(String provider) {
    Logger.log(this, " onProviderEnabled: " + provider);
  }

  @Override
  public void onProviderDisabled(String provider) {
    Logger.log(this, " onProviderDisabled: " + provider);
  }
}

/*
 * Process-wide holder for the current user data, session data and issue config, plus the GPS
 * subscription that keeps the issue config's location current. SdkInitializer sets the issue
 * config and starts the updates. LocationUpdateListener then writes each fix into that config,
 * reading the package-private issueConfig field directly.
 */
package com.bugtags.library.biz;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;

import com.bugtags.library.issue.IssueConfig;
import com.bugtags.library.utils.JsonObject;

public class LocationTracker {

  private JsonObject sessionData;
  private JsonObject userData;
  IssueConfig issueConfig;
  private static LocationTracker instance;

  public static synchronized LocationTracker getInstance() {
    if (instance == null) {
      instance = new LocationTracker();
    }
    return instance;
  }

  /**
   * Built with the tracker itself, which gives the listener its back-reference.
   */
  private LocationListener locationListener = new LocationUpdateListener(this);

  public void setUserData(JsonObject userData) {
    this.userData = userData;
  }

  public void setIssueConfig(IssueConfig issueConfig) {
    this.issueConfig = issueConfig;
  }

  public IssueConfig getIssueConfig() {
    return this.issueConfig;
  }

  public void setSessionData(JsonObject sessionData) {
    this.sessionData = sessionData;
  }

  public JsonObject getUserData() {
    return userData;
  }

  public JsonObject getSessionData() {
    return sessionData;
  }

  public void startLocationUpdates() {
    try {
      LocationManager manager = (LocationManager) SdkConfig.getApplication().getSystemService(Context.LOCATION_SERVICE);
      // A minimum time and distance of zero ask for every GPS fix. Any exception, such as a
      // SecurityException when location permission is missing, is printed and startup goes on.
      manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

}

/*
 * Singleton that brings the SDK up. start stores the application, sets up storage and location
 * tracking, starts the HTTP client and BugtagsService, restores cached init data and the saved
 * login session, then resends stored issues. The order in start matters. Storage is initialised
 * before initServices reads its path. CachedHttp is started before restoreSession installs a new
 * config through setAccessToken. Issue storage gets its directory before resendAll runs.
 * SdkConfig.init must run earlier, since the headers and the API URL come from it.
 */
package com.bugtags.library.biz;

import android.app.Application;
import android.content.Intent;

import com.bugtags.library.BugtagsService;
import com.bugtags.library.fab.BugtagsFabManager;
import com.bugtags.library.issue.IssueConfig;
import com.bugtags.library.issue.log.LogCollector;
import com.bugtags.library.issue.relay.IssueReporter;
import com.bugtags.library.issue.relay.IssueStorage;
import com.bugtags.library.issue.relay.PipelineQueue;
import com.bugtags.library.network.CachedHttp;
import com.bugtags.library.network.GlobalConfig;
import com.bugtags.library.network.GlobalConfigBuilder;
import com.bugtags.library.rest.InitDataApi;
import com.bugtags.library.rest.SessionApi;
import com.bugtags.library.utils.AppStorage;
import com.bugtags.library.utils.ContextUtils;
import com.bugtags.library.utils.JsonObject;

public class SdkInitializer {


  private Application application;

  private static SdkInitializer instance;

  public static synchronized SdkInitializer getInstance() {
    if (instance == null) {
      instance = new SdkInitializer();
    }
    return instance;
  }

  /**
   * Takes the members object from a data object and stores it as LocationTracker's session data;
   * it is called with cached data and again with the network response.
   */
  void applyMembers(final JsonObject response) {
    JsonObject data = response.getObject("members");
    LocationTracker.getInstance().setSessionData(data);
  }

  private void initTrackingSession(IssueConfig issueConfig) {
    AppStorage.init(this.application);
    ContextUtils.refresh(this.application);
    LocationTracker.getInstance().setIssueConfig(issueConfig);
    LocationTracker.getInstance().startLocationUpdates();
  }

  public void loadInitData() {
    InitDataApi.load(new InitDataSuccessListener(this), new InitDataErrorListener(this));
  }


  private void startRelay() {
    IssueStorage.resendAll();
  }

  private void initServices() {
    IssueStorage.initDir(AppStorage.getStoragePath());
    LogCollector.init(IssueReporter.getInstance());
    GlobalConfig config = new GlobalConfigBuilder().setBaseUrl(SdkConfig.getApiUrl()).setHeaders(SdkConfig.buildHeaders()).build();
    CachedHttp.start(this.application, config);
    Intent service = new Intent(this.application, BugtagsService.class);
    this.application.startService(service);
    // The FAB manager receives both kinds of pipeline callback.
    PipelineQueue.getInstance().setListener(BugtagsFabManager.getInstance());
    PipelineQueue.getInstance().setStartListener(BugtagsFabManager.getInstance());

  }

  private void restoreSession() {
    JsonObject data = InitDataApi.getCache();
    // Cached members are applied at once, so session data exists before the network reply;
    // loadInitData runs either way to refresh them.
    if (data != null && data.getObject("data").length() > 0) {
      applyMembers(data.getObject("data"));
      loadInitData();
    } else {
      loadInitData();
    }
    data = SessionApi.getSession();
    if (data != null) {
      JsonObject sessionData = data.getObject("data");
      JsonObject user = sessionData.getObject("user");
      String access_token = sessionData.getString("access_token");
      LocationTracker.getInstance().setUserData(user);
      SdkConfig.setAccessToken(access_token);
      // Only a user with a non-empty avatar string causes a START_TYPE_URL intent to be sent,
      // which shows the avatar on the button.
      if (user != null && user.getString("avatar").length() > 0) {
        Intent intent = new Intent(this.application, BugtagsService.class);
        intent.putExtra(BugtagsService.START_TYPE_KEY, BugtagsService.START_TYPE_URL);
        intent.putExtra(BugtagsService.URL_KEY, user.getString("avatar"));
        application.startService(intent);
      }
    }
  }

  public void start(IssueConfig issueConfig, Application application) {
    this.application = application;
    initTrackingSession(issueConfig);
    initServices();
    restoreSession();
    startRelay();
  }
}

/*
 * Static, process-wide SDK settings: environment, API URL, app key, device uuid, language, access
 * token, event mode and feature flags. init must run first, because it sets the application that
 * setAccessToken and getApplication rely on and the environment that isNotProduction reads. Every
 * GlobalConfig built here and in SdkInitializer uses the header map from buildHeaders. For that
 * reason, setAccessToken and setLanguage each rebuild the config and install it on CachedHttp
 * whenever one of their header values changes. Broadcast action names are formed by prefixing the
 * host package name.
 */
package com.bugtags.library.biz;

import android.app.Application;
import android.text.TextUtils;

import com.bugtags.library.network.CachedHttp;
import com.bugtags.library.network.GlobalConfig;
import com.bugtags.library.network.GlobalConfigBuilder;
import com.bugtags.library.utils.DeviceInfo;
import com.bugtags.library.utils.Logger;
import com.bugtags.library.utils.PreferenceStore;

import java.util.HashMap;
import java.util.Locale;

public class SdkConfig {

    private static String hostTemplate = "{HOST}/api";
    private static String apiUrl = "{HOST}/api";
    private static Environment environment;
    private static Application application;
    private static String packageName;
    private static int osType = 2;
    private static String sdkVersion = "1.0.4";
    private static String appKey = "";
    private static String uuid = "";
    private static String language = "";
    private static String accessToken = "";
    /**
     * Defaults to 0; BugtagsService only reacts to modes 1 and 2.
     */
    private static int eventMode;
    private static boolean screenshotEnabled = true;
    private static boolean shakeEnabled = true;
    private static boolean reportEnabled = true;

    public static void init(Application application, String appKey, String packageName, Environment environment) {
        SdkConfig.environment = environment;
        // Example: a base URL u becomes u + "/api". hostTemplate itself never changes, so a
        // repeated init still finds the {HOST} placeholder.
        SdkConfig.apiUrl = SdkConfig.hostTemplate.replace("{HOST}", SdkConfig.environment.getUrl());
        SdkConfig.application = application;
        SdkConfig.appKey = appKey;
        SdkConfig.uuid = DeviceInfo.getUuid(application);
        // Starts from the device default locale; BugtagsService later updates it through
        // setLanguage when the configuration changes.
        SdkConfig.language = Locale.getDefault().toString();
        // Restores a token saved by setAccessToken in an earlier run; it is empty when none was
        // saved.
        accessToken = PreferenceStore.get(SdkConfig.application).getString("x-com.bugtags.library-access_token", "");
        SdkConfig.packageName = packageName;
        Logger.log("SdkConfig", "Try load access_token from cache");
    }

    public static void setAccessToken(String accessToken) {
        SdkConfig.accessToken = accessToken;
        // commit writes the preference synchronously, so the token survives a process restart.
        PreferenceStore.edit(application).putString("x-com.bugtags.library-access_token", accessToken).commit();
        Logger.log("SdkConfig", "Save access_token");
        // The rebuilt config carries the new token in its access-token header for later requests.
        GlobalConfig config = new GlobalConfigBuilder().setBaseUrl(SdkConfig.getApiUrl()).setHeaders(SdkConfig.buildHeaders()).build();
        CachedHttp.getInstance().setConfig(config);
    }

    public static boolean isShakeEnabled() {
        return shakeEnabled;
    }

    public static boolean isReportEnabled() {
        return reportEnabled;
    }

    public static void setScreenshotEnabled(boolean screenshotEnabled) {
        SdkConfig.screenshotEnabled = screenshotEnabled;
    }

    public static void setShakeEnabled(boolean shakeEnabled) {
        SdkConfig.shakeEnabled = shakeEnabled;
    }

    public static void setReportEnabled(boolean reportEnabled) {
        SdkConfig.reportEnabled = reportEnabled;
    }

    public static void setEventMode(int eventMode) {
        SdkConfig.eventMode = eventMode;
    }

    public static int getEventMode() {
        return SdkConfig.eventMode;
    }

    public static void setLanguage(String language) {
        // Empty or unchanged values return early, so setting the same locale, such as en_US, twice
        // does not rebuild the HTTP config.
        if (TextUtils.isEmpty(language) || language.equals(SdkConfig.language)) {
            return;
        }
        SdkConfig.language = language;
        GlobalConfig config = new GlobalConfigBuilder().setBaseUrl(SdkConfig.getApiUrl()).setHeaders(SdkConfig.buildHeaders()).build();
        CachedHttp.getInstance().setConfig(config);
    }

    public static String getApiUrl() {
        return apiUrl;
    }

    public static boolean isNotProduction() {
        return !environment.equals(Environment.PRODUCTION);
    }

    public static int getOsType() {
        return osType;
    }

    public static String getSdkVersion() {
        return sdkVersion;
    }

    public static String getAccessToken() {
        return accessToken;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getUuid() {
        return uuid;
    }

    /**
     * Raw HashMap of six string headers read from the current static values. It is a snapshot, so
     * any later change needs a new config.
     */
    public static HashMap buildHeaders() {
        HashMap headers = new HashMap();
        headers.put("uuid", SdkConfig.getUuid());
        headers.put("access-token", SdkConfig.getAccessToken());
        headers.put("sdk-version", SdkConfig.getSdkVersion());
        headers.put("os-type", String.valueOf(SdkConfig.getOsType()));
        headers.put("lang", SdkConfig.language);
        headers.put("app-key", SdkConfig.getAppKey());
        return headers;
    }

    public static String getCancelAction() {
        // Example: the package com.example.app gives
        // com.example.app.com.bugtags.library.fab.cancel.
        return String.format("%s.%s", packageName, "com.bugtags.library.fab.cancel");
    }

    public static String getConfirmAction() {
        return String.format("%s.%s", packageName, "com.bugtags.library.fab.confirm");
    }

    public static String getPortalAction() {
        return String.format("%s.%s", packageName, "com.bugtags.library.fab.portal");
    }

    public static String getReportAction() {
        return String.format("%s.%s", packageName, "com.bugtags.library.fab.report");
    }

    public static Application getApplication() {
        return application;
    }
}

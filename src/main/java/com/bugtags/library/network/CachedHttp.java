/*
 * Wraps Volley behind one process-wide instance. start builds two disk-cached request queues, one
 * for ordinary requests and one for images, plus an ImageLoader over the image queue with an
 * in-memory bitmap cache. addRequest stamps the current config's headers onto requests that accept
 * them and puts them on the first queue. loadImage and loadCircleImage fetch through the
 * ImageLoader into a view. start must run first, because the getters throw IllegalStateException
 * while their fields are unset.
 */
package com.bugtags.library.network;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.http.AndroidHttpClient;
import android.os.Build;
import android.widget.ImageView;

import com.bugtags.library.biz.SdkConfig;
import com.bugtags.library.ui.rounded.CircleImageView;
import com.bugtags.library.utils.Logger;
import com.bugtags.library.utils.PathUtils;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;

import java.io.File;
import java.util.HashMap;

public class CachedHttp {
    private GlobalConfig config;
    private RequestQueue diskQueue;
    private RequestQueue imageQueue;
    private ImageLoader imageLoader;
    private Application application;

    /**
     * The instance lives in InstanceHolder's static field, which is created when that class is
     * first initialized, so every caller shares one object.
     */
    public static CachedHttp getInstance() {
        return InstanceHolder.instance;
    }

    private RequestQueue createQueue(Context ctx, String cacheFolder, int cacheSize) {
        File cacheDir = new File(cacheFolder);
        // This value is kept when the package lookup fails; the user agent is only handed to the
        // HTTP client stack on the pre-Gingerbread branch.
        String userAgent = "volley/0";
        try {
            String packageName = ctx.getPackageName();
            userAgent = packageName + "/" + ctx.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        HttpStack stack = Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ? new HurlStack() : new HttpClientStack(AndroidHttpClient.newInstance(userAgent));
        // cacheSize is the disk cache's limit in bytes.
        DiskBasedCache cache = new DiskBasedCache(cacheDir, cacheSize);
        // The queue reads its cache folder only later, on its cache thread; read it now, since
        // SdkInitializer.restoreSession looks up cached replies right after start().
        cache.initialize();
        RequestQueue q = new RequestQueue(cache, new BasicNetwork(stack));
        // Starting spawns the queue's cache and network dispatcher threads, so requests added
        // right after this are processed.
        q.start();
        return q;
    }

    public static void start(Application context, GlobalConfig config) {
        getInstance().initialize(context, config);
    }

    public static void loadImage(ImageView targetImageView, String url) {
        Logger.log("CachedHttp", "str: " + url);
        getInstance().getImageLoader().get(url, new ImageViewCallback(targetImageView));
    }

    public static void loadCircleImage(CircleImageView targetImageView, String url) {
        Logger.log("CachedHttp", "str: " + url);
        getInstance().getImageLoader().get(url, new CircleImageCallback(targetImageView));
    }

    /**
     * Headers are copied when the request is enqueued, so a later setConfig changes only requests
     * added after it. Requests that are not a HeaderSetter go out with their own headers only.
     */
    public static void addRequest(Request request) {
        if (request instanceof HeaderSetter) {
            getInstance().applyHeaders((HeaderSetter) request);
        }
        getInstance().getDiskQueue().add(request);
    }

    /**
     * A null config or a null header map leaves the request untouched; with the HeaderSetter
     * classes shown, a null value removes that header.
     */
    private void applyHeaders(HeaderSetter request) {
        if (this.config != null) {
            HashMap<String, String> headers = this.config.getHeaders();
            if (headers != null) {
                for (String key : headers.keySet()) {
                    request.setHeader(key, headers.get(key));
                }
            }
        }
    }

    private void initialize(Application application, GlobalConfig newConfig) {
        this.application = application;
        // Building the default config also sets GlobalConfig.baseUrl to the empty string, which
        // RequestInfoBuilder reads.
        if (newConfig == null) {
            newConfig = new GlobalConfigBuilder().build();
        }
        VolleyLog.DEBUG = SdkConfig.isNotProduction();
        this.config = newConfig;
        // 5242880 bytes is 5 MiB for ordinary responses; the 41943040 bytes below is 40 MiB for
        // images.
        this.diskQueue = createQueue(application, PathUtils.getRequestCachePath(), 5242880);
        this.imageQueue = createQueue(application, PathUtils.getImageCachePath(), 41943040);
        this.imageLoader = new ImageLoader(this.imageQueue, new BitmapMemoryCache(this));
    }

    public void setConfig(GlobalConfig config) {
        this.config = config;
    }

    public RequestQueue getDiskQueue() {
        if (this.diskQueue != null) {
            return this.diskQueue;
        }
        throw new IllegalStateException("CachedHttp.start should be call before any other operation");
    }

    public ImageLoader getImageLoader() {
        if (this.imageLoader != null) {
            return this.imageLoader;
        }
        throw new IllegalStateException("CachedHttp.start should be call before any other operation");
    }
}

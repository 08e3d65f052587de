/*
 * Puts a bitmap loaded by Volley's ImageLoader into a plain ImageView and logs load failures.
 */
package com.bugtags.library.network;

import android.widget.ImageView;

import com.bugtags.library.utils.Logger;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

final class ImageViewCallback implements ImageLoader.ImageListener {
    final ImageView view;

    ImageViewCallback(ImageView view) {
        this.view = view;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Logger.log(this, "load image error: " + volleyError);
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean handler) {
        this.view.setImageBitmap(response.getBitmap());
    }
}

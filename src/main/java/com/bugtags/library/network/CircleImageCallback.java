/*
 * Puts a bitmap loaded by Volley's ImageLoader into a CircleImageView, and logs load failures
 * without touching the view.
 */
package com.bugtags.library.network;

import com.bugtags.library.ui.rounded.CircleImageView;
import com.bugtags.library.utils.Logger;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

final class CircleImageCallback implements ImageLoader.ImageListener {
    final CircleImageView view;

    CircleImageCallback(CircleImageView view) {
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

package com.bugtags.library.network;

import android.widget.ImageView;

import com.bugtags.library.utils.Logger;
import com.bugtags.library.vender.volley.ac;
import com.bugtags.library.vender.volley.toolbox.t;
import com.bugtags.library.vender.volley.toolbox.u;

/**
 * Shows a loaded bitmap in an ImageView. Errors are only logged and leave the view unchanged.
 */
final class ImageViewCallback implements u {
    final ImageView view;

    ImageViewCallback(ImageView view) {
        this.view = view;
    }

    @Override
    public void a(ac volleyError) {
        Logger.log(this, "load image error: " + volleyError);
    }

    @Override
    public void a(t response, boolean handler) {
        // The bitmap may be null on an immediate miss, which clears the image until the load
        // finishes.
        this.view.setImageBitmap(response.a());
    }
}

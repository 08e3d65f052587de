package com.bugtags.library.network;

import com.bugtags.library.ui.rounded.CircleImageView;
import com.bugtags.library.utils.Logger;
import com.bugtags.library.vender.volley.ac;
import com.bugtags.library.vender.volley.toolbox.t;
import com.bugtags.library.vender.volley.toolbox.u;

/**
 * Shows a loaded bitmap in a CircleImageView. Errors are only logged, so the view keeps its
 * current image.
 */
final class CircleImageCallback implements u {
    final CircleImageView view;

    CircleImageCallback(CircleImageView view) {
        this.view = view;
    }

    @Override
    public void a(ac volleyError) {
        Logger.log(this, "load image error: " + volleyError);
    }

    @Override
    public void a(t response, boolean handler) {
        // The bitmap may be null for an immediate cache miss; passing null clears the view.
        this.view.setImageBitmap(response.a());
    }
}

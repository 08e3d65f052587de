/*
 * Holds home background settings as a serializable value and turns them into a drawable: outside
 * preview mode it loads an app drawable resource looked up by name, falling back to a default,
 * while in preview mode it reads a cached PNG instead.
 */
package com.alsavo.commons.config;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.alsavo.base.R;
import com.alsavo.context.DDApplication;
import com.alsavo.log.MLog;
import com.alsavo.utils.DDBitmapUtils;

import java.io.Serializable;

public class DDHomeBg implements Serializable {
    public String url;
    public boolean isRepeat;
    public String drawable_2;
    public String img_id;

    public BitmapDrawable getBackgroud(Context context) {
        BitmapDrawable bitmapDrawable;
        if (!DDApplication.isPreview()) {
            Resources res = context.getResources();
            // The name is read from the shared DDConfig.menu.homeBg entry, not from this object's
            // own drawable_2 field.
            int bgid = res.getIdentifier(DDConfig.menu.homeBg.drawable_2, "drawable",
                    context.getPackageName());
            // getIdentifier returns 0 when no drawable has that name.
            if (bgid == 0) {
                bgid = R.drawable.metro_default_bg;
            }
            Bitmap bitmap = DDBitmapUtils.getResouceBitmap(context, bgid);
            bitmapDrawable = new BitmapDrawable(bitmap);
        } else {
            MLog.log("=====" + drawable_2);
            Bitmap bitmap = DDBitmapUtils.getCacheBitmap(context, "metro_default_bg.png");
            bitmapDrawable = new BitmapDrawable(bitmap);
        }
        return bitmapDrawable;
    }

}

package com.bugtags.library.fab;

import android.content.Context;

/**
 * The menu for API 11 and lower, which lack View.animate(): items show and hide at once.
 */
public class LegacyFabMenu extends FabMenu {

    public LegacyFabMenu(Context context) {
        super(context);
    }

    @Override
    public void expand() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(VISIBLE);
        }
    }

    @Override
    public void collapse() {
        for (int i = 0; i < getChildCount(); i++) {
            // INVISIBLE, not GONE: the items keep their room, so the row's width does not change.
            getChildAt(i).setVisibility(INVISIBLE);
        }
    }
}

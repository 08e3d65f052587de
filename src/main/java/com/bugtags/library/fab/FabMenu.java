package com.bugtags.library.fab;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bugtags.library.R;

/**
 * The row of menu items beside the floating button. The row leaves the button's room free on the
 * button's side (expandDir 0: the button is at the left edge, 1: at the right), and the items
 * slide out of and back behind the button.
 */
public class FabMenu extends LinearLayout {
    protected final int actionSize;
    /**
     * Starts at 1, button on the right, so the constructor pads the right edge.
     */
    protected int expandDir = 1;

    public FabMenu(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Read before setExpandDir, whose padding needs it.
        actionSize = getResources().getDimensionPixelSize(R.dimen.btg_fab_action_size);
        setExpandDir(expandDir);
    }

    public void setExpandDir(int expandDir) {
        this.expandDir = expandDir;
        // Example: actionSize 48 with expandDir 0 gives padding left 48, right 0.
        setPadding(expandDir == 0 ? actionSize : 0, 0, expandDir == 0 ? 0 : actionSize, 0);
    }

    public void addItem(View item, ViewGroup.LayoutParams params) {
        addView(item, params);
    }

    public View getItem(int index) {
        return getChildAt(index);
    }

    public void clearItems() {
        removeAllViews();
    }

    /**
     * How far an item is from the button: items move by this to hide behind it.
     */
    private float offsetToButton(int index) {
        // Uses the declared width, so items need a fixed pixel size; MATCH_PARENT (-1) or
        // WRAP_CONTENT (-2) give wrong offsets.
        int itemSize = getChildAt(index).getLayoutParams().width;
        // Example, three 40 px items, expandDir 1: items 0, 1, 2 move 120, 80, 40, each ending on
        // the button.
        float distance = itemSize * (expandDir == 0 ? index + 1 : getChildCount() - index);
        return expandDir == 0 ? -distance : distance;
    }

    public void expand() {
        for (int i = 0; i < getChildCount(); i++) {
            View item = getChildAt(i);
            // Each item starts hidden on the button, then slides to its laid-out place.
            item.setTranslationX(offsetToButton(i));
            item.setAlpha(0f);
            item.animate().translationX(0).alpha(1f).setDuration(200).start();
        }
    }

    /**
     * Ends within the 200 ms after which the controller hides the menu.
     */
    public void collapse() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).animate().translationX(offsetToButton(i)).alpha(0f).setDuration(150).start();
        }
    }

    /**
     * The size before the first measure: the button's room and every item in a row.
     */
    public int getExpectedWidth() {
        int width = actionSize;
        for (int i = 0; i < getChildCount(); i++) {
            // Sums the declared widths, which must be fixed sizes, as in offsetToButton.
            width += getChildAt(i).getLayoutParams().width;
        }
        return width;
    }

    public int getExpectedHeight() {
        int height = actionSize;
        for (int i = 0; i < getChildCount(); i++) {
            // The tallest of the button and the items, as they share one row.
            height = Math.max(height, getChildAt(i).getLayoutParams().height);
        }
        return height;
    }
}

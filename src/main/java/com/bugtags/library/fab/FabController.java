/*
 * Builds and drives the floating report button as three windows added through WindowManager: a
 * full-screen background whose close trigger dismisses the menu, the menu itself, and the
 * draggable button. FabTouchListener moves the button within bounds taken from the screen size. On
 * release, FabOpenTimer or FabCloseTimer slides it to the nearer edge, and that edge (expandDir)
 * decides where the menu opens and which way the button rotates. The menu has a default mode
 * (report, user) and a publish mode (tick, cross). Menu actions reach the rest of the SDK only as
 * broadcasts.
 */
package com.bugtags.library.fab;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.bugtags.library.BugtagsService;
import com.bugtags.library.R;
import com.bugtags.library.biz.ImageUrls;
import com.bugtags.library.biz.SdkConfig;
import com.bugtags.library.issue.log.UserActionRecorder;
import com.bugtags.library.network.CachedHttp;
import com.bugtags.library.ui.rounded.CircleImageView;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * Creates and manages floating action buttons.
 */
public class FabController {

    private BugtagsService context;

    WindowManager windowManager;
    private Handler handler;
    private Point screenSize = new Point();

    /**
     * Window root for the button and progress bar. Its WindowManager.LayoutParams x and y are the
     * button's position, which the timers and the touch listener read and write.
     */
    RelativeLayout fabView;
    private ImageView fabButton;
    private ProgressBar progressBar;
    FabMenu menu;
    private View background;

    /**
     * These are static, so every new FabController rereads them from resources and overwrites them
     * for all instances.
     */
    private static int actionSize; // Action button width/height
    private static int menuItemSize; // menu item width/height
    private static int actionOffset;
    private static int negativeOffset;

    /**
     * Vertical position given to the constructor. closeMenu moves the button back to it, clamped,
     * each time the menu closes.
     */
    private int initialY;
    private String avatarUrl;
    /**
     * 0 means the default menu (report, user) and 1 the publish menu (tick, cross). Set by
     * setupDefaultMenu and setupPublishMenu.
     */
    private int menuMode;

    boolean expanded;
    /**
     * True while a slide timer runs; taps are ignored meanwhile.
     */
    boolean animating;

    /**
     * Touch state that FabTouchListener writes on ACTION_DOWN and reads on later events.
     */
    long touchDownTime;
    /**
     * Bounds from updateBounds: updatePosition keeps x in [minX, maxX] and y in [0, maxY].
     */
    int maxX;
    int minX;
    private int maxY;
    int startX;
    int startY;
    /**
     * 0 when the button rests on the left edge, 1 on the right. Set by the slide timers' onFinish
     * and by createFabView.
     */
    int expandDir;
    int touchDownX;
    int touchDownY;
    private int edgePadding;

    /**
     * visible is set by setVisible(true) and cleared by hideFab. hidden is set by hide and cleared
     * by show; while it is true, restoreVisibility, suppressVisibility and refresh do nothing.
     */
    private boolean visible;
    private boolean hidden;

    /**
     * Sizes are read before initViews because window creation and the bounds use them.
     */
    public FabController(BugtagsService context, int y) {
        this.initialY = y;
        this.context = context;
        handler = new Handler();

        Resources resources = this.context.getResources();
        actionSize = resources.getDimensionPixelSize(R.dimen.btg_fab_action_size);
        menuItemSize = resources.getDimensionPixelSize(R.dimen.btg_fab_menu_item_size);
        actionOffset = resources.getDimensionPixelOffset(R.dimen.btg_fab_action_offset);
        negativeOffset = -actionOffset;

        initViews();
    }

    private View.OnTouchListener createTouchListener() {
        return new FabTouchListener(this);
    }

    /**
     * A bottom margin of 25 dp rounded up, for example 50 px at density 2.0 or 66 px at density
     * 2.625.
     */
    private int getEdgePadding() {
        return (int) Math.ceil(25 * context.getApplicationContext().getResources().getDisplayMetrics().density);
    }

    /**
     * Damped cosine that equals range at x 0, crosses zero near x 19.6, reaches about -11.5% of
     * range near x 39 and is almost 0 by x 100, the end of a slide. The sign change is what makes
     * the button overshoot the edge and swing back.
     */
    final double getEasedOffset(long x, long range) {
        return range * Math.exp(-0.055 * x) * Math.cos(0.08 * x);
    }

    /**
     * A distance of fromX - minX makes the first tick land on fromX.
     */
    private void slideToLeft(final int fromX) {
        animating = true;
        new FabOpenTimer(this, 500, 5, fromX - minX).start();
    }

    /**
     * Uses INVISIBLE rather than GONE, and acts only while visible is set. hide() uses GONE and
     * the hidden flag instead.
     */
    private void hideFab() {
        if (visible) {
            fabView.setVisibility(View.INVISIBLE);
            visible = false;
        }
    }

    /**
     * Pending handler callbacks are cleared first, so a close's delayed menu hide cannot run after
     * the menu reopens. The button rotates to 45° on the left edge and to -135° on the right.
     */
    private void openMenu() {
        if (!expanded) {
            background.setVisibility(View.VISIBLE);

            handler.removeCallbacksAndMessages(null);
            menu.setVisibility(View.VISIBLE);
            menu.expand();

            float targetRotate = expandDir == 0 ? 45 : -135;
            ObjectAnimator animator = ObjectAnimator.ofFloat(fabButton, "rotation", targetRotate);
            animator.setDuration(300);
            animator.start();

            expanded = true;
        }
    }

    /**
     * The background goes at once, but the menu window stays visible for 200 ms while collapse()
     * runs. After that it is set GONE and the button is repositioned at its current x and
     * initialY.
     */
    private void closeMenu() {
        if (expanded) {
            background.setVisibility(View.GONE);

            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    menu.setVisibility(View.GONE);
                    FabController.this.updatePosition(((WindowManager.LayoutParams) fabView.getLayoutParams()).x, initialY,
                            (WindowManager.LayoutParams) fabView.getLayoutParams());
                }
            }, 200);
            menu.collapse();

            ObjectAnimator animator = ObjectAnimator.ofFloat(fabButton, "rotation", 0);
            animator.setDuration(100);
            animator.start();

            expanded = false;
        }
    }

    /**
     * Clamps to the bounds before applying, then realigns the menu with the new y. For example,
     * with maxY 1800 a drag to y 2000 stops at 1800.
     */
    final void updatePosition(int x, int y, WindowManager.LayoutParams params) {
        int newX = x;
        int newY = y;

        if (newX < minX) {
            newX = minX;
        } else if (newX > maxX) {
            newX = maxX;
        }
        if (newY < 0) {
            newY = 0;
        } else if (newY > maxY) {
            newY = maxY;
        }

        params.x = newX;
        params.y = newY;
        windowManager.updateViewLayout(fabView, params);

        updateMenuPosition();
    }

    private void slideToRight(final int fromX) {
        animating = true;
        new FabCloseTimer(this, 500, 5, maxX - fromX).start();
    }

    /**
     * Chooses the nearer edge from the button's left x against half the screen width: on a 1080 px
     * screen, x 539 slides left and x 540 slides right.
     */
    final void snapToEdge(final int x, int y, WindowManager.LayoutParams params) {
        int screenWidth = screenSize.x;
        if (x < screenWidth / 2) {
            slideToLeft(x);
        } else {
            slideToRight(x);
        }
    }

    /**
     * Taps during a slide animation are dropped.
     */
    final void onFabClick() {
        if (!animating) {
            toggleMenu();

            UserActionRecorder.getInstance().onViewTouched(fabView);
        }
    }

    /**
     * In default mode the button is also hidden after the menu closes; in publish mode it stays.
     */
    final void onMenuCollapse() {
        closeMenu();
        if (menuMode == 0) {
            hideFab();
        }
    }

    /**
     * Runs only once per report. Mode 1 is set right away, so a second tap on the report item
     * before the publish menu appears does nothing.
     */
    final void onReportAction() {
        if (menuMode != 1) {
            closeMenu();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setupPublishMenu();
                }
            }, 300);

            // FabActionReceiver gets this broadcast and has BugtagsFabManager save a capture and
            // open BugtagsActivity. The publish menu appears 300 ms later, after closeMenu's 200
            // ms hide.
            context.sendBroadcast(new Intent(SdkConfig.getReportAction()));
            menuMode = 1;
        }
    }

    /**
     * BugtagsFabManager.openPortal handles this broadcast. As with onMenuCollapse, the button is
     * hidden only in default mode.
     */
    final void onPortalAction() {
        closeMenu();
        context.sendBroadcast(new Intent(SdkConfig.getPortalAction()));

        if (menuMode == 0) {
            hideFab();
        }
    }

    /**
     * The receiver that BugtagsFabManager registers does not listen for the cancel or confirm
     * actions.
     */
    final void onCancelAction() {
        closeMenu();
        context.sendBroadcast(new Intent(SdkConfig.getCancelAction()));
    }

    final void onConfirmAction() {
        closeMenu();
        context.sendBroadcast(new Intent(SdkConfig.getConfirmAction()));
    }

    /**
     * Item order matters: setAvatar treats item 1 as the user avatar, so the report item must stay
     * first.
     */
    private void setupDefaultMenu() {
        if (fabButton != null) {
            fabButton.setImageResource(R.drawable.btg_btn_fab);
        }
        menu.clearItems();

        ImageView cameraItem = new ImageView(context);
        cameraItem.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        cameraItem.setImageResource(R.drawable.btg_btn_report);
        cameraItem.setOnClickListener(new ReportItemClickListener(this));
        ViewGroup.LayoutParams cameraLayoutParams = new ViewGroup.LayoutParams(menuItemSize, menuItemSize);
        menu.addItem(cameraItem, cameraLayoutParams);

        CircleImageView userItem = new CircleImageView(context);
        userItem.setBorderColor(Color.TRANSPARENT);
        // Without an avatar, the stock user icon is shown with no border. With one, a 10 px border
        // is used and the image is requested at menuItemSize.
        if (TextUtils.isEmpty(avatarUrl)) {
            userItem.setBorderWidth(0);
            userItem.setImageResource(R.drawable.btg_btn_user);
        } else {
            userItem.setBorderWidth(10);
            CachedHttp.loadCircleImage(userItem,
                    ImageUrls.buildSquareImageUrl(avatarUrl, menuItemSize));
        }
        userItem.setOnClickListener(new UserItemClickListener(this));
        ViewGroup.LayoutParams userLayoutParams = new ViewGroup.LayoutParams(menuItemSize, menuItemSize);
        menu.addItem(userItem, userLayoutParams);

        menuMode = 0;
    }

    /**
     * Setting mode 1 makes onReportAction a no-op and stops setAvatar from touching item 1, which
     * is now the cross.
     */
    final void setupPublishMenu() {
        if (fabButton != null) {
            fabButton.setImageResource(R.drawable.btg_btn_publish);
        }
        menu.clearItems();

        ImageView tickItem = new ImageView(context);
        tickItem.setImageResource(R.drawable.btg_btn_tick);
        tickItem.setOnClickListener(new TickItemClickListener(this));
        ViewGroup.LayoutParams tickLayoutParams = new ViewGroup.LayoutParams(menuItemSize, menuItemSize);
        menu.addItem(tickItem, tickLayoutParams);

        ImageView crossItem = new ImageView(context);
        crossItem.setImageResource(R.drawable.btg_btn_cross);
        crossItem.setOnClickListener(new CrossItemClickListener(this));
        ViewGroup.LayoutParams crossLayoutParams = new ViewGroup.LayoutParams(menuItemSize, menuItemSize);
        menu.addItem(crossItem, crossLayoutParams);

        menuMode = 1;
    }

    private void toggleMenu() {
        if (!expanded) {
            openMenu();
        } else {
            closeMenu();
        }
    }

    /**
     * Order matters: the window manager and bounds must exist before any window is added, and
     * updateMenuPosition needs the layout params of both the menu and the button.
     */
    private void initViews() {
        initWindowManager();
        createBackground();
        createMenu();
        createFabView();
        updateMenuPosition();
    }

    /**
     * A full-screen, non-focusable window, added before the menu and the button. It starts GONE
     * and is shown only while the menu is open.
     */
    private void createBackground() {
        if (background == null) {
            background = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.btg_view_fab_bg, null);
            View closeTrigger = background.findViewById(R.id.closeTrigger);
            closeTrigger.setOnClickListener(new CloseTriggerClickListener(this));

            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                            | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT
            );
            background.setVisibility(View.GONE);

            windowManager.addView(background, params);
        }
    }

    private void createMenu() {
        if (menu == null) {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB) {
                menu = new LegacyFabMenu(context);
            } else {
                menu = new FabMenu(context);
            }

            // FLAG_NOT_TOUCH_MODAL lets touches outside the menu's bounds reach the windows behind
            // it.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT
            );
            params.gravity = Gravity.TOP | Gravity.LEFT;
            menu.setVisibility(View.GONE);

            windowManager.addView(menu, params);

            setupDefaultMenu();
        }
    }

    /**
     * The button may sit actionOffset px past either side. For example, width 1080, actionSize 112
     * and actionOffset 20 give minX -20 and maxX 988, and maxY leaves the edge padding below the
     * button.
     */
    final void updateBounds() {
        minX = negativeOffset;
        maxX = screenSize.x - actionSize + actionOffset;
        edgePadding = getEdgePadding();

        int screenHeight = screenSize.y;
        maxY = screenHeight - actionSize - getEdgePadding();
    }

    /**
     * Before the menu has been laid out its measured size is 0, so the expected sizes are used. On
     * the right edge the menu's right side lines up with the button's, both at screen width +
     * actionOffset. Vertically the menu is centred on the button: y 300, actionSize 112 and menu
     * height 400 give 156.
     */
    final void updateMenuPosition() {
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) fabView.getLayoutParams();
        WindowManager.LayoutParams menuParams = (WindowManager.LayoutParams) menu.getLayoutParams();

        int y = params.y;

        // Measure sizes
        int menuWidth = menu.getMeasuredWidth() == 0 ? menu.getExpectedWidth() : menu.getMeasuredWidth();
        int menuHeight = menu.getMeasuredHeight() == 0 ? menu.getExpectedHeight() : menu.getMeasuredHeight();

        int offsetX;
        if (expandDir == 0) {
            offsetX = negativeOffset;
        } else {
            offsetX = screenSize.x - menuWidth + actionOffset;
        }
        int offsetY = y + actionSize / 2 - menuHeight / 2;

        menuParams.x = offsetX;
        menuParams.y = offsetY;

        menu.setExpandDir(expandDir);

        windowManager.updateViewLayout(menu, menuParams);
    }

    /**
     * Reads the display size, using getWidth/getHeight below HONEYCOMB_MR2, then recomputes the
     * bounds. Reused on orientation change.
     */
    private void initWindowManager() {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            windowManager.getDefaultDisplay().getSize(screenSize);
        } else {
            int screenWidth = windowManager.getDefaultDisplay().getWidth();
            int screenHeight = windowManager.getDefaultDisplay().getHeight();
            screenSize.set(screenWidth, screenHeight);
        }

        updateBounds();
    }

    /**
     * Starts GONE at the top right (x maxX, y 0), with expandDir 1 to match that edge.
     */
    private void createFabView() {
        if (fabView == null) {
            fabView = (RelativeLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.btg_view_fab_action, null);

            fabButton = (ImageView) fabView.findViewById(R.id.fabButton);
            progressBar = (ProgressBar) fabView.findViewById(R.id.progressBar);

            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                            | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT
            );
            fabView.setVisibility(View.GONE);
            fabView.setOnTouchListener(createTouchListener());
            params.gravity = Gravity.TOP | Gravity.LEFT;
            params.x = maxX;
            params.y = 0;
            expandDir = 1;
            windowManager.addView(fabView, params);
        }
    }

    /**
     * true also opens the menu unless hidden. false only makes the button INVISIBLE and leaves the
     * menu and background as they are.
     */
    public void setVisible(boolean visible) {
        if (!visible) {
            hideFab();
            return;
        }
        this.visible = true;
        restoreVisibility();
        if (!hidden) {
            openMenu();
        }
    }

    public boolean isVisible() {
        return visible;
    }

    public void hide() {
        fabView.setVisibility(View.GONE);
        background.setVisibility(View.GONE);
        menu.setVisibility(View.GONE);
        hidden = true;
    }

    /**
     * The URL is kept for the next setupDefaultMenu. The current item is updated only in default
     * mode, where item 1 is the CircleImageView added there.
     */
    public void setAvatar(String avatarUrl) {
        this.avatarUrl = avatarUrl;
        if (!TextUtils.isEmpty(avatarUrl)) {
            if (menuMode == 0 && menu != null) {
                CircleImageView userItem = (CircleImageView) menu.getItem(1);
                if (userItem != null) {
                    userItem.setBorderWidth(10);
                    CachedHttp.loadCircleImage(userItem,
                            ImageUrls.buildSquareImageUrl(avatarUrl, menuItemSize));
                }
            }
        } else {
            if (menuMode == 0 && menu != null) {
                CircleImageView userItem = (CircleImageView) menu.getItem(1);
                if (userItem != null) {
                    userItem.setBorderWidth(0);
                    userItem.setImageResource(R.drawable.btg_btn_user);
                }
            }
        }
    }

    public void setProgressVisible(boolean visible) {
        if (progressBar != null) {
            progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The background and menu come back only if the menu was expanded.
     */
    public void show() {
        fabView.setVisibility(View.VISIBLE);
        if (expanded) {
            background.setVisibility(View.VISIBLE);
            menu.setVisibility(View.VISIBLE);
        }
        hidden = false;
    }

    public void restoreVisibility() {
        if (!hidden) {
            fabView.setVisibility(View.VISIBLE);
            if (expanded) {
                background.setVisibility(View.VISIBLE);
                menu.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Unlike hide, this leaves the hidden flag alone, so restoreVisibility can undo it.
     */
    public void suppressVisibility() {
        if (!hidden) {
            fabView.setVisibility(View.GONE);
            background.setVisibility(View.GONE);
            menu.setVisibility(View.GONE);
        }
    }


    /**
     * Rebuilds the default menu, closes it and makes the button invisible; skipped while hidden.
     */
    public void refresh() {
        if (!hidden) {
            setupDefaultMenu();
            closeMenu();
            hideFab();
        }
    }

    /**
     * Recomputes screen size and bounds, then slides the button back to the edge it was on, so a
     * right-anchored button follows the new maxX. A hidden button is shown again.
     */
    public void onOrientationChange() {
        initWindowManager();
        updateBounds();

        // The slide starts at the window's x; a window root's getLeft() is always 0.
        int x = ((WindowManager.LayoutParams) fabView.getLayoutParams()).x;
        if (expandDir == 0) {
            slideToLeft(x);
        } else {
            slideToRight(x);
        }

        if (hidden) {
            show();
        }
    }
}

/*
 * One no-op click listener type with fourteen shared instances, built with indices 0 to 13.
 * onClick ignores both the view and the index, so attaching any instance makes a click do nothing.
 * The instances differ only to code that reads their index.
 */
package app.callback3;

import android.view.View;

/**
 * Shared click listener; the instance is told apart by {@link #index}.
 */
public final class ClickAction implements View.OnClickListener {
    /**
     * Set once in the constructor and never read by onClick.
     */
    public final int index;

    public ClickAction(int index) {
        this.index = index;
    }

    // Behaviors
    @Override
    public final void onClick(View view) {
        // all bundled click handlers have empty bodies
    }

    // Singletons
    public static final ClickAction albumClick = new ClickAction(0);
    public static final ClickAction colorizeClick = new ClickAction(1);
    public static final ClickAction enhanceVideoClick = new ClickAction(2);
    public static final ClickAction retouchClick = new ClickAction(3);
    public static final ClickAction albumSlEditClick = new ClickAction(4);
    public static final ClickAction scanPhotoClick = new ClickAction(5);
    public static final ClickAction consumeClick = new ClickAction(6);
    public static final ClickAction blockClick = new ClickAction(7);
    public static final ClickAction swallowClick = new ClickAction(8);
    public static final ClickAction ignoreClick = new ClickAction(9);
    public static final ClickAction tutorialClick = new ClickAction(10);
    public static final ClickAction faceAnimTipsClick = new ClickAction(11);
    public static final ClickAction tipsDialogClick = new ClickAction(12);
    public static final ClickAction videoEditClick = new ClickAction(13);
}

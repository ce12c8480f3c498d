/*
 * Shows the game instructions as a column of InstructionsPanel segments inside a vertically
 * scrolling pane over a background image. The constructor does the same segment refresh and title
 * localization as InstructionsListener. It also registers that listener, so later language changes
 * repeat the work. Pausing collapses every segment.
 */
package app.screens;

import app.model.AppLogger;
import app.jalnerex.AppState;
import app.jalnerex.Assets;
import app.ui2.ColumnLayout;
import app.ui2.InstructionsPanel;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public final class InstructionsScreen extends BaseScreen {
    public Image background;
    public ColumnLayout instructionsPanel;
    public ScrollPane instructionsScroll;
    public InstructionsListener instructionsListener;

    public InstructionsScreen() {
        Texture texture = Assets.settingsBackground;
        TextureRegion region = new TextureRegion(texture);
        this.background = new Image(new TextureRegionDrawable(region));
        this.background.setTouchable(Touchable.disabled);
        addActor(this.background);
        this.instructionsPanel = new ColumnLayout();
        this.instructionsScroll = new ScrollPane(this.instructionsPanel);
        // Horizontal scrolling is off, and layout sets the column width to match the pane, so
        // content only scrolls vertically.
        this.instructionsScroll.setScrollingDisabled(true, false);
        addActor(this.instructionsScroll);
        createBackButton();
        createTitle();
        this.instructionsListener = new InstructionsListener(this);
        AppState.dispatcher.addLanguageListener(this.instructionsListener);
        InstructionsPanel[] segments = this.instructionsPanel.segments;

        for (InstructionsPanel seg : segments) {
            seg.refresh();
        }

        setTitle(AppState.localize("INSTRUCTIONS"));
        pack();
    }

    @Override
    public final void layout() {
        super.layout();
        AppLogger.verbose("Layout");
        float baseScale = this.getHeight() / this.background.getPrefHeight();
        this.background.setWidth(this.getWidth());
        this.background.setHeight(getTitleHeight());
        this.background.setPosition(0.0f, 0.0f);
        // The column and the pane are 94% of the screen width and centered: at width 1000 the pane
        // is 940 wide and starts at x = 30.
        float contentWidth = this.getWidth() * 0.94f;
        this.instructionsPanel.setWidth(contentWidth);
        // The pane takes 93.6% of the background's height, which was just set to the title height.
        this.instructionsScroll.setSize(contentWidth, this.background.getHeight() * 0.936f);
        this.instructionsScroll.setX((this.getWidth() * 0.5f) - (this.instructionsScroll.getWidth() * 0.5f));
        this.instructionsScroll.setY(baseScale * 25.0f);
    }

    @Override
    public final void onPause() {
        ColumnLayout panel = this.instructionsPanel;
        if (panel != null) {
            InstructionsPanel[] segments = panel.segments;

            for (InstructionsPanel seg : segments) {
                // Every segment is collapsed, so no segment stays expanded after a pause.
                seg.collapse();
            }
        }
    }
}

/*
 * Full-screen results layer holding a background, a ScoreOverlay sidebar, a ClickHandlerActor
 * input panel, a HudTextSink bottom panel, an optional PredefinedMessagesPanel banner and a framed
 * footer image. layout uses one of two arrangements. With the banner shown, the banner fills the
 * left side and the input panel sits to its right. Otherwise the HudTextSink spans the bottom and
 * the input panel rests on it. In both, the sidebar takes the space above the input panel, and
 * updateHeaderOffset supplies a vertical offset derived from the status bar height.
 */
package app.ui2;

import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import ads.DeviceInfoProvider;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import app.model.AppLogger;
import com.badlogic.gdx.scenes.scene2d.Actor;

import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import inputstate.ClickGuard;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import app.jalnerex.AppState;
import app.jalnerex.Assets;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class ResultsLayout extends WidgetGroup {

    public Image background;
    public ScoreOverlay sidebar;
    public ClickHandlerActor mainPanel;
    public PredefinedMessagesPanel adBanner;
    public HudTextSink closeButton;
    public Image footerIcon;

    /**
     * Last status bar height seen by updateHeaderOffset. The offset is recomputed only when a new
     * reading differs from this value.
     */
    public int pendingFrames;
    public int lastRankCount;
    /**
     * Both offsets are in this group's units, and layout treats any value of 100 or less as no
     * offset.
     */
    public float headerOffset;
    public float fallbackOffset;
    /**
     * Records whether the previous layout used the banner arrangement, so layout can detect a
     * switch.
     */
    public boolean adShowing;
    public Group titleWidget;

    public ResultsLayout() {
        super();

        // Add background
        this.background = new Image(new TextureRegionDrawable(Assets.popupBackgroundDot));
        this.background.setFillParent(true);
        this.background.setColor(Color.WHITE);
        // A touchable full-size background makes hits on empty areas land on this group instead of
        // on actors beneath it.
        this.background.setTouchable(Touchable.enabled);
        this.addActor(this.background);

        // Add sidebar and main panel
        this.sidebar = new ScoreOverlay();
        this.addActor(this.sidebar);
        // Only works when this instance is a ToolbarActor; otherwise the cast throws
        // ClassCastException.
        final ToolbarActor view = (ToolbarActor) this;
        this.mainPanel = new ClickHandlerActor(view);
        this.addActor(this.mainPanel);

        // Add ad banner if it should be present
        if (!AppState.ensureReady()) {
            this.adBanner = new PredefinedMessagesPanel();
            this.addActor(this.adBanner);
        }

        // Add close button
        this.closeButton = new HudTextSink(view);
        this.addActor(this.closeButton);

        // Add decorative elements
        final NinePatchDrawable close = new NinePatchDrawable(new NinePatch(Assets.semiTransparentRectFrame, 16, 16, 16, 16));
        this.footerIcon = new Image(close);
        // The frame is added last and drawn over the panels, so it is made untouchable to let
        // their clicks through.
        this.footerIcon.setTouchable(Touchable.disabled);
        this.addActor(this.footerIcon);
    }

    @Override
    public final void layout() {

        AppLogger.verbose("Layout");

        if (this.titleWidget != null) {

            this.titleWidget.setWidth(Assets.watermarkBanner.getRegionWidth());
            this.titleWidget.setHeight(Assets.watermarkBanner.getRegionHeight());
            // Placed with a margin of a quarter of its size from the top-right corner. Example: a
            // 200x80 banner in a 1000x600 layout goes to x 750, y 500.
            this.titleWidget.setX(this.getWidth() - this.titleWidget.getWidth() * 1.25F);
            this.titleWidget.setY(this.getHeight() - this.titleWidget.getHeight() * 1.25F);
        }

        // Determine if mobile ad is being shown
        final boolean showBannerAd = this.adShowing;
        // The banner arrangement needs both a banner and orientation 1. When this differs from the
        // previous value, updateHeaderOffset recomputes from scratch, and its result is ignored.
        this.adShowing = this.adBanner != null && AppState.getOrientation() == 1;

        if (this.adShowing != showBannerAd) {

            this.updateHeaderOffset(true);
        }

        final boolean areAdsEnabled = this.adShowing;

        if (areAdsEnabled) {

            this.adBanner.setVisible(true);

            // Attach the close button to the banner
            this.adBanner.content = this.closeButton == null ? null : new java.lang.ref.WeakReference<Actor>(this.closeButton);

            // Layout ad
            this.adBanner.setWidth(Math.min(this.getWidth() * 0.5F, this.adBanner.getPrefWidth()));
            this.adBanner.setHeight(this.getHeight());
            this.adBanner.setPosition(0F, 0F);
            this.adBanner.layout();

            // Update footer icon
            this.footerIcon.setWidth(this.adBanner.getWidth());
            this.footerIcon.setHeight(this.adBanner.getHeight());
            this.footerIcon.setX(this.adBanner.getX());
            this.footerIcon.setY(this.adBanner.getY());

            // Always hide in-app close button
            this.closeButton.playerPanel.setVisible(false);

            // Layout main panel beside the ad
            this.mainPanel.setSize(this.getWidth() - (this.adBanner.getX() + this.adBanner.getWidth()), 80F);
            this.mainPanel.setPosition(this.adBanner.getX() + this.adBanner.getWidth(), this.headerOffset > 100F ? this.headerOffset : 0F);
            this.mainPanel.setInputFont(Assets.font18);
        } else {

            // Hide banner ad
            if (this.adBanner != null) {
                this.adBanner.setVisible(false);
                this.adBanner.content = null;
            }

            // Layout close button panel
            final float footerHeight = this.headerOffset > 100F ? this.headerOffset : (this.fallbackOffset > 100F ? this.fallbackOffset : this.getHeight() * 0.3F);
            this.closeButton.setSize(this.getWidth(), footerHeight);
            this.closeButton.playerPanel.setVisible(true);
            this.closeButton.setPosition(0F, 0F);

            // Update footer icon
            this.footerIcon.setWidth(this.closeButton.getWidth());
            this.footerIcon.setHeight(this.closeButton.getHeight());
            this.footerIcon.setX(this.closeButton.getX());
            this.footerIcon.setY(this.closeButton.getY());

            // Layout main panel above the close button panel
            this.mainPanel.setSize(this.getWidth(), 60F);
            // The input panel sits directly on the bottom panel at 60 units high, using font24
            // here instead of the banner arrangement's font18.
            this.mainPanel.setPosition(0F, this.closeButton.getY() + this.closeButton.getHeight());
            this.mainPanel.setInputFont(Assets.font24);
        }

        // Layout sidebar above the main panel
        this.sidebar.setSize(this.mainPanel.getWidth(), this.getHeight() - (this.mainPanel.getY() + this.mainPanel.getHeight()));
        this.sidebar.setPosition(this.mainPanel.getX(), this.mainPanel.getY() + this.mainPanel.getHeight());
        this.sidebar.layout();
    }

    /**
     * Returns true only when a new status bar reading moves headerOffset by more than 1 unit. With
     * forceRefresh, the offsets and the last reading are reset first, so any nonzero reading
     * counts as new.
     */
    public final boolean updateHeaderOffset(final boolean forceRefresh) {

        boolean changed = false;

        // Reset rank count
        this.lastRankCount = 0;

        if (forceRefresh) {

            this.headerOffset = 0F;
            this.fallbackOffset = 0F;
            this.pendingFrames = 0;
        }

        final int barHeight = ((DeviceInfoProvider) AppState.getPlatformHelper()).getStatusBarHeight();

        if (this.pendingFrames != barHeight) {

            this.pendingFrames = barHeight;
            final float originalOffset = this.headerOffset;
            this.headerOffset = 0F;

            // A reading of 100 or less leaves headerOffset at 0, which layout treats as no offset.
            if (barHeight > 100) {

                Actor c = this.getParent();

                GameScreen gameScreen = null;
                GameScreen gameContainer = null;

                // Walk up the parents, skipping the root
                while (c != null && c.getParent() != null) {

                    if (c instanceof GameScreen) {
                        gameContainer = (GameScreen) c;
                    }
                    if (c instanceof GameScreen) {
                        gameScreen = (GameScreen) c;
                    }
                    c = c.getParent();
                }

                if (gameScreen != null && gameContainer != null) {
                    // The pixel height is divided by the screen's scale, then the container's y is
                    // subtracted. Example: 120 px at scale 2 with y 10 gives 50. Both offsets
                    // receive the result.
                    this.fallbackOffset = this.headerOffset = this.pendingFrames / gameScreen.scale - gameContainer.getY();

                    AppLogger.warn("RH: " + this.pendingFrames + ". H: " + this.headerOffset + ". GVH: " + gameScreen.getHeight() + ". GWY: " + gameContainer.getY() + ". SH: " + Gdx.graphics.getHeight() + ". SY: " + gameScreen.scale);
                }
            }

            // The comparison is against the offset from before this reading, so a difference of 1
            // unit or less returns false.
            if (Math.abs(originalOffset - this.headerOffset) > 1F) {
                changed = true;
            }
        }

        return changed;
    }
}

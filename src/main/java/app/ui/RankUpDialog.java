/*
 * Builds the rank-up dialog at a 580 by 495 design size. It keeps its message tied to the language
 * setting by registering a SettingsRefresher with the app dispatcher, which onDispose removes
 * again. setRankMessage builds a zero-padded key from the rank, looks it up in two bundles, and
 * falls back to an English sentence. layout scales offsets from the design size.
 */
package app.ui;

import app.model.AppLogger;
import app.jalnerex.AppState;
import app.jalnerex.Assets;
import app.jalnerex.BundleLoader;
import app.jalnerex.UiHelper;

import java.util.MissingResourceException;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.scenes.scene2d.Touchable;

/**
 * Dialog shown when the player unlocks a rank, with a rank-specific
 * background, a localised message and a close button.
 */
public final class RankUpDialog extends BaseDialog {

    public final int rank;

    public Label rankLabel;
    public ImageButton closeButton;
    public Image background;
    public SettingsRefresher backgroundListener;

    public RankUpDialog(int rank) {
        super();

        this.rank = rank;

        // Backgrounds are indexed from zero while ranks start at 1; a rank outside the array, or
        // one whose slot is null, logs a warning and uses the first background.
        int bgIndex = rank - 1;
        if (bgIndex < 0 || bgIndex >= Assets.rankUpBackgrounds.length || Assets.
                rankUpBackgrounds[bgIndex] == null) {
            AppLogger.warn("Unknown rank: " + rank + ". Using default background.");
            bgIndex = 0;
        }

        this.background = new Image(Assets.rankUpBackgrounds[bgIndex]);
        this.background.addListener(new TouchCloseListener(this));
        addActor(this.background);

        Label.LabelStyle style = new Label.LabelStyle();
        style.font = Assets.font24;
        style.fontColor = Color.WHITE;
        this.rankLabel = new Label("", style);
        this.rankLabel.setAlignment(1);
        this.rankLabel.setTouchable(Touchable.disabled);
        this.rankLabel.setWrap(true);
        addActor(this.rankLabel);

        this.closeButton = UiHelper.buildButtonFromDrawable(Assets.closeCircle);
        this.closeButton.addListener(new RankUpCloseListener(this));
        addActor(this.closeButton);

        this.backgroundListener = new SettingsRefresher(this);
        // The listener registered here stays with the dispatcher until onDispose removes it.
        AppState.dispatcher.addLanguageListener(this.backgroundListener);

        setRankMessage();

        this.setSize(580, 495);
    }

    @Override
    public final void layout() {
        AppLogger.verbose("Layout");

        // At the design size both scales are 1: the label is 475.6 wide and 217.8 high and starts
        // at x 52.2, and the close button sits at 496, 355.
        float xScale = getWidth() / 580F;
        float yScale = getHeight() / 495F;

        this.background.setSize(getWidth(), getHeight());
        this.rankLabel.setWidth(this.getWidth() * 0.82F);
        this.rankLabel.setHeight(this.getHeight() * 0.44F);
        this.rankLabel.setX(this.getWidth() * 0.5F - this.rankLabel.getWidth() * 0.5F);
        this.rankLabel.setY(yScale * 60);
        this.closeButton.setX(this.getWidth() - xScale * 84f);
        this.closeButton.setY(this.getHeight() - yScale * 140f);
    }

    @Override
    public final float getPrefWidth() {
        return 580f;
    }

    @Override
    public final float getPrefHeight() {
        return 495f;
    }

    @Override
    public final boolean isTopLevel() {
        return true;
    }

    @Override
    public final void onDispose() {
        AppState.dispatcher.removeLanguageListener(this.backgroundListener);
        this.backgroundListener = null;
    }

    public final void setRankMessage() {
        StringBuilder keyBuilder = new StringBuilder();
        keyBuilder.append("RANK_UP_");
        // Pads single-digit ranks, so rank 7 gives RANK_UP_07 and rank 12 gives RANK_UP_12.
        if (rank < 10) {
            keyBuilder.append("0");
        }
        keyBuilder.append(rank);
        String key = keyBuilder.toString();

        // Kept when neither bundle has the key, because the outer catch leaves this value in
        // place.
        String message = "Rank " + rank + " unlocked!";
        BundleLoader strings = AppState.strings;
        try {
            // The override bundle is tried first, then the default bundle.
            I18NBundle overrides = strings.fallbackBundle;
            String text;
            lookup:
            {
                if (overrides != null) {
                    try {
                        text = overrides.get(key);
                        // A hit leaves the labelled block and skips the default bundle; a miss is
                        // logged and falls through to the default bundle.
                        break lookup;
                    } catch (MissingResourceException e) {
                        AppLogger.error(e.getMessage());
                    }
                }
                text = strings.bundle.get(key);
            }
            message = text;
        } catch (MissingResourceException ignored) {
        }

        this.rankLabel.setText(message);
    }
}

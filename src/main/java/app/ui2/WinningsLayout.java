/*
 * Draws a frame image with a player-rank icon and a label over it, plus an optional BetLayout.
 * Without the bet panel the label shows the current user's balance; with it, the label shows a
 * localized winnings line built from bet. The constructor registers listeners holding this layout
 * with AppState.dispatcher: user data and language in every case, and balance only without a bet
 * panel. It then reads the user's best score as the rank and sets the text. layout scales every
 * part from the frame sprite's native size, so the frame fits the group and keeps its proportions,
 * and it hides everything when that scale is too small.
 */
package app.ui2;

import app.compat.EnumMappings;
import app.model.AppLogger;
import app.jalnerex.AppState;
import app.jalnerex.Assets;
import app.jalnerex.SyncState;
import app.events.AppEventBus;
import app.jalnerex.UiHelper;
import game.service.EnumMappers;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.Touchable;

/**
 * Layout showing the player's rank icon on a frame sprite, an optional
 * bet panel, and the formatted winnings.
 */
public final class WinningsLayout extends WidgetGroup {
    public Image frame;
    public Image rankIcon;
    public BetLayout betPanel;
    public Label winningsLabel;
    /**
     * Read by updateWinningsText only when a bet panel exists; this class never assigns it, so it
     * stays 0 unless it is set from outside.
     */
    public double bet;
    /**
     * Index into Assets.playerRankImages; getPlayerRank falls back to the first image for any
     * value out of range.
     */
    public int rank;
    public RefreshListener2 rankListener;

    public WinningsLayout(boolean showBetPanel) {
        // rank is still 0 here, so the icon starts with the first rank image until the best score
        // is read further down.
        TextureRegion rankSprite = getPlayerRank();
        this.rankIcon = new Image(new TextureRegionDrawable(rankSprite));
        addActor(rankIcon);

        this.frame = new Image(Assets.levelIconGames);
        this.frame.setTouchable(Touchable.disabled);
        addActor(frame);

        if (showBetPanel) {
            betPanel = new BetLayout();
            addActor(betPanel);
        }

        Label.LabelStyle style = new Label.LabelStyle();
        style.font = betPanel == null ? Assets.font38 : Assets.font32;
        // Placeholder text that updateWinningsText replaces before the constructor returns.
        winningsLabel = new Label("Winnings: 2.500.000 *", style);
        winningsLabel.setAlignment(1);
        Label label = winningsLabel;
        label.setTouchable(Touchable.disabled);
        addActor(label);

        // Only the balance display registers for balance changes, because the bet text does not
        // use the balance.
        if (betPanel == null) {
            ConnectionRetryListener listener = new ConnectionRetryListener(this);
            AppEventBus.addUnique(listener, AppState.dispatcher.balanceListeners);
        }
        PurchaseCompleteListener supportListener = new PurchaseCompleteListener(this);
        rankListener = new RefreshListener2(this);
        AppState.dispatcher.addUserDataListener(supportListener);
        AppState.dispatcher.addLanguageListener(rankListener);

        // AppState.currentUser is dereferenced here, so the constructor requires a current user.
        // The existing drawable gets the new region in place rather than being replaced.
        rank = AppState.currentUser.bestScore;
        ((TextureRegionDrawable) rankIcon.getDrawable()).setRegion(getPlayerRank());
        updateWinningsText();
    }

    @Override
    public final void layout() {
        AppLogger.verbose("Layout");
        TextureRegion frameSprite = Assets.levelIconGames;
        // Uniform scale that fits the frame sprite inside the group: a 400x100 sprite in a 200x80
        // group gives min(0.5, 0.8) = 0.5 and a 200x50 frame.
        float scale = Math.min(getWidth() / frameSprite.getRegionWidth(), getHeight() / frameSprite.getRegionHeight());
        // At a scale of 0.1 or below every part is hidden and layout returns before positioning
        // anything.
        boolean visible = scale > 0.1F;
        frame.setVisible(visible);
        rankIcon.setVisible(visible);
        winningsLabel.setVisible(visible);
        if (betPanel != null) {
            betPanel.setVisible(visible);
        }
        if (!visible) return;

        frame.setSize(frameSprite.getRegionWidth() * scale, frameSprite.getRegionHeight() * scale);
        Image frameWidget = frame;
        EnumMappers.applyDelta(frameWidget.getWidth(), 0.5F, getWidth() * 0.5F, frameWidget);
        frame.setY(getHeight() * 0.5F - frame.getHeight() * 0.5F);

        // The icon side is 65% of the frame height, and the offsets below are sprite pixels
        // multiplied by scale, so the icon stays on the same spot of the frame at any size.
        float iconDim = frame.getHeight() * 0.65F;
        rankIcon.setSize(iconDim, iconDim);
        rankIcon.setX(frame.getX() + scale * 14.0F);
        rankIcon.setY(frame.getY() + scale * 17.0F);

        // With a bet panel, the label is narrower (70% instead of 80%) and starts at 110 scaled
        // pixels instead of 70, leaving room for the panel at 69.
        if (betPanel != null) {
            float betDim = frame.getHeight() * 0.45F;
            betPanel.setSize(betDim, betDim);
            betPanel.setX(frame.getX() + scale * 69.0F);
            betPanel.setY(frame.getY() + scale * 31.0F);

            winningsLabel.setWidth(frame.getWidth() * 0.7F);
            winningsLabel.setX(frame.getX() + scale * 110.0F);
        } else {
            winningsLabel.setWidth(frame.getWidth() * 0.8F);
            winningsLabel.setX(frame.getX() + scale * 70.0F);
        }
        winningsLabel.setHeight(frame.getHeight() * 0.53F);
        winningsLabel.setY(frame.getY() + scale * 22.0F);

        // The font follows the frame scale only when the two differ by more than 0.1, so small
        // size changes keep the current font scale.
        if (Math.abs(winningsLabel.getFontScaleX() - scale) > 0.1F) {
            winningsLabel.setFontScale(scale, scale);
        }
    }

    @Override
    public final float getPrefHeight() {
        return Assets.levelIconGames.getRegionHeight();
    }

    @Override
    public final float getPrefWidth() {
        return Assets.levelIconGames.getRegionWidth();
    }

    public final TextureRegion getPlayerRank() {
        // Negative or too-large ranks log a warning and use the first image instead of throwing.
        if (rank < 0 || rank >= Assets.playerRankImages.length) {
            AppLogger.warn("Unknown player rank: " + rank);
            return Assets.playerRankImages[0];
        }
        return Assets.playerRankImages[rank];
    }

    public final void updateWinningsText() {
        // Without a bet panel the label shows the user's balance as currency; a null user shows
        // the formatted 0.
        if (betPanel == null) {
            SyncState user = AppState.currentUser;
            long endTime = user != null ? user.balance : 0L;
            String formatted = AppState.formatCurrency(endTime);
            winningsLabel.setText(formatted + " *");
        } else {
            String prefix = AppState.localize("BET_WINNINGS");
            String amount = UiHelper.formatCount(1, bet);
            winningsLabel.setText(EnumMappings.concat2(prefix, " ").append(amount).append(" *").toString());
        }
    }
}

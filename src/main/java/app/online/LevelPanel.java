/*
 * Draws one level card in a scene2d group. The card shows the level background clipped to its
 * inner area, a progress bar with the level name and games target, and a balance label over a chip
 * icon. It also has a coin icon shown for locked levels and optional buddy icons with a bet
 * amount. setLevel picks the background and name and calls refreshStats, which fills the labels
 * and the fill percentage from the current user and the level info. layout scales every child from
 * the carousel background's size, then updateProgress crops the bar to the fill percentage.
 */
package app.online;

import app.game.Payouts;
import app.model.AppLogger;
import app.model.RemoteConfig;
import app.jalnerex.AppState;
import app.jalnerex.Assets;
import app.jalnerex.SyncState;
import app.jalnerex.UiHelper;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Matrix4;
import game.service.ProtocolNames;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class LevelPanel extends WidgetGroup {

	public Payouts level;
	/**
	 * Bar fill in percent, from 0 to 100, set by refreshStats and read by updateProgress.
	 */
	public float fillPercent;
	/**
	 * Whether the buddy icons and the bet label are visible and laid out.
	 */
	public boolean buddyMode;
	public int betAmount;
	public TextureRegion levelRegion;
	public Image leftBuddy;
	public Image rightBuddy;
	public Label betLabel;
	public Image progressFrame;
	public Image progressTrack;
	public Image progressBar;
	public Image goalIcon;
	public Label targetLabel;
	public Label winLabel;
	public Image baseIcon;
	public Label winningsLabel;
	public Image coinIcon;
	public ImageButton closeButton;

	public LevelPanel() {
		Color textColor = UiHelper.rgbColor(157, 24, 28);
		TextureRegion[] levelIcons = Assets.carouselLevelBackgrounds;
		// Starts on the first level background until setLevel picks one, so the array must not be
		// empty.
		levelRegion = levelIcons.length > 0 ? levelIcons[0] : levelIcons[0];
		leftBuddy = makeIcon(Assets.buddyIconRed);
		rightBuddy = makeIcon(Assets.buddyIconRed);
		Label.LabelStyle betStyle = new Label.LabelStyle();
		betStyle.font = Assets.font24;
		betStyle.fontColor = textColor;
		betLabel = new Label("", betStyle);
		betLabel.setAlignment(1);
		betLabel.setTouchable(Touchable.disabled);
		addActor(leftBuddy);
		addActor(rightBuddy);
		addActor(betLabel);
		progressFrame = makeIcon(Assets.levelsProgressBarBackground);
		progressTrack = makeIcon(Assets.sliderBackground);
		progressBar = makeIcon(Assets.levelsProgressBar);
		goalIcon = makeIcon(Assets.levelIconGames);
		Label.LabelStyle levelTitleStyle = new Label.LabelStyle();
		levelTitleStyle.font = Assets.font32;
		levelTitleStyle.fontColor = textColor;
		targetLabel = new Label("", levelTitleStyle);
		targetLabel.setAlignment(1);
		targetLabel.setTouchable(Touchable.disabled);
		Label.LabelStyle rankStyle = new Label.LabelStyle();
		rankStyle.font = Assets.font24;
		rankStyle.fontColor = textColor;
		winLabel = new Label("", rankStyle);
		winLabel.setAlignment(4);
		winLabel.setTouchable(Touchable.disabled);
		// Add order is draw order: the bar is drawn over the track and the frame over both.
		addActor(progressTrack);
		addActor(progressBar);
		addActor(progressFrame);
		addActor(goalIcon);
		addActor(targetLabel);
		addActor(winLabel);
		baseIcon = makeIcon(Assets.levelChips);
		Label.LabelStyle winningsStyle = new Label.LabelStyle();
		winningsStyle.font = Assets.font24;
		winningsStyle.fontColor = textColor;
		winningsLabel = new Label("", winningsStyle);
		winningsLabel.setAlignment(1);
		winningsLabel.setTouchable(Touchable.disabled);
		addActor(baseIcon);
		addActor(winningsLabel);
		coinIcon = makeIcon(Assets.ioCoins);
		addActor(coinIcon);
		// The close button's image is the card background as a nine-patch, so it stretches while
		// keeping borders of 36 pixels, and 40 at the bottom.
		NinePatch closeSprite = new NinePatch(Assets.carouselLevelBackground, 36, 36, 36, 40);
		NinePatchDrawable closeDrawable = new NinePatchDrawable(closeSprite);
		ImageButton.ImageButtonStyle closeStyle = new ImageButton.ImageButtonStyle();
		closeStyle.imageUp = closeDrawable;
		closeButton = new ImageButton(closeStyle);
		addActor(closeButton);
		closeButton.addListener(new ItemClickHandler(this, this));
		// force is needed here because buddyMode already starts false; without it the buddy actors
		// would never be hidden.
		setBuddyMode(false, true);
		setBet(0);
		refreshStats();
	}

	/**
	 * Wraps an atlas region in an Image that ignores touch events.
	 */
	public static Image makeIcon(TextureAtlas.AtlasRegion icon) {
		TextureRegionDrawable drawable = new TextureRegionDrawable(icon);
		Image target = new Image(drawable);
		target.setTouchable(Touchable.disabled);
		return target;
	}

	/**
	 * Sets each axis of the font scale only when it differs from the target by more than 0.01, so
	 * layout passes with no size change leave the scale as it is.
	 */
	public static void applySize(Label target, float width, float height) {
		if (Math.abs(target.getFontScaleX() - width) > 0.01f) {
			target.setFontScale(width, target.getFontScaleY());
		}
		if (Math.abs(target.getFontScaleY() - height) > 0.01f) {
			target.setFontScale(target.getFontScaleX(), height);
		}
	}

	@Override
	public final float getPrefHeight() {
		// The preferred size is the carousel background region's size, which layout also uses as
		// the reference for its scale factors.
		return Assets.carouselLevelBackground.getRegionHeight();
	}

	@Override
	public final float getPrefWidth() {
		return Assets.carouselLevelBackground.getRegionWidth();
	}

	@Override
	public final void layout() {
		AppLogger.verbose("Layout");
		TextureRegion panelIcon = Assets.carouselLevelBackground;
		float baseW = panelIcon.getRegionWidth();
		float baseH = panelIcon.getRegionHeight();
		float panelW = getWidth();
		float panelH = getHeight();
		// For example, a 300-wide region in a 450-wide panel gives scaleX 1.5. Most icons scale
		// both width and height by scaleX, so they keep their aspect ratio.
		float scaleX = panelW / baseW;
		float scaleY = panelH / baseH;
		UiHelper.resizeButton(closeButton, panelW, panelH);
		baseIcon.setWidth(baseIcon.getPrefWidth() * scaleX);
		baseIcon.setHeight(baseIcon.getPrefHeight() * scaleX);
		// The chip icon sits at a fixed, unscaled offset, and the balance label covers it exactly.
		baseIcon.setPosition(16.0f, 21.0f);
		winningsLabel.setWidth(baseIcon.getPrefWidth() * scaleX);
		winningsLabel.setHeight(baseIcon.getPrefHeight() * scaleX);
		winningsLabel.setX(baseIcon.getX());
		winningsLabel.setY(baseIcon.getY());
		applySize(winningsLabel, scaleX, scaleX);
		progressFrame.setWidth(progressFrame.getPrefWidth() * scaleX);
		progressFrame.setHeight(progressFrame.getPrefHeight() * scaleX);
		// The frame is anchored to the top-right corner with margins of 16 and 11 units.
		progressFrame.setX(getWidth() - progressFrame.getWidth() - 16.0f);
		progressFrame.setY(getHeight() - progressFrame.getHeight() - 11.0f);
		goalIcon.setWidth(goalIcon.getPrefWidth() * scaleX);
		goalIcon.setHeight(goalIcon.getPrefHeight() * scaleX);
		goalIcon.setX((baseW - 18.0f - 5.0f) * scaleX - goalIcon.getPrefWidth() * scaleX);
		goalIcon.setY(progressFrame.getY() + scaleY * 5.0f);
		progressTrack.setWidth(progressTrack.getPrefWidth() * scaleX);
		progressTrack.setHeight(progressTrack.getPrefHeight() * scaleX);
		// The track is inset 2 and 3 scaled units inside the frame.
		progressTrack.setX(progressFrame.getX() + 2.0f * scaleX);
		progressTrack.setY(progressFrame.getY() + scaleX * 3.0f);
		// This must run after the track is placed, since the bar copies the track's bounds.
		updateProgress();
		targetLabel.setWidth(progressFrame.getPrefWidth() * scaleX);
		// The level name takes three fifths of the frame's height, directly above the track.
		targetLabel.setHeight(progressFrame.getPrefHeight() / 5.0f * 3.0f * scaleX);
		targetLabel.setX(progressFrame.getX());
		targetLabel.setY(progressTrack.getY() + progressTrack.getHeight());
		applySize(targetLabel, scaleX, scaleX);
		// The games target label fills the gap between the right end of the track and the goal
		// icon, nudged left and down.
		winLabel.setWidth(goalIcon.getX() - (progressTrack.getX() + progressTrack.getWidth()));
		winLabel.setHeight(progressTrack.getHeight());
		winLabel.setX(progressTrack.getX() + progressTrack.getWidth() - 2.0f * scaleX);
		winLabel.setY(progressTrack.getY() - scaleX * 3.0f);
		applySize(winLabel, scaleX, scaleX);
		coinIcon.setWidth(coinIcon.getPrefWidth() * scaleX);
		coinIcon.setHeight(coinIcon.getPrefHeight() * scaleX);
		coinIcon.setX(18.0f * scaleX);
		// The coin icon goes at the top-left, 18 units in and 13 down, scaled.
		coinIcon.setY((baseH - 13.0f) * scaleY - coinIcon.getPrefHeight() * scaleX);
		// Buddy icons and the bet label are positioned only in buddy mode; otherwise they keep
		// their old bounds while hidden.
		if (buddyMode) {
			leftBuddy.setWidth(leftBuddy.getPrefWidth() * scaleX);
			leftBuddy.setHeight(leftBuddy.getPrefHeight() * scaleX);
			leftBuddy.setX(getWidth() - leftBuddy.getWidth() - 15.0f);
			leftBuddy.setY(19.0f);
			rightBuddy.setWidth(rightBuddy.getPrefWidth() * scaleX);
			rightBuddy.setHeight(rightBuddy.getPrefHeight() * scaleX);
			ProtocolNames.setOffset(scaleX, 10.0f, leftBuddy.getX() + leftBuddy.getWidth() - rightBuddy.getWidth(), rightBuddy);
			rightBuddy.setY(leftBuddy.getY() + scaleY * 5.0f);
			// The bet label spans the gap between the two buddy icons, starting 6 scaled units
			// right of the left one.
			betLabel.setWidth(rightBuddy.getX() - leftBuddy.getX() - scaleX * 6.0f);
			betLabel.setHeight(rightBuddy.getHeight());
			betLabel.setX(leftBuddy.getX() + scaleX * 6.0f);
			betLabel.setY(scaleY * 4.0f + leftBuddy.getY());
		}
	}

	public void onSetup(LevelPanel panel) {
	}

	public final void setLevel(Payouts newLevel) {
		// A null level only logs an error; the current level and labels stay unchanged.
		if (newLevel == null) {
			AppLogger.error("Null level!");
		} else {
			int newId = newLevel.id;
			boolean hasSprite = newId >= 0 && newId < Assets.carouselLevelBackgrounds.length;
			// An unknown id is reported only when the level actually changes, and then background
			// 0 is used.
			if (!hasSprite && level != newLevel) {
				AppLogger.info("Unknown level: " + newLevel);
			}
			if (level != newLevel) {
				level = newLevel;
				levelRegion = level.id < 0 ? Assets.carouselLevelBackgrounds[0] : level.id >= Assets.carouselLevelBackgrounds.length ? Assets.carouselLevelBackgrounds[0] : Assets.carouselLevelBackgrounds[level.id];
				targetLabel.setText(AppState.getLevelName(newLevel));
			}
			// Stats are refreshed even when the same level is set again.
			refreshStats();
		}
	}

	public final void setBet(int bet) {
		betAmount = bet;
		betLabel.setText(String.valueOf(bet));
	}

	public final void setBuddyMode(boolean enabled, boolean force) {
		// Skipped when the mode is unchanged, unless force is set; layout runs so the buddy actors
		// get positioned.
		if (buddyMode != enabled || force) {
			buddyMode = enabled;
			leftBuddy.setVisible(enabled);
			rightBuddy.setVisible(enabled);
			betLabel.setVisible(enabled);
			layout();
		}
	}

	public final void refreshStats() {
		// Returns early, leaving the earlier texts, if there is no level, no current user or no
		// info for the level id.
		if (level == null) return;
		SyncState profile = AppState.currentUser;
		RemoteConfig ctrl = AppState.findLevelInfo(level.id);
		if (profile == null || ctrl == null) return;
		boolean isLocking = AppState.isLevelLocked(ctrl, profile);

		winningsLabel.setText(UiHelper.formatCount(1, ctrl.condition.balance) + " *");
		winLabel.setText(UiHelper.formatCount(1, ctrl.condition.gamesPlayed));
		// The coin icon is shown only when the level is locked for this user.
		coinIcon.setVisible(isLocking);

		// The fill is rank over gamesPlayed as a percentage, clamped to 0..100; rank 3 of 12 gives
		// 25. A target of 0 shows a full bar instead.
		float winPercent = 100.0f;
		int totalCount = ctrl.condition.gamesPlayed;
		if (totalCount != 0) {
			winPercent = Math.max(0.0f, Math.min(100.0f, profile.rank * 100.0f / totalCount));
		}
		fillPercent = winPercent;
		updateProgress();
	}

	public final void updateProgress() {
		float pct = fillPercent / 100.0f;
		TextureRegionDrawable tex = (TextureRegionDrawable) progressBar.getDrawable();
		TextureRegion region = Assets.levelsProgressBar;
		// For example, a 200-pixel bar region at 25% keeps its left 50 pixels, and the bar is
		// drawn a quarter of the track's width.
		float width = region.getRegionWidth();
		// Crop the bar texture to the filled fraction.
		tex.setRegion(new TextureRegion(region, 0, 0, (int) (width * pct), region.getRegionHeight()));
		progressBar.setWidth(progressTrack.getWidth() * pct);
		progressBar.setHeight(progressTrack.getHeight());
		// The bar takes the track's position and height, so it fills the track from the left.
		progressBar.setX(progressTrack.getX());
		progressBar.setY(progressTrack.getY());
	}

	@Override
	public final void draw(Batch batch, float parentAlpha) {
		if (levelRegion != null) {
			int levelWidth = levelRegion.getRegionWidth();
			int levelHeight = levelRegion.getRegionHeight();

			// The background fills the width minus 18 on each side and keeps the region's aspect
			// ratio. It is shifted down by half of cropBottom.
			float imgW = getWidth() - 18.0f - 18.0f;
			float imgH = imgW * levelHeight / levelWidth;
			float cropBottom = Assets.carouselLevelBackground.getRegionHeight() - levelHeight - (getHeight() - imgH);
			float imgX = getX() + 18.0f;
			float imgY = getY() + 23.0f - cropBottom * 0.5f;
			float originX = imgW * 0.5f;
			float originY = imgH * 0.5f;

			float viewportW = imgW;
			// The visible window is as wide as the image and as tall as the panel minus 23 units
			// at the bottom and 13 at the top.
			float viewportH = getHeight() - 13.0f - 23.0f;
			Camera clearColor = getStage().getCamera();
			Rectangle screenScissor = new Rectangle();
			Rectangle text = new Rectangle(imgX, getY() + 23.0f, viewportW, viewportH);
			SpriteBatch spriteBatch = (SpriteBatch) batch;
			Matrix4 projectionMatrix = spriteBatch.getTransformMatrix();
			float viewportX = 0;
			float viewportY = 0;
			AndroidGraphics graphics = (AndroidGraphics) Gdx.graphics;
			float viewportWidth = graphics.getWidth();
			float viewportHeight = graphics.getHeight();
			// Clip the level image to the inner area of the panel.
			ScissorStack.calculateScissors(clearColor, viewportX, viewportY, viewportWidth, viewportHeight, projectionMatrix, text, screenScissor);
			// Flush first so sprites already in the batch are drawn without this scissor.
			spriteBatch.flush();

			// The draw and popScissors() run only when pushScissors accepts the scissor, keeping the two
			// calls paired.
			if (ScissorStack.pushScissors(screenScissor)) {
				spriteBatch.draw(levelRegion, imgX, imgY, originX, originY, imgW, imgH, 1.0f, 1.0f, 0.0f);
				// Flush again before popping so the level image is drawn while the scissor is
				// active.
				spriteBatch.flush();
				ScissorStack.popScissors();
			}
		}
		// Children are drawn afterwards, on top of the level image.
		super.draw(batch, parentAlpha);
	}
}

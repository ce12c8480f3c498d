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
import game.service.EnumMappers;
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

/**
 * Shows a level's image, progress toward its goal and its reward. In buddy mode it also shows the
 * bet between two buddy icons.
 */
public class LevelPanel extends WidgetGroup {

	public Payouts level;
	public float fillPercent;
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
		TextureRegion[] levelIcons = Assets.levelImages;
		levelRegion = levelIcons.length > 0 ? levelIcons[0] : levelIcons[0];
		leftBuddy = makeIcon(Assets.buddyLeftIcon);
		rightBuddy = makeIcon(Assets.buddyRightIcon);
		Label.LabelStyle betStyle = new Label.LabelStyle();
		betStyle.a = Assets.panelFont;
		betStyle.b = textColor;
		betLabel = new Label("", betStyle);
		betLabel.Q(1);
		betLabel.f = 2;
		N(leftBuddy);
		N(rightBuddy);
		N(betLabel);
		progressFrame = makeIcon(Assets.progressFrameIcon);
		progressTrack = makeIcon(Assets.progressTrackIcon);
		progressBar = makeIcon(Assets.progressBarIcon);
		goalIcon = makeIcon(Assets.goalIcon);
		Label.LabelStyle levelTitleStyle = new Label.LabelStyle();
		levelTitleStyle.a = Assets.panelTitleFont;
		levelTitleStyle.b = textColor;
		targetLabel = new Label("", levelTitleStyle);
		targetLabel.Q(1);
		targetLabel.f = 2;
		Label.LabelStyle rankStyle = new Label.LabelStyle();
		rankStyle.a = Assets.panelFont;
		rankStyle.b = textColor;
		winLabel = new Label("", rankStyle);
		winLabel.Q(4);
		winLabel.f = 2;
		N(progressTrack);
		N(progressBar);
		N(progressFrame);
		N(goalIcon);
		N(targetLabel);
		N(winLabel);
		baseIcon = makeIcon(Assets.winningsIcon);
		Label.LabelStyle winningsStyle = new Label.LabelStyle();
		winningsStyle.a = Assets.panelFont;
		winningsStyle.b = textColor;
		winningsLabel = new Label("", winningsStyle);
		winningsLabel.Q(1);
		winningsLabel.f = 2;
		N(baseIcon);
		N(winningsLabel);
		coinIcon = makeIcon(Assets.coinIcon);
		N(coinIcon);
		NinePatch closeSprite = new NinePatch(Assets.levelPanelBackground, 36, 36, 36, 40);
		NinePatchDrawable closeDrawable = new NinePatchDrawable(closeSprite);
		ImageButton.ImageButtonStyle closeStyle = new ImageButton.ImageButtonStyle();
		closeStyle.l = closeDrawable;
		closeButton = new ImageButton(closeStyle);
		N(closeButton);
		closeButton.k(new ItemClickHandler(this, this));
		// force is true so Z runs and the buddy flags are written even though buddyMode already
		// starts false.
		setBuddyMode(false, true);
		setBet(0);
		// This returns at once because level is still null; stats only appear after setLevel.
		refreshStats();
	}

	public static Image makeIcon(TextureAtlas.AtlasRegion icon) {
		TextureRegionDrawable drawable = new TextureRegionDrawable(icon);
		Image target = new Image(drawable);
		target.f = 2;
		return target;
	}

	/**
	 * Only a dimension that differs by more than 0.01 is passed on, with the other kept as is, so
	 * R is never called when both already match.
	 */
	public static void applySize(Label target, float width, float height) {
		if (Math.abs(target.G - width) > 0.01f) {
			target.R(width, target.H);
		}
		if (Math.abs(target.H - height) > 0.01f) {
			target.R(target.G, height);
		}
	}

	/**
	 * Both sizes come from the background region, the same baseW/baseH that Z scales against.
	 */
	@Override
	public final float c() {
		return Assets.levelPanelBackground.g;
	}

	@Override
	public final float f() {
		return Assets.levelPanelBackground.f;
	}

	/**
	 * Children scale by the panel size over the background size; e.g. a 600-wide panel over a
	 * 300-wide background gives scaleX 2. Offsets not multiplied by a scale stay fixed at any
	 * size.
	 */
	@Override
	public final void Z() {
		AppLogger.verbose("Layout");
		TextureRegion panelIcon = Assets.levelPanelBackground;
		float baseW = panelIcon.f;
		float baseH = panelIcon.g;
		float panelW = k;
		float panelH = l_3;
		float scaleX = panelW / baseW;
		float scaleY = panelH / baseH;
		UiHelper.resizeButton(closeButton, panelW, panelH);
		baseIcon.G(baseIcon.f() * scaleX);
		baseIcon.A(baseIcon.c() * scaleX);
		baseIcon.B(16.0f, 21.0f);
		winningsLabel.G(baseIcon.f() * scaleX);
		winningsLabel.A(baseIcon.c() * scaleX);
		winningsLabel.H(baseIcon.i_2);
		winningsLabel.I(baseIcon.j);
		applySize(winningsLabel, scaleX, scaleX);
		progressFrame.G(progressFrame.f() * scaleX);
		progressFrame.A(progressFrame.c() * scaleX);
		progressFrame.H(k - progressFrame.k - 16.0f);
		progressFrame.I(l_3 - progressFrame.l_3 - 11.0f);
		goalIcon.G(goalIcon.f() * scaleX);
		goalIcon.A(goalIcon.c() * scaleX);
		goalIcon.H((baseW - 18.0f - 5.0f) * scaleX - goalIcon.f() * scaleX);
		goalIcon.I(progressFrame.j + scaleY * 5.0f);
		progressTrack.G(progressTrack.f() * scaleX);
		progressTrack.A(progressTrack.c() * scaleX);
		progressTrack.H(progressFrame.i_2 + 2.0f * scaleX);
		progressTrack.I(progressFrame.j + scaleX * 3.0f);
		// This must come after progressTrack is placed, because updateProgress copies the track's
		// values onto the bar.
		updateProgress();
		targetLabel.G(progressFrame.f() * scaleX);
		targetLabel.A(progressFrame.c() / 5.0f * 3.0f * scaleX);
		targetLabel.H(progressFrame.i_2);
		targetLabel.I(progressTrack.j + progressTrack.l_3);
		applySize(targetLabel, scaleX, scaleX);
		// This is derived from goalIcon and progressTrack, so both must be laid out before it.
		winLabel.G(goalIcon.i_2 - (progressTrack.i_2 + progressTrack.k));
		winLabel.A(progressTrack.l_3);
		winLabel.H(progressTrack.i_2 + progressTrack.k - 2.0f * scaleX);
		winLabel.I(progressTrack.j - scaleX * 3.0f);
		applySize(winLabel, scaleX, scaleX);
		coinIcon.G(coinIcon.f() * scaleX);
		coinIcon.A(coinIcon.c() * scaleX);
		coinIcon.H(18.0f * scaleX);
		coinIcon.I((baseH - 13.0f) * scaleY - coinIcon.c() * scaleX);
		// Buddy widgets are laid out only while shown; setBuddyMode calls Z again when it turns
		// them on.
		if (buddyMode) {
			leftBuddy.G(leftBuddy.f() * scaleX);
			leftBuddy.A(leftBuddy.c() * scaleX);
			leftBuddy.H(k - leftBuddy.k - 15.0f);
			leftBuddy.I(19.0f);
			rightBuddy.G(rightBuddy.f() * scaleX);
			rightBuddy.A(rightBuddy.c() * scaleX);
			// rightBuddy is placed relative to leftBuddy, so leftBuddy must be set first.
			EnumMappers.setOffsetX(scaleX, 10.0f, leftBuddy.i_2 + leftBuddy.k - rightBuddy.k, rightBuddy);
			rightBuddy.I(leftBuddy.j + scaleY * 5.0f);
			betLabel.G(rightBuddy.i_2 - leftBuddy.i_2 - scaleX * 6.0f);
			betLabel.A(rightBuddy.l_3);
			betLabel.H(leftBuddy.i_2 + scaleX * 6.0f);
			betLabel.I(scaleY * 4.0f + leftBuddy.j);
		}
	}

	public void onSetup(LevelPanel panel) {
	}

	/**
	 * Null is logged and the previous level kept. An id outside levelImages falls back to the
	 * first image, and it is logged only when the level changes. Stats refresh even for the same
	 * level.
	 */
	public final void setLevel(Payouts newLevel) {
		if (newLevel == null) {
			AppLogger.error("Null level!");
		} else {
			int newId = newLevel.id;
			boolean hasSprite = newId >= 0 && newId < Assets.levelImages.length;
			if (!hasSprite && level != newLevel) {
				AppLogger.info("Unknown level: " + newLevel);
			}
			if (level != newLevel) {
				level = newLevel;
				levelRegion = level.id < 0 ? Assets.levelImages[0] : level.id >= Assets.levelImages.length ? Assets.levelImages[0] : Assets.levelImages[level.id];
				targetLabel.T(AppState.getLevelName(newLevel));
			}
			refreshStats();
		}
	}

	public final void setBet(int bet) {
		betAmount = bet;
		betLabel.T(String.valueOf(bet));
	}

	public final void setBuddyMode(boolean enabled, boolean force) {
		if (buddyMode != enabled || force) {
			buddyMode = enabled;
			leftBuddy.g = enabled;
			rightBuddy.g = enabled;
			betLabel.g = enabled;
			Z();
		}
	}

	/**
	 * Nothing happens until the level, profile and level config all exist. Fill is rank over the
	 * goal target, clamped to 0–100; e.g. rank 30 of 120 gives 25. A target of 0 counts as full.
	 */
	public final void refreshStats() {
		if (level == null) return;
		SyncState profile = AppState.gameData_state;
		RemoteConfig ctrl = AppState.getLevelConfig(level.id);
		if (profile == null || ctrl == null) return;
		boolean isLocking = AppState.checkLevelLock(ctrl, profile);

		winningsLabel.T(UiHelper.formatCount(1, ctrl.goal.reward) + " *");
		winLabel.T(UiHelper.formatCount(1, ctrl.goal.target));
		// The coin icon is shown only when checkLevelLock reports the level locked.
		coinIcon.g = isLocking;

		float winPercent = 100.0f;
		int totalCount = ctrl.goal.target;
		if (totalCount != 0) {
			winPercent = Math.max(0.0f, Math.min(100.0f, profile.rank * 100.0f / totalCount));
		}
		fillPercent = winPercent;
		updateProgress();
	}

	public final void updateProgress() {
		// fillPercent is 0–100; e.g. 37.5 crops a 200-pixel region to 75 pixels, truncated by the
		// int cast.
		float pct = fillPercent / 100.0f;
		TextureRegionDrawable tex = (TextureRegionDrawable) progressBar.B;
		TextureRegion region = Assets.progressBarIcon;
		float width = region.f;
		// Crop the bar texture to the filled fraction.
		tex.k(new TextureRegion(region, 0, 0, (int) (width * pct), region.g));
		// The bar's width follows the track, so it covers the same fraction of the track as of the
		// cropped art.
		progressBar.G(progressTrack.k * pct);
		progressBar.A(progressTrack.l_3);
		progressBar.H(progressTrack.i_2);
		progressBar.I(progressTrack.j);
	}

	/**
	 * The level image is inset 18 on each side and clipped to leave 23 at the bottom and 13 at the
	 * top. It is drawn before super.n.
	 */
	@Override
	public final void n(Batch batch, float parentAlpha) {
		if (levelRegion != null) {
			int levelWidth = levelRegion.f;
			int levelHeight = levelRegion.g;

			float imgW = k - 18.0f - 18.0f;
			float imgH = k * levelHeight / levelWidth;
			float cropBottom = Assets.levelPanelBackground.g - levelHeight - (l_3 - imgH);
			float imgX = i_2 + 18.0f;
			float imgY = j + 23.0f - cropBottom * 0.5f;
			float originX = imgW * 0.5f;
			float originY = imgH * 0.5f;

			float viewportW = imgW;
			float viewportH = l_3 - 13.0f - 23.0f;
			Camera clearColor = a.a.a;
			Rectangle screenScissor = new Rectangle();
			Rectangle text = new Rectangle(imgX, j + 23.0f, viewportW, viewportH);
			SpriteBatch spriteBatch = (SpriteBatch) batch;
			Matrix4 projectionMatrix = spriteBatch.f;
			Array<Rectangle> scissorStack = ScissorStack.a;
			float viewportX = 0;
			float viewportY = 0;
			AndroidGraphics graphics = (AndroidGraphics) Gdx.graphics;
			float viewportWidth = graphics.b;
			float viewportHeight = graphics.c;
			// Clip the level image to the inner area of the panel.
			ScissorStack.a(clearColor, viewportX, viewportY, viewportWidth, viewportHeight, projectionMatrix, text, screenScissor);
			spriteBatch.d();

			// The draw and ScissorStack.b() run only when ScissorStack.c accepts the scissor, keeping the two
			// calls paired.
			if (ScissorStack.c(screenScissor)) {
				spriteBatch.c(levelRegion, imgX, imgY, originX, originY, imgW, imgH, 1.0f, 1.0f, 0.0f);
				spriteBatch.d();
				ScissorStack.b();
			}
		}
		super.n(batch, parentAlpha);
	}
}

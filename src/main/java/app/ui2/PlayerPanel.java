/*
 * Builds a top bar: a centered frame image with a profile button just left of it, a settings
 * button just right of it and a market button inside its right end. A rank portrait, a
 * connection-quality avatar, a level label and a number badge are laid over it. The constructor
 * creates these actors, attaches click listeners and registers six dispatcher listeners, each
 * holding this panel. The static helpers change a given panel's timer or button image, and layout
 * scales everything uniformly from a 603 by 78 design size.
 */
package app.ui2;

import app.events.AppEventBus;
import app.model.AppLogger;
import app.model.Timer;
import app.game3.TutorialScreenHolder;
import app.jalnerex.AppState;
import app.jalnerex.Assets;
import app.jalnerex.UiHelper;
import game.service.EnumMappers;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class PlayerPanel extends WidgetGroup {


	public int rank;
	public ImageButton leftArrow, centerButton, rightButton;
	public boolean highlighted;
	public Label levelLabel;
	public NumberBadge crownIcon;
	public Image frame, portrait;
	public ConnQualityPopupAction avatar;
	public SettingsChangeHandler rankListener;
	public RankUpdateHandler rankUpdateHandler;
	public ScreenRefreshListener statusListener;
	public ShowScreenListener stateListener;
	public ResultListener nameListener;
	public ConnectionStatusListener sizeListener;
	public long lastUpdateMillis, lastShownMillis;
	public boolean disabled;

	public Timer pulse;

	public PlayerPanel() {

		// highlighted is still false while the constructor runs, so the profile button starts
		// green until setHighlighted switches it.
		TextureAtlas.AtlasRegion texture = highlighted ? Assets.profileRedButton : Assets.profileGreenButton;
		TextureRegionDrawable drawable = new TextureRegionDrawable(texture);
		leftArrow = UiHelper.buildButton(drawable);
		addActor(leftArrow);
		centerButton = UiHelper.buildButtonFromDrawable(Assets.settingsButton);
		addActor(centerButton);
		rightButton = UiHelper.buildButtonFromDrawable(Assets.marketButton);
		addActor(rightButton);
		crownIcon = new NumberBadge(1);
		addActor(crownIcon);

		Label.LabelStyle labelStyle0 = new Label.LabelStyle();
		labelStyle0.font = Assets.font24;
		levelLabel = new Label("0 *", labelStyle0);
		levelLabel.setAlignment(1);
		levelLabel.setTouchable(Touchable.disabled);
		addActor(levelLabel);

		// An out-of-range rank is logged and replaced by index 0 so the array lookup cannot throw.
		int index = rank;
		if (index < 0 || index > Assets.playerTabRanks.length - 1) {
			AppLogger.warn("Unknown player rank");
			index = 0;
		}
		TextureRegion portraitDrawable = Assets.playerTabRanks[index];

		TextureRegionDrawable drawable0 = new TextureRegionDrawable(portraitDrawable);
		portrait = new Image(drawable0);
		addActor(portrait);
		TutorialScreenHolder self = (TutorialScreenHolder) this;
		avatar = new ConnQualityPopupAction(self);
		addActor(avatar);
		TextureAtlas.AtlasRegion texture0 = Assets.topBarBackground;
		TextureRegion textureRegion = new TextureRegion(texture0);
		frame = new Image(textureRegion);
		frame.setTouchable(Touchable.disabled);
		addActor(frame);

		leftArrow.addListener(new ShowTableListener(self));
		rightButton.addListener(new MarketClickListener(self));
		centerButton.addListener(new SettingsClickListener(self));
		rankListener = new SettingsChangeHandler(self);
		rankUpdateHandler = new RankUpdateHandler(self);
		statusListener = new ScreenRefreshListener(self);
		stateListener = new ShowScreenListener(self);
		nameListener = new ResultListener(self);
		sizeListener = new ConnectionStatusListener(self);
		AppState.dispatcher.addLanguageListener(rankListener);
		AppState.dispatcher.addUserDataListener(rankUpdateHandler);
		AppState.dispatcher.addHistoryListener(statusListener);
		AppEventBus.addUnique(stateListener, AppState.dispatcher.screenListeners);
		AppState.dispatcher.addSessionListener(nameListener);
		AppEventBus.addUnique(sizeListener, AppState.dispatcher.connectionListeners);
		// pack sizes the group to its preferred 603 by 78 and lays it out.
		pack();
	}

	/**
	 * Replaces the panel's queued Timer with a new one running BalanceUpdateTask; removing the old
	 * one first keeps repeated calls from stacking timers in the queue.
	 */
	public static void restartPulse(PlayerPanel panel) {
		AppState.actionQueue.remove(panel.pulse);
		panel.pulse = new Timer(new BalanceUpdateTask(panel), 1.0f, 0.0f);
		AppState.actionQueue.add(panel.pulse);
	}

	/**
	 * Does nothing when the flag is unchanged. Otherwise it edits the profile button's existing
	 * style in place, using the colorLight, colorMid and colorDark tints for hover, press and
	 * disabled, and reruns layout.
	 */
	public static void setHighlighted(PlayerPanel panel, boolean highlighted) {
		if (panel.highlighted != highlighted) {
			panel.highlighted = highlighted;
			TextureAtlas.AtlasRegion texture = highlighted ? Assets.profileRedButton : Assets.profileGreenButton;
			TextureRegionDrawable drawable = new TextureRegionDrawable(texture);
			// swap the button images, tinted for each button state
			ImageButton.ImageButtonStyle style = panel.leftArrow.getStyle();
			style.imageUp = drawable;
			style.imageOver = drawable.tint(UiHelper.colorLight);
			style.imageDown = drawable.tint(UiHelper.colorMid);
			style.imageDisabled = drawable.tint(UiHelper.colorDark);
			panel.layout();
		}
	}

	@Override
	public final void layout() {
		AppLogger.verbose("Layout");
		float width = this.getWidth(), height = this.getHeight();
		float preferredWidth = getPrefWidth(), preferredHeight = getPrefHeight();
		float widthScale = width /  preferredWidth, heightScale = height / preferredHeight;

		float scale = Math.min(widthScale, heightScale);

		frame.setWidth(Assets.topBarBackground.getRegionWidth() * scale);
		frame.setHeight(frame.getWidth() * Assets.topBarBackground.getRegionHeight() / Assets.topBarBackground.getRegionWidth());
		EnumMappers.applyDelta(frame.getWidth(), 0.5f, width * 0.5f, frame);
		frame.setY(height * 0.5f - frame.getHeight() * 0.5f);
		float buttonSize = frame.getHeight();

		UiHelper.resizeButton(leftArrow, buttonSize, buttonSize);
		leftArrow.setPosition(frame.getX() - buttonSize, frame.getY());
		UiHelper.resizeButton(centerButton, buttonSize, buttonSize);
		centerButton.setPosition(frame.getX() + frame.getWidth(), frame.getY());
		UiHelper.resizeButton(rightButton, buttonSize, buttonSize);
		rightButton.setPosition(frame.getX() + frame.getWidth() - buttonSize, frame.getY());

		portrait.setSize(buttonSize * 0.65f, buttonSize * 0.65f);
		portrait.setX(frame.getX() + 14 * scale);
		portrait.setY(frame.getY() + 17 * scale);
		avatar.setSize(buttonSize * 0.45f, buttonSize * 0.45f);
		avatar.setX(frame.getX() + 69 * scale);
		avatar.setY(frame.getY() + 31 * scale);
		levelLabel.setWidth(frame.getWidth() * 0.61f);
		levelLabel.setHeight(frame.getHeight() * 0.53f);
		levelLabel.setX(frame.getX() + 104 * scale);
		levelLabel.setY(frame.getY() + 22 * scale);
		// The font scale is changed only when it is more than 0.1 off, so small resizes leave the
		// font alone.
		if (Math.abs(levelLabel.getFontScaleX() - scale) > 0.1f)
			levelLabel.setFontScale(scale, scale);

		// The badge is centered near the profile button's top-right corner, 12 and 18 design units
		// in from it.
		crownIcon.setSize(buttonSize * 0.65f, buttonSize * 0.65f);
		crownIcon.setX(leftArrow.getX() + leftArrow.getWidth() - 12.0f * scale - crownIcon.getWidth() * 0.5f);
		crownIcon.setY(leftArrow.getY() + leftArrow.getHeight() - 18.0f * scale - crownIcon.getHeight() * 0.5f);
	}

	@Override
	public final float getPrefWidth() {
		return 603.0f;
	}

	@Override
	public final float getPrefHeight() {
		return 78.0f;
	}


}

/*
 * Renders one challenge row for head-to-head games: a clipped, darkened rank background, a
 * full-row tap target, accept/decline or action buttons, and labels for status, time, round, score
 * and variant. Callers fill gameInfo and call setAvatar, setRank and setActionType. setActionType
 * picks which controls are visible and the action-button art, then refreshLabels turns gameInfo
 * into label text. layout positions children from the row size, and draw paints rankTexture
 * beneath the children. The static handleAction and respond read the same gameInfo to open popups
 * or send GameClient requests.
 */
package app.ui2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Matrix4;
import app.game.GameRoom;
import app.jalnerex.AppState;
import app.jalnerex.Assets;
import app.jalnerex.GameClient;
import app.jalnerex.GameInfo;
import app.jalnerex.GameRequestManager;
import app.jalnerex.SyncState;
import app.jalnerex.UiHelper;
import util.IntArrays;
import app.model.AppLogger;
import app.modes.OnlineGameInfo;
import game.service.ProtocolNames;
import app.ui.ConfirmPopup2;
import app.protocol.GameIdRequest;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.scenes.scene2d.Touchable;

/**
 * Challenger ui.
 */
public final class ChallengeWidget extends WidgetGroup {

	/**
	 * Shared state for the row. Setters write into it, and refreshLabels, handleAction and respond
	 * read from it, so label text only reflects it after refreshLabels runs.
	 */
	public final GameInfo gameInfo;

	public TextButton messageBox;
	public ImageButton acceptButton;
	public ImageButton declineButton;
	public Image avatarImage;
	public Label statusLabel;
	public Image rankImage;
	public Label timeLabel;
	public Label nudgeLabel;
	public Label roundLabel;
	public Label scoreLabel;
	public Label balanceLabel;
	public ImageButton actionButton;

	/** Texture drawn clipped behind the children */
	public TextureRegion rankTexture;

	/**
	 * Fixed from the background region's pixel size, so the preferred size is the art's natural
	 * size before the widget's scale.
	 */
	public final float prefWidth;
	public final float prefHeight;

	public ChallengeWidget() {
		TextureRegion bg = Assets.asyncGameItem;
		prefWidth = bg.getRegionWidth();
		prefHeight = bg.getRegionHeight();

		gameInfo = new GameInfo();

		TextButton.TextButtonStyle messageBoxStyle = new TextButton.TextButtonStyle();
		messageBoxStyle.font = Assets.font24;
		// Empty-text button used as a full-row tap target; layout stretches it over the whole
		// widget.
		messageBox = new TextButton("", messageBoxStyle);
		messageBox.addListener(new RowTapListener(this));
		addActor(messageBox);

		acceptButton = UiHelper.buildButtonFromDrawable(Assets.smallAcceptButton);
		acceptButton.addListener(new AcceptClickListener(this));
		addActor(acceptButton);

		declineButton = UiHelper.buildButtonFromDrawable(Assets.smallDeclineButton);
		declineButton.addListener(new DeclineClickListener(this));
		addActor(declineButton);

		actionButton = UiHelper.buildButtonFromDrawable(Assets.smallRedButton);
		actionButton.addListener(new ActionClickListener(this));
		addActor(actionButton);

		// Drawn above the message box but untouchable, so taps on the row fall through to
		// messageBox.
		avatarImage = new Image(new TextureRegionDrawable(Assets.asyncGameItem));
		avatarImage.setTouchable(Touchable.disabled);
		addActor(avatarImage);

		Label.LabelStyle statusLabelStyle = new Label.LabelStyle();
		statusLabelStyle.font = Assets.font38;
		statusLabelStyle.fontColor = Color.WHITE;
		statusLabel = new Label("", statusLabelStyle);
		// 1 is libGDX's Align.center; every label here uses the same value.
		statusLabel.setAlignment(1);
		statusLabel.setTouchable(Touchable.disabled);
		// Long statuses are cut with an ellipsis to fit the width that layout computes.
		statusLabel.setEllipsis("...");
		addActor(statusLabel);

		// Starts on rank image 0, the same fallback setRank uses for out-of-range grades.
		rankImage = new Image(new TextureRegionDrawable(Assets.playerRankImages[0]));
		rankImage.setTouchable(Touchable.disabled);
		addActor(rankImage);

		Label.LabelStyle timeLabelStyle = new Label.LabelStyle();
		timeLabelStyle.font = Assets.font38;
		timeLabelStyle.fontColor = Color.WHITE;
		timeLabel = new Label("", timeLabelStyle);
		timeLabel.setAlignment(1);
		timeLabel.setTouchable(Touchable.disabled);
		addActor(timeLabel);

		Label.LabelStyle nudgeLabelStyle = new Label.LabelStyle();
		nudgeLabelStyle.font = Assets.font24;
		nudgeLabelStyle.fontColor = Color.WHITE;
		nudgeLabel = new Label("", nudgeLabelStyle);
		nudgeLabel.setAlignment(1);
		nudgeLabel.setTouchable(Touchable.disabled);
		addActor(nudgeLabel);

		Label.LabelStyle roundLabelStyle = new Label.LabelStyle();
		roundLabelStyle.font = Assets.font24;
		roundLabelStyle.fontColor = Color.WHITE;
		roundLabel = new Label("", roundLabelStyle);
		roundLabel.setAlignment(1);
		roundLabel.setTouchable(Touchable.disabled);
		addActor(roundLabel);

		Label.LabelStyle scoreLabelStyle = new Label.LabelStyle();
		scoreLabelStyle.font = Assets.font24;
		scoreLabelStyle.fontColor = UiHelper.rgbColor(193, 1, 1);
		scoreLabel = new Label("", scoreLabelStyle);
		scoreLabel.setAlignment(1);
		scoreLabel.setTouchable(Touchable.disabled);
		addActor(scoreLabel);

		Label.LabelStyle balanceLabelStyle = new Label.LabelStyle();
		balanceLabelStyle.font = Assets.font24;
		balanceLabelStyle.fontColor = UiHelper.rgbColor(193, 1, 1);
		balanceLabel = new Label("", balanceLabelStyle);
		balanceLabel.setAlignment(1);
		balanceLabel.setTouchable(Touchable.disabled);
		addActor(balanceLabel);

		// Populates the labels from the initial gameInfo values.
		refreshLabels();

		// The scale applies at draw time; draw multiplies its clip rectangle by getScaleX and
		// getScaleY to match it.
		setScale(1.33F);
	}

	@Override
	public final float getPrefWidth() {
		return prefWidth;
	}

	@Override
	public final float getPrefHeight() {
		return prefHeight;
	}

	@Override
	public final void layout() {
		AppLogger.verbose("Layout");

		// Background and tap target both fill the whole row. Everything else is placed relative to
		// the top-right corner, to the rank image, or at fixed offsets along the bottom edge.
		avatarImage.setSize(getWidth(), getHeight());
		avatarImage.setPosition(0.0f, 0.0f);

		messageBox.setSize(avatarImage.getWidth(), avatarImage.getHeight());
		messageBox.setPosition(avatarImage.getX(), avatarImage.getY());

		rankImage.setPosition(0.0f, 22f);

		// The action button is resized through UiHelper from 120 and the value scaleWidth returns,
		// then pinned flush to the top-right corner. Accept sits 1 unit in from that corner, with
		// decline directly to its left.
		float actionButtonWidth = UiHelper.scaleWidth(actionButton, 120f);
		UiHelper.resizeButton(actionButton, 120f, actionButtonWidth);
		actionButton.setX(getWidth() - actionButton.getWidth());
		actionButton.setY(getHeight() - actionButton.getHeight());
		acceptButton.setX(getWidth() - acceptButton.getWidth() - 1f);
		acceptButton.setY(getHeight() - acceptButton.getHeight() - 1f);
		declineButton.setX(acceptButton.getX() - declineButton.getWidth());
		declineButton.setY(getHeight() - declineButton.getHeight() - 1f);

		// Status fills the gap between the rank image's right edge and whichever of the accept or
		// action buttons starts further left. For example, a rank image at x 0 and 80 wide, accept
		// at 300 and action at 280 give a width of 200. It is inset 8 units top and bottom within
		// the rank image's height.
		statusLabel.setWidth(Math.min(acceptButton.getX(), actionButton.getX()) - (rankImage.getX() + rankImage.getWidth()));
		statusLabel.setHeight(rankImage.getHeight() - 16f);
		statusLabel.setPosition(rankImage.getX() + rankImage.getWidth(), rankImage.getY() + 8f);

		// The three bottom labels take fixed slots at x 8, 156 and 257 along an 18-unit strip, and
		// each is then passed to UiHelper.fitActor.
		scoreLabel.setPosition(8f, 6f);
		scoreLabel.setSize(142f, 18f);
		UiHelper.fitActor(scoreLabel);

		roundLabel.setPosition(156f, 6f);
		roundLabel.setSize(94f, 18f);
		UiHelper.fitActor(roundLabel);

		balanceLabel.setPosition(257f, 6f);
		balanceLabel.setSize(142f, 18f);
		UiHelper.fitActor(balanceLabel);

		// The time label sits inside the action button with a 10-unit inset on the left, right and
		// bottom.
		timeLabel.setWidth(actionButton.getWidth() - 20f);
		timeLabel.setX(actionButton.getX() + 10f);
		timeLabel.setY(actionButton.getY() + 10f);

		// With the nudge line showing, the time label shrinks to half the rank image height less
		// 10, and the nudge label is stacked directly above it at the same size. Otherwise the
		// time label takes the full rank height less 20.
		if (nudgeLabel.isVisible()) {
			timeLabel.setY(timeLabel.getY() + 2f);
			timeLabel.setHeight(rankImage.getHeight() * 0.5f - 10f);

			nudgeLabel.setSize(timeLabel.getWidth(), timeLabel.getHeight());
			nudgeLabel.setPosition(timeLabel.getX(), timeLabel.getY() + timeLabel.getHeight());
		} else {
			timeLabel.setHeight(rankImage.getHeight() - 20f);
		}
	}

	@Override
	public final void draw(Batch batch, float parentAlpha) {
		// A rank background is painted only when one is set. It is clipped to the row inset by 4
		// units on every side and drawn before the children, so it sits behind them.
		TextureRegion texture = rankTexture;
		if (texture != null) {
			// Draws the texture clipped to the inner area of the row
			float clipX = getX() + 4f;
			float clipY = getY() + 4f;

			float width = this.getWidth();
			float textureWidth = width - 4f - 4f;
			float clipWidth = getScaleX() * textureWidth;

			float height = this.getHeight();
			float scaleY = getScaleY();

			int regionWidth = texture.getRegionWidth();
			int regionHeight = texture.getRegionHeight();
			// Texture height keeps the region's aspect ratio at the full row width. Example with
			// scale 1, a 400×100 row, a 200×100 region and an avatar 100 tall: textureHeight is
			// 200, avatarHeight 0 and scaledTextureHeight 200. So textureY = clipY − (0 − (100 −
			// 200))·0.5 = clipY − 50, leaving the texture's middle band inside the 92-unit clip.
			float textureHeight = width * regionHeight / regionWidth;
			int avatarHeight = (int) (avatarImage.getHeight() * scaleY) - regionHeight;
			float scaledTextureHeight = scaleY * textureHeight;
			float textureY = clipY - (avatarHeight - (height - scaledTextureHeight)) * 0.5f;

			float originX = clipWidth * 0.5f;
			float originY = scaledTextureHeight * 0.5f;

			Camera camera = getStage().getCamera();
			Rectangle clipRect = new Rectangle();
			Rectangle clipArea = new Rectangle(clipX, clipY, clipWidth, (height - 4f - 4f) * scaleY);
			SpriteBatch spriteBatch = (SpriteBatch) batch;
			Matrix4 transform = spriteBatch.getTransformMatrix();
			// Converts the local clip area through the camera and the batch transform into
			// screen-pixel scissors over the full backbuffer size.
			ScissorStack.calculateScissors(camera, 0.0f, 0.0f, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), transform, clipArea, clipRect);

			// Flush first so sprites already queued are drawn without the new scissor.
			spriteBatch.flush();

			// pushScissors returns false for a zero-area rectangle; then nothing is drawn and
			// nothing must be popped.
			if (ScissorStack.pushScissors(clipRect)) {
				float drawWidth = textureWidth * getScaleX();
				float drawHeight = textureHeight * getScaleY();

				// The batch colour is copied, set to 50% grey to darken the background, and
				// restored afterwards so the children draw with the original tint.
				Color savedColor = new Color(spriteBatch.getColor());
				spriteBatch.setColor(0.5f, 0.5f, 0.5f, 1.0f);
				spriteBatch.draw(rankTexture, clipX, textureY, originX, originY, drawWidth, drawHeight, 1.0f, 1.0f, 0.0f);

				Color color = spriteBatch.getColor();
				color.set(savedColor);
				spriteBatch.setPackedColor(color.toFloatBits());
				// Flush again so the clipped sprite renders while the scissor is still active.
				spriteBatch.flush();

				// Restore saved scissor rect
				ScissorStack.popScissors();
			}
		}

		// Children draw afterwards, on top of the background.
		super.draw(batch, parentAlpha);
	}

	/**
	 * Stores the opponent type in gameInfo.losses, which handleAction and respond later pass as
	 * matchConfigId. It also picks the background by the config's leid; a missing config or a leid
	 * outside 1..length−1 falls back to background 0.
	 */
	public final void setAvatar(final int opponentType) {
		gameInfo.losses = opponentType;

		GameRoom config = AppState.findH2hConfig(opponentType);
		if ((config != null) && (config.leid >= 1) && (config.leid < Assets.challengeRankBackgrounds.length)) {
			rankTexture = Assets.challengeRankBackgrounds[config.leid];
		} else {
			rankTexture = Assets.challengeRankBackgrounds[0];
		}
	}

	/**
	 * Grades outside 1..playerRankImages.length−1 are logged and stored as 0. The drawable's
	 * region is replaced only when it differs from the current one.
	 */
	public final void setRank(long grade) {
		if ((grade >= 1) && (grade < Assets.playerRankImages.length)) {
			gameInfo.rank = (int) grade;
		} else {
			AppLogger.warn("Unknown rank: " + grade);
			gameInfo.rank = 0;
		}

		TextureRegion newTexture = Assets.playerRankImages[gameInfo.rank];
		if (((TextureRegionDrawable) rankImage.getDrawable()).getRegion() != newTexture) {
			((TextureRegionDrawable) rankImage.getDrawable()).setRegion(newTexture);
		}
	}

	/**
	 * Applies a new action state only when it differs from the stored one, so repeated calls do no
	 * work. Callers must pass a nonzero index, since zero throws. Index N runs case N−1, which
	 * sets nudge and round visibility and the action-button art, and every change ends with
	 * refreshLabels.
	 */
	public final void setActionType(int actionIndex) {
		if (gameInfo.sequence != actionIndex) {
			gameInfo.sequence = actionIndex;

			if (actionIndex == 0) {
				throw new NullPointerException();
			}

			switch (actionIndex - 1) {
				case 0:
					nudgeLabel.setVisible(false);
					roundLabel.setVisible(false);
					break;

				case 1:
					nudgeLabel.setVisible(false);
					roundLabel.setVisible(false);
					drawIcons(Assets.smallTransparentButton);
					break;

				case 2:
					nudgeLabel.setVisible(false);
					roundLabel.setVisible(false);
					drawIcons(Assets.smallTransparentButton);
					break;

				case 3:
					nudgeLabel.setVisible(true);
					roundLabel.setVisible(true);
					drawIcons(Assets.smallGreenButton);
					break;

				case 4:
					nudgeLabel.setVisible(false);
					roundLabel.setVisible(false);
					drawIcons(Assets.smallGoldButton);
					break;

				case 5:
					nudgeLabel.setVisible(false);
					roundLabel.setVisible(false);
					drawIcons(Assets.smallSilverButton);
					break;

				case 6:
					nudgeLabel.setVisible(false);
					roundLabel.setVisible(true);
					drawIcons(Assets.smallTransparentButton);
					break;

				case 7:
					nudgeLabel.setVisible(false);
					roundLabel.setVisible(true);
					drawIcons(Assets.smallTransparentButton);
					break;

				case 8:
					nudgeLabel.setVisible(true);
					roundLabel.setVisible(false);
					drawIcons(Assets.smallRedButton);
					break;

				default:
					break;
			}

			// Index 1 is the only state that shows accept and decline; every other index shows the
			// action button and time label instead.
			actionButton.setVisible((actionIndex != 1));
			timeLabel.setVisible((actionIndex != 1));
			acceptButton.setVisible((actionIndex == 1));
			declineButton.setVisible((actionIndex == 1));

			refreshLabels();
		}
	}

	/**
	 * Swaps the region in all four image states (up, over, down, disabled) of the action button's
	 * style. A slot that is neither a TextureRegionDrawable nor a SpriteDrawable, including null,
	 * is only logged.
	 */
	public final void drawIcons(final TextureAtlas.AtlasRegion icon) {
		ImageButton.ImageButtonStyle style = actionButton.getStyle();
		Drawable[] drawableSet = { style.imageUp, style.imageOver, style.imageDown, style.imageDisabled };
		for (Drawable iconDrawable : drawableSet) {
			if (iconDrawable instanceof TextureRegionDrawable) {
				((TextureRegionDrawable) iconDrawable).setRegion(icon);
			} else if (iconDrawable instanceof SpriteDrawable) {
				((SpriteDrawable) iconDrawable).getSprite().setRegion(icon);
			} else {
				AppLogger.error("Unknown drawable type");
			}
		}
	}

	/**
	 * Rebuilds all label text from gameInfo in order: round line, score line, the localized state
	 * word for the time label, the variant name, then the remaining-time nudge text.
	 */
	public final void refreshLabels() {
		updateRound();

		// For sequences 4 through 8 the score label shows gameInfo.owner, otherwise gameInfo.note.
		boolean showBet = (gameInfo.sequence == 4)
				|| (gameInfo.sequence == 8)
				|| (gameInfo.sequence == 7)
				|| (gameInfo.sequence == 6)
				|| (gameInfo.sequence == 5);
		scoreLabel.setText(showBet ? gameInfo.owner : gameInfo.note);

		String timeText = "";
		if (gameInfo.sequence != 0) {
			// The state word is chosen by IntArrays.ordinal of the sequence, not the raw sequence.
			// Ordinals 7 and 8 both show WAIT, and any other ordinal leaves the label empty.
			switch (IntArrays.ordinal(gameInfo.sequence)) {
				case 1:
					timeText = AppState.localize("REJECTED");
					break;

				case 2:
					timeText = AppState.localize("CANCELLED");
					break;

				case 3:
					timeText = AppState.localize("PLAY");
					break;

				case 4:
					timeText = AppState.localize("WON");
					break;

				case 5:
					timeText = AppState.localize("LOST");
					break;

				case 6:
					timeText = AppState.localize("NUDGE");
					break;

				case 7:
					timeText = AppState.localize("WAIT");
					break;

				case 8:
					timeText = AppState.localize("WAIT");
					break;

				default:
					break;
			}
		}
		timeLabel.setText(timeText);

		String balanceText = gameInfo.getVariantName();
		balanceLabel.setText(balanceText);

		updateTimeLeft();
	}

	/**
	 * Shows the round line only when draws and streak are both nonzero, formatting draws as X and
	 * streak as Y.
	 */
	public final void updateRound() {
		String roundText = "";
		if ((gameInfo.draws != 0) && (gameInfo.streak != 0)) {
			roundText = AppState.formatString("ROUND_X_OF_Y", new Object[] { gameInfo.draws, gameInfo.streak });
		}

		roundLabel.setText(roundText);
	}

	/**
	 * Remaining time comes from gameInfo.status seconds for ordinals 3, 6 and 7, with negatives
	 * clamped to 0. For ordinal 8 it is lastPlayed seconds minus the milliseconds elapsed since
	 * createdAt, and any positive remainder under a second rounds up to 1.
	 */
	public final void updateTimeLeft() {
		int secondsLeft = 0;
		if (gameInfo.sequence != 0) {
			int ordinal = IntArrays.ordinal(gameInfo.sequence);
			if ((ordinal == 3) || (ordinal == 6) || (ordinal == 7)) {
				secondsLeft = gameInfo.status;
				secondsLeft = (secondsLeft <= 0) ? 0 : secondsLeft;
			} else if ((ordinal == 8)
					&& (gameInfo.createdAt != null) && (gameInfo.lastPlayed > 0)) {
				long diff = System.currentTimeMillis();
				diff -= gameInfo.createdAt.getTime();
				diff = ((gameInfo.lastPlayed * 1000) - diff);
				diff = Math.max(0, diff);
				if (diff > 0) {
					secondsLeft = Math.max(1, (int) (diff / 1000));
				}
			}
		}

		String message;
		if (secondsLeft <= 0) {
			message = "";
		} else {
			// Shows whole days when at least one day remains, otherwise hours with a floor of 1,
			// so the hours left within a day are dropped. Examples: 200000 s gives 2 days, 90000 s
			// gives 1 day, 7200 s gives 2 hours and 1800 s gives 1 hour.
			int day = secondsLeft / 86400;
			int hour = (secondsLeft / 3600) % 24;
			hour = Math.max(1, hour);
			if (day > 1) {
				message = String.valueOf(day) + AppState.localize("TIME_DAYS");
			} else if (day == 1) {
				message = String.valueOf(day) + AppState.localize("TIME_DAY");
			} else if (hour > 1) {
				message = String.valueOf(hour) + AppState.localize("TIME_HOURS");
			} else {
				message = String.valueOf(hour) + AppState.localize("TIME_HOUR");
			}
		}

		nudgeLabel.setText(message);
	}

	/**
	 * Asks GameRequestManager to hide requests keyed by gameInfo.title; a null or empty title is
	 * only logged.
	 */
	public final void sendGsid() {
		if ((gameInfo.title == null) || (gameInfo.title.isEmpty())) {
			AppLogger.warn("No gsid");
		} else {
			GameRequestManager.getInstance().hideRequests(gameInfo.title);
		}
	}

	/**
	 * Runs the action for the row's current state, chosen by IntArrays.ordinal of the sequence; a
	 * zero sequence does nothing.
	 */
	public static void handleAction(final ChallengeWidget game) {
		AppLogger.debug("Action: " + game.gameInfo.sequence);

		if (game.gameInfo.sequence == 0) {
			return;
		}

		switch (IntArrays.ordinal(game.gameInfo.sequence)) {
			case 1: {
				// A null opponent name becomes an empty string before formatting, as in the other
				// cases.
				final Object[] args = { (game.gameInfo.opponentName != null) ? game.gameInfo.opponentName : "" };
				final String text = AppState.formatString("CHALLENGE_REJECTED_BY_X", args);
				RetryButton retryButton = new RetryButton(game, text);
				AppState.showPopup(retryButton, null);
				break;
			}

			// Stops with a warning when there is no current user, when gameInfo.score is 0, or
			// when the user's startTime equals gameInfo.score.
			case 2: {
				final SyncState localUser = AppState.currentUser;
				if (localUser == null) {
					AppLogger.warn("No user");
				} else if (game.gameInfo.score == 0) {
					AppLogger.warn("No opponent");
				} else if (localUser.startTime == game.gameInfo.score) {
					AppLogger.warn("We've been challenged");
				} else {
					final Object[] args = { (game.gameInfo.opponentName != null) ? game.gameInfo.opponentName : "" };
					final String text = AppState.formatString("X_ACCEPTED_BUT_BALANCE_TOO_LOW", args);

					BackAction backAction = new BackAction(game, text);
					backAction.setOkLabel(AppState.localize("BUY_CHIPS"));
					backAction.setCancelLabel(AppState.localize("CANCEL"));

					// The balance prompt is handed to AppState.canStartGame along with the
					// opponent type. Only when that call returns true is the resend panel shown.
					OnlineGameInfo info = new OnlineGameInfo();
					info.matchConfigId = game.gameInfo.losses;
					if (AppState.canStartGame(2, info, backAction)) {
						ConfirmPopup2 jalnerexPanel = new RequestSentPanel(game, text);
						jalnerexPanel.setOkLabel(AppState.localize("RESEND"));
						jalnerexPanel.setCancelLabel(AppState.localize("CANCEL"));
						AppState.showPopup(jalnerexPanel, null);
					}
				}
				break;
			}

			case 3:
			case 7: {
				// The loading view appears only if the send reports success.
				if (GameClient.getInstance().sendTextMessage(game.gameInfo.title)) {
					AppState.showLoadingView();
				}
				break;
			}

			case 4:
			case 5: {
				GameClient h2hClient = GameClient.getInstance();
				// Requests by gameInfo.title as the config id; again the loading view depends on
				// the send succeeding.
				GameIdRequest request = new GameIdRequest(0);
				request.gameConfigId = game.gameInfo.title;
				if (h2hClient.sendRequest(request)) {
					AppState.showLoadingView();
				}
				break;
			}

			case 6: { // Nudge
				final String text = AppState.localize("CONFIRM_SEND_NUDGE");

				ConfirmPopup2 jalnerexPanel = new FriendAddAction(game, text);
				jalnerexPanel.setOkLabel(AppState.localize("YES"));
				jalnerexPanel.setCancelLabel(AppState.localize("NO"));
				AppState.showPopup(jalnerexPanel, null);

				break;
			}

			case 8: {
				final Object[] args = { game.gameInfo.opponentName != null ? game.gameInfo.opponentName : "" };
				final String message = AppState.formatString("WAITING_FOR_X_TO_RESPOND", args) + "\n"
						+ AppState.localize("CANCEL_REQUEST_QUESTION");

				ConfirmPopup2 jalnerexPanel = new CancelRequestTask(game, message);
				jalnerexPanel.setOkLabel(AppState.localize("YES"));
				jalnerexPanel.setCancelLabel(AppState.localize("NO"));
				AppState.showPopup(jalnerexPanel, null);
				break;
			}

			default:
				break;
		}
	}

	/**
	 * Sends the decision for gameInfo.opponentId, while an id of 0 is only logged. Decision 1
	 * first needs AppState.canStartGame to pass for the opponent type, or nothing is sent. After a
	 * successful send of decision 2 with a non-empty title, sendGsid hides the related requests.
	 */
	public static void respond(final ChallengeWidget game, final int decisionCode) {
		if (game.gameInfo.opponentId == 0) {
			AppLogger.error("No match id. Answer: ".concat(ProtocolNames.getDecisionName(decisionCode)));
		} else {
			AppLogger.debug("Match: " + game.gameInfo.opponentId + ". Answer: " + ProtocolNames.getDecisionName(decisionCode));

			if (decisionCode == 1) {
				boolean canStart = false;

				OnlineGameInfo info = new OnlineGameInfo();
				info.matchConfigId = game.gameInfo.losses;
				if (AppState.canStartGame(2, info, null)) {
					canStart = true;
				}

				if (!canStart) {
					return;
				}
			}

			boolean requestSent = GameClient.getInstance().sendScore(game.gameInfo.opponentId, decisionCode);
			if (!requestSent) {
				AppLogger.warn("Match: " + game.gameInfo.opponentId + ". Answer: " + ProtocolNames.getDecisionName(decisionCode) + ". Request failed");
			} else {
				if (decisionCode == 2) {
					if ((game.gameInfo.title == null) || game.gameInfo.title.isEmpty()) {
						AppLogger.warn("No GSID");
					} else {
						game.sendGsid();
					}
				}
			}
		}
	}

}

/*
 * Shows one peer device as a green button with its display name on the left and a status text on
 * the right, and reports clicks through ListenerNotifier. Two integer states, challengeAnswer and
 * connectionState, both start at 1. Their setters act only on a real change and then call
 * refreshState, which sets the button's disabled flag, decides whether a loader animation replaces
 * the status text, and finally calls updateStatusText. While blinkAnimation is set, draw paints
 * that looping loader over the status label's area.
 */
package app.ui2;

import util.IntArrays;
import app.model.AppLogger;
import app.p2p.Device;
import app.jalnerex.Assets;
import app.jalnerex.AppState;
import app.jalnerex.UiHelper;
import com.badlogic.gdx.Gdx;
import game.service.EnumMappers;
import game.service.ProtocolNames;

import java.util.ArrayList;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public final class ChallengeStatusPanel extends WidgetGroup {

	public interface StatusListener {
		void onItemSelected(ChallengeStatusPanel source);
	}

	public final Device device;
	public int connectionState, challengeAnswer;
	public final ArrayList history;
	public ImageButton inviteButton;
	public Label statusLabel, deviceNameLabel;
	public boolean disabled;
	/**
	 * Non-null exactly while the loader is shown; only startBlink and stopBlink assign it, and
	 * blinkTime is its running clock.
	 */
	public Animation<TextureRegion> blinkAnimation;
	public float blinkTime;
	/**
	 * Wall-clock time of the latest real change made through either setter.
	 */
	public long lastChangeMillis;

	public ChallengeStatusPanel(Device device) {
		this.history = new ArrayList();
		this.connectionState = 1;
		this.challengeAnswer = 1;
		this.device = device;

		inviteButton = UiHelper.createButton(Assets.greenLargeButton);
		inviteButton.addListener(new ListenerNotifier(this));
		addActor(inviteButton);
		Label.LabelStyle style = new Label.LabelStyle();
		style.font = Assets.font24;
		style.fontColor = Color.WHITE;
		statusLabel = new Label("", style);
		// Align 1 centers the status text; the name label below uses 9, which is left-aligned and
		// vertically centered.
		statusLabel.setAlignment(1);
		statusLabel.setTouchable(Touchable.disabled);
		addActor(statusLabel);
		Label.LabelStyle style0 = new Label.LabelStyle();
		style0.font = Assets.font18;
		style0.fontColor = Color.WHITE;
		deviceNameLabel = new Label("", style0);
		deviceNameLabel.setAlignment(9);
		deviceNameLabel.setTouchable(Touchable.disabled);
		deviceNameLabel.setWrap(true);
		addActor(deviceNameLabel);
	}

	/**
	 * Uses the trimmed friendly name if it is non-empty, otherwise the trimmed address,
	 * reformatted when it is bare hex; then refreshes the status text as well.
	 */
	public void updateDeviceName() {
	        Label label = deviceNameLabel;
	        String aux = device.friendlyName;
	        if (aux != null && !(aux = aux.trim()).isEmpty()) {
	            // do nothing - we already have a name
	        }
	        else {
	            aux = device.address;
	            aux = aux != null ? aux.trim() : "";
	            int length = aux.length();
	            // a plain hex address is shown as colon-separated bytes in reverse order
	            if (length != 0 && length >= 12 && length % 2 == 0 && !aux.contains(":")) {
		            String result = "";
		            boolean valid = true;
	        	    // Walks the pairs from the end, so A1B2C3D4E5F6 becomes F6:E5:D4:C3:B2:A1; a
	        	    // pair that fails to parse as hex keeps the raw address.
	        	    for (int i = length - 2; i >= 0; i -= 2) {
	        	    	String currByte = aux.substring(i, i + 2);
			    		try {
			    			int value = Integer.parseInt(currByte, 16);
			    			if (value >= 0 && value <= 0xFF) {
			    				if (result.isEmpty()) 
			    					result = currByte;
			    				else 
			    					result = currByte + ":" + result;
			    			}	
			    			else {
			    				valid = false;
			    				break;
			    			}
			    		}
			    		catch (NumberFormatException ex) {
			    			valid = false;
			    			break;
			    		}
	        	    }
	        	    if (valid)
	        	    	aux = result;
	            }
	        }
	        AppLogger.debug("Device: " + device + ". DisplayName: " + aux);
	        label.setText(aux);
	        updateStatusText();
	}

	/**
	 * Answer ordinal 2 always reads DECLINED whatever the connection. Ordinal 0 shows INVITE only
	 * with connection ordinal 0. Ordinals 1 and 3 show ACCEPTED with connection ordinal 2. Pairs
	 * with no matching case keep the current text.
	 */
	public void updateStatusText() {
		switch (IntArrays.ordinal(challengeAnswer)) {
		case 0:
			switch (IntArrays.ordinal(connectionState)) {
			case 0:
				statusLabel.setText(AppState.localize("INVITE"));
				return;
			case 1:
			case 2:
				statusLabel.setText("");
				return;
			}
			return;
		case 1:
			switch (IntArrays.ordinal(connectionState)) {
			case 0:
				statusLabel.setText(AppState.localize("DISCONNECTED"));
				return;
			case 1:
				statusLabel.setText("");
				return;
			case 2:
				statusLabel.setText(AppState.localize("ACCEPTED"));
				return;
			}
			return;
		case 2:
			statusLabel.setText(AppState.localize("DECLINED"));
			return;
		case 3:
			switch (IntArrays.ordinal(connectionState)) {
			case 0:
				statusLabel.setText(AppState.localize("INVITE"));
				return;
			case 1:
				statusLabel.setText("");
				return;
			case 2:
				statusLabel.setText(AppState.localize("ACCEPTED"));
				return;
			default:
				return;
			}
		}
	}

	/**
	 * A repeated value does nothing, with no log and no timestamp; otherwise refreshState runs
	 * before lastChangeMillis is stamped. setConnectionState follows the same contract.
	 */
	public void setChallengeAnswer(int challengeAnswer) {
		if (this.challengeAnswer == challengeAnswer)
			return;
		AppLogger.debug("ChallengeAnswer: " +  EnumMappers.replyStatus(this.challengeAnswer) + " -> " + EnumMappers.replyStatus(challengeAnswer));
		this.challengeAnswer = challengeAnswer;
		refreshState();
		lastChangeMillis = System.currentTimeMillis();
	}

	public void setConnectionState(int connectionState) {
		if (this.connectionState == connectionState) // nothing to do
			return;
		AppLogger.debug("ConnectionState: " +  ProtocolNames.getConnectionStateName(this.connectionState) + " -> " + ProtocolNames.getConnectionStateName(connectionState));
		this.connectionState = connectionState;
		refreshState();
		lastChangeMillis = System.currentTimeMillis();
	}

	/**
	 * Starts from the disabled field and only ever forces the flag to true, so the button is
	 * enabled only when disabled is false, connection ordinal is 0 and answer ordinal is 0, 2 or
	 * 3. The loader runs whenever connection ordinal is 1, and also for answer ordinal 0 with
	 * connection ordinal 2; every other listed pair stops it.
	 */
	public void refreshState() {

		boolean _disabled = disabled;
		switch (IntArrays.ordinal(challengeAnswer)) {
		case 0:
			switch (IntArrays.ordinal(connectionState)) {
			case 1:
				startBlink();
				_disabled = true;
				break;
			case 2:
				startBlink();
				_disabled = true;
				break;
			case 0:
				stopBlink();
				break;
			}
			break;
		case 1:
			switch (IntArrays.ordinal(connectionState)) {
			case 1:
				startBlink();
				_disabled = true;
				break;
			case 2:
			case 0:
				stopBlink();
				_disabled = true;
				break;
			}
			break;

		case 2:
			switch (IntArrays.ordinal(connectionState)) {
			case 1:
				startBlink();
				_disabled = true;
				break;
			case 0:
				stopBlink();
				break;
			case 2:
				stopBlink();
				_disabled = true;
				break;
			}
			break;

		case 3:
			switch (IntArrays.ordinal(connectionState)) {
			case 1:
				startBlink();
				_disabled = true;
				break;
			case 2:
				stopBlink();
				_disabled = true;
				break;
			case 0:
				stopBlink();
				break;
			}
			break;

		default:
			break;
		}
		AppLogger.debug("ChallengeAnswer: " + EnumMappers.replyStatus(challengeAnswer) + ". ConnectionState: " + ProtocolNames.getConnectionStateName(connectionState) + ". Disabled: " + disabled + ". ButtonDisabled: " + _disabled);
		inviteButton.setDisabled(_disabled);
		updateStatusText();
	}

	/**
	 * Builds the loader at twelve frames per second only if none exists, so repeated calls keep
	 * its clock running, and hides the status text it covers.
	 */
	public void startBlink() {
		if (blinkAnimation == null) {
			blinkAnimation = new Animation<>(1.0f / 12.0f, Assets.loaderFrames);
			blinkAnimation.setPlayMode(Animation.PlayMode.LOOP);
			blinkTime = 0.0f;
		}
		statusLabel.setVisible(false);
	}

	/**
	 * Resets the clock so the next startBlink starts from the first frame, then shows the status
	 * text again.
	 */
	public void stopBlink() {
		if (blinkAnimation != null) {
			blinkAnimation = null;
			blinkTime = 0.0f;
		}
		statusLabel.setVisible(true);
	}

	@Override
	public void layout() {
		AppLogger.verbose("Layout");
		float width = this.getWidth(), height = this.getHeight();
		float scaleX = width / getPrefWidth(), scaleY = height / getPrefHeight();

		UiHelper.resizeButton(inviteButton, width, height);
		float f1 = 22, f2 = 18, f3 = 346, f4 = 118;
		float centerY = scaleY * f1;
		float elementHeight = height - scaleY * f2 - centerY;
		deviceNameLabel.setSize(f3 * scaleX, elementHeight);
		deviceNameLabel.setPosition(28 * scaleX, centerY);
		statusLabel.setSize(f4 * scaleX, elementHeight);
		statusLabel.setPosition(width - 22 * scaleX - statusLabel.getWidth(), centerY);
		UiHelper.fitActor(statusLabel);
		UiHelper.fitActor(deviceNameLabel);
	}

	@Override
	public float getPrefWidth() {
		return inviteButton.getPrefWidth();
	}

	@Override
	public float getPrefHeight() {
		return inviteButton.getPrefHeight();
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		if (blinkAnimation != null) {
			Animation animation = blinkAnimation;
			float time = blinkTime;
			blinkTime = time + Gdx.graphics.getDeltaTime();
			float elapsedTime = blinkTime;
			int frameIndex = animation.getKeyFrameIndex(elapsedTime);
			Object[] keyFrames = animation.getKeyFrames();
			TextureRegion keyFrame = (TextureRegion) keyFrames[frameIndex];
			if (keyFrame != null) {
				float height = statusLabel.getHeight();
				float f0 = getX() + statusLabel.getX() + statusLabel.getWidth() * 0.5f;
				float f1 = getY() + statusLabel.getY() + height * 0.5f - height * 0.5f;
				((SpriteBatch) batch).draw(keyFrame, f0 - height * 0.5f, f1, height, height);
			}
		}
	}
}

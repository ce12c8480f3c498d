/*
 * Panel for nearby devices: a rounded black background, a scrolling list and a centered, wrapped
 * message shown when the list is empty. The constructor builds the children, picks whether the
 * list or the message is visible from the list's contents, and fills in the localized message;
 * layout then sizes everything from the group's size. setEnabledState pushes a flag to the list
 * and to each of its status panels.
 */
package app.ui2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import app.model.AppLogger;
import app.screens.NearbyGameDialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import app.jalnerex.AppState;
import app.jalnerex.Assets;
import game.service.ProtocolNames;
import java.util.ArrayList;

public class NearbyDevicesPanel extends WidgetGroup {

	public Image list;
	public NearbyHelpDialog adapter;
	public ScrollPane scroll;
	public Label message;

	public NearbyDevicesPanel() {
		NinePatch patch = new NinePatch(Assets.roundedRectBlack, 16, 16, 16, 16);
		this.list = new Image(new NinePatchDrawable(patch));
		addActor(this.list);
		// The constructor requires this object to be a NearbyGameDialog; it is passed to both the
		// list adapter and the message's click listener.
		NearbyGameDialog dialog = (NearbyGameDialog) this;
		this.adapter = new NearbyHelpDialog(dialog);
		this.scroll = new ScrollPane(this.adapter);
		this.scroll.layout();
		addActor(this.scroll);
		LabelStyle style = new LabelStyle();
		style.font = Assets.font24;
		style.fontColor = Color.WHITE;
		this.message = new Label("", style);
		this.message.setAlignment(1);
		this.message.setAlignment(1);
		this.message.setWrap(true);
		this.message.addListener(new NearbyTroubleshootClickListener(dialog));
		addActor(this.message);
		boolean empty = this.adapter.items.isEmpty();
		this.message.setVisible(empty);
		this.scroll.setVisible(!empty);
		updateMessage();
		invalidate();
	}

	@Override
	public final void layout() {
		AppLogger.verbose("Layout");

		// Scale factors of the panel against the background's preferred size; they set the scroll
		// pane's margins, one unit of horizontal scale and a fifth of vertical scale on each side.
		float deltaX = this.getWidth() / this.list.getPrefWidth();
		float deltaY = this.getHeight() / this.list.getPrefHeight();
		this.list.setSize(this.getWidth(), this.getHeight());
		this.list.setPosition(0, 0);
		this.message.setSize(this.getWidth() * 0.9F, this.getHeight() * 0.7F);
		float width = this.getWidth() * 0.5F;
		ProtocolNames.setOffset(this.message.getWidth(), 0.5F, width, this.message);
		this.message.setY(this.getHeight() * 0.5F - this.message.getHeight() * 0.5F);
		float marginX = deltaX * 1.0F;
		float marginY = deltaY * 0.2F;
		this.scroll.setWidth(this.getWidth() - marginX - marginX);
		this.scroll.setHeight(this.getHeight() - marginY - marginY);
		this.scroll.setPosition(marginX, marginY);
	}

	public final void updateMessage() {
		String tmp = AppState.localize("NEARBY_NO_DEVICES_MSG_1") + "\n";
		tmp = (tmp
				+ AppState.localize("NEARBY_NO_DEVICES_MSG_2"));
		this.message.setText(tmp);
	}

	public final void setEnabledState(boolean enabled) {
		DeviceListPanel resultList = this.adapter;
		if (resultList.enabled != enabled) {
			resultList.enabled = enabled;
			// Each panel whose disabled flag differs from the new value is given that value and
			// refreshed; nothing happens when the list already holds the value.
			for (ChallengeStatusPanel panel : (ArrayList<ChallengeStatusPanel>) resultList.items) {
				if (panel.disabled != enabled) {
					panel.disabled = enabled;
					panel.refreshState();
				}
			}
		}
	}
}

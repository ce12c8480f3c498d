package app.ui2;

import app.gfx.Color;
import app.gfx.sprites.NinePatch;
import app.model.AppLogger;
import app.screens.NearbyGameDialog;
import app.widgets.Label;
import app.widgets.Label.LabelStyle;
import app.widgets.ScalarTarget;
import app.widgets.ScrollWidget;
import app.widgets.WidgetGroup;
import app.widgets.input.PatchDrawable;
import app.jalnerex.AppState;
import app.jalnerex.Assets;
import game.service.ProtocolNames;
import java.util.ArrayList;

public class NearbyDevicesPanel extends WidgetGroup {

	public ScalarTarget list;
	public NearbyHelpDialog adapter;
	public ScrollWidget scroll;
	public Label message;

	public NearbyDevicesPanel() {
		NinePatch patch = new NinePatch(Assets.panelBackground, 16, 16, 16, 16);
		this.list = new ScalarTarget(new PatchDrawable(patch));
		addActor(this.list);
		// Only works when this is a NearbyGameDialog.
		NearbyGameDialog dialog = (NearbyGameDialog) this;
		this.adapter = new NearbyHelpDialog(dialog);
		this.scroll = new ScrollWidget(this.adapter);
		this.scroll.layout();
		addActor(this.scroll);
		LabelStyle style = new LabelStyle();
		style.font = Assets.textFont;
		style.color = Color.TEXT;
		this.message = new Label("", style);
		this.message.setMode(1);
		this.message.align = 1;
		this.message.setWrap(true);
		this.message.addListener(new NearbyTroubleshootClickListener(dialog));
		addActor(this.message);
		// The message shows only when the device list is empty at construction, and the scroll
		// shows otherwise.
		boolean empty = this.adapter.items.isEmpty();
		this.message.visible = empty;
		this.scroll.visible = !empty;
		updateMessage();
		invalidate();
	}

	@Override
	public final void layout() {
		AppLogger.verbose("Layout");

		// Margins scale with how far the panel is stretched from the background's preferred size:
		// preferred width 400 at width 800 gives marginX 2 and scroll width 796.
		float deltaX = this.width / this.list.getPreferredWidth();
		float deltaY = this.height / this.list.getPreferredHeight();
		this.list.setSize(this.width, this.height);
		this.list.setPosition(0, 0);
		this.message.setSize(this.width * 0.9F, this.height * 0.7F);
		float width = this.width * 0.5F;
		ProtocolNames.setOffset(this.message.width, 0.5F, width, this.message);
		// The message takes 90% x 70% of the panel and is centred vertically.
		this.message.setY(this.height * 0.5F - this.message.height * 0.5F);
		float marginX = deltaX * 1.0F;
		float marginY = deltaY * 0.2F;
		this.scroll.setWidth(this.width - marginX - marginX);
		this.scroll.setMaxLength(this.height - marginY - marginY);
		this.scroll.setPosition(marginX, marginY);
	}

	/**
	 * Two localized lines joined by a newline.
	 */
	public final void updateMessage() {
		String tmp = AppState.localize("NEARBY_NO_DEVICES_MSG_1") + "\n";
		tmp = (tmp
				+ AppState.localize("NEARBY_NO_DEVICES_MSG_2"));
		this.message.setText(tmp);
	}

	/**
	 * No-op when the adapter already holds this value; only items whose flag differs are
	 * refreshed.
	 */
	public final void setEnabledState(boolean enabled) {
		DeviceListPanel resultList = this.adapter;
		if (resultList.enabled != enabled) {
			resultList.enabled = enabled;
			for (ChallengeStatusPanel panel : (ArrayList<ChallengeStatusPanel>) resultList.items) {
				if (panel.disabled != enabled) {
					panel.disabled = enabled;
					panel.refreshState();
				}
			}
		}
	}
}

/*
 * Shows the friends board: a scrollable buddies list, a centred message shown when that list has
 * no entries, and an add button along the bottom. The constructor builds the children and sets the
 * empty-state visibility. It then registers three listeners holding this screen with
 * AppState.dispatcher and fills in localized texts before packing. Layout scales every margin by
 * the ratio of the current size to the board image's preferred size.
 */
package app.ui2;

import app.events.AppEventBus;
import app.model.AppLogger;
import app.jalnerex.AppState;
import app.jalnerex.Assets;
import app.jalnerex.UiHelper;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import game.service.EnumMappers;
import game.service.ProtocolNames;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public final class FriendsScreen extends WidgetGroup {

	public Image root;
	public TextButton addButton;
	public BuddiesPanel friendList;
	public ScrollPane scrollPane;
	public Label noFriendsLabel;

	/**
	 * Kept as fields so the instances registered with the dispatcher stay reachable from this
	 * screen.
	 */
	public FriendsEmptyListener friendsListener;
	public ReloadListener buddyListener;
	public EmptyListReloadListener statusListener;

	public FriendsScreen() {
		root = new Image(Assets.profileFriendsBoard);
		addActor(root);

		Label.LabelStyle noFriendsLabelStyle = new Label.LabelStyle();
		noFriendsLabelStyle.font = Assets.font24;
		noFriendsLabelStyle.fontColor = Color.WHITE;

		noFriendsLabel = new Label("", noFriendsLabelStyle);
		noFriendsLabel.setAlignment(1);
		noFriendsLabel.setTouchable(Touchable.disabled);
		noFriendsLabel.setWrap(true);
		addActor(noFriendsLabel);

		friendList = new BuddiesPanel();
		scrollPane = new ScrollPane(friendList);
		addActor(scrollPane);

		TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle();
		buttonStyle.font = Assets.font24;
		buttonStyle.fontColor = Color.WHITE;

		// Nine-patch borders in NinePatch order: left 33, right 33, top 28, bottom 33.
		NinePatch buttonPatch = new NinePatch(Assets.greenLargeButton, 33, 33, 28, 33);
		NinePatchDrawable buttonDrawable = new NinePatchDrawable(buttonPatch);
		buttonStyle.up = buttonDrawable;
		buttonStyle.over = buttonDrawable.tint(UiHelper.colorLight);
		buttonStyle.down = buttonDrawable.tint(UiHelper.colorMid);
		addButton = new TextButton("", buttonStyle);
		addButton.addListener(new ExitButtonListener(this));
		addActor(addButton);

		// Visibility is set here once from the list's contents at construction time.
		this.updateEmptyState();

		this.friendsListener = new FriendsEmptyListener(this);
		this.buddyListener = new ReloadListener(this);
		this.statusListener = new EmptyListReloadListener(this);

		AppState.dispatcher.addLanguageListener(this.friendsListener);
		AppState.dispatcher.addOnlineListener(this.buddyListener);
		AppEventBus dispatcher = AppState.dispatcher;
		AppEventBus.addUnique(this.statusListener, dispatcher.buddyRequestsListeners);

		this.noFriendsLabel.setText(AppState.localize("NO_FRIENDS_MESSAGE"));
		this.addButton.setText(AppState.localize("ADD_BUDDIES"));

		// pack() sizes the screen to the board's preferred size, because both preferred-size
		// methods below return root's.
		pack();
	}

	@Override
	public final float getPrefHeight() {
		return root.getPrefHeight();
	}

	@Override
	public final float getPrefWidth() {
		return root.getPrefWidth();
	}

	@Override
	public final void layout() {
		AppLogger.verbose("Layout");
		// For example, a board with a preferred width of 600 drawn 300 wide gives scaleX 0.5, so
		// the side margin becomes 6 instead of 12.
		float scaleX = getWidth() / this.getPrefWidth();
		float scaleY = getHeight() / this.getPrefHeight();

		root.setSize(getWidth(), getHeight());
		root.setPosition(0.0F, 0.0F);

		float marginX = scaleX * 12.0F;
		float marginY = 106.0F * scaleY;
		float baseX = root.getX() + marginX;
		float baseY = root.getY() + marginY;
		float baseW = root.getWidth() - marginX * 2.0F;
		// The scroll area starts 106 scaled units above the bottom, leaving room for the add
		// button, and ends 60 scaled units below the top.
		float baseH = root.getHeight() - scaleY * 60.0F - marginY;

		this.scrollPane.setPosition(baseX, baseY);
		this.scrollPane.setSize(baseW, baseH);

		this.noFriendsLabel.setWidth(getWidth() - scaleX * 60.0F);
		this.noFriendsLabel.setHeight(480.0F * scaleY);
		ProtocolNames.setOffset(this.noFriendsLabel.getWidth(), 0.5F, getWidth() * 0.5F, this.noFriendsLabel);
		// The message and the button are placed at fixed scaled offsets from the bottom, not
		// relative to the scroll area.
		this.noFriendsLabel.setY(110.0F * scaleY);

		this.addButton.setWidth(this.addButton.getPrefWidth());
		this.addButton.setHeight(this.addButton.getPrefHeight());
		ProtocolNames.setOffset(this.addButton.getWidth(), 0.5F, getWidth() * 0.5F, this.addButton);
		this.addButton.setY(12.0F * scaleY);

		UiHelper.setLabelStyleSize(this.addButton.getStyle(), 1.0F * scaleY, scaleY * 0.0F);
	}

	/**
	 * The list counts as non-empty when it has buddies or pending requests. Only when both are
	 * empty is the list hidden and the message shown.
	 */
	public final void updateEmptyState() {
		boolean hasEntries = true;
		if(this.friendList.buddies.isEmpty()) {
			if(this.friendList.requests.isEmpty()) {
				hasEntries = false;
			} else {
				hasEntries = true;
			}
		}

		boolean isEmpty;
		if(isEmpty = !hasEntries) {
			this.friendList.setVisible(false);
			this.noFriendsLabel.setVisible(true);
		} else {
			this.friendList.setVisible(true);
			this.noFriendsLabel.setVisible(false);
		}
	}
}

package app.ui2;

import app.events.EventDispatcher;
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

/**
 * Friends screen. It shows the friend list when there is at least one buddy or request, and
 * otherwise a centred "no friends" message with an add button below it.
 */
public final class FriendsScreen extends WidgetGroup {

	public e root;
	public TextButton addButton;
	public BuddiesPanel friendList;
	public ScrollPane scrollPane;
	public Label noFriendsLabel;

	public FriendsEmptyListener friendsListener;
	public ReloadListener buddyListener;
	public EmptyListReloadListener statusListener;

	public FriendsScreen() {
		root = new e(Assets.friendsBackground);
		N(root);

		Label.LabelStyle noFriendsLabelStyle = new Label.LabelStyle();
		noFriendsLabelStyle.a = Assets.defaultFont;
		noFriendsLabelStyle.b = Color.WHITE;

		noFriendsLabel = new Label("", noFriendsLabelStyle);
		noFriendsLabel.Q(1);
		noFriendsLabel.f = 2;
		noFriendsLabel.U(true);
		N(noFriendsLabel);

		friendList = new BuddiesPanel();
		scrollPane = new ScrollPane(friendList);
		N(scrollPane);

		TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle();
		buttonStyle.l = Assets.defaultFont;
		buttonStyle.m = Color.WHITE;

		NinePatch buttonPatch = new NinePatch(Assets.buttonPatchTexture, 33, 33, 28, 33);
		NinePatchDrawable buttonDrawable = new NinePatchDrawable(buttonPatch);
		buttonStyle.a = buttonDrawable;
		buttonStyle.c = buttonDrawable.k(UiHelper.colorLight);
		buttonStyle.b = buttonDrawable.k(UiHelper.colorMid);
		addButton = new TextButton("", buttonStyle);
		addButton.k(new ExitButtonListener(this));
		N(addButton);

		// This must run after friendList is built, because it reads the list's buddies and
		// requests.
		this.updateEmptyState();

		// The listeners are created after the first empty-state check, so the initial visibility
		// does not depend on any event arriving.
		this.friendsListener = new FriendsEmptyListener(this);
		this.buddyListener = new ReloadListener(this);
		this.statusListener = new EmptyListReloadListener(this);

		AppState.dispatcher.addLanguageListener(this.friendsListener);
		AppState.dispatcher.addOnlineListener(this.buddyListener);
		EventDispatcher dispatcher = AppState.dispatcher;
		EventDispatcher.addUnique(this.statusListener, dispatcher.reloadListeners);

		this.noFriendsLabel.T(AppState.localize("NO_FRIENDS_MESSAGE"));
		this.addButton.r0(AppState.localize("ADD_BUDDIES"));

		a0();
	}

	@Override
	public final float c() {
		return root.c();
	}

	@Override
	public final float f() {
		return root.f();
	}

	@Override
	public final void Z() {
		AppLogger.verbose("Layout");
		// Each scale factor relates the current size to the background's natural size, so the
		// margins below are in background pixels. Example: width 1080 against a natural 540 gives
		// scaleX 2 and marginX 24.
		float scaleX = k / this.f();
		float scaleY = l_3 / this.c();

		root.E(k, l_3);
		root.B(0.0F, 0.0F);

		float marginX = scaleX * 12.0F;
		float marginY = 106.0F * scaleY;
		float baseX = root.i_2 + marginX;
		float baseY = root.j + marginY;
		float baseW = root.k - marginX * 2.0F;
		// The scroll area leaves 106 scaled units at the bottom, where the add button sits 12 up,
		// and 60 at the top.
		float baseH = root.l_3 - scaleY * 60.0F - marginY;

		this.scrollPane.B(baseX, baseY);
		this.scrollPane.E(baseW, baseH);

		this.noFriendsLabel.G(k - scaleX * 60.0F);
		this.noFriendsLabel.A(480.0F * scaleY);
		ProtocolNames.alignLabelX(this.noFriendsLabel.k, 0.5F, k * 0.5F, this.noFriendsLabel);
		this.noFriendsLabel.I(110.0F * scaleY);

		// The button keeps its own preferred size. Only its text scale follows scaleY.
		this.addButton.G(this.addButton.f());
		this.addButton.A(this.addButton.c());
		EnumMappers.alignButtonX(this.addButton.k, 0.5F, k * 0.5F, this.addButton);
		this.addButton.I(12.0F * scaleY);

		UiHelper.setLabelStyleSize(this.addButton.v0, 1.0F * scaleY, scaleY * 0.0F);
	}

	/**
	 * The list counts as empty only when both buddies and requests are empty, so a single pending
	 * request keeps the list visible.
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
		// The list and the label are always set to opposite values, so exactly one of them is
		// shown.
		if(isEmpty = !hasEntries) {
			this.friendList.g = false;
			this.noFriendsLabel.g = true;
		} else {
			this.friendList.g = true;
			this.noFriendsLabel.g = false;
		}
	}
}

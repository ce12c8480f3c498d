/*
 * Friend search screen: a text field and button start searches, and a scroll list shows either
 * search results or suggestions. refreshSearchResults chooses the path. Queries under three
 * characters show suggestedFriends and request fresh suggestions on a throttle. Longer queries are
 * answered from ConnectionManager's ten-second cache or sent as a CompressionMessage over the
 * default connection. A Timer in AppState.actionQueue reruns the refresh while the screen is
 * visible; onEnter and onResume start it, and onPause and onStop remove it. Three listeners
 * registered on AppState.dispatcher in the constructor feed in language changes and incoming
 * results.
 */
package app.screens;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.events.AppEventBus;
import app.events.SearchPlayersResult;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import app.message.CompressionMessage;
import app.model.AppLogger;
import app.model.Timer;
import app.model.OnlineUserInfo;
import app.protocol.GameActionRequest;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import app.ui2.ItemListPanel;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import app.jalnerex.AppState;
import app.jalnerex.Assets;
import app.jalnerex.ConnectionManager;
import app.jalnerex.GameClient;
import app.jalnerex.SendRequestTask;
import app.jalnerex.Settings;

public final class FriendSearchScreen extends BaseScreen {
	/**
	 * The list currently handed to friendList. It is compared by reference with suggestedFriends,
	 * so the list is reset only when a different list object arrives.
	 */
	public List<OnlineUserInfo> displayedFriends;
	public Label emptyResultLabel;
	public List<OnlineUserInfo> suggestedFriends;
	/**
	 * Time in milliseconds of the last suggestion request that was sent. It starts at 0, so the
	 * first check always requests.
	 */
	public long lastRequestTime;
	/**
	 * The timer currently in AppState.actionQueue; null after onPause or onStop.
	 */
	public Timer searchTimer;
	public ScrollPane friendListContainer;
	public Image topBar;
	public TextField searchField;
	public TextButton searchButton;
	public ItemListPanel friendList;
	public ProfileRefreshListener sessionListener;
	public FriendSearchListener profileListener;
	public FriendSuggestionsListener suggestionsListener;

	public FriendSearchScreen() {
		TextureRegion backgroundRegion = new TextureRegion(Assets.searchBuddiesBoard);
		Image background = topBar = new Image(new TextureRegionDrawable(backgroundRegion));
		background.setAlign(2);
		this.addActor(background);
		TextField.TextFieldStyle fieldStyle = new TextField.TextFieldStyle();
		fieldStyle.font = Assets.font24;
		fieldStyle.fontColor = Color.WHITE;
		fieldStyle.cursor = new TextureRegionDrawable(Assets.textCursorDot);
		fieldStyle.selection = new TextureRegionDrawable(Assets.textSelectionDot);
		TextField input = searchField = new TextField("", fieldStyle);
		// Limits typed queries to 8 characters.
		input.setMaxLength(8);
		this.addActor(input);
		TextButton.TextButtonStyle buttonStyle = new TextButton.TextButtonStyle();
		buttonStyle.font = Assets.font24;
		TextButton button = searchButton = new TextButton("", buttonStyle);
		button.addListener(new SearchClickHandler(this));
		this.addActor(button);
		ItemListPanel list = friendList = new ItemListPanel();
		ScrollPane container = new ScrollPane(list);
		friendListContainer = container;
		container.setScrollingDisabled(true, false);
		this.addActor(container);
		Label.LabelStyle labelStyle = new Label.LabelStyle();
		labelStyle.font = Assets.font24;
		labelStyle.fontColor = Color.WHITE;
		Label label = new Label("", labelStyle);
		label.setAlignment(1);
		label.setAlignment(2);
		label.setVisible(false);
		label.setWrap(true);
		this.addActor(label);
		emptyResultLabel = label;
		// The back button and title are added after the other children, so they are drawn on top
		// of them.
		createBackButton();
		createTitle();
		sessionListener = new ProfileRefreshListener(this);
		profileListener = new FriendSearchListener(this);
		suggestionsListener = new FriendSuggestionsListener(this);
		AppState.dispatcher.addLanguageListener(sessionListener);
		AppEventBus dispatcher = AppState.dispatcher;
		AppEventBus.addUnique(profileListener, dispatcher.searchPlayersResultListeners);
		AppState.dispatcher.addProductListener(suggestionsListener);

		// Must run after searchField and emptyResultLabel exist, because it sets text on both.
		applyLocalizedText();
		pack();
	}

	@Override
	public final void layout() {
		super.layout();
		AppLogger.info("Layout");
		// Positions are given in the top bar image's design units and scaled by these ratios. At
		// twice the image's preferred size, the ratio is 2 and the field becomes 772 wide at x 40.
		float widthRatio = getWidth() / topBar.getPrefWidth();
		float heightRatio = getHeight() / topBar.getPrefHeight();
		topBar.setWidth(getWidth());
		// The top bar covers everything below the title.
		topBar.setHeight(getTitleHeight());
		topBar.setPosition(0.0f, 0.0f);
		searchField.setSize(386 * widthRatio, 32 * heightRatio);
		searchField.setPosition(20 * widthRatio, 584 * heightRatio);
		float buttonMargin = 15 * widthRatio;
		searchButton.setPosition(searchField.getX() + searchField.getWidth(), searchField.getY());
		// The button stretches from the field's right edge to a right margin of 15 scaled units.
		searchButton.setSize(getWidth() - (searchField.getX() + searchField.getWidth()) - buttonMargin, searchField.getHeight());
		friendList.setWidth(this.getWidth() * 0.92f);
		// The list takes 92% of the width and 79% of the height and is centred horizontally.
		friendListContainer.setSize(this.getWidth() * 0.92f, this.getHeight() * 0.79f);
		friendListContainer.setX(this.getWidth() * 0.5f - friendListContainer.getWidth() * 0.5f);
		friendListContainer.setY(22 * heightRatio);
		// The empty-result label overlays the list area exactly.
		emptyResultLabel.setPosition(friendListContainer.getX(), friendListContainer.getY());
		emptyResultLabel.setSize(friendListContainer.getWidth(), friendListContainer.getHeight());
	}

	@Override
	public final void onEnter() {
		restartSearchTimer();
		// Clearing the field before the refresh makes entering always start on the suggestions
		// path.
		searchField.setText("");
		refreshSearchResults();
	}

	@Override
	public final void onPause() {
		AppState.actionQueue.remove(searchTimer);
		searchTimer = null;
	}

	@Override
	public final void onStop() {
		AppState.actionQueue.remove(searchTimer);
		searchTimer = null;
	}

	@Override
	public final void onResume() {
		restartSearchTimer();
	}

	public final void applyLocalizedText() {
		setTitle(AppState.localize("ADD_BUDDIES"));
		searchField.setMessageText(AppState.localize("SEARCH_GAMEIO"));
		emptyResultLabel.setText(AppState.localize("BUDDY_SEARCH_RESULT_EMPTY"));
	}

	public final void restartSearchTimer() {
		// The previous timer is removed first, so at most one search timer from this screen sits
		// in the queue.
		AppState.actionQueue.remove(searchTimer);
		searchTimer = new Timer(new Timer.Listener() {
			@Override
			public final void onFinish() {
				if(isVisible()) {
					refreshSearchResults();
				}
			}
		}, 1.0f, 1.0f);
		AppState.actionQueue.add(searchTimer);
	}

	public final void refreshSearchResults() {
		// Trimming and lowercasing make "  Bob " and "bob" the same cache key; a null field counts
		// as an empty query.
		String query = searchField != null ? searchField.getText().trim().toLowerCase() : "";

		// Queries shorter than three characters show suggestions instead
		if(query.length() < 3) {
			query = "";
		}

		if(query.isEmpty()) {
			AppLogger.debug("Showing friend suggestions.");
			List<OnlineUserInfo> list;
			if(displayedFriends != (list = suggestedFriends)) {
				displayedFriends = list;
				emptyResultLabel.setVisible(false);
				friendList.setItems(list);
			}
			long now = System.currentTimeMillis();
			// Suggestions are re-requested every 120 s. While none have arrived yet, the interval
			// drops to 3 s: 5 s after a request with suggestedFriends null a new request goes out,
			// but with suggestions present it waits until 120 s.
			boolean shouldRequest = (now - lastRequestTime) > 1000 * 120;
			if(!shouldRequest && suggestedFriends == null) {
				shouldRequest = (now - lastRequestTime) > 1000 * 3;
			}
			if(shouldRequest) {
				AppLogger.debug("Requesting friend suggestions");
				GameClient client = GameClient.getInstance();
				GameActionRequest request = new GameActionRequest(1);
				request.gameConfigId = AppState.getAppId();
				if(client.sendRequest(request)) {
					// Updated only on a successful send, so a failed request is tried again on the
					// next refresh.
					lastRequestTime = now;
				}
			}
		} else {
			AppLogger.debug("Search: " + query);
			ConnectionManager manager = ConnectionManager.getInstance();
			if(manager.defaultConnection == null) {
				AppLogger.error("No default connection!");
				return;
			}
			HashMap<String, ConnectionManager.Envelope> hashmap;
			// Drop cached search results older than ten seconds
			if(!(hashmap = manager.connectionsByName).isEmpty()) {
				long now = System.currentTimeMillis();
				for(Iterator<Map.Entry<String, ConnectionManager.Envelope>> iterator = hashmap.entrySet()
						.iterator(); iterator.hasNext(); ) {
					// Entries older than 10000 ms are dropped through the iterator, which allows
					// removal during iteration without ConcurrentModificationException.
					if(now - iterator.next().getValue().createdAt > 10000L) {
						iterator.remove();
					}
				}
			}
			if(hashmap.containsKey(query)) {
				AppLogger.debug("Search cached: " + query);
				ConnectionManager.Envelope cached = hashmap.get(query);
				SearchPlayersResult result = new SearchPlayersResult(cached.name, cached.items);
				// A cached hit is wrapped as a SearchPlayersResult and delivered through a
				// SendRequestTask on a Timer with a 0.01 delay, not handed over directly.
				AppState.actionQueue.add(new Timer(new SendRequestTask(result), 0.01F, 0.0F));
			} else {
				AppLogger.debug("Sending search request: " + query);
				CompressionMessage message;
				message = new CompressionMessage(1);
				message.value = query;
				// A failed send is only logged; since nothing is cached for the query, the next
				// refresh sends it again.
				if(!manager.defaultConnection.send(message)) {
					AppLogger.error("Failed to send SearchPlayersRequest. UserName: " + query);
				}
			}
		}
	}
}

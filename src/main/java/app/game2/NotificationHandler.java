/*
 * Handles notifications pushed by the server. onAdEvent maps the message code through
 * IntArrays.ordinal, and each branch casts the message to the protocol type for that code.
 * Branches update shared state: the current user in AppState, joker data in AppState.gameData, the
 * controller's pending-challenge list and its set of displayed requests, and GameRequestManager's
 * incoming and outgoing request batch. Listeners hear of changes through AppState.dispatcher,
 * either directly or via Gdx.app.postRunnable. Other branches open or close popups, and several
 * send follow-up requests through the GameClient singleton, usually after dropping messages whose
 * gameConfigId does not match the app id.
 */
package app.game2;

import com.badlogic.gdx.Gdx;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import app.events.AdEvent;
import app.events.AdEventListener;
import app.events.AppEventBus;
import app.events.BalanceChangeNotifier;
import app.events.BalanceChangeSignal;
import app.events.ResyncSignal;
import app.events.SyncEvent;

import app.game.GameRoom;
import app.game.GameDataAdapter;

import app.game3.GameScreen;

import app.match.GameSession;
import app.match.GameSession2;

import app.match.sync.GameSessionListResponse.GamePlayer;
import app.match.sync.GameSessionListResponse.GameSessionInfo;
import app.match.sync.RequestsMessage.PlayerMatchEntry;
import app.match.sync.RequestsMessage.RequestBatch;
import app.match.sync.RequestsMessage.StatusResponse;

import app.messages.CodeCategoryMessage;

import app.model.AppLogger;
import app.model.OnlineUserInfo;
import app.model.OnlineUserInfo;

import app.rules.Region;

import app.screens.BaseScreen;

import app.ui.BaseDialog;
import app.ui.BuddyRequestDialog;
import app.ui.ChallengeDialog.ChallengeData;
import app.ui.MessageDialog;

import app.ui2.OnlineResultLayout;

import util.IntArrays;

import app.jalnerex.Assets;
import app.jalnerex.AppState;
import app.jalnerex.GameClient;
import app.jalnerex.GameRequestManager;
import app.jalnerex.PendingMessages;
import app.jalnerex.SyncState;
import app.jalnerex.UiHelper;

import game.protocol.GameBalanceConfig;
import game.protocol.GameEvent;
import game.protocol.JokerUsage;
import game.protocol.MatchPlayer;
import game.protocol.MatchRequest;
import game.protocol.PlayerStanding;
import game.protocol.UserStatusUpdate;
import game.protocol.VirtualBalance;

import game.service.EnumMappers;

/**
 * Holds the game controller so each notification branch can reach its main screen, its pending
 * challenges and its set of shown buddy requests.
 */
public final class NotificationHandler implements AdEventListener {
	public final JalnerexGame controller;

	public NotificationHandler(JalnerexGame jalnerexGame) {
		controller = jalnerexGame;
	}

	/**
	 * Each case casts the message to the subtype its code carries, so a code paired with another
	 * subtype would throw ClassCastException; codes 5, 7, 10 and 11 and any unlisted ordinal are
	 * ignored.
	 */
	@Override
	public final void onAdEvent(AdEvent event) {
		CodeCategoryMessage event2 = event.ad;
		JalnerexGame gameApp = controller;
		switch (IntArrays.ordinal(event2.code)) {
			case 5:
			case 7:
			default:
				return;
			case 6: {
				final GameBalanceConfig poolBalanceNotification = (GameBalanceConfig) event2;
				// The virtual balance is kept in currentUser.balance; cases 6, 8 and 12 all write
				// it there.
				AppState.currentUser.balance = (long) poolBalanceNotification.virtualBalance;
				// The signal is posted with Gdx.app.postRunnable, so balance listeners run on the
				// libGDX render thread at the next frame rather than inside this call.
				AppEventBus eventBus = AppState.dispatcher;
				BalanceChangeSignal listener = new BalanceChangeSignal();
				Gdx.app.postRunnable(new BalanceChangeNotifier(eventBus, listener));
				return;
			}
			case 8: {
				final VirtualBalance notificationVirtualBalance = (VirtualBalance) event2;
				AppState.currentUser.balance = notificationVirtualBalance.virtualBalance;
				AppEventBus eventBus = AppState.dispatcher;
				BalanceChangeSignal listener = new BalanceChangeSignal();
				Gdx.app.postRunnable(new BalanceChangeNotifier(eventBus, listener));
				return;
			}
			case 9: {
				final MatchRequest events = (MatchRequest) event2;
				// Requests for another game config are logged and dropped before any state is
				// touched.
				if (!AppState.getAppId().equalsIgnoreCase(events.gameConfigId)) {
					AppLogger.error("Unknown GameConfigId: " + events.gameConfigId);
					return;
				}
				boolean asyncMatch = false;
				// Only synchroType 2 sets asyncMatch, which decides whether the challenge waits in
				// the pending list or becomes an incoming request entry, and which sets the popup
				// flags.
				if (events.synchroType == 2) {
					asyncMatch = true;
				}
				// gameScreens holds pending MatchRequest objects; ServerResponseHandler2 removes
				// an entry when a start response with the same config and match ids arrives.
				ArrayList pendingChallenges = gameApp.gameScreens;
				int manualMatchingType = events.manualMatchingType;
				// manualMatchingType 2 is handled entirely inside this block and returns without
				// the config, buddy and popup checks below.
				if (manualMatchingType == 2) {
					// A rematch request is kept when it belongs to an open game,
					// or when declining it for an already closed game succeeds
					boolean accepted = false;
					app.screens.GameScreen gameBoard = gameApp.mainScreen.gameBoard;
					// With no game board, accepted stays false and the request is dropped.
					if (gameBoard != null) {
						boolean rematched = false;
						ArrayList games = gameBoard.games;
						if (games != null) {
							Iterator iterator = games.iterator();
							while (iterator.hasNext()) {
								app.ui2.GameScreen gameView = (app.ui2.GameScreen) iterator.next();
								GameSession session = gameView.game;
								int modeType = session.modeType;
								// Only sessions with modeType 2 are cast to GameSession2 and
								// compared by matchId with the request's oldMatchId, and the first
								// hit ends the scan.
								if (modeType == 2
										&& ((GameSession2) session).matchId == events
										.oldMatchId) {
									AppLogger.info("Rematch received.");
									rematched = true;
									OnlineResultLayout rematchContainer = gameView.resultPanel;
									// Comparing the stored panel reference keeps a repeated
									// delivery of the same request object from refreshing the
									// button and replaying the sound.
									if (rematchContainer != null && rematchContainer.panel != events) {
										rematchContainer.panel = events;
										rematchContainer.refreshRematchButton();
										rematchContainer.updateEnabledState();
										OnlineResultLayout.applyButtonStyle(rematchContainer.rematchButton.getStyle(), false);
										AppState.runAdCallback(Assets.rematchReceivedSound);
									}
									break;
								}
							}
						}
						// When no open game matched, the request is declined with
						// sendScore(matchId, 2) if its old match is in finishedGameIds, and the
						// boolean result becomes accepted; a request matching neither an open nor
						// a finished game is dropped.
						if (!rematched) {
							HashSet closedMatches = gameBoard.finishedGameIds;
							if (closedMatches != null) {
								if (closedMatches.contains(events.oldMatchId)) {
									StringBuilder message = new StringBuilder().append("Challenge for closed match: ");
									message.append(events.oldMatchId).append(". Declining.");
									String infoMsg = message.toString();
									AppLogger.info(infoMsg);
									GameClient gameClient = GameClient.getInstance();
									int reason = 2;
									accepted = gameClient.sendScore(events.matchId, reason);
								}
							}
						} else {
							accepted = true;
						}
					}
					if (accepted) {
						pendingChallenges.add(events);
						int size = pendingChallenges.size();
						String infoMsg = "Handled. PendingChallenges: " + size;
						AppLogger.info(infoMsg);
					}
					return;
				}
				// A non-rematch challenge must resolve to a known head-to-head config with a
				// variation, a nonzero stakes level and a challenger found in PendingMessages;
				// each failed check logs and drops it.
				GameRoom config = AppState.findH2hConfig(events.matchConfigId);
				if (config == null) {
					AppLogger.error("Unknown MatchConfigId: " + events.matchConfigId);
					return;
				}
				Region variation = config.variation();
				if (variation == null) {
					AppLogger.error("Unknown JalnerexVariation.");
					return;
				}
				int stakesLevel = config.stakesLevel();
				if (stakesLevel == 0) {
					AppLogger.error("Unknown StakesType.");
					return;
				}
				OnlineUserInfo buddyInfo = PendingMessages.getInstance().findById(events.challenger.id);
				if (buddyInfo == null) {
					AppLogger.error("Challenger: " + events.challenger.id + " is not a buddy.");
					return;
				}
				// Synchronous challenges wait in the pending list. Asynchronous ones become an
				// incoming PlayerMatchEntry built from the buddy record, with entryFee fixed at 0.
				if (!asyncMatch) {
					pendingChallenges.add(events);
					int size = pendingChallenges.size();
					String infoMsg = "PendingChallenges: " + size;
					AppLogger.info(infoMsg);
				} else {
					PlayerMatchEntry entry = new PlayerMatchEntry();
					entry.created = new Date();
					entry.gameSessionId = events.asyncGameSessionId;
					entry.matchId = events.matchId;
					entry.configId = events.matchConfigId;
					entry.level = config.leid;
					entry.playerId = buddyInfo.userId;
					entry.playerRank = buddyInfo.rank;
					entry.playerName = buddyInfo.userName;
					entry.entryFee = 0;
					GameRequestManager requestManager = GameRequestManager.getInstance();
					RequestBatch requestSession = requestManager.sessionData;
					// The entry is added and the resync signal raised only if the batch's incoming
					// list does not already contain an equal entry.
					if (!requestSession.in.contains(entry)) {
						requestSession.in.add(entry);
						ResyncSignal resyncListener = new ResyncSignal();
						AppState.dispatcher.addAsyncClientRequestsListener(resyncListener);
					}
				}
				ChallengeData challengeData = new ChallengeData();
				// hasOpponent and isHost both take asyncMatch, so they are true together for
				// asynchronous challenges and false together otherwise.
				challengeData.hasOpponent = asyncMatch;
				boolean promptAcceptance = asyncMatch;
				challengeData.isHost = promptAcceptance;
				challengeData.challengeId = events.matchId;
				String opponentName = events.challenger.name;
				challengeData.opponentName = opponentName;
				challengeData.avatarIndex = buddyInfo.rank;
				challengeData.stakes = variation;
				challengeData.stakesType = stakesLevel;
				// A nonzero fixed fee shows as one formatted amount followed by " *". A zero fee
				// shows the config's range instead: entryFeeFrom 100 and entryFeeTo 500 pass
				// formatCount(1, 100) + " *", " - " and formatCount(1, 500) + " *" to concat3 in
				// that order.
				if (config.entryFee != 0) {
					StringBuilder formatBuilder = new StringBuilder();
					long entryFee = config.entryFee;
					String entryFeeStr = UiHelper.formatCount(1, entryFee);
					String feeDisplay = formatBuilder.append(entryFeeStr).append(" *").toString();
					challengeData.stakesAmount = feeDisplay;
				} else {
					long entryFeeFrom = config.entryFeeFrom;
					String minFee = UiHelper.formatCount(1, entryFeeFrom);
					long entryFeeTo = config.entryFeeTo;
					String maxFee = UiHelper.formatCount(1, entryFeeTo);
					challengeData.stakesAmount = EnumMappers.concat3(minFee + " *", " - ", maxFee + " *");
				}
				// The popup gets the async flag and the original request along with the display
				// data, and is shown for synchronous and asynchronous challenges alike.
				AcceptMatchPopup acceptPopup = new AcceptMatchPopup(gameApp, challengeData, asyncMatch, events);
				AppState.showPopup(acceptPopup, null);
				return;
			}
			case 10:
			case 11:
				return;
			case 12: {
				final PlayerStanding events2 = (PlayerStanding) event2;
				// Standing updates for another game config are dropped without a log, unlike case
				// 9.
				if (!AppState.getAppId().equalsIgnoreCase(events2.gameConfigId)) {
					return;
				}
				SyncState currentUser = AppState.currentUser;
				if (currentUser == null) {
					AppLogger.error("No user!");
					return;
				}
				long userStartId = currentUser.startTime;
				long playerId = events2.playerId;
				// The update applies only when its playerId equals currentUser.startTime, which
				// this branch compares as the user's id.
				if (userStartId != playerId) {
					AppLogger.error("Unknown id: " + events2.playerId + ". Expected: " + AppState.currentUser.startTime);
					return;
				}
				// score, moves and rank are filled from leagueEntryId, paidGames and gamesPlayed;
				// the standing's own rank goes to updateRank together with the player id.
				currentUser.balance = events2.balance;
				currentUser.score = events2.leagueEntryId;
				currentUser.moves = events2.paidGames;
				currentUser.rank = events2.gamesPlayed;
				AppState.updateRank(events2.rank, playerId);
				// The user-data change is dispatched directly, not through postRunnable as the
				// balance cases do.
				SyncEvent userDataChange = new SyncEvent();
				AppState.dispatcher.addUserDataChange(userDataChange);
				return;
			}
			case 13: {
				final UserStatusUpdate errorEvent = (UserStatusUpdate) event2;
				if (!AppState.getAppId().equalsIgnoreCase(errorEvent.gameConfigId)) {
					return;
				}
				OnlineUserInfo buddyInfo2 = new OnlineUserInfo();
				buddyInfo2.userId = errorEvent.userId;
				String userName = errorEvent.userName;
				buddyInfo2.userName = userName;
				buddyInfo2.level = errorEvent.userLevel;
				buddyInfo2.rank = errorEvent.userRank;
				buddyInfo2.balance = errorEvent.userBalance;
				int requestedStatus = errorEvent.requestedStatus;
				// Status 2 appends the user to a copy of the sent list and stores it back through
				// setSentList. Status 3 only shows the accepted message, and any other value shows
				// nothing.
				if (requestedStatus == 2) {
					PendingMessages pendingMessages = PendingMessages.getInstance();
					ArrayList<OnlineUserInfo> sentRequests = new ArrayList<OnlineUserInfo>(pendingMessages.sentList);
					sentRequests.add(buddyInfo2);
					pendingMessages.setSentList(sentRequests);
					HashSet alreadyDisplayed = gameApp.p2pListeners;
					// p2pListeners remembers user ids whose request dialog was already shown, so a
					// repeated notification only logs; this handler never removes ids from it.
					if (alreadyDisplayed.contains(buddyInfo2.userId)) {
						String message = "Friend request already displayed. UserID: " + buddyInfo2.userId;
						AppLogger.debug(message);
					} else {
						alreadyDisplayed.add(buddyInfo2.userId);
						BuddyRequestDialog buddyRequestPopup = new BuddyRequestDialog(buddyInfo2);
						// The dialog switches to request mode and adds its message label only when
						// it is not in that mode yet, so the label is not added twice.
						if (!buddyRequestPopup.isBuddyRequest) {
							buddyRequestPopup.isBuddyRequest = true;
							buddyRequestPopup.addActor(buddyRequestPopup.messageLabel);
							buddyRequestPopup.invalidate();
						}
						AppState.showPopup(buddyRequestPopup, null);
					}
				} else {
					int acceptedCode = 3;
					if (requestedStatus == acceptedCode) {
						String message = AppState.formatString("BUDDY_INVITATION_ACCEPTED", userName);
						MessageDialog confirmPopup = new MessageDialog(message);
						AppState.showPopup(confirmPopup, null);
					}
				}
				// Every status value that passed the config check ends with a refresh request and
				// a heartbeat request.
				GameClient gameClient2 = GameClient.getInstance();
				gameClient2.sendRefresh();
				GameClient gameClient3 = GameClient.getInstance();
				gameClient3.sendHeartbeat();
				return;
			}
			case 14: {
				final MatchPlayer errorMatch = (MatchPlayer) event2;
				GameScreen activeScreen = gameApp.mainScreen;
				// Close every popup that belongs to the given match
				HashSet popupsToDismiss = new HashSet();
				BaseDialog activePopup = activeScreen.pendingPopup;
				if (activeScreen.matchesPopup(activePopup, errorMatch.matchId)) {
					BaseDialog currentDialog = activeScreen.pendingPopup;
					popupsToDismiss.add(currentDialog);
				}
				ArrayList queuedPopups = activeScreen.queuedPopups;
				// Queued and delayed popups go through the same matchesPopup test as the pending
				// one.
				for (Object poppedAssets : queuedPopups) {
					BaseDialog queuedPopup = (BaseDialog) poppedAssets;
					if (activeScreen.matchesPopup(queuedPopup, errorMatch.matchId)) {
						popupsToDismiss.add(queuedPopup);
					}
				}
				ArrayList delayedPopups = activeScreen.delayedPopups;
				Iterator iterator2 = delayedPopups.iterator();
				while (iterator2.hasNext()) {
					BaseDialog delayedPopup = (BaseDialog) iterator2.next();
					if (activeScreen.matchesPopup(delayedPopup, errorMatch.matchId)) {
						popupsToDismiss.add(delayedPopup);
					}
				}
				Iterator iterator3 = popupsToDismiss.iterator();
				while (iterator3.hasNext()) {
					BaseDialog activeDialog = (BaseDialog) iterator3.next();
					activeScreen.dismissView(activeDialog);
				}
				return;
			}
			case 15: {
				final GameEvent errorPlayer = (GameEvent) event2;
				if (!AppState.getAppId().equalsIgnoreCase(errorPlayer.gameConfigId)) {
					return;
				}
				GameRequestManager requestManager = GameRequestManager.getInstance();
				// The type name is looked up only for the debug log; the switch below uses the
				// ordinal of the raw type.
				String notificationType = EnumMappers.notificationType(errorPlayer.type);
				String message = "GameNotification: " + notificationType;
				AppLogger.debug(message);
				int type = errorPlayer.type;
				switch (IntArrays.ordinal(type)) {
					case 1: {
						GameClient gameClient4 = GameClient.getInstance();
						String gameSessionId = errorPlayer.gameSessionId;
						gameClient4.sendPlayerName(gameSessionId);
						GameScreen rootScreen = AppState.mainScreen;
						// gameNames stays empty when there is no main screen or when its top view
						// is not the game board, and the notification sound plays only while the
						// list is empty.
						ArrayList gameNames = new ArrayList();
						if (rootScreen != null) {
							BaseScreen baseScreen = rootScreen.topView();
							if (baseScreen instanceof app.screens.GameScreen) {
								app.screens.GameScreen gameScreen = (app.screens.GameScreen) baseScreen;
								gameNames = gameScreen.getGameNames(false);
							} else {
								gameNames = new ArrayList<String>();
							}
						}
						if (gameNames.isEmpty()) {
							AppState.runAdCallback(Assets.asyncNotificationSound);
						}
						return;
					}
					case 2: {
						GameClient gameClient5 = GameClient.getInstance();
						String sessionId = errorPlayer.gameSessionId;
						gameClient5.sendPlayerName(sessionId);
						return;
					}
					case 3: {
						String message2 = AppState.formatString("PAW_X_MINUTES_LEFT_TO_PICK", errorPlayer.value);
						MessageDialog alertDialog = new MessageDialog(message2);
						AppState.showPopup(alertDialog, null);
						return;
					}
					case 4: {
						String gameSessionId = errorPlayer.gameSessionId;
						// findRequests returns the tracked sessions with this id; an empty result
						// is logged as a warning and no dialog is shown.
						ArrayList<GameSessionInfo> foundRequests = requestManager.findRequests(gameSessionId);
						if (foundRequests.isEmpty()) {
							String message3 = "No match found for gsid: " + gameSessionId;
							AppLogger.warn(message3);
							return;
						}
						// Show the nudge once, for the first session that has the sender
						Iterator iterator4 = foundRequests.iterator();
						// The labelled break leaves both loops at the first player whose id equals
						// the sender; if no player matches, no dialog appears.
						searchSessions:
						while (iterator4.hasNext()) {
							GameSessionInfo sessionInfo = (GameSessionInfo) iterator4.next();
							List<GamePlayer> players = sessionInfo.players;
							Iterator iterator5 = players.iterator();
							while (iterator5.hasNext()) {
								GamePlayer gamePlayer = (GamePlayer) iterator5.next();
								if (gamePlayer.playerId == errorPlayer.sender) {
									String userName2 = gamePlayer.name;
									String message4 = AppState.formatString("PAW_NUDGED_BY_X", userName2);
									MessageDialog statusDialog = new MessageDialog(message4);
									AppState.showPopup(statusDialog, null);
									break searchSessions;
								}
							}
						}
						return;
					}
					case 5: {
						String gsid = errorPlayer.gameSessionId;
						// Status 4 is recorded for the session before its data is requested and
						// the sound is played.
						requestManager.setStatus(gsid, 4);
						GameClient gameClient6 = GameClient.getInstance();
						String gameSessionId2 = errorPlayer.gameSessionId;
						gameClient6.sendPlayerName(gameSessionId2);
						AppState.runAdCallback(Assets.asyncNotificationSound);
						return;
					}
					case 6: {
						String gameNotification = EnumMappers.notificationType(errorPlayer.type);
						String message5 = "Unhandled GameNotification: " + gameNotification;
						AppLogger.warn(message5);
						return;
					}
					case 7: {
						String gameSessionId2 = errorPlayer.gameSessionId;
						// The entries found are removed from both the incoming and outgoing lists
						// of the batch. Resync listeners are told only because at least one lookup
						// was non-empty, since the empty case returned above.
						ArrayList gameEntries = requestManager.findGameEntries(gameSessionId2);
						ArrayList statusResponses = requestManager.findStatusEntries(gameSessionId2);
						if (gameEntries.isEmpty() && statusResponses.isEmpty()) {
							String message6 = "No request found for GSID: " + gameSessionId2;
							AppLogger.warn(message6);
							return;
						}
						RequestBatch requestSession2 = requestManager.sessionData;
						List<PlayerMatchEntry> incomingRequests = requestSession2.in;
						incomingRequests.removeAll(gameEntries);
						List<StatusResponse> outgoingRequests = requestSession2.out;
						outgoingRequests.removeAll(statusResponses);
						ResyncSignal resyncListener = new ResyncSignal();
						AppState.dispatcher.addAsyncClientRequestsListener(resyncListener);
						return;
					}
					case 8: {
						String sessionId2 = errorPlayer.gameSessionId;
						// Type 8 only sets status 2 on the tracked session, without any request or
						// sound.
						requestManager.setStatus(sessionId2, 2);
						return;
					}
					default:
						return;
				}
			}
			case 17: {
				final JokerUsage jokerUsage = (JokerUsage) event2;
				GameDataAdapter gameSettings = AppState.gameData;
				// Joker usage is stored only when game data and its extra-roll joker exist;
				// otherwise it is dropped.
				if (gameSettings != null && gameSettings.jokerExtraRoll != null) {
					// A new CountAndGamesAdapter replaces the joker's previous data object each
					// time instead of updating it.
					GameDataAdapter.CountAndGamesAdapter limits = new GameDataAdapter.CountAndGamesAdapter();
					limits.count = jokerUsage.jokerCount;
					limits.games = jokerUsage.gameCount;
					gameSettings.jokerExtraRoll.data = limits;
				}
				return;
			}
		}
	}
}

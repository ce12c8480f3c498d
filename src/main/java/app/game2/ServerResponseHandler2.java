/*
 * Handles responses from the match server. onStoreEvent maps the request code through
 * IntArrays.ordinal, and each case casts the message to the response type for that code. Responses
 * update the head-to-head configs in AppState, the tracked sessions and request batch in
 * GameRequestManager, and the controller's pending challenge list filled by NotificationHandler.
 * Changes reach listeners via AppState.dispatcher, directly or through Gdx.app.postRunnable, and
 * failures are logged and often followed by sendStatusRequest or sendPlayerName(null). Accepted
 * starts and joins build an OnlineGameInfo and run a start transition whose listener is attached
 * before restart().
 */
package app.game2;

import com.badlogic.gdx.Gdx;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import app.events.AppEventBus;
import app.events.AsyncActiveMatchesChangedRunnable;
import app.events.MatchConfigsNotifier;
import app.events.MatchConfigsSignal;
import app.events.ReconnectSignal;
import app.events.ResyncSignal;
import app.events.StoreEvent;
import app.events.StoreEventListener;

import app.game.GameConfigAdapter;
import app.game.GameRoom;

import app.match.sync.ConfigListMessage;
import app.match.sync.EmptyGameMessage;
import app.match.sync.EmptyMessage;
import app.match.sync.GameSessionListResponse;
import app.match.sync.GameSessionListResponse.GameSessionInfo;
import app.match.sync.MatchAssignment;
import app.match.sync.MatchSettings;
import app.match.sync.MatchStartMessage;
import app.match.sync.PendingChallengesMessage;
import app.match.sync.RequestsMessage;
import app.match.sync.RequestsMessage.PlayerMatchEntry;
import app.match.sync.RequestsMessage.RequestBatch;
import app.match.sync.RequestsMessage.StatusResponse;
import app.match.sync.SimpleGameMessage;

import app.messages.RequestOnlyMessage;
import app.messages.StatusMessage;

import app.model.AppLogger;
import app.model.OnlineUserInfo;

import app.modes.OnlineGameInfo;

import app.ui.MessageDialog;

import util.IntArrays;

import app.jalnerex.AppState;
import app.jalnerex.GameClient;
import app.jalnerex.GameRequestManager;
import app.jalnerex.PendingMessages;

import game.protocol.MatchRequest;
import game.service.ProtocolNames;

/**
 * Keeps the controller so responses can reach its pending challenges, its match and
 * push-notification checks, and its platform reconnect.
 */
public final class ServerResponseHandler2 implements StoreEventListener {
	public final JalnerexGame controller;

	public ServerResponseHandler2(JalnerexGame jalnerexGame) {
		controller = jalnerexGame;
	}

	/**
	 * Each case casts to the subtype its code carries; code 2 and unlisted ordinals are ignored,
	 * and status 1 is treated as success in every case that reads a status.
	 */
	@Override
	public final void onStoreEvent(StoreEvent event) {
		RequestOnlyMessage store = event.store;
		JalnerexGame gameApp = controller;
		switch (IntArrays.ordinal(store.request)) {
			case 0: {
				final ConfigListMessage asyncMatchConfigsResponse = (ConfigListMessage) store;
				// Both config lists are replaced before the notification is posted and before the
				// controller's checks run, so all of them see the new configs.
				AppState.h2hConfigs = asyncMatchConfigsResponse.matchConfigs;
				AppState.h2hConfigsCopy = asyncMatchConfigsResponse.sngConfigs;
				AppEventBus eventBus = AppState.dispatcher;
				MatchConfigsSignal listener = new MatchConfigsSignal();
				Gdx.app.postRunnable(new MatchConfigsNotifier(eventBus, listener));
				gameApp.checkAvailableMatches();
				gameApp.checkPushNotification();
				return;
			}
			case 1: {
				final MatchSettings matchRegisterResponse = (MatchSettings) store;
				// Only registrations with synchroType 2 are handled; any other value returns at
				// once.
				if (matchRegisterResponse.synchroType == 2) {
					GameRequestManager requestManager = GameRequestManager.getInstance();
					if (matchRegisterResponse.synchroType != 2)
						return;
					// Status 8 with a known config and buddy is recorded as an outgoing
					// StatusResponse with status 2 and an empty session id, then returns without a
					// status request. If the config or the buddy is missing, a warning is logged
					// and flow falls through to the generic status handling below.
					if (matchRegisterResponse.status == 8) {
						GameRoom config = AppState.findH2hConfig(matchRegisterResponse.matchConfigId);
						OnlineUserInfo userInfo = PendingMessages.getInstance().findById(matchRegisterResponse.challengedPlayerId);
						if (config == null) {
							AppLogger.warn("No config for mcid: " + matchRegisterResponse.matchConfigId);
						} else {
							if (userInfo != null) {
								// Track the challenge as an outgoing request
								RequestsMessage.StatusResponse entry = new RequestsMessage.StatusResponse();
								entry.status = 2;
								entry.playerId = matchRegisterResponse.challengedPlayerId;
								entry.gameSessionId = "";
								entry.playerName = userInfo.userName;
								entry.playerRank = userInfo.rank;
								entry.matchId = matchRegisterResponse.matchId;
								entry.configId = matchRegisterResponse.matchConfigId;
								entry.level = config.leid;
								entry.created = new Date();
								entry.entryFee = 0;
								RequestBatch requestSession = requestManager.sessionData;
								requestSession.out.add(entry);
								ResyncSignal resyncListener = new ResyncSignal();
								AppState.dispatcher.addAsyncClientRequestsListener(resyncListener);
								return;
							}
							AppLogger.warn("No buddy info for clid: " + matchRegisterResponse.challengedPlayerId);
						}
					}
					// Any status other than 1 is logged by name, and every path reaching this
					// point sends a status request.
					int statusCode = matchRegisterResponse.status;
					if (statusCode != 1) {
						String statusName = ProtocolNames.getResultCodeName(statusCode);
						AppLogger.warn("MatchRegisterResponse failed. Status: " + statusName);
					}
					GameClient gameClient = GameClient.getInstance();
					gameClient.sendStatusRequest();
				}
				return;
			}
			case 2:
			default:
				return;
			case 3: {
				final MatchStartMessage matchStartResponse = (MatchStartMessage) store;
				if (!AppState.getAppId().equalsIgnoreCase(matchStartResponse.gameConfigId)) {
					AppLogger.error("Unknown GameConfigId: " + matchStartResponse.gameConfigId);
					return;
				}
				// The start applies only to a challenge still in the controller's pending list
				// with the same config and match ids; anything else returns without a log.
				MatchRequest pendingChallenge = null;
				{
					Iterator iterator = gameApp.gameScreens.iterator();
					while (iterator.hasNext()) {
						MatchRequest challenge = (MatchRequest) iterator.next();
						if (challenge.matchConfigId == matchStartResponse.matchConfigId
								&& challenge.matchId == matchStartResponse.matchId) {
							pendingChallenge = challenge;
							break;
						}
					}
				}
				if (pendingChallenge == null) {
					return;
				}
				// The challenge is removed before the config lookups, so it is gone even when a
				// lookup fails and no game starts.
				gameApp.gameScreens.remove(pendingChallenge);
				GameRoom config = AppState.findH2hConfig(matchStartResponse.matchConfigId);
				if (config == null) {
					AppLogger.error("No MatchConfig found for: " + matchStartResponse.matchConfigId);
					return;
				}
				// The config's variation selects the game data entry that becomes the session's
				// config.
				GameConfigAdapter gameAdapter = AppState.findGameDataEntry(config.variation());
				if (gameAdapter == null) {
					AppLogger.error("No GameConfig found for: " + config.variation());
					return;
				}
				OnlineGameInfo entry = new OnlineGameInfo();
				entry.config = gameAdapter;
				entry.gameSessionId = matchStartResponse.gameSessionId;
				entry.matchConfigId = matchStartResponse.matchConfigId;
				entry.matchId = matchStartResponse.matchId;
				entry.startMessage = matchStartResponse;
				StartErrorH2HGame transition = new StartErrorH2HGame(entry);
				GameNotificationListener listener = new GameNotificationListener(transition);
				// The listener is attached before restart() so the transition has its callback in
				// place from the first step.
				transition.addListener(listener);
				transition.restart();
				return;
			}
			case 4: {
				final PendingChallengesMessage challengeAnswerResponse = (PendingChallengesMessage) store;
				// The answer is matched by matchId to an incoming request, which supplies the
				// challenger's name for the rejection popup and the session id for the follow-up
				// request.
				RequestsMessage.PlayerMatchEntry challengerEntry = null;
				{
					List envelope = GameRequestManager.getInstance().sessionData.in;
					Iterator iterator = envelope.iterator();
					while (iterator.hasNext()) {
						RequestsMessage.PlayerMatchEntry challenge = (RequestsMessage.PlayerMatchEntry) iterator.next();
						if (challenge.matchId == challengeAnswerResponse.matchId) {
							challengerEntry = challenge;
							break;
						}
					}
				}
				int statusCode = challengeAnswerResponse.status;
				// On failure the status is logged, status 8 with a known challenger shows a
				// rejection popup naming that player, and a status request is always sent. On
				// success, the status request and sendPlayerName go out only when the challenger
				// entry was found.
				if (statusCode != 1) {
					String statusName = ProtocolNames.getResultCodeName(statusCode);
					AppLogger.warn("ChallengeAnswerResponse failed. Status: " + statusName);
					if (challengeAnswerResponse.status == 8 && challengerEntry != null) {
						String text = challengerEntry.playerName;
						String message = AppState.formatString("CHALLENGE_REJECTED_BY_X", text);
						AppState.showPopup(new MessageDialog(message), null);
					}
					GameClient gameClient2 = GameClient.getInstance();
					gameClient2.sendStatusRequest();
				} else if (challengerEntry != null) {
					GameClient gameClient3 = GameClient.getInstance();
					gameClient3.sendStatusRequest();
					GameClient gameClient4 = GameClient.getInstance();
					String gsid = challengerEntry.gameSessionId;
					gameClient4.sendPlayerName(gsid);
				}
				return;
			}
			case 5: {
				final GameSessionListResponse asyncActiveMatchesResponse = (GameSessionListResponse) store;
				if (!AppState.getAppId().equalsIgnoreCase(asyncActiveMatchesResponse.gameConfigId)) {
					AppLogger.error("Unknown GameConfigId: " + asyncActiveMatchesResponse.gameConfigId);
					return;
				}
				int statusCode = asyncActiveMatchesResponse.status;
				if (statusCode != 1) {
					String statusName = ProtocolNames.getResultCodeName(statusCode);
					AppLogger.error("AsyncActiveMatchesResponse. Status: " + statusName);
					return;
				}
				// A non-null gameSessionId marks an update of one session; null marks the full
				// list of active games.
				if (asyncActiveMatchesResponse.gameSessionId != null) {
					// Update of a single game session
					if (asyncActiveMatchesResponse.games.size() == 1) {
						String gsid = asyncActiveMatchesResponse.gameSessionId;
						AppLogger.debug("AsyncActiveMatchesResponse. Updating: " + gsid);
						GameRequestManager requestManager = GameRequestManager.getInstance();
						GameSessionInfo gameSessionInfo = asyncActiveMatchesResponse.games.get(0);
						if (gameSessionInfo != null) {
							String gameSessionId = gameSessionInfo.gameSessionId;
							ArrayList<GameSessionInfo> matchRequests = requestManager.findRequests(gameSessionId);
							ArrayList<PlayerMatchEntry> requestEntries = requestManager.findGameEntries(gameSessionId);
							ArrayList<StatusResponse> statusEntries = requestManager.findStatusEntries(gameSessionId);
							List<GameSessionInfo> gameSessions = requestManager.requests;
							// Stored sessions with the same id are removed before the new info is
							// added, so the list ends with one entry for it; the lookups use the
							// id inside the game info, not the response's gameSessionId.
							gameSessions.removeAll(matchRequests);
							gameSessions.add(gameSessionInfo);
							// Matching incoming and outgoing requests are dropped, and resync
							// listeners told, only when some existed; the active-matches change is
							// posted whenever the game info is non-null.
							if (!requestEntries.isEmpty() || !statusEntries.isEmpty()) {
								RequestBatch requestSession = requestManager.sessionData;
								List<PlayerMatchEntry> incomingRequests = requestSession.in;
								incomingRequests.removeAll(requestEntries);
								List<StatusResponse> outgoingRequests = requestSession.out;
								outgoingRequests.removeAll(statusEntries);
								ResyncSignal resyncListener3 = new ResyncSignal();
								AppState.dispatcher.addAsyncClientRequestsListener(resyncListener3);
							}
							AppEventBus eventBus2 = AppState.dispatcher;
							ReconnectSignal listener2 = new ReconnectSignal();
							Gdx.app.postRunnable(new AsyncActiveMatchesChangedRunnable(eventBus2, listener2));
						}
					}
				} else {
					AppLogger.debug("AsyncActiveMatchesResponse. Games: " + asyncActiveMatchesResponse.games.size());
					GameRequestManager requestManager = GameRequestManager.getInstance();
					List<GameSessionInfo> activeGames = asyncActiveMatchesResponse.games;
					List<GameSessionInfo> activeMatches = requestManager.requests;
					// When the manager already holds this exact list the reset is skipped;
					// otherwise the old list is cleared and the manager then holds the response's
					// list object itself.
					if (activeMatches != activeGames) {
						activeMatches.clear();
						if (activeGames != null) {
							requestManager.requests = activeGames;
						}
						AppEventBus eventBus3 = AppState.dispatcher;
						ReconnectSignal listener3 = new ReconnectSignal();
						Gdx.app.postRunnable(new AsyncActiveMatchesChangedRunnable(eventBus3, listener3));
					}
					// The push-notification check runs after every full-list response, whether or
					// not the list changed.
					gameApp.checkPushNotification();
				}
				return;
			}
			case 6: {
				final RequestsMessage asyncClientRequestsResponse = (RequestsMessage) store;
				if (!AppState.getAppId().equalsIgnoreCase(asyncClientRequestsResponse.gameConfigId)) {
					AppLogger.error("Unknown GameConfigId: " + asyncClientRequestsResponse.gameConfigId);
					return;
				}
				int statusCode = asyncClientRequestsResponse.status;
				if (statusCode != 1) {
					String statusName = ProtocolNames.getResultCodeName(statusCode);
					AppLogger.error("AsyncClientRequestsResponse. Status: " + statusName);
					return;
				}
				GameRequestManager manager = GameRequestManager.getInstance();
				RequestBatch requestSession = asyncClientRequestsResponse.requests;
				// A successful response replaces the whole request batch in one call.
				manager.replaceSession(requestSession);
				return;
			}
			case 7: {
				StatusMessage asyncHideRequestsResponse = (SimpleGameMessage) store;
				// Cases 7 to 9 only check the status; on failure they log and resend requests, and
				// case 8 logs "Nudge sent" on success.
				int statusCode = asyncHideRequestsResponse.status;
				if (statusCode != 1) {
					String statusName = ProtocolNames.getResultCodeName(statusCode);
					AppLogger.error("AsyncHideRequestsResponse. Status: " + statusName);
					GameClient.getInstance().sendStatusRequest();
					GameClient.getInstance().sendPlayerName(null);
				}
				return;
			}
			case 8: {
				StatusMessage asyncCancelRequestResponse = (EmptyMessage) store;
				int statusCode = asyncCancelRequestResponse.status;
				if (statusCode != 1) {
					String statusName = ProtocolNames.getResultCodeName(statusCode);
					AppLogger.error("AsyncCancelRequestResponse. Status: " + statusName);
					GameClient.getInstance().sendPlayerName(null);
				} else {
					AppLogger.debug("Nudge sent");
				}
				return;
			}
			case 9: {
				StatusMessage asyncCancelRequestResponse2 = (EmptyGameMessage) store;
				int statusCode = asyncCancelRequestResponse2.status;
				if (statusCode != 1) {
					String statusName = ProtocolNames.getResultCodeName(statusCode);
					AppLogger.error("AsyncCancelRequestResponse. Status: " + statusName);
					GameClient.getInstance().sendStatusRequest();
					GameClient.getInstance().sendPlayerName(null);
				}
				return;
			}
			case 10: {
				final MatchAssignment asyncJoinGameResponse = (MatchAssignment) store;
				AppLogger.info("Received AsyncJoinGameResponse");
				// A null gameConfigId is logged and starts the platform connection with 3.0F
				// before any other check; a different id is ignored without a log.
				if (asyncJoinGameResponse.gameConfigId == null) {
					AppLogger.error("Null GameConfigId");
					gameApp.startPlatformConnection(3.0F);
					return;
				}
				if (!AppState.getAppId().equalsIgnoreCase(asyncJoinGameResponse.gameConfigId)) {
					return;
				}
				int statusCode = asyncJoinGameResponse.status;
				if (statusCode != 1) {
					String statusName = ProtocolNames.getResultCodeName(statusCode);
					AppLogger.error("AsyncJoinGameResponse. Status: " + statusName);
					return;
				}
				String gameSessionId = asyncJoinGameResponse.gameSessionId;
				// Only a non-empty session id starts the game, and the same config and game data
				// lookups as case 3 must succeed first.
				if (gameSessionId != null && !gameSessionId.isEmpty()) {
					GameRoom config = AppState.findH2hConfig(asyncJoinGameResponse.matchConfigId);
					if (config == null) {
						AppLogger.error("No MatchConfig found for: " + asyncJoinGameResponse.matchConfigId);
						return;
					}
					GameConfigAdapter gameAdapter = AppState.findGameDataEntry(config.variation());
					if (gameAdapter == null) {
						AppLogger.error("No GameConfig found for: " + config.variation());
						return;
					}
					OnlineGameInfo entry = new OnlineGameInfo();
					entry.config = gameAdapter;
					entry.gameSessionId = gameSessionId;
					entry.matchConfigId = asyncJoinGameResponse.matchConfigId;
					entry.matchId = asyncJoinGameResponse.matchId;
					// Sets assignment rather than startMessage; the session's start reads this join
					// path.
					entry.assignment = asyncJoinGameResponse;
					// Starts through StartErrorBetGame with an ActivateMainScreenListener attached
					// before restart(), mirroring case 3 with its own types.
					StartErrorBetGame transition = new StartErrorBetGame(entry);
					ActivateMainScreenListener listener = new ActivateMainScreenListener(transition);
					transition.addListener(listener);
					transition.restart();
				} else {
					AppLogger.error("AsyncJoinGameResponse. No gsid.");
				}
				return;
			}
		}
	}
}

/*
 * Turns a decoded server JSON message into a typed message object. parseRequest reads the numeric
 * category and code fields and maps the category through EnumMappings.toLegacyValue. By that
 * value's ordinal it passes the translated code to parseNotification, parseGeneral or
 * parseTournament. Each of those switches on the code and deserializes the whole root into one
 * concrete class through parse. Unknown codes are logged as errors and give null; malformed input
 * or any parse exception is caught in parseRequest, printed, and also gives null.
 */
package app.model;

import app.compat.EnumMappings;
import app.match.sync.ConfigListMessage;
import app.match.sync.GameSessionListResponse;
import app.match.sync.MatchAssignment;
import app.match.sync.MatchChallengeSync;
import app.match.sync.MatchSettings;
import app.match.sync.MatchStartMessage;
import app.match.sync.EmptyGameMessage;
import app.match.sync.PendingChallengesMessage;
import app.match.sync.RequestsMessage;
import app.match.sync.SimpleGameMessage;
import app.messages.CategoryMessage;
import app.messages.CodeCategoryMessage;
import app.messages.ResultCodeMessage;
import app.messages.StatusCodeMessage;
import app.protocol.AwardList;
import app.protocol.BuddyList;
import app.protocol.BuddyListSync;
import app.protocol.BuddyStatusUpdate;
import app.protocol.CompressedGameData;
import app.protocol.EmptyMessage;
import app.protocol.EmptyReply;
import app.protocol.FriendStatusReply;
import app.protocol.GameBetRequest;
import app.protocol.GameConfigRequest;
import app.protocol.GameDataList;
import app.protocol.GameFilesResponse;
import app.protocol.GameListReply;
import app.protocol.GameModeReply;
import app.protocol.GameProgress;
import app.protocol.GameResultReply;
import app.protocol.GameServerInfo;
import app.protocol.GameSessionListReply;
import app.protocol.Leaderboard;
import app.protocol.OnlineStatusMessage;
import app.protocol.PlayerProfileReply;
import app.protocol.PlayerStatistics;
import app.protocol.RawGameData;
import app.protocol.SavedGameData;
import app.protocol.ServerEndpointMessage;
import app.protocol.SessionListReply;
import app.protocol.TimestampReply;
import app.protocol.UserList;
import app.tournament.TournamentList;
import app.tournament.TournamentTypeAdapterOne;
import app.tournament.TournamentTypeAdapterThree;
import app.tournament.TournamentTypeAdapterTwo;
import game.service.EnumMappers;
import game.service.ProtocolNames;
import game.protocol.ChatMessage;
import game.protocol.GameBalanceConfig;
import game.protocol.GameEvent;
import game.protocol.JokerUsage;
import game.protocol.MatchPlayer;
import game.protocol.MatchRequest;
import game.protocol.OfferList;
import game.protocol.PlayerMatchStatus;
import game.protocol.PlayerStanding;
import game.protocol.UserStatusUpdate;
import game.protocol.VirtualBalance;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;
import util.IntArrays;

public final class MessageParser {

	/**
	 * Two-level dispatch. Category 2 picks a knockout type from EnumMappings.toIndexValue of the
	 * request field, and category 1 picks a match type from EnumMappers.toSourceCode; any other
	 * category is logged and gives null.
	 */
	public static ResultCodeMessage parseTournament(JsonValue root, int category) throws IllegalArgumentException {
		final JsonValue requestField = root.get("request");
		// This check runs before the category switch, so even an unhandled category throws
		// IllegalArgumentException here when request is missing or not a number; parseRequest
		// turns that into null.
		if (requestField == null || !requestField.isNumber()) {
			throw new IllegalArgumentException("Invalid type");
		}
		final int requestCode = requestField.asInt();

		switch (category) {
			default:
				AppLogger.error("Unhandled tournament type: ".concat(EnumMappers.gameModeName(category)));
				return null;
			case 2:
				int subtype = EnumMappings.toIndexValue(requestCode);
				// Every branch of this inner switch returns, so control never falls through into
				// case 1.
				switch (IntArrays.ordinal(subtype)) {
					default:
						AppLogger.error("Unhandled tournament knockout type: ".concat(EnumMappings.lobbyActionName(subtype)));
						return null;
					case 0:
						return (TournamentList) parse(root, TournamentList.class);
					case 1:
						return (TournamentTypeAdapterTwo) parse(root, TournamentTypeAdapterTwo.class);
					case 2:
						return (TournamentTypeAdapterThree) parse(root, TournamentTypeAdapterThree.class);
					case 3:
						return (TournamentTypeAdapterOne) parse(root, TournamentTypeAdapterOne.class);
				}
			case 1:
				subtype = EnumMappers.toSourceCode(requestCode);
				// Example: a request code whose toSourceCode result has ordinal 3 yields a
				// MatchStartMessage.
				switch (IntArrays.ordinal(subtype)) {
					default:
						AppLogger.error("Unhandled tournament match type: ".concat(EnumMappers.requestTypeName(subtype)));
						return null;
					case 0:
						return (ConfigListMessage) parse(root, ConfigListMessage.class);
					case 1:
						return (MatchSettings) parse(root, MatchSettings.class);
					case 2:
						return (MatchChallengeSync) parse(root, MatchChallengeSync.class);
					case 3:
						return (MatchStartMessage) parse(root, MatchStartMessage.class);
					case 4:
						return (PendingChallengesMessage) parse(root, PendingChallengesMessage.class);
					case 5:
						return (GameSessionListResponse) parse(root, GameSessionListResponse.class);
					case 6:
						return (RequestsMessage) parse(root, RequestsMessage.class);
					case 7:
						return (SimpleGameMessage) parse(root, SimpleGameMessage.class);
					case 8:
						// Fully qualified because the simple name EmptyMessage is imported from
						// app.protocol for parseGeneral.
						return (app.match.sync.EmptyMessage) parse(root, app.match.sync.EmptyMessage.class);
					case 9:
						return (EmptyGameMessage) parse(root, EmptyGameMessage.class);
					case 10:
						return (MatchAssignment) parse(root, MatchAssignment.class);
				}
		}
	}

	/**
	 * Pushed notifications (category 0), by event type: balance, challenge, offers, standing,
	 * friend request, cancel, game notification, chat and joker events. Any other type is logged
	 * and returns null.
	 */
	public static CodeCategoryMessage parseNotification(JsonValue root, int eventType) {
		// Only 7 and 9 through 18 are handled; 8, 0 to 6 and every other value reach default.
		switch (eventType) {
			case 7: return parse(root, GameBalanceConfig.class);
			case 9: return parse(root, VirtualBalance.class);
			case 10: return parse(root, MatchRequest.class);
			case 11: return parse(root, PlayerMatchStatus.class);
			case 12: return parse(root, OfferList.class);
			case 13: return parse(root, PlayerStanding.class);
			case 14: return parse(root, UserStatusUpdate.class);
			case 15: return parse(root, MatchPlayer.class);
			case 16: return parse(root, GameEvent.class);
			// This is game.protocol.ChatMessage, because its single-type import shadows
			// app.model.ChatMessage in this package.
			case 17: return parse(root, ChatMessage.class);
			case 18: return parse(root, JokerUsage.class);
			default:
				AppLogger.error("Unhandled notification type: ".concat(ProtocolNames.getEventTypeName(eventType)));
				return null;
		}
	}

	public static StatusCodeMessage parseGeneral(JsonValue root, int requestType) {
		// Codes 1 to 28 each map to one reply class; 0, negative codes and anything above 28 are
		// logged and give null.
		switch (requestType) {
			case 1: return (PlayerProfileReply) parse(root, PlayerProfileReply.class);
			case 2: return (ServerEndpointMessage) parse(root, ServerEndpointMessage.class);
			case 3: return (GameListReply) parse(root, GameListReply.class);
			case 4: return (GameServerInfo) parse(root, GameServerInfo.class);
			case 5: return (GameModeReply) parse(root, GameModeReply.class);
			case 6: return (GameSessionListReply) parse(root, GameSessionListReply.class);
			case 7: return (EmptyReply) parse(root, EmptyReply.class);
			case 8: return (PlayerStatistics) parse(root, PlayerStatistics.class);
			case 9: return (GameResultReply) parse(root, GameResultReply.class);
			case 10: return (UserList) parse(root, UserList.class);
			case 11: return (OnlineStatusMessage) parse(root, OnlineStatusMessage.class);
			case 12: return (GameProgress) parse(root, GameProgress.class);
			case 13: return (Leaderboard) parse(root, Leaderboard.class);
			case 14: return (BuddyList) parse(root, BuddyList.class);
			case 15: return (BuddyListSync) parse(root, BuddyListSync.class);
			case 16: return (FriendStatusReply) parse(root, FriendStatusReply.class);
			case 17: return (BuddyStatusUpdate) parse(root, BuddyStatusUpdate.class);
			case 18: return (SessionListReply) parse(root, SessionListReply.class);
			case 19: return (AwardList) parse(root, AwardList.class);
			case 20: return (GameBetRequest) parse(root, GameBetRequest.class);
			case 21: return (CompressedGameData) parse(root, CompressedGameData.class);
			case 22: return (RawGameData) parse(root, RawGameData.class);
			case 23: return (GameConfigRequest) parse(root, GameConfigRequest.class);
			case 24: return (GameFilesResponse) parse(root, GameFilesResponse.class);
			case 25: return (EmptyMessage) parse(root, EmptyMessage.class);
			case 26: return (GameDataList) parse(root, GameDataList.class);
			case 27: return (SavedGameData) parse(root, SavedGameData.class);
			case 28: return (TimestampReply) parse(root, TimestampReply.class);
			default:
				AppLogger.error("Unhandled general type: ".concat(ProtocolNames.getRequestTypeName(requestType)));
				return null;
		}
	}

	public static CategoryMessage parseRequest(JsonValue root) {
		try {
			// A null root skips everything and returns null without logging.
			if (root != null) {
				final JsonValue categoryField = root.get("category");
				if (categoryField != null && categoryField.isNumber()) {
					// Category and code are both required numbers; each missing or non-numeric
					// field throws IllegalArgumentException, which is caught below.
					final int requestKind = EnumMappings.toLegacyValue(categoryField.asInt());

					final JsonValue codeField = root.get("code");
					if (codeField != null && codeField.isNumber()) {
						final int requestCode = codeField.asInt();

						// Each branch translates the code through its own table: findRequestId,
						// fromProtocolId or toModeCode.
						switch (IntArrays.ordinal(requestKind)) {
							case 0: return parseNotification(root, ProtocolNames.findRequestId(requestCode));
							case 1: return (StatusCodeMessage) parseGeneral(root, ProtocolNames.fromProtocolId(requestCode));
							case 2: return parseTournament(root, EnumMappers.toModeCode(requestCode));
							// A category whose ordinal is not 0, 1 or 2 falls out of the switch
							// and returns null without logging.
							default: break;
						}
					} else {
						throw new IllegalArgumentException("Invalid type");
					}
				} else {
					throw new IllegalArgumentException("Invalid type");
				}
			}
		} catch (Exception e) {
			// Every exception from dispatch or parsing ends here, including a failed cast and
			// parseTournament's IllegalArgumentException; the trace is printed and null is
			// returned.
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Uses a fresh Json per call, so no codec state carries over between messages.
	 */
	public static <T> T parse(JsonValue reader, Class<T> type) {
		return new Json().readValue(type, null, reader);
	}
}

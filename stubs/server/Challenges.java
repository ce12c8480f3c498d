// Game server stand-in: head-to-head challenges between buddies: a client's challenge (a Register of match-making mode 2)
// or a stand-in buddy's goes to the challenged player as H2HChallengeReceived; the answer (a client's ChallengeAnswer,
// or a stand-in buddy's through answer) starts the game of Games and Match, or tells the challenger H2HChallengeDeclined.
package server;

import java.util.ArrayList;
import java.util.List;

import com.badlogic.gdx.utils.JsonValue;

import app.game.GameRoom;
import app.jalnerex.AppState;
import game.protocol.MatchRequest;

public final class Challenges {
    /** One challenge; a side that is no client (a buddy on the stand-in's side) has no registration. */
    public static final class Challenge {
        public long matchId;
        public GameRoom room;
        public Accounts.Account challenger, challenged;
        Games.Registration registration;
        /** The answer once given: true accepted, false rejected. */
        public Boolean accepted;
    }

    final Games games;
    /** Every challenge made, answered or not. */
    public final List<Challenge> all = new ArrayList<>();

    Challenges(Games games) {
        this.games = games;
    }

    /** A client's challenge to a buddy, registered in this room. */
    void challenge(GameRoom room, Games.Registration registration, Accounts.Account challenged) {
        Challenge challenge = new Challenge();
        challenge.matchId = registration.matchId;
        challenge.registration = registration;
        challenge.challenger = registration.link.account;
        received(challenge, room, challenged);
    }

    /** A buddy on the stand-in's side challenges a player in the room of this match config id. */
    public Challenge challenge(Accounts.Account challenger, Accounts.Account challenged, int matchConfigId) {
        Challenge challenge = new Challenge();
        synchronized (games.waiting) {
            challenge.matchId = games.nextId++;
        }
        challenge.challenger = challenger;
        return received(challenge, Games.room(matchConfigId), challenged);
    }

    /** The challenge is kept and pushed to the challenged player (H2HChallengeReceived). */
    Challenge received(Challenge challenge, GameRoom room, Accounts.Account challenged) {
        challenge.room = room;
        challenge.challenged = challenged;
        synchronized (all) {
            all.add(challenge);
        }
        MatchRequest push = new MatchRequest();
        push.category = 1;
        push.code = 10;
        push.status = 1;
        push.matchId = challenge.matchId;
        push.matchConfigId = room.id;
        push.gameConfigId = AppState.getAppId();
        push.challenger = new MatchRequest.Challenger();
        push.challenger.id = challenge.challenger.id;
        push.challenger.name = challenge.challenger.nickname;
        push.manualMatchingType = 1;
        push.synchroType = 1;
        games.standIn.platform.push(challenged, push);
        return challenge;
    }

    /** ChallengeAnswer (Match request 5) from the challenged client: answer 1 accepts, 2 rejects. */
    void onAnswer(ServerStandIn.Link link, JsonValue frame) {
        Challenge challenge = open(link.account, frame.getLong("matchId", 0));
        link.send(ServerStandIn.map("category", PlatformServer.TOURNAMENT, "code", 1, "request", 5,
            "status", challenge == null ? PlatformServer.ERROR : PlatformServer.OK, "matchId", frame.getLong("matchId", 0)));
        if (challenge != null) answer(challenge, frame.getInt("answer", 2) == 1, link);
    }

    /** A buddy on the stand-in's side answers the challenge made to it; false while none waits. */
    public boolean answer(Accounts.Account challenged, boolean accept) {
        Challenge challenge = open(challenged, 0);
        if (challenge != null) answer(challenge, accept, null);
        return challenge != null;
    }

    /** The unanswered challenge to this player (of this match id, unless 0), or null. */
    Challenge open(Accounts.Account challenged, long matchId) {
        synchronized (all) {
            for (Challenge challenge : all) {
                if (challenge.challenged == challenged && challenge.accepted == null
                    && (matchId == 0 || challenge.matchId == matchId)) return challenge;
            }
        }
        return null;
    }

    /**
     * Rejected: the challenger is told (H2HChallengeDeclined). Accepted: the game of the two, each client told where
     * to play; a side on the stand-in's side is seated as its buddy, played by the computer player.
     */
    void answer(Challenge challenge, boolean accept, ServerStandIn.Link challengedLink) {
        challenge.accepted = accept;
        if (!accept) {
            games.standIn.platform.push(challenge.challenger, ServerStandIn.map("category", PlatformServer.NOTIFICATION,
                "code", 18, "status", PlatformServer.OK, "playerId", challenge.challenged.id, "matchId", challenge.matchId));
            return;
        }
        Games.Registration answered = null;
        if (challengedLink != null) {
            answered = new Games.Registration();
            answered.link = challengedLink;
            answered.matchId = challenge.matchId;
            answered.matchConfigId = challenge.room.id;
            synchronized (games.waiting) {
                answered.id = games.nextId++;
            }
        }
        Games.Registration first = challenge.registration != null ? challenge.registration : answered;
        Games.Registration second = first == answered ? null : answered;
        if (second == null) first.buddy = first == answered ? challenge.challenger : challenge.challenged;
        games.join(challenge.room, first, second);
    }
}

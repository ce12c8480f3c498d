/*
 * Keeps a vertical list of ChallengeWidget rows for head-to-head games and fills each row from
 * server data. The static apply methods copy a match session, an incoming invite or a pending
 * request into a widget's GameInfo and labels. Each of them ends in applyStatusInfo, which adds
 * fee, prize, variant, round-count and timeout details from the game room config. setRows merges a
 * new row set into the current one, sorts it, measures and lays it out, then updates the screen's
 * empty-state controls and the top bar's play-and-wait badge. The constructor registers two
 * listeners on the dispatcher's active-match and client-request lists.
 */
package app.ui2;

import app.game.CombinationGroup;
import app.game.GameConfigAdapter;
import app.game.GameRoom;
import app.events.AppEventBus;
import util.IntArrays;
import app.compat.EnumMappings;
import app.model.AppLogger;
import ads.DeviceInfoProvider;
import app.match.sync.RequestsMessage;
import app.match.sync.GameSessionListResponse;
import game.service.EnumMappers;
import app.rules.Region;
import app.jalnerex.AppState;
import app.jalnerex.GameInfo;
import app.jalnerex.UiHelper;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;

public class GameListPanel extends WidgetGroup {
    public final float rowSpacing;
    public float contentHeight;
    public float contentWidth;

    /**
     * The rows currently added as actors, kept in GameOrderComparator order after each setRows
     * call.
     */
    public final ArrayList rows;
    public FriendListRefresher rowListener;
    public FriendRequestSync refreshListener;

    /**
     * addUnique is used to register the listeners, so they go on the shared dispatcher lists of
     * active matches and client requests.
     */
    public GameListPanel() {
        rowSpacing = 8;
        rows = new ArrayList();
        rowListener = new FriendListRefresher(this);
        refreshListener = new FriendRequestSync(this);
        AppEventBus.addUnique(rowListener, AppState.dispatcher.asyncActiveMatchesListeners);
        AppEventBus.addUnique(refreshListener, AppState.dispatcher.asyncClientRequestsListeners);
    }

    /**
     * Nothing is changed when no head-to-head config has this id. Each of the other fields is
     * written only when its value differs, and only then is the matching widget refresh called.
     */
    public static void applyStatusInfo(ChallengeWidget widget, int configId, int round, long reward) {
        GameRoom config = AppState.findH2hConfig(configId);
        if (config != null) {
            // A fixed entry fee wins. A range whose two ends are equal shows one value. Otherwise
            // the two formatted ends are joined with " - ". Every formatted amount gets a trailing
            // "*".
            String entryText;
            if (config.entryFee != 0) {
                entryText = UiHelper.formatCount(1, config.entryFee) + "*";
            } else if (config.entryFeeFrom == config.entryFeeTo) {
                entryText = UiHelper.formatCount(1, config.entryFeeFrom) + "*";
            } else {
                String fromText = UiHelper.formatCount(1, config.entryFeeFrom) + "*";
                String toText = UiHelper.formatCount(1, config.entryFeeTo) + "*";
                entryText = EnumMappers.concat3(fromText, " - ", toText);
            }

            GameInfo info = widget.gameInfo;

            // info.owner receives the prize text when reward is nonzero, and the entry text
            // otherwise.
            if (reward != 0L) { // Prize money
                String prizeText = info.owner = UiHelper.formatCount(1, reward) + "*";
                int actionType = info.sequence;
                widget.scoreLabel.setText(actionType == 4 || actionType == 8 || actionType == 7 || actionType == 6 || actionType == 5
                        ? prizeText : info.note);
            } else { // Entry fee
                info.owner = entryText;
                int actionType = info.sequence;
                widget.scoreLabel.setText(actionType == 4 || actionType == 8 || actionType == 7 || actionType == 6 || actionType == 5
                        ? entryText : info.note);
            }

            // This last setText decides what the label shows. For action types 4 to 8 it shows
            // info.owner, which is the prize when reward is nonzero. For every other type it shows
            // the entry text.
            info.note = entryText;
            int actionType = info.sequence;
            widget.scoreLabel.setText(actionType == 4 || actionType == 8 || actionType == 7 || actionType == 6 || actionType == 5
                    ? info.owner : entryText);

            info.wins = config.stakesLevel();

            Region variation = config.variation();
            if (info.variant != variation) {
                info.variant = variation;
                widget.balanceLabel.setText(info.getVariantName());
            }

            // The total round count is the number of combinations summed over every section of the
            // variation's game data. It stays 0 when no entry exists for that variation.
            GameConfigAdapter gameConfig = AppState.findGameDataEntry(config.variation());
            int totalRounds = 0;
            if (gameConfig != null) {
                Iterator sectionIterator = gameConfig.sections.iterator();

                while (sectionIterator.hasNext()) {
                    CombinationGroup group = (CombinationGroup) sectionIterator.next();
                    totalRounds += group.combinations.size();
                }
            }

            // Either a new current round or a new total triggers updateRound, so both fields are
            // stored before the refresh.
            if (info.draws != round || info.streak != totalRounds) {
                info.draws = round;
                info.streak = totalRounds;
                widget.updateRound();
            }

            // The room's auto-cancel timeout in seconds is stored in lastPlayed, and
            // updateTimeLeft runs only when that value changes.
            long timeout = config.aMatchAutoCancelTimeoutSecs;
            if (info.lastPlayed != timeout) {
                info.lastPlayed = timeout;
                widget.updateTimeLeft();
            }
        }
    }

    /**
     * Fills a widget from a match session: the opponent's identity, an action type from the game
     * state, the match and config ids, the turn expiration, and then the status details through
     * applyStatusInfo.
     */
    public static void applyMatchState(ChallengeWidget target, GameSessionListResponse.GameSessionInfo state) {
        long localUserId = AppState.getUserId();
        GameSessionListResponse.GamePlayer opponent = null;

        // The opponent is the first player whose id differs from the local user's. With two
        // players that is the other one.
        for (GameSessionListResponse.GamePlayer player : state.players) {
            if (player.playerId != localUserId) {
                opponent = player;
                break;
            }
        }

        int nudgeable = 0;
        GameInfo myInfo = target.gameInfo;

        // When no opponent is found, an error is logged and the opponent fields keep their old
        // values. nudgeable stays 0, so a running game falls through to type 4 or 8.
        if (opponent == null) {
            AppLogger.error("No opponent");
        } else {
            myInfo.score = opponent.playerId;
            myInfo.opponentName = opponent.name;

            target.statusLabel.setText(opponent.name);
            target.setRank(opponent.rank);

            if (opponent.playerId == state.canBeNudgedPlayer) {
                nudgeable = 1;
            }
        }

        // State 2 gives type 7 when the opponent can be nudged, 4 when it is the local user's
        // turn, and 8 otherwise. State 3 gives 5 for a win and 6 for a loss. Any other state is
        // logged, and the action type stays as it was while the remaining fields are still
        // applied.
        if (state.gameState == 2) {
            if (nudgeable != 0) {
                target.setActionType(7);
            } else if (state.current == localUserId) {
                target.setActionType(4);
            } else {
                target.setActionType(8);
            }
        } else if (state.gameState == 3) {
            if (state.won) {
                target.setActionType(5);
            } else {
                target.setActionType(6);
            }
        } else {
            AppLogger.warn("Skipping game: " + state.gameSessionId + ". Activity: " + EnumMappings.roomStateName(state.gameState));
        }

        myInfo.opponentId = state.matchId;
        target.setAvatar(state.matchConfigId);
        myInfo.title = state.gameSessionId;

        // The turn expiration is stored in status, and the time-left refresh runs only when it
        // changes.
        int limit = state.turnExpiration;
        if (myInfo.status != limit) {
            myInfo.status = limit;
            target.updateTimeLeft();
        }

        // The session's entryFee is passed as the reward argument. So for action types 4 to 8, a
        // nonzero fee is shown through the prize path.
        applyStatusInfo(target, state.matchConfigId, state.round, state.entryFee);
    }

    /**
     * Fills a widget for a received invite. The action type is always 1, and the round is passed
     * as 0.
     */
    public static void applyInviteState(ChallengeWidget target, RequestsMessage.PlayerMatchEntry event) {
        target.setActionType(1);

        GameInfo gameData = target.gameInfo;
        gameData.opponentId = event.matchId;
        target.setAvatar(event.configId);
        gameData.score = event.playerId;
        gameData.opponentName = event.playerName;
        target.statusLabel.setText(event.playerName);
        target.setRank(event.playerRank);

        Date expriyTime = event.created;
        // A cheap reference check comes first. After that, the date is replaced when exactly one
        // side is null or the two instants differ, and only then does updateTimeLeft run. Two
        // nulls count as unchanged.
        if (gameData.createdAt != expriyTime) {
            if (gameData.createdAt == null || expriyTime == null || gameData.createdAt.compareTo(expriyTime) != 0) {
                gameData.createdAt = expriyTime;
                target.updateTimeLeft();
            }
        }

        gameData.title = event.gameSessionId;
        applyStatusInfo(target, event.configId, 0, event.entryFee);
    }

    /**
     * Like applyInviteState, except that the action type comes from the request status ordinal: 0
     * gives 3, 1 gives 2, and 2 or 3 give 9. Any other ordinal leaves the type unchanged.
     */
    public static void applyPendingState(ChallengeWidget target, RequestsMessage.StatusResponse event) {
        switch (IntArrays.ordinal(event.status)) {
            case 0:
                target.setActionType(3);
                break;
            case 1:
                target.setActionType(2);
                break;
            case 2:
            case 3:
                target.setActionType(9);
        }

        GameInfo gameData = target.gameInfo;
        gameData.opponentId = event.matchId;
        target.setAvatar(event.configId);
        gameData.score = event.playerId;
        gameData.opponentName = event.playerName;
        target.statusLabel.setText(event.playerName);
        target.setRank(event.playerRank);

        Date expriyTime = event.created;
        if (gameData.createdAt != expriyTime) {
            if (gameData.createdAt == null || expriyTime == null || gameData.createdAt.compareTo(expriyTime) != 0) {
                gameData.createdAt = expriyTime;
                target.updateTimeLeft();
            }
        }

        gameData.title = event.gameSessionId;
        applyStatusInfo(target, event.configId, 0, event.entryFee);
    }

    @Override
    public final float getPrefHeight() {
        return contentHeight;
    }

    @Override
    public final float getPrefWidth() {
        return contentWidth;
    }

    /**
     * Places the rows top down, each at its own preferred size and centered horizontally by its
     * scaled width. Rows are separated by rowSpacing.
     */
    @Override
    public final void layout() {
        AppLogger.verbose("Layout");

        if (!rows.isEmpty()) {
            // Indexed by row position. Slots stay null for rows without a visible time label.
            Label[] sizeBuffer = new Label[rows.size()];
            // Despite its name, this is a y cursor that starts at the panel's top edge and moves
            // down past each row.
            float displayWidth = getHeight() - 0;
            float targetWidth = 0;

            for (int i = 0; i < rows.size(); i++) {
                ChallengeWidget game = (ChallengeWidget) rows.get(i);
                float rowHeight = game.prefHeight;
                // The row's bottom is the cursor less its scaled height. For example, with a
                // height of 500, a first row 100 tall at scale 1 sits at y 400, and the next row
                // starts below 392.
                float targetPosY = displayWidth - game.getScaleY() * rowHeight;
                game.setSize(game.prefWidth, rowHeight);
                game.setPosition(getWidth() * .5F - (game.getWidth() * game.getScaleX()) * .5F, targetPosY);
                displayWidth = targetPosY - rowSpacing;
                Label timeLabel = game.timeLabel;
                if (timeLabel != null && timeLabel.isVisible()) {
                    sizeBuffer[i] = timeLabel;
                    targetWidth = Math.max(targetWidth, timeLabel.getWidth());
                }
            }

            // Fit the visible time labels to the widest one
            if (targetWidth > .2f) {
                UiHelper.fitActors(sizeBuffer, targetWidth, 1);
            }
        }
    }

    /**
     * Returns the first row whose title matches, ignoring case, or null if none does. nameToFind
     * must not be null.
     */
    public final ChallengeWidget findRowByName(String nameToFind) {
        for (Object rowObj : rows) {
            ChallengeWidget row = (ChallengeWidget) rowObj;
            if (nameToFind.equalsIgnoreCase(row.gameInfo.title)) {
                return row;
            }
        }
        return null;
    }

    /**
     * Keeps widgets that are present in both lists as the same actors and touches only the ones
     * that differ. The match uses List.contains, so it goes by equals. The list is then sorted,
     * measured and laid out.
     */
    public final void setRows(List<ChallengeWidget> newRows) {
        ArrayList currentRows = rows;
        // Remove rows not present in newRows
        Iterator iter = currentRows.iterator();
        while (iter.hasNext()) {
            ChallengeWidget row = (ChallengeWidget) iter.next();
            if (!newRows.contains(row)) {
                removeActor(row);
                iter.remove();
            }
        }

        // Add rows present in newRows but not in current list
        for (ChallengeWidget newRow : newRows) {
            if (!currentRows.contains(newRow)) {
                currentRows.add(newRow);
                addActor(newRow);
            }
        }

        // Sorting before measuring and layout makes layout place the rows in GameOrderComparator
        // order.
        Collections.sort(currentRows, new GameOrderComparator());
        // Width is the widest scaled row and height is the sum of the scaled heights plus the
        // gaps. For example, three rows 100 tall at scale 1 give 300 + 8*2 = 316. An empty list
        // gives 0 by 0.
        contentWidth = 0;
        contentHeight = 0;

        // Sum max width and total height of all rows
        if (!currentRows.isEmpty()) {
            for (ChallengeWidget row : (ArrayList<ChallengeWidget>) currentRows) {
                contentWidth = Math.max(contentWidth, row.prefWidth * row.getScaleX());
                contentHeight += row.prefHeight * row.getScaleY();
            }

            contentHeight += rowSpacing * (currentRows.size() - 1);
            contentHeight += 0;
        }

        layout();

        // This cast needs the panel to be a GameListScreen. The InfoScreen's itemList being empty
        // shows its title label and hides its action button, and a non-empty list does the
        // reverse.
        boolean isEmpty = ((GameListScreen) this).stats.itemList.rows.isEmpty();
        ((GameListScreen) this).stats.titleLabel.setVisible(isEmpty);
        ((GameListScreen) this).stats.actionButton.setVisible(!isEmpty);

        // Count games for the play-and-wait notification
        int activeCount = 0;
        // Rows whose sequence ordinal is 0 to 5 count toward the badge. Other ordinals add
        // nothing.
        for (ChallengeWidget widget : (ArrayList<ChallengeWidget>) currentRows) {
            switch (IntArrays.ordinal(widget.gameInfo.sequence)) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                    ++activeCount;
                default:
            }
        }

        // Update notification on top bar
        app.game3.GameScreen topBar = AppState.mainScreen;
        if (topBar != null) {
            topBar.homeView.playAndWaitBadge.setNumber(activeCount, false);
            // The badge number is set on every call. prevSelectionAlt is updated only when the
            // count actually changes.
            if (topBar.prevSelectionAlt != activeCount) {
                topBar.prevSelectionAlt = activeCount;
                if (topBar.prevSelection >= 0 && topBar.prevSelectionAlt >= 0) {
                    ((DeviceInfoProvider) AppState.getPlatformHelper()).getLauncher();
                }
            }
        } else {
            AppLogger.error("SetPlayAndWaitNotificationCount. No main screen!");
        }
    }
}

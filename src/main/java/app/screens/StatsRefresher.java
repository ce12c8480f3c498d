/*
 * Fills the statistics grid when a product event with code 8 arrives. It adds up games, wins and
 * losses per mode from the server rows, which are keyed by the filters "mode" and "type", and
 * takes the best and average score per type. It then merges local history entries with mode 1 into
 * the training column, and writes all 27 value cells. Type 1 scores go to grid rows 3 and 4, type
 * 3 to rows 5 and 6, and type 2 to rows 7 and 8.
 */
package app.screens;

import app.events.ProductEvent;
import app.events.ProductListener;
import app.model.AppLogger;
import app.messages.StatusCodeMessage;
import app.protocol.PlayerStatistics;
import app.jalnerex.HistoryEntry;
import app.jalnerex.HistoryStore;
import java.util.List;

public final class StatsRefresher implements ProductListener {

    public final StatisticsScreen statsScreen;

    public StatsRefresher(StatisticsScreen statsScreen) {
        this.statsScreen = statsScreen;
    }

    @Override
    public final void onProductChanged(ProductEvent event) {
        StatusCodeMessage product = event.product;
        // Code 8 carries the player statistics
        if (product.code == 8) {
            PlayerStatistics data = ((PlayerStatistics) product);

            // Every total starts at zero, so once code 8 arrives each "-" placeholder is replaced,
            // with 0 for modes that have no rows.
            int trainingGames = 0, trainingWon = 0, trainingLost = 0;
            int betGames = 0, betWon = 0, betLost = 0;
            int onlineGames = 0, onlineWon = 0, onlineLost = 0;

            int trainingBest1 = 0, trainingAvg1 = 0;
            int trainingBest2 = 0, trainingAvg2 = 0;
            int trainingBest3 = 0, trainingAvg3 = 0;
            int betBest1 = 0, betAvg1 = 0;
            int betBest2 = 0, betAvg2 = 0;
            int betBest3 = 0, betAvg3 = 0;
            int onlineBest1 = 0, onlineAvg1 = 0;
            int onlineBest2 = 0, onlineAvg2 = 0;
            int onlineBest3 = 0, onlineAvg3 = 0;

            List<PlayerStatistics.GameStatistics> games = data.statistics;
            StatisticsScreen screen = statsScreen;
            for (PlayerStatistics.GameStatistics game : games) {

                // A row lacking either filter is logged and skipped whole, so its games are not
                // counted anywhere.
                if (!game.filters.containsKey("mode")) {
                    AppLogger.error("Statistics. Missing key: mode");
                } else if (!game.filters.containsKey("type")) {
                    AppLogger.error("Statistics. Missing key: type");
                } else {
                    String mode = (String) game.filters.get("mode");
                    String type = (String) game.filters.get("type");
                    // Mode "0" feeds training, "1" online and "2" bet mode; rows with any other
                    // mode are dropped without logging.
                    if (mode.compareTo("0") == 0) { // Training
                        trainingGames += game.numGames;
                        trainingWon += game.results.won;
                        trainingLost += game.results.lost;
                        // Counts add up across types, but best and average are plain assignments,
                        // so if two rows share a mode and type the later row's scores win.
                        if (type.compareTo("1") == 0) {
                            trainingBest1 = game.scores.max;
                            trainingAvg1 = game.scores.avg;
                        } else if (type.compareTo("2") == 0) {
                            trainingBest2 = game.scores.max;
                            trainingAvg2 = game.scores.avg;
                        } else if (type.compareTo("3") == 0) {
                            trainingBest3 = game.scores.max;
                            trainingAvg3 = game.scores.avg;
                        }
                    } else if (mode.compareTo("1") == 0) { // Online
                        onlineGames += game.numGames;
                        onlineWon += game.results.won;
                        onlineLost += game.results.lost;
                        if (type.compareTo("1") == 0) {
                            onlineBest1 = game.scores.max;
                            onlineAvg1 = game.scores.avg;
                        } else if (type.compareTo("2") == 0) {
                            onlineBest2 = game.scores.max;
                            onlineAvg2 = game.scores.avg;
                        } else if (type.compareTo("3") == 0) {
                            onlineBest3 = game.scores.max;
                            onlineAvg3 = game.scores.avg;
                        }
                    } else if (mode.compareTo("2") == 0) { // Bet mode
                        betGames += game.numGames;
                        betWon += game.results.won;
                        betLost += game.results.lost;
                        if (type.compareTo("1") == 0) {
                            betBest1 = game.scores.max;
                            betAvg1 = game.scores.avg;
                        } else if (type.compareTo("2") == 0) {
                            betBest2 = game.scores.max;
                            betAvg2 = game.scores.avg;
                        } else if (type.compareTo("3") == 0) {
                            betBest3 = game.scores.max;
                            betAvg3 = game.scores.avg;
                        }
                    }
                }
            }

            // Add data from local store
            HistoryStore store = HistoryStore.getInstance();

            // When the local entries list is null, the server values are written unchanged.
            List<HistoryEntry> entries = store.history.entries;
            if (entries != null) {
                long totalGames1 = 0L, totalScore1 = 0L;
                long totalGames2 = 0L, totalScore2 = 0L;
                long totalGames3 = 0L, totalScore3 = 0L;
                for (HistoryEntry entry : entries) {
                    // Only entries with mode 1 are merged, and only into the training totals.
                    if (entry.mode == 1) {
                        HistoryEntry.PlayerResult player = null;
                        // The first player whose type is 1 is used; entries without such a player
                        // add nothing.
                        for (HistoryEntry.PlayerResult other : entry.players) {
                            if (other.type == 1) {
                                player = other;
                                break;
                            }
                        }
                        if (player != null) {
                            // Increment total games
                            trainingGames++;
                            // Rank 1 counts as a win and any other rank as a loss.
                            if (player.rank == 1) trainingWon++;
                            else trainingLost++;
                            // Variant ordinals 0, 1 and 2 map to the type 1, 2 and 3 slots. Other
                            // ordinals still add to games, wins and losses but to no score.
                            switch (entry.variant.ordinal()) {
                                case 0:
                                    // The best score becomes the larger of the server best and
                                    // every local score of that variant.
                                    trainingBest1 = Math.max(trainingBest1, player.score);
                                    totalScore1 += (long) player.score;
                                    totalGames1 += 1L;
                                    break;
                                case 1:
                                    trainingBest2 = Math.max(trainingBest2, player.score);
                                    totalScore2 += (long) player.score;
                                    totalGames2 += 1L;
                                    break;
                                case 2:
                                    trainingBest3 = Math.max(trainingBest3, player.score);
                                    totalScore3 += (long) player.score;
                                    totalGames3 += 1L;
                                    break;
                            }
                        }
                    }
                }
                // When a variant has local games, its average is replaced by the mean of the local
                // scores alone, summed in long and truncated; scores 10 and 15 give 12.
                if (totalGames1 > 0L) trainingAvg1 = (int) (totalScore1 / totalGames1);
                if (totalGames2 > 0L) trainingAvg2 = (int) (totalScore2 / totalGames2);
                if (totalGames3 > 0L) trainingAvg3 = (int) (totalScore3 / totalGames3);
            }

            // Rows 0 to 2 get games, wins and losses, with training in column 1, bet mode in
            // column 2 and online in column 3.
            screen.statCells[0][1].setText(String.valueOf(trainingGames));
            screen.statCells[0][2].setText(String.valueOf(betGames));
            screen.statCells[0][3].setText(String.valueOf(onlineGames));
            screen.statCells[1][1].setText(String.valueOf(trainingWon));
            screen.statCells[1][2].setText(String.valueOf(betWon));
            screen.statCells[1][3].setText(String.valueOf(onlineWon));
            screen.statCells[2][1].setText(String.valueOf(trainingLost));
            screen.statCells[2][2].setText(String.valueOf(betLost));
            screen.statCells[2][3].setText(String.valueOf(onlineLost));
            // Type 1 best and average go to rows 3 and 4.
            screen.statCells[3][1].setText(String.valueOf(trainingBest1));
            screen.statCells[3][2].setText(String.valueOf(betBest1));
            screen.statCells[3][3].setText(String.valueOf(onlineBest1));
            screen.statCells[4][1].setText(String.valueOf(trainingAvg1));
            screen.statCells[4][2].setText(String.valueOf(betAvg1));
            screen.statCells[4][3].setText(String.valueOf(onlineAvg1));
            // Type 3 fills rows 5 and 6, before type 2, which fills rows 7 and 8.
            screen.statCells[5][1].setText(String.valueOf(trainingBest3));
            screen.statCells[5][2].setText(String.valueOf(betBest3));
            screen.statCells[5][3].setText(String.valueOf(onlineBest3));
            screen.statCells[6][1].setText(String.valueOf(trainingAvg3));
            screen.statCells[6][2].setText(String.valueOf(betAvg3));
            screen.statCells[6][3].setText(String.valueOf(onlineAvg3));
            screen.statCells[7][1].setText(String.valueOf(trainingBest2));
            screen.statCells[7][2].setText(String.valueOf(betBest2));
            screen.statCells[7][3].setText(String.valueOf(onlineBest2));
            screen.statCells[8][1].setText(String.valueOf(trainingAvg2));
            screen.statCells[8][2].setText(String.valueOf(betAvg2));
            screen.statCells[8][3].setText(String.valueOf(onlineAvg2));
        }
    }
}

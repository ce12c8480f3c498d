/*
 * Runs as a task that first uploads exception logs from the platform's logs folder to the game
 * server, then prunes ordinary log files. Each exception log that is sent is deleted, and one that
 * fails stays on disk for a later run. Pruning runs only when every exception log was sent.
 * Otherwise the game's pushPending flag is cleared. Both passes rebuild the same folder path from
 * the application type.
 */
package app.game2;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;

import java.util.Arrays;

import com.badlogic.gdx.files.FileHandle;

import logging.ExceptionLogFilter;
import logging.FileLogger;
import logging.LogFileFilter;
import logging.ResultComparator;

import app.model.AppLogger;

import app.protocol.NoteMessage;

import app.jalnerex.AppState;
import app.jalnerex.GameClient;

public final class LogCleanupTask implements Runnable {

    public final JalnerexGame game;

    public LogCleanupTask(JalnerexGame game) {
        this.game = game;
    }

    @Override
    public void run() {
        final JalnerexGame game = this.game;
        int logLevel = FileLogger.DEFAULT_LEVEL;
        // Desktop logs go to ".jalnerex-ultimate/logs/"; every other platform uses "logs/".
        String sep = Gdx.app.getType() == ApplicationType.Desktop ? ".jalnerex-ultimate/" : "";
        final StringBuilder sb = new StringBuilder();
        sep = sb.append(sep).append("logs/").toString();
            // Stays true when there is nothing to send, so pruning still runs when no exception
            // logs exist.
            boolean sent = true;
            // Check if exception logs exist and send them.
            FileHandle[] list = null;
            if(sep != null) list = AppState.getFileHandle(sep).list(new ExceptionLogFilter());
            if(list == null || list.length == 0) { // No exception logs.
                AppLogger.debug("Nothing to send");
            } else {
                final GameClient client = GameClient.getInstance();
                int send = 0;
                int unsend = 0;
                // A failed send leaves the file in place, so a file is never lost before the
                // server accepts it.
                for(final FileHandle file : list) {
                    // if something goes wrong, send next time.
                    final NoteMessage request = new NoteMessage();
                    request.note = new NoteMessage.Note();
                    request.note.type = "exception";
                    request.note.data = file.readString();
                    final boolean status = client.sendRequest(request);

                    if(status) {
                        AppLogger.info("Deleting exception log: " + file.name());
                        file.delete();
                        ++send;
                    } else ++unsend;
                }
                // For example, 5 logs with 4 sent and 1 failed give send=4, unsend=1, sent=false,
                // so the four delivered files are gone, pruning is skipped and pushPending is
                // cleared.
                sent = unsend == 0;
                if(!sent) AppLogger.warn("Sent: " + send + ". Failed: " + unsend);
                else AppLogger.debug("Sent: " + send);
            }
            
            // On failure the else branch clears game.pushPending instead of pruning.
            if(sent) {
                String path = Gdx.app.getType() == ApplicationType.Desktop ? ".jalnerex-ultimate/" : "";
                sb.setLength(0);
                sb.append(path).append("logs/");
                path = sb.toString();
                if(path != null) {
                    // The variable is reused here as the number of recent logs to keep.
                    logLevel = 3;
                    final long time = System.currentTimeMillis();
                    final FileHandle[] logs = AppState.getFileHandle(path).list(new LogFileFilter());
                    // With fewer than two log files nothing is pruned.
                    if(logs != null && logs.length >= 2) {
                        // Keeping and deleting depend on the order ResultComparator gives.
                        Arrays.sort(logs, new ResultComparator());
                        int logCount = 0;
                        for(final FileHandle file : logs) {
                            if(!file.isDirectory()) {
                                // logCount only grows for kept files, so once three files are kept
                                // it stays at 3 and every later file in sorted order is deleted.
                                // For example, with six recent logs the first three are kept and
                                // the last three are deleted. Files older than two days are
                                // deleted before that limit is reached, and they do not count
                                // toward it.
                                if(logLevel == logCount) {
                                    AppLogger.debug("Deleting log: " + file.name());
                                    file.delete();
                                } else if(time - file.lastModified() > 1000 * 60 * 60 * 24 * 2) { // two days in millis.
                                    AppLogger.debug("Deleting obsolete log: " + file.name());
                                    file.delete();
                                } else
                                    ++logCount;
                            }
                        }
                    }
                }
            } else game.pushPending = false;
    }
}

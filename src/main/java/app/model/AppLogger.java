/*
 * Fans log messages out to a list of Logger back ends held by one lazily created shared instance.
 * The constructor fills and opens that list once: outside WebGL it holds one FileLogger, and any
 * back end that fails to open is dropped, so on WebGL the list is empty. Each static level method
 * asks isEnabled whether any back end takes that level, builds one prefix with buildPrefix, and
 * passes the same prefix and message to every back end. logException adds the full cause-chain
 * stack trace and, outside WebGL, also writes a crash report with device info to two files through
 * writeToFile.
 */
package app.model;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import ads.DeviceInfoProvider;
import app.jalnerex.AppState;
import app.jalnerex.Settings;
import com.badlogic.gdx.files.FileHandle;
import game.service.EnumMappers;
import game.service.ProtocolNames;
import logging.FileLogger;
import logging.Logger;
import logging.MemoryLogger;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;

public final class AppLogger {

	/**
	 * Set by getInstance on first use.
	 */
	public static AppLogger instance;
	/**
	 * Back ends that receive every message, as a raw list of Logger; within this class only the
	 * constructor adds to it or removes from it.
	 */
	public final ArrayList loggers = new ArrayList();
	/**
	 * Whether buildPrefix adds the thread id; turned on only outside WebGL.
	 */
	public boolean showThread;
	/**
	 * Whether buildPrefix adds the caller's class, method and line; turned on only outside WebGL.
	 */
	public boolean showClass;

	public AppLogger() {
		if (!Settings.isWebGL()) {
			loggers.add(new FileLogger(0));
		}

		Gdx.app.setLogLevel(Application.LOG_NONE);
		// Opens each back end and drops the ones that fail; removing through the iterator is what
		// lets elements go mid-loop without a ConcurrentModificationException.
		Iterator it = loggers.iterator();
		while (it.hasNext()) {
			final Logger logger = (Logger) it.next();

			if (logger.open()) {
				Gdx.app.log("LOG", "Opened: " + logger.getClass().getSimpleName());
			}
			else {
				Gdx.app.error("LOG", "Failed to open: " + logger.getClass().getSimpleName());
				it.remove();
			}
		}

		if (!Settings.isWebGL()) {
			showThread = true;
			showClass = true;
		}
	}

	public static AppLogger getInstance() {
		// Lazy creation on first call, with no locking around the check.
		if (instance == null) {
			instance = new AppLogger();
		}
		return instance;
	}

	/**
	 * Returns the first memory logger, or null if there is none.
	 */
	public static MemoryLogger getFileLogger() {
		// Scans in list order and stops at the first match; whether the default FileLogger is
		// found depends on whether FileLogger is a MemoryLogger.
		Iterator it = getInstance().loggers.iterator();
		while (it.hasNext()) {
			final Logger logger = (Logger) it.next();
			if (logger instanceof MemoryLogger) {
				return (MemoryLogger) logger;
			}
		}
		return null;
	}

	public final boolean isEnabled(int level) {
		// True as soon as one back end has toRankCode(level) no greater than toRankCode of its own
		// level; an empty list gives false, which turns every log call into a no-op.
		Iterator it = loggers.iterator();
		while (it.hasNext()) {
			final Logger logger = (Logger) it.next();
			if (ProtocolNames.toRankCode(level) <= ProtocolNames.toRankCode(logger.getLevel())) {
				return true;
			}
		}
		return false;
	}

	public final String buildPrefix(int level) {
		// Frame 0 is buildPrefix and frame 1 the static log method that called it, so index 3 is
		// two frames further out than that method's caller; with fewer than four frames the prefix
		// is empty.
		final StackTraceElement[] elements = new Throwable().getStackTrace();
		String simpleName = "";
		if (elements.length >= 4) {
			final StackTraceElement caller = elements[3];
			final Date now = new Date();
			// A new US-locale formatter is built on each call and gives date, a separator, then
			// time with milliseconds, followed by another separator.
			String prefix = new SimpleDateFormat("yyyy-MM-dd' | 'HH:mm:ss.SSS", Locale.US).format(now) + " | ";

			if (showThread) {
				final StringBuilder builder = new StringBuilder(prefix);
				// Thread id in upper-case hex, padded to at least four digits
				String threadId = Long.toHexString(Thread.currentThread().getId()).toUpperCase();
				// Example: thread id 26 gives hex 1a, upper-cased to 1A, then padded to 001A; ids
				// with four or more hex digits are kept whole.
				while (threadId.length() < 4) {
					threadId = "0".concat(threadId);
				}
				prefix = EnumMappers.appendBoth(builder, threadId, " | ");
			}

			String levelStr = "";
			// Levels 1 to 5 map to ERRO, WARN, INFO, DEBG and VERB; any other level leaves the tag
			// empty but the rest of the prefix is still built.
			switch (level - 1) {
				case 0: levelStr = "ERRO"; break;
				case 1: levelStr = "WARN"; break;
				case 2: levelStr = "INFO"; break;
				case 3: levelStr = "DEBG"; break;
				case 4: levelStr = "VERB"; break;
			}
			prefix = new StringBuilder(prefix).append(levelStr).toString();

			if (showClass) {
				final StringBuilder builder = new StringBuilder(prefix + " | ");

				final String className = caller.getClassName();
				if (className != null) {
					// Strips the package, so com.x.Foo gives Foo; a name with no dot, with its
					// only dot at index 0, or ending in a dot is kept whole.
					final int lastDot = className.lastIndexOf('.');
					simpleName = lastDot > 0 && lastDot < className.length() - 1 ? className.substring(lastDot + 1) : className;
				}

				// Adds method name and line, e.g. Foo.run(42); getLineNumber is negative when the
				// frame has no line information.
				prefix = new StringBuilder(EnumMappers.appendBoth(builder, simpleName, ".")).append(caller.getMethodName()).append("(").append(caller.getLineNumber()).append(")").toString();
			}

			return prefix;
		}
		return "";
	}

	/**
	 * Level 5; the prefix and its stack walk are only built when some back end takes the level,
	 * and that one prefix is shared by all back ends.
	 */
	public static void verbose(String message) {
		final AppLogger self = getInstance();
		if (self.isEnabled(5)) {
			final String prefix = self.buildPrefix(5);
			Iterator it = self.loggers.iterator();
			while (it.hasNext()) {
				((Logger) it.next()).trace(prefix, message);
			}
		}
	}

	/**
	 * Level 1.
	 */
	public static void error(String message) {
		final AppLogger self = getInstance();
		if (self.isEnabled(1)) {
			final String prefix = self.buildPrefix(1);
			Iterator it = self.loggers.iterator();
			while (it.hasNext()) {
				((Logger) it.next()).debug(prefix, message);
			}
		}
	}

	/**
	 * Level 4.
	 */
	public static void debug(String message) {
		final AppLogger self = getInstance();
		if (self.isEnabled(4)) {
			final String prefix = self.buildPrefix(4);
			Iterator it = self.loggers.iterator();
			while (it.hasNext()) {
				((Logger) it.next()).error(prefix, message);
			}
		}
	}

	/**
	 * Level 3.
	 */
	public static void info(String message) {
		final AppLogger self = getInstance();
		if (self.isEnabled(3)) {
			final String prefix = self.buildPrefix(3);
			Iterator it = self.loggers.iterator();
			while (it.hasNext()) {
				((Logger) it.next()).warn(prefix, message);
			}
		}
	}

	/**
	 * Level 2.
	 */
	public static void warn(String message) {
		final AppLogger self = getInstance();
		if (self.isEnabled(2)) {
			final String prefix = self.buildPrefix(2);
			Iterator it = self.loggers.iterator();
			while (it.hasNext()) {
				((Logger) it.next()).info(prefix, message);
			}
		}
	}

	/**
	 * Logs an exception with its stack trace at error level and, unless running on WebGL,
	 * also writes a crash report with device info to log files.
	 */
	public static void logException(String message, Exception ex) {
		Throwable cause = ex;
		final AppLogger self = getInstance();

		// Step 1: Build the crash report string
		final String prefix = self.buildPrefix(1);
		// The report is the message, a begin marker, the trace with a trailing newline, then an
		// end marker.
		final StringBuilder report = new StringBuilder(message + "\n--- STACK TRACE BEGIN ---\n");
		final StringBuilder trace = new StringBuilder();
		// Walks the cause chain; each throwable adds its toString and its frames, and every one
		// after the first is introduced by a Caused by line.
		while (cause != null) {
			if (trace.length() != 0) {
				trace.append("\nCaused by: ");
			}
			trace.append(cause.toString());
			for (StackTraceElement element : cause.getStackTrace()) {
				trace.append("\n    at ");
				trace.append(element);
			}
			cause = cause.getCause();
		}
		// Example: an exception with one cause gives the message, the BEGIN marker, the outer
		// toString and frames, Caused by with the inner one and its frames, then the END marker.
		final String msg = report.append(trace.append("\n").toString()).toString() + "--- STACK TRACE END ---\n";

		// Step 2: Only write to loggers if ERROR level is enabled
		if (self.isEnabled(1)) {
			Iterator it = self.loggers.iterator();
			while (it.hasNext()) {
				((Logger) it.next()).debug(prefix, msg);
			}
		}

		// Step 3: Write crash log files unless running on WebGL
		if (!Settings.isWebGL()) {
			// Build device info section
			String deviceInfoText = msg + "--- DEVICE INFO BEGIN ---\n";
			// Device info is best effort: any exception from the cast, the helper or the JSON step
			// is swallowed, leaving only the markers around an empty section.
			try {
				final SystemInfo info = ((DeviceInfoProvider) AppState.getPlatformHelper()).getReportInfo();
				final JsonWriter.OutputType style = JsonWriter.OutputType.json;
				deviceInfoText = deviceInfoText + new Json(style).toJson(info);
			}
			catch (Exception _ex) {}
			final String crashText = deviceInfoText + "\n--- DEVICE INFO END ---\n";

			// Write to the path from FileLogger.buildLogPath(true)
			writeToFile(prefix, crashText, FileLogger.buildLogPath(true));

			// Also keep a copy as exception.last in the logs folder
			final String logDir = (Gdx.app.getType() == Application.ApplicationType.Desktop ? ".jalnerex-ultimate/" : "").concat("logs/");
			// Desktop nests the logs folder under .jalnerex-ultimate/ and other platforms use
			// logs/ directly; both crash files are written whether or not error level is enabled
			// for the back ends.
			writeToFile(prefix, crashText,
				logDir != null ? logDir.concat("/exception.last") : logDir);
		}
	}

	public static void writeToFile(String prefix, String message, String filePath) {
		// A null or empty path writes nothing.
		if (filePath == null || filePath.isEmpty()) return;
		// Remove any previous file at this path
		try {
			// Deleting first leaves the file holding only this report; failures while checking or
			// deleting are ignored and writing still goes ahead.
			final FileHandle file = AppState.getFileHandle(filePath);
			if (file.exists()) {
				file.delete();
			}
		} catch (Exception ex) {}

		// A one-off FileLogger at level 3 on the given path; if it cannot open, the report is
		// dropped without notice.
		final FileLogger fileLogger = new FileLogger(filePath, 3);
		if (fileLogger.open()) {
			fileLogger.debug(prefix, message);
			fileLogger.writer = null;
		}
	}
}

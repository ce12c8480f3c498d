/*
 * Binds a fixed tag and sub-tag to a TrackerLogger so callers pass only a message. Each method
 * forwards to logger.log with the matching android.util.Log priority.
 */
package app.log;

import android.util.Log;

import java.io.Serializable;

public final class TaggedLogger {

  public final TrackerLogger logger;
  public final String tag;
  public final String subTag;

  public TaggedLogger(TrackerLogger logger, String tag, String subTag) {
    this.logger = logger;
    this.tag = tag;
    this.subTag = subTag;
  }

  public final void debug(Object msg) {
    logger.log(tag, subTag, Log.DEBUG, msg);
  }

  public final void error(Object msg) {
    logger.log(tag, subTag, Log.ERROR, msg);
  }

  public final void verbose(Object msg) {
    logger.log(tag, subTag, Log.VERBOSE, msg);
  }

  /**
   * Unlike the other three methods, warn accepts only Serializable messages.
   */
  public final void warn(Serializable msg) {
    logger.log(tag, subTag, Log.WARN, msg);
  }
}

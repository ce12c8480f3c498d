package app.messages;

import com.badlogic.gdx.utils.Json;

/**
 * Marker interface; it adds nothing to Json.Serializable.
 */
public interface MessageType extends Json.Serializable {
}

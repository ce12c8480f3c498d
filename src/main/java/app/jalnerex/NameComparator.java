package app.jalnerex;

import java.util.Comparator;

/**
 * Orders chat messages by text, ignoring case. Arguments that are not ChatPresets.ChatMessage throw
 * ClassCastException.
 */
public final class NameComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        ChatPresets.ChatMessage firstMessage = (ChatPresets.ChatMessage) first;
        ChatPresets.ChatMessage secondMessage = (ChatPresets.ChatMessage) second;
        return firstMessage.text.compareToIgnoreCase(secondMessage.text);
    }
}

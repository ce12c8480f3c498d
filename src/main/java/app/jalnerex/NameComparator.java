package app.jalnerex;

import java.util.Comparator;

/**
 * Orders chat messages by text, ignoring case. Arguments that are not ChatLog.ChatMessage throw
 * ClassCastException.
 */
public final class NameComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        ChatLog.ChatMessage firstMessage = (ChatLog.ChatMessage) first;
        ChatLog.ChatMessage secondMessage = (ChatLog.ChatMessage) second;
        return firstMessage.text.compareToIgnoreCase(secondMessage.text);
    }
}

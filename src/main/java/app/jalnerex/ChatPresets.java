/*
 * Builds the fixed list of quick chat phrases, each pairing a code of the form "##n##" with its
 * display text. Most texts come from AppState.localize, and a few are literals that read the same
 * in every language. The list is rebuilt on every call, so it uses the locale active at that
 * moment.
 */
package app.jalnerex;

import java.util.ArrayList;
import java.util.Collections;

public final class ChatPresets {
    /**
     * One quick chat phrase: code is the fixed identifier and text is the string shown. The
     * no-argument constructor sets both to empty strings.
     */
    public static final class ChatMessage {
        public final String code;
        public final String text;

        public ChatMessage() {
            this("", "");
        }

        public ChatMessage(String code, String text) {
            this.code = code;
            this.text = text;
        }
    }

    /**
     * Returns a raw ArrayList of ChatMessage. Twenty-two phrases are added and ordered with
     * NameComparator, then a 23rd is placed in front.
     */
    public static ArrayList buildChatMessages() {
        ArrayList<ChatMessage> list = new ArrayList<ChatMessage>();
        list.add(new ChatMessage("##1##", AppState.localize("CHAT_MSG_LETS_SEE_WHAT_YOU_GOT")));
        list.add(new ChatMessage("##2##", AppState.localize("CHAT_MSG_LETS_ROLL")));
        list.add(new ChatMessage("##3##", AppState.localize("CHAT_MSG_GOOD_LUCK")));
        list.add(new ChatMessage("##4##", AppState.localize("CHAT_MSG_HAVE_A_NICE_GAME")));
        list.add(new ChatMessage("##5##", AppState.localize("CHAT_MSG_GREETINGS")));
        list.add(new ChatMessage("##6##", AppState.localize("CHAT_MSG_HELLO")));
        list.add(new ChatMessage("##7##", AppState.localize("CHAT_MSG_SORRY_BRO")));
        list.add(new ChatMessage("##8##", "Yatzyyyy"));
        list.add(new ChatMessage("##9##", "Hahahahahahaha"));
        list.add(new ChatMessage("##10##", AppState.localize("CHAT_MSG_SO_DISAPPOINTED")));
        list.add(new ChatMessage("##11##", AppState.localize("CHAT_MSG_YOU_ARE_SO_LUCKY_DAMN_YOURE_LUCKY")));
        list.add(new ChatMessage("##12##", AppState.localize("CHAT_MSG_CONGRATS")));
        list.add(new ChatMessage("##13##", AppState.localize("CHAT_MSG_WELL_PLAYED")));
        list.add(new ChatMessage("##14##", AppState.localize("CHAT_MSG_ILL_BEAT_YOU")));
        list.add(new ChatMessage("##15##", AppState.localize("CHAT_MSG_REMATCH")));
        list.add(new ChatMessage("##16##", AppState.localize("CHAT_MSG_NEXT_TIME")));
        list.add(new ChatMessage("##17##", "Zzzzz\u2026\u2026"));
        list.add(new ChatMessage("##18##", AppState.localize("CHAT_MSG_NICE_ROLL")));
        list.add(new ChatMessage("##19##", AppState.localize("CHAT_MSG_NICE_GAME")));
        list.add(new ChatMessage("##20##", AppState.localize("CHAT_MSG_YOU_ARE_A_WORTHY_OPPONENT")));
        list.add(new ChatMessage("##21##", "WOW"));
        list.add(new ChatMessage("##22##", "LOL"));
        // Sorting happens before the buddy phrase is inserted. So NameComparator decides the order
        // of "##1##" to "##22##", not the order of the add calls.
        Collections.sort(list, new NameComparator());
        // Inserted at index 0 after sorting, so "##23##" always comes first and the other 22 each
        // shift one place down.
        list.add(0, new ChatMessage("##23##", AppState.localize("CHAT_MSG_ADD_ME_AS_A_BUDDY")));
        return list;
    }
}

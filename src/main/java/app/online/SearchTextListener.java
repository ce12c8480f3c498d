/*
 * On each keystroke, compares the search field's text with the buddy list's filter, ignoring case.
 * When they differ, it stores the trimmed text (empty for null) and refilters. The comparison uses
 * untrimmed text, so typing a trailing space refilters with the same filter.
 */
package app.online;

import com.badlogic.gdx.scenes.scene2d.ui.TextField;

public final class SearchTextListener implements TextField.TextFieldListener {
    public final BuddyChallengePopup screen;

    public SearchTextListener(BuddyChallengePopup screen) {
        this.screen = screen;
    }

    @Override
    public void keyTyped(TextField textField, char c) {
        BuddyChallengePopup.BuddyList buddyList = this.screen.buddyList;
        String text = this.screen.searchButton.getText();
        if (!buddyList.filter.equalsIgnoreCase(text)) {
            buddyList.filter = text != null ? text.trim() : "";
            buddyList.filterBuddies();
        }
    }
}

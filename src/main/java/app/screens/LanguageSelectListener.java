/*
 * Click handler that opens the language picker on the settings screen. It finds the current
 * Settings.language in the screen's list, preselects it and adds the list actor to the screen. The
 * languageListOpen flag blocks a second click from adding the list again while it is open.
 */
package app.screens;

import app.scoring.Language;
import app.game3.SettingsScreenHolder;
import app.jalnerex.Settings;
import app.model.AppLogger;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import inputstate.ClickGuard;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import java.util.ArrayList;

public final class LanguageSelectListener extends ClickListener {
    public final SettingsScreen screen;

    public LanguageSelectListener(SettingsScreenHolder screen) {
        this.screen = screen;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        if(ClickGuard.accepts(this.screen.languageButton) && !this.screen.languageListOpen) {
            ArrayList<Language> locales = this.screen.languages;
            // The index stays 0, the first entry, when the list is null or holds no entry matching
            // Settings.language.
            int index = 0;
            if(locales != null) {
                for(int i = 0; i < this.screen.languages.size(); ++i) {
                    // The comparison uses ==, so an entry matches only when it is the same object
                    // as Settings.language.
                    if(Settings.language == this.screen.languages.get(i)) {
                        index = i;
                        break;
                    }
                }
            } else {
                AppLogger.error("No language list");
            }

            this.screen.languageListOpen = true;
            this.screen.languageList.setSelectedIndex(index);
            this.screen.addActor(this.screen.languageList);
        }
    }
}

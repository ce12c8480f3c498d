/*
 * Draws a fixed-size game card with a full-size button and a wrapped, centered label on top of it.
 * The label shows the first word of the game config's name, split on single spaces; a name that
 * starts with a space shows an empty label. The constructor also registers a
 * FirstWordSubmitHandler as a language listener. Its preferred size of 92 by 89 is what
 * CardListPanel kind 0 reads when measuring and scaling its cards.
 */
package app.ui2;

import app.game.GameConfigAdapter;
import app.modes.GameInfo;
import app.model.AppLogger;
import app.jalnerex.AppState;
import app.jalnerex.Assets;
import app.jalnerex.UiHelper;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public final class SummaryRow extends WidgetGroup {
    public final GameInfo owner;
    public final ImageButton header;
    public final Label label;
    public FirstWordSubmitHandler cView;

    public SummaryRow(GameInfo info) {
        owner = info;
        header = UiHelper.createButton(Assets.multitableActiveGame);
        addActor(header);

        Label.LabelStyle labelStyle = new Label.LabelStyle();
        labelStyle.font = Assets.font24;
        labelStyle.fontColor = Color.WHITE;
        label = new Label("", labelStyle);
        label.setWrap(true);
        label.setAlignment(1);
        label.setTouchable(Touchable.disabled);
        addActor(label);

        cView = new FirstWordSubmitHandler(this);
        AppState.dispatcher.addLanguageListener(cView);

        // info.config must be a GameConfigAdapter, or the cast fails.
        String playerName = ((GameConfigAdapter) info.config).name;
        label.setText(playerName.split(" ")[0]);
    }

    @Override
    public final float getPrefHeight() {
        return 89;
    }

    @Override
    public final float getPrefWidth() {
        return 92;
    }

    @Override
    public final void layout() {
        AppLogger.verbose("Layout");

        header.setSize(getWidth(), getHeight());
        header.setPosition(0, 0);

        // The label covers 40 percent of the height and starts halfway up. At 92 by 89 it is 35.6
        // tall and spans y 44.5 to 80.1.
        label.setSize(getWidth(), getHeight() * .4f);
        label.setPosition(0, getHeight() * .5f);
    }
}

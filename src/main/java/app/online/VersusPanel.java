/*
 * Builds a panel of four centered labels and places them by fraction of its own size: the status
 * text in the top 40%, and below it the player name, "VS" and the opponent name side by side.
 * setOpponent updates the opponent text and marks the layout invalid. layout rereads the signed-in
 * user's name on each pass, so the player label follows account changes without another call.
 */
package app.online;

import app.jalnerex.AppState;
import app.jalnerex.Assets;
import app.jalnerex.SyncState;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;

/**
 * Waiting panel of the online popups: a status line over the local player and the opponent. A
 * level below 0 means no opponent yet, and the opponent side stays empty.
 */
public final class VersusPanel extends WidgetGroup {
    public final Label statusLabel;
    public final Label playerLabel;
    public final Label versusLabel;
    public final Label opponentLabel;
    public int opponentLevel = -1;

    public VersusPanel() {
        statusLabel = createLabel(Assets.font32);
        statusLabel.setWrap(true);
        playerLabel = createLabel(Assets.font24);
        versusLabel = createLabel(Assets.font32);
        versusLabel.setText("VS");
        opponentLabel = createLabel(Assets.font24);
        // Touches go only to children, and each label disables touch, so the panel itself never
        // handles input.
        setTouchable(Touchable.childrenOnly);
    }

    private Label createLabel(com.badlogic.gdx.graphics.g2d.BitmapFont font) {
        Label.LabelStyle style = new Label.LabelStyle();
        style.font = font;
        style.fontColor = Color.WHITE;
        Label label = new Label("", style);
        label.setAlignment(1);
        label.setEllipsis(true);
        label.setTouchable(Touchable.disabled);
        addActor(label);
        return label;
    }

    public void setOpponent(int level, String name) {
        opponentLevel = level;
        // A negative level or a null name both blank the opponent label, so setOpponent(-1, null)
        // resets that side.
        opponentLabel.setText(level < 0 || name == null ? "" : name);
        invalidate();
    }

    @Override
    public void layout() {
        SyncState user = AppState.currentUser;
        playerLabel.setText(user != null ? user.name : "");
        float w = getWidth(), h = getHeight();
        statusLabel.setBounds(0, h * 0.6f, w, h * 0.4f);
        playerLabel.setBounds(0, h * 0.3f, w * 0.42f, h * 0.2f);
        versusLabel.setBounds(w * 0.42f, h * 0.3f, w * 0.16f, h * 0.2f);
        opponentLabel.setBounds(w * 0.58f, h * 0.3f, w * 0.42f, h * 0.2f);
    }
}

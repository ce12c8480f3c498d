/*
 * Shows incoming chat messages from the match session in the game screen's chat sidebar. The
 * sender id is compared with the coins field of each entry in the game's rounds list. For the
 * first match, it adds a name label and a message card to the sidebar's row list and scrolls to
 * the bottom. It may then highlight the screen, restamp its animation start time and play the chat
 * sound. A screen without chat, a null message or an unknown sender adds nothing.
 */
package app.ui2;

import app.match.GameSession2;
import app.model.AppLogger;
import app.screens.PlayResultHandler;
import app.jalnerex.Assets;
import app.jalnerex.AppState;
import app.jalnerex.PlayerProfile;
import app.jalnerex.Settings;
import java.util.List;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public final class MessageListener implements GameSession2.MatchListener {
    public final GameScreen screen;

    public MessageListener(GameScreen handler) {
        this.screen = handler;
    }

    @Override
    public final void onMessageReceived(String message, long senderId) {
        // Without a chat panel the message is dropped here; it is not kept for later display.
        if (this.screen.chat == null) {
            return;
        }

        if (message != null) {
            List<PlayerProfile> rounds = this.screen.game.rounds;
            boolean shouldNotify = false;

            // The loop index i goes into the card, so the card carries the sender's position in
            // rounds.
            for (int i = 0; i < rounds.size(); ++i) {
                PlayerProfile player = rounds.get(i);
                if (player.coins == senderId) {
                    ScoreOverlay overlay = this.screen.chat.sidebar;
                    ScoreOverlay.RowList rowList = overlay.rows;

                    TextLabelPanel label = new TextLabelPanel(player, i, message);
                    label.translationKey = message;
                    label.refreshText();

                    Label.LabelStyle style = new Label.LabelStyle();
                    style.font = Assets.font18;
                    style.fontColor = Color.WHITE;

                    Label nameLabel = new Label(player.nickname, style);
                    nameLabel.setAlignment(1);
                    nameLabel.setTouchable(Touchable.disabled);
                    nameLabel.setEllipsis("...");

                    // The label is tracked in labels and the card in cards, and both are added as
                    // actors before updateHeight runs over the new rows.
                    rowList.labels.add(nameLabel);
                    rowList.addActor(nameLabel);
                    rowList.cards.add(label);
                    rowList.addActor(label);
                    rowList.updateHeight();

                    ScrollPane scrollPane = overlay.scrollPane;
                    // Layout runs first so that getMaxY includes the rows just added.
                    scrollPane.layout();

                    float maxY = scrollPane.getMaxY();
                    // Clamping 1 into the range 0 to 1 gives 1, so scrollY becomes maxY and the
                    // pane shows the newest row at the bottom.
                    scrollPane.setScrollY(MathUtils.clamp(1.0f, 0.0f, 1.0f) * maxY);

                    // Notify only if the chat is visible and the sender's version is not 1.
                    if (this.screen.chat.isVisible() && player.version != 1) {
                        shouldNotify = true;
                    }

                    // The start time is stamped only when the highlight turns on; later messages
                    // that arrive while it is still on keep the first timestamp.
                    if (!this.screen.highlighted && shouldNotify) {
                        this.screen.animationStart = System.currentTimeMillis();
                    }

                    // The OR keeps an existing highlight, so a message that does not notify never
                    // clears it.
                    this.screen.highlighted |= shouldNotify;
                    this.screen.updateTurnIndicator();

                    if (shouldNotify && Settings.enableChat) {
                        AppState.runAdCallback(Assets.chatSound);
                    }

                    // Only the first matching entry gets the message; later entries with the same
                    // value are not checked.
                    return;
                }
            }

            // Reached only after the whole list was scanned without a match.
            AppLogger.warn("Sender not found: " + senderId);
        }
    }
}

/*
 * Confirmation popup for a challenge from a nearby device. It holds the lobby, device, transport
 * and VariationMessage it answers. Each choice builds an AnswerMessage, passes it to the lobby's
 * onChallengeResponse, then sends it over the transport and closes the popup. onOfferChanged
 * answers 1 and switches the lobby's profile view to the challenge's variation. onPlayerChanged
 * answers 2 and schedules the transport to be closed.
 */
package app.screens;

import app.model.AppLogger;
import app.model.Timer;
import app.net.message.AnswerMessage;
import app.net.message.VariationMessage;
import app.p2p.Device;
import app.p2p.Transport;
import app.ui.ConfirmPopup2;
import app.jalnerex.AppState;
import app.rules.Region;
import app.ui2.VariantSelector;

public final class ChallengeDialog extends ConfirmPopup2 {
    public final LobbyScreen3 game;
    public final Device device;
    public final Transport connection;
    public final VariationMessage challenge;

    public ChallengeDialog(LobbyScreen3 lobby, String message, Device dev, Transport conn, VariationMessage msg) {
        super(message, 1);
        game = lobby;
        device = dev;
        connection = conn;
        challenge = msg;
    }

    @Override
    public void onOfferChanged() {
        AnswerMessage msg = new AnswerMessage();
        msg.answer = 1;
        LobbyScreen3 game2 = this.game;
        Device dev2 = this.device;
        Transport c2 = this.connection;
        game2.onChallengeResponse(dev2, c2, msg);
        // The lobby adopts the challenger's variation and refreshes its buttons before the answer
        // goes out.
        Region challengeVariation = this.challenge.variation;
        VariantSelector profileView1 = game2.profileView;
        profileView1.selectVariant(challengeVariation);
        game2.refreshButtons();
        c2.send(msg);
        ConfirmPopup2 inputEvent1 = this;
        inputEvent1.close();
    }

    @Override
    public void onPlayerChanged() {
        AnswerMessage msg = new AnswerMessage();
        int decline = 2;
        msg.answer = decline;
        LobbyScreen3 game2 = this.game;
        Device dev2 = this.device;
        Transport c2 = this.connection;
        game2.onChallengeResponse(dev2, c2, msg);
        c2.send(msg);
        ConfirmPopup2 inputEvent1 = this;
        inputEvent1.close();
        // The transport is not closed inside this handler. A Timer is added to
        // AppState.actionQueue with interval 0.5 and initial delay 0, after the decline has been
        // sent and the popup closed, and that Timer closes it.
        Timer.Listener inputEvent2 = new Timer.Listener() {
            @Override
            public void onFinish() {
                AppLogger.debug("Closing connection. Challenge declined.");
                ChallengeDialog.this.connection.close();
                return;
            }
        };
        float interval = 0.5F;
        float initialDelay = 0.0F;
        Timer disconnectTimer = new Timer(inputEvent2, interval, initialDelay);
        AppState.actionQueue.add(disconnectTimer);
        inputEvent1.close();
        return;
    }
}

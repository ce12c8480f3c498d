/*
 * SingleModeBetScreen whose callbacks keep the owning lobby up to date. A selection change
 * refreshes the start button, a ready carousel refreshes both the title and the start button, and
 * a buddies change refreshes the title.
 */
package app.screens;

import app.game3.GameScreenHolder;
import app.online.SingleModeBetScreen;

public final class GameMenuListener extends SingleModeBetScreen
{

    public GameMenuListener(GameScreenHolder gamescreenholder)
    {
        super();
        lobby = gamescreenholder;
    }

    @Override
    public final void onSelectionChanged()
    {
        LobbyScreen.refreshStartButton(lobby);
    }

    @Override
    public final void onCarouselReady()
    {
        lobby.refreshTitle();
        LobbyScreen.refreshStartButton(lobby);
    }

    @Override
    public final void onBuddiesChanged()
    {
        lobby.refreshTitle();
    }

    public final LobbyScreen lobby;
}

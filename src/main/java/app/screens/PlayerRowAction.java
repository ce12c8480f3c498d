/*
 * PlayerSlot2 that passes its flag to the superclass and remembers the training screen that built
 * it and its slot index.
 */
package app.screens;

import app.game3.HudScreenHolder;
import app.ui2.PlayerSlot2;

public final class PlayerRowAction extends PlayerSlot2
{

    public final TrainingScreen trainingScreen;

    public PlayerRowAction(HudScreenHolder hudscreenholder, boolean flag, int i)
    {
        super(flag);
        trainingScreen = hudscreenholder;
        slotIndex = i;
    }

    public final int slotIndex;
}

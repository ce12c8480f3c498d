/*
 * PlayerCountSelector that keeps a reference to the training screen that created it.
 */
package app.screens;

import app.game3.HudScreenHolder;
import app.ui2.PlayerCountSelector;

public final class ResultScreenAction extends PlayerCountSelector
{

    public ResultScreenAction(HudScreenHolder hudscreenholder)
    {
        super();
        trainingScreen = hudscreenholder;
    }

    public final TrainingScreen trainingScreen;
}

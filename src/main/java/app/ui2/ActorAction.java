package app.ui2;

import app.modes.GameInfo;

/**
 * Result layout that forwards the chosen follow-up action to the game screen.
 */
public final class ActorAction extends OnlineResultLayout {
    public final GameScreen owner;
    public final GameScreen target;

    public ActorAction(GameScreen owner, GameInfo info, int matchType, int prize, long startTimeMillis, GameScreen target) {
        super(info, matchType, prize, startTimeMillis);
        this.owner = owner;
        this.target = target;
    }

    /**
     * Each choice marks owner finished before handing target to one handler: rematch to onRoundEnd
     * (a challenge to the same opponent), play again to onPlayerLeft, close to onSetup.
     */
    @Override
    public final void onRematch() {
        owner.finished = true;
        owner.onRoundEnd(target);
    }

    @Override
    public final void onPlayAgain() {
        owner.finished = true;
        owner.onPlayerLeft(target);
    }

    @Override
    public final void onRandomOpponent() {
        owner.finished = true;
        owner.onSetup(target);
    }
}

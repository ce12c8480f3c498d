/*
 * Orders game rows by the checked code of their sequence state, lowest first. Rows in the same
 * state put the larger opponentId first. GameListPanel.setRows sorts with this comparator.
 */
package app.ui2;

import inputstate.ClickGuard;
import game.service.EnumMappers;
import java.util.Comparator;

public final class GameOrderComparator implements Comparator {
    @Override
    public final int compare(Object game1Obj, Object game2Obj) {
        ChallengeWidget game1 = (ChallengeWidget) game1Obj;
        ChallengeWidget game2 = (ChallengeWidget) game2Obj;
        int state1 = game1.gameInfo.sequence;
        int state2 = game2.gameInfo.sequence;

        return state1 != state2
                ? Integer.compare(EnumMappers.checkedCode(state1), EnumMappers.checkedCode(state2))
                : Long.compare(game2.gameInfo.opponentId, game1.gameInfo.opponentId);
    }
}

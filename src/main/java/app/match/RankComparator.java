/*
 * Orders game result entries by award, highest first, then by loss, lowest first, and entries
 * equal in both compare as 0. Example: award 10 comes before award 5, and with equal awards, loss
 * 1 comes before loss 3.
 */
package app.match;

import java.util.Comparator;

import app.protocol.GameResultReply;

public final class RankComparator implements Comparator
{

    // Sorting

    @Override
    public final int compare(Object obj1, Object obj2)
    {
        int result = 0;
        GameResultReply.GameResultEntry card1 = (GameResultReply.GameResultEntry)obj1;
        GameResultReply.GameResultEntry card2 = (GameResultReply.GameResultEntry)obj2;

        if (card1.award != card2.award) {
            result = Long.compare(card2.award, card1.award);
        }
        else  if (card1.loss != card2.loss) {
            result = Long.compare(card1.loss, card2.loss);
        }
        return result;
    }
}

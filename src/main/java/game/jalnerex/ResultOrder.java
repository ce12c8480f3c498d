/*
 * Orders PlayerRank entries so that unfinished players come before finished ones, and within
 * either group the higher score comes first.
 */
package game.jalnerex;


import java.util.Comparator;

public final class ResultOrder implements Comparator
{
	@Override
	public final int compare(Object a, Object b)
	{
		JalnerexGame.PlayerRank a_item = (JalnerexGame.PlayerRank)a;
		JalnerexGame.PlayerRank b_item = (JalnerexGame.PlayerRank)b;
		
		int result = 0;
		
		if(a_item.finished != b_item.finished)
		{
			result = ((a_item.finished) ? 1 : -1);
		}
		else
		{
			result = Integer.compare(b_item.score, a_item.score);
		}
		
		return result;
	}
}

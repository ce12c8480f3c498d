/*
 * Sorts ScoreEntry objects ascending by their combination's value, so lower-valued combinations
 * come first.
 */
package game.jalnerex;


import java.util.Comparator;

public final class PartOrder implements Comparator
{
	@Override
	public final int compare(Object a, Object b)
	{
		JalnerexGame.ScoreEntry at = (JalnerexGame.ScoreEntry)a;
		JalnerexGame.ScoreEntry bt = (JalnerexGame.ScoreEntry)b;
		
		return Integer.compare(at.combination.value, bt.combination.value);
	}
}

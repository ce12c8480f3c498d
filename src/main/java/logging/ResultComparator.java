package logging;

import util.Codec;

import java.util.Comparator;
import files.LocalFile;

public final class ResultComparator implements Comparator
{
	@Override
	public final int compare(Object b, Object a)
	{
		// Parameters are declared (b, a), which reverses Codec.compareLongs order on lastModified.
		LocalFile file_a = (LocalFile)a;
		LocalFile file_b = (LocalFile)b;
		
		return Codec.compareLongs(file_a.lastModified(), file_b.lastModified());
	}
}

package logging;

import java.util.Comparator;
import com.badlogic.gdx.files.FileHandle;

public final class ResultComparator implements Comparator
{
	@Override
	public final int compare(Object b, Object a)
	{
		// Parameters are declared (b, a), which reverses Long.compare order on lastModified.
		FileHandle file_a = (FileHandle)a;
		FileHandle file_b = (FileHandle)b;
		
		return Long.compare(file_a.lastModified(), file_b.lastModified());
	}
}

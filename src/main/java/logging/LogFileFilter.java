/*
 * Accepts any name ending in .log, including the .exc.log exception logs.
 */
package logging;

import java.io.File;
import java.io.FilenameFilter;

public final class LogFileFilter implements FilenameFilter
{
	@Override
	public final boolean accept(File dir, String name)
	{
		return (name.endsWith(".log"));
	}
}

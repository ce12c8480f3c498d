/*
 * Accepts only file names ending in .exc.log, the suffix that FileLogger.buildLogPath gives
 * exception logs.
 */
package logging;

import java.io.File;
import java.io.FilenameFilter;

public final class ExceptionLogFilter implements FilenameFilter 
{
	@Override
	public final boolean accept(File dir, String name)
	{
		return (name.endsWith(".exc.log"));
	}
}

/*
 * Keeps log lines in memory rather than in a file, using the same ProtocolNames rank check as
 * FileLogger, with level 3 by default. The list is capped at 50000 lines, and the oldest are
 * dropped first.
 */
package logging;

import game.service.ProtocolNames;

import java.util.ArrayList;

public final class MemoryLogger implements Logger
{
	public final int level;
	
	public ArrayList lines;
	
	public MemoryLogger()
	{
		this(3);
	}
	
	public MemoryLogger(int level)
	{
		this.level = level;
		this.lines = new ArrayList<String>();
	}
	
	@Override
	public final int getLevel()
	{
		return level;
	}
	
	@Override
	public final boolean open()
	{
		// open replaces an existing list with a new empty one, so it discards every line logged
		// before it.
		if(lines != null)
		{
			lines = new ArrayList<String>();
		}
		
		return lines != null;
	}

	@Override
	public final void info(String tag, String msg)
	{
		if(isLoggable(2))
		{
			append(tag, msg);
		}
	}
	
	@Override
	public final void debug(String tag, String msg)
	{
		if(isLoggable(1))
		{
			append(tag, msg);
		}
	}

	@Override
	public final void trace(String tag, String msg)
	{
		if(isLoggable(5))
		{
			append(tag, msg);
		}
	}
	
	@Override
	public final void error(String tag, String msg)
	{
		if(isLoggable(4))
		{
			append(tag, msg);
		}
	}
	
	@Override
	public final void warn(String tag, String msg)
	{
		if(isLoggable(3))
		{
			append(tag, msg);
		}
	}
	
	public final void append(String tag, String msg)
	{
		String line = tag + ": " + msg + "\n";
		
		this.lines.add(line);
		// Trimming from the front keeps the newest 50000 lines; each remove(0) shifts the whole
		// ArrayList.
		while(this.lines.size() > 50000)
		{
			this.lines.remove(0);
		}
	}
	
	public final boolean isLoggable(int type)
	{
		return ((ProtocolNames.toRankCode(type) <= ProtocolNames.toRankCode(level)) && this.lines != null);
	}
}

/*
 * Appends tag-prefixed lines to a log file obtained through AppState.getFileHandle. open must
 * succeed before anything is written, because isLoggable is false while writer is null. open uses
 * the given path or, when the path is empty and local storage is available, a timestamped name
 * from buildLogPath. Each level method passes a fixed type code (debug 1, info 2, warn 3, error 4,
 * trace 5) and writes only when its ProtocolNames rank code does not exceed that of the logger's
 * level.
 */
package logging;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

import ads.DeviceInfoProvider;

import app.jalnerex.AppState;

import game.service.ProtocolNames;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import com.badlogic.gdx.files.FileHandle;

/*
 * 	Simple logger implementation storing logs to file.
 */
public final class FileLogger implements Logger
{
	public static final int DEFAULT_LEVEL = 0;
	
	public final String path;
	public final int level;
	
	public FileHandle writer;
	
	// The level argument is ignored; level 1 is always used
	public FileLogger(int level)
	{
		this("", 1);
	}
	
	public FileLogger(String path, int level)
	{
		this.path = path;
		this.level = level;
	}
	
	/**
	 * Builds a name under logs/, prefixed with .jalnerex-ultimate/ on desktop, from the current
	 * time formatted as yyyyMMdd_HHmmss in the US locale, with .exc placed before .log when
	 * exception is true.
	 */
	public final static String buildLogPath(boolean exception)
	{
		String name;

		name = (Gdx.app.getType() == Application.ApplicationType.Desktop) ? ".jalnerex-ultimate/" : "";

		name += "logs/";

		if(name != null)
		{
            String sfx = (exception) ? ".exc" : "";

            DeviceInfoProvider provider = (DeviceInfoProvider)AppState.getPlatformHelper();
			Date date = new Date();

			name += "/" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(date) + sfx + ".log";
		}

		return name;
	}

	@Override
	public final int getLevel()
	{
		return level;
	}

	@Override
	public final boolean open()
	{
		// A second call logs an error but still returns true, keeping the existing writer.
		if(this.writer != null)
		{
			Gdx.app.error("d","Already opened!");
		}
		else if(this.path != null && this.path.length() != 0)
		{
			if((writer = AppState.getFileHandle(this.path)) != null)
			{
				Gdx.app.log("d", "Path: " + writer.path());
			}
			else
			{
				Gdx.app.error("d","Failed to open: " + this.path);
			}
		}
		else if(Gdx.files.isLocalStorageAvailable())
		{
			// Reached only when no path was given and Gdx.files.isLocalStorageAvailable() returned true.
			String path = FileLogger.buildLogPath(false);
			
			if((writer = AppState.getFileHandle(path)) != null)
			{
				Gdx.app.log("d", "Path: " + writer.path());
			}
			else
			{
				Gdx.app.error("d","Failed to open: " + path);
			}
		}
		else
		{
			Gdx.app.error("d","Storage unavailable!");
		}
		
		return (writer != null);
	}

	@Override
	public final void info(String tag, String msg)
	{
		if(isLoggable(2))
		{
			write(tag, msg);
		}
	}
	
	@Override
	public final void debug(String tag, String msg)
	{
		if(isLoggable(1))
		{
			write(tag, msg);
		}
	}

	@Override
	public final void trace(String tag, String msg)
	{
		if(isLoggable(5))
		{
			write(tag, msg);
		}
	}
	
	@Override
	public final void error(String tag, String msg)
	{
		if(isLoggable(4))
		{
			write(tag, msg);
		}
	}
	
	@Override
	public final void warn(String tag, String msg)
	{
		if(isLoggable(3))
		{
			write(tag, msg);
		}
	}
	
	public final void write(String tag, String msg)
	{
		String line = tag + ": " + msg + "\n";
		// Appends rather than overwrites; when called directly it skips the level check and needs
		// open to have succeeded first.
		writer.writeString(line, true);	
	}
	
	public final boolean isLoggable(int type)
	{
		return ((ProtocolNames.toRankCode(type) <= ProtocolNames.toRankCode(level)) && writer != null);
	}
}

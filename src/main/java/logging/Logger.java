/*
 * Logging contract implemented by FileLogger and MemoryLogger: open prepares the sink, and each
 * level method filters messages against getLevel.
 */
package logging;

public interface Logger 
{
	public int getLevel();
	public boolean open();
	
	public void info(String tag, String message);
    public void debug(String tag, String message);
    public void trace(String tag, String message);
    public void error(String tag, String message);
    public void warn(String tag, String message);
}

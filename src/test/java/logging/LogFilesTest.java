/*
 * Checks the order used to clean up log files and the name filters that choose files for upload.
 * The tests work on real files in a TemporaryFolder, which JUnit creates fresh for each test and
 * deletes afterwards.
 */
package logging;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import com.badlogic.gdx.files.FileHandle;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LogFilesTest {

    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void cleanupOrderPutsTheNewestFileFirst() throws Exception {
        FileHandle old = file("old.png", 1_000_000L);
        FileHandle mid = file("mid.png", 2_000_000L);
        FileHandle recent = file("recent.png", 3_000_000L);
        FileHandle[] files = {mid, old, recent};
        // ResultComparator must sort by last-modified time with the newest first: 3,000,000 ms,
        // then 2,000,000, then 1,000,000, whatever the starting order.
        Arrays.sort(files, new ResultComparator());
        assertArrayEquals(new FileHandle[] {recent, mid, old}, files);
    }

    @Test
    public void uploadFiltersTellLogsFromExceptionLogs() {
        File d = dir.getRoot();
        // LogFileFilter accepts both plain and .exc.log names, while ExceptionLogFilter accepts
        // only .exc.log, so an exception log matches both filters.
        assertTrue(new LogFileFilter().accept(d, "20240101_120000.log"));
        assertTrue(new LogFileFilter().accept(d, "20240101_120000.exc.log"));
        assertFalse(new LogFileFilter().accept(d, "shot.png"));
        assertTrue(new ExceptionLogFilter().accept(d, "20240101_120000.exc.log"));
        assertFalse(new ExceptionLogFilter().accept(d, "20240101_120000.log"));
    }

    private FileHandle file(String name, long modified) throws Exception {
        File f = dir.newFile(name);
        // If the file system refuses the time, the test fails here, since the order check would
        // mean nothing without it.
        assertTrue(f.setLastModified(modified));
        return new FileHandle(f);
    }
}

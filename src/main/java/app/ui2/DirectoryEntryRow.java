package app.ui2;

import app.files.Attachment;
import app.ui.SheetRestoreAction;
import com.badlogic.gdx.files.FileHandle;

/**
 * Row of the file browser that opens a directory or hands the chosen file on.
 */
public final class DirectoryEntryRow extends FileBrowserScreen.FileEntryRow
{
    public final FileBrowserScreen browser;

    /**
     * Initializes this instance.
     *
     * @param parent  Browser that owns this row.
     * @param rowText Text shown in the row.
     * @param file    File or directory of this row.
     */
    public DirectoryEntryRow(FileBrowserScreen parent, String rowText, FileHandle file)
    {
        // The base constructor runs before browser is assigned, so browser is still null while the
        // row's listener is bound.
        super(file, rowText);
        browser = parent;
    }

    /**
     * @see FileBrowserScreen.FileEntryRow#activate
     */
    @Override
    public void activate()
    {
        boolean isDirectory = file.isDirectory();

        // Directories, including "..", reload the same browser in place.
        if (isDirectory)
        {
            browser.loadDirectory(file);
        }
        else
        {
            // Without a callback, tapping a file does nothing. With one, the callback must be a
            // SheetRestoreAction.
            Runnable callback = browser.cancelCallback;
            if (callback != null)
            {
                Attachment result = new Attachment(file);

                SheetRestoreAction action = (SheetRestoreAction) callback;
                // The sheet is closed before the result is handed to its screen.
                action.run();
                action.popup.setAttachment(result);
            }
        }
    }
}

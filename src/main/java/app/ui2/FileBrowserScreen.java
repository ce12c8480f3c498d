/*
 * Builds a full-screen file picker: a backdrop, a vertically scrolling list of file rows, and a
 * cancel button along the bottom edge. The constructor lists the external storage root when
 * storage is available. loadDirectory rebuilds the rows each time a directory row is activated,
 * sorting the entries and putting a ".." row on top. The cancel button runs the shared
 * cancelCallback, and a file row runs it before handing its file on. The list's preferred size
 * comes from fixed 200 by 60 row sizes, which lets the scroll pane reach every row.
 */
package app.ui2;

import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import app.model.AppLogger;
import app.ui.SheetRestoreAction;
import app.jalnerex.AppState;
import app.jalnerex.Assets;
import app.jalnerex.UiHelper;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import inputstate.ClickGuard;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.NinePatch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import com.badlogic.gdx.scenes.scene2d.Touchable;

/**
 * Displays local files on the device in a scrollable list with a cancel button.
 */
public final class FileBrowserScreen extends WidgetGroup
{
    public final ScrollPane scrollPane;
    public final EntryList entryList;
    /**
     * Stretched white dot covering the whole screen; layout resizes it to the screen's width and
     * height.
     */
    public final Image backdrop;
    /**
     * Bottom cancel button; its text is set from the CANCEL key at construction and again by
     * cancelHandler.
     */
    public final TextButton dialog;
    public CancelClickHandler cancelHandler;
    /**
     * Set from outside and left null by the constructor, in which case the cancel button does
     * nothing. It is cast to SheetRestoreAction before it runs, both here and in file rows, so any
     * other Runnable would throw.
     */
    public Runnable cancelCallback;

    /**
     * Initializes this instance.
     */
    public FileBrowserScreen()
    {
        backdrop = new Image(new TextureRegionDrawable(Assets.whiteDot));
        // Not touchable, so taps on the backdrop reach the scroll pane and the button instead.
        backdrop.setTouchable(Touchable.disabled);
        addActor(backdrop);

        entryList = new EntryList();
        scrollPane = new ScrollPane(entryList);
        // Disables horizontal scrolling and keeps vertical scrolling; rows always take the list's
        // full width.
        scrollPane.setScrollingDisabled(true, false);
        addActor(scrollPane);

        TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
        style.font = Assets.font32;
        style.fontColor = Color.WHITE;
        style.overFontColor = Color.GRAY;
        UiHelper.setLabelStyleSize(style, 2, 1);

        NinePatchDrawable patch = new NinePatchDrawable(new NinePatch(Assets.popupGreenButton, 35, 35, 35, 40));
        style.up = patch;
        // Over, down and checked reuse the same nine-patch, tinted with three helper colors.
        style.over = patch.tint(UiHelper.colorLight);
        style.down = patch.tint(UiHelper.colorMid);
        style.checked = patch.tint(UiHelper.colorDark);

        dialog = new TextButton("", style);
        dialog.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent actor, float x, float y)
            {
                // Only runs when the guard accepts the button and a callback has been set.
                if (ClickGuard.accepts(dialog) && (cancelCallback != null))
                {
                    ((SheetRestoreAction) cancelCallback).run();
                }
            }
        });
        addActor(dialog);

        // If external storage is missing, no directory is loaded, and the screen shows only the
        // cancel button over an empty list.
        if (Gdx.files.isExternalStorageAvailable())
        {
            loadDirectory(Gdx.files.absolute(Gdx.files.getExternalStoragePath()));
        }
        else
        {
            AppLogger.error("External storage unavailable!");
        }

        cancelHandler = new CancelClickHandler(this);
        AppState.dispatcher.addLanguageListener(cancelHandler);
        // The listener only reacts to later language changes, so the current text is set here
        // once.
        dialog.setText(AppState.localize("CANCEL"));

    }


    @Override
    public void layout()
    {
        AppLogger.verbose("Layout");

        backdrop.setSize(getWidth(), getHeight());
        backdrop.setPosition(0, 0);

        dialog.setWidth(280);
        dialog.setHeight(96);
        // Centers the 280 by 96 button horizontally, 5 px above the bottom.
        dialog.setPosition(0.5f * getWidth() - 0.5f * dialog.getWidth(), 5);
        // Shrinks the label so it fits in 95% of the button width, which is 266 px.
        UiHelper.fitLabels(new TextButton[]{dialog}, 0.95f * dialog.getWidth());

        entryList.setWidth(getWidth());

        // Takes the button's 96 px plus 15 px off the height and pins the pane to the top. For a
        // height of 800, the pane is 689 tall at y 111, leaving 10 px above the button's top at
        // 101.
        scrollPane.setSize(getWidth(), getHeight() - dialog.getHeight() - 15);
        scrollPane.setPosition(0, getHeight() - scrollPane.getHeight());
    }


    /**
     * Sets the directory to display files from.
     *
     * @param directory Parent directory.
     */
    public void loadDirectory(final FileHandle directory)
    {
        // A null or non-directory argument leaves this list empty, so the browser then shows no
        // rows at all.
        List<FileEntryRow> list = new ArrayList<FileEntryRow>();


        if ((directory != null) && directory.isDirectory())
        {
            FileHandle[] files = directory.list();
            for (FileHandle entry : files)
            {
                // Hidden files and directories are never listed.
                if (!entry.file().isHidden())
                {
                    list.add(new DirectoryEntryRow(this, entry.name(), entry));
                }
            }

            // Sorting happens before the ".." row is inserted, so that row always stays first
            // whatever its name sorts to.
            Collections.sort(list, new EntryComparator());

            // The parent row is only added when the java.io.File has a parent, so at a filesystem
            // root there is no way up.
            if (directory.file().getParentFile() != null)
            {
                list.add(0, new DirectoryEntryRow(this, "..", directory.parent()));
            }

            AppLogger.info("CurrentDirectory: " + directory.path() + ". Items: " + list.size());
        }

        // Old rows are taken off the group before the new ones go in, so rows from two directories
        // never show together.
        if (!entryList.rows.isEmpty())
        {
            for (FileEntryRow entry : entryList.rows)
            {
                entryList.removeActor(entry);
            }

            entryList.rows.clear();
            entryList.updateContentSize();
            entryList.layout();
        }

        // The new list becomes rows as is. Content size is recomputed before layout so the scroll
        // pane sees the new height, for example 12 rows give 720.
        entryList.rows = list;
        for (FileEntryRow item : list)
        {
            entryList.addActor(item);
        }
        entryList.updateContentSize();
        entryList.layout();
    }


    /**
     * User interface element that stacks the file rows vertically.
     */
    public static final class EntryList extends WidgetGroup
    {
        /**
         * Never below 200 once there is at least one row; 0 for an empty list.
         */
        public float contentWidth;               // Width of this control based on content
        /**
         * Sixty per row: 5 rows give 300.
         */
        public float contentHeight;              // Height of this control based on content
        public List<FileEntryRow> rows;          // List of rows
        public EntryList(){
            rows = new ArrayList<FileEntryRow>();
        }

        /**
         * @see Group#layoutChildren
         */
        @Override
        public void layout()
        {
            AppLogger.verbose("Layout");
            if (!rows.isEmpty())
            {
                // Rows are stacked from the top edge downward, 60 px each. With a height of 300
                // and 5 rows, they land at y 240, 180, 120, 60 and 0.
                float y = getHeight() - 0;
                float  height =60;
                for (FileEntryRow row : rows)
                {
                    y -= height;
                    row.setSize(getWidth(), height);
                    row.setPosition(0, y);

                    y -= 0;
                }
            }
        }


        /**
         * Updates cached data associated with this instance and prepares the layout of all contained UI elements.
         */
        public void updateContentSize()
        {
            contentWidth = 0;
            contentHeight = 0;

            if (!rows.isEmpty())
            {
                for (FileEntryRow row : rows)
                {
                    // Every row counts as 200 wide, matching FileEntryRow.getPrefWidth, so the
                    // width is 200 whenever rows exist.
                    contentWidth = Math.max(contentWidth, 200);
                    contentHeight += 60;
                }

                contentHeight += 0 + 0 + ((rows.size() - 1) * 0);
            }
        }


        @Override
        public float getPrefWidth()
        {
            return contentWidth;
        }


        @Override
        public float getPrefHeight()
        {
            return contentHeight;
        }


    }

    /**
     * User interface element that is a single row (card) in a list of files.
     * <p>Only {@link DirectoryEntryRow} instances can be constructed, since the row's click listener expects one.</p>
     */
    public static class FileEntryRow extends WidgetGroup
    {
        /**
         * Directory or file shown by this row; it decides the icon, whether a size label exists,
         * and the sort order.
         */
        public final FileHandle file;
        public final Button background;
        public final Image icon;
        public final Label nameLabel;
        /**
         * Null for directories; layout checks it to choose between one or two text lines.
         */
        public Label sizeLabel;
        public final float padding;

        public FileEntryRow(final FileHandle file, final String rowText)
        {
            padding = 8;
            this.file = file;

            Button.ButtonStyle style = new Button.ButtonStyle();
            style.up = new TextureRegionDrawable(Assets.whiteDot);

            background = new Button(style);
            // This cast is why only the DirectoryEntryRow subclass can be built.
            background.addListener(new EntryRowClickListener((DirectoryEntryRow) this));
            addActor(background);

            // Directories get the folder icon and everything else gets the blank file icon; the
            // ".." row shows a folder because its file is the parent directory.
            TextureAtlas.AtlasRegion iconRegion = file.isDirectory() ? Assets.fileDirectory : Assets.fileBlank;
            icon = new Image(new TextureRegionDrawable(iconRegion));
            icon.setTouchable(Touchable.disabled);

            Label.LabelStyle labelStyle = new Label.LabelStyle();
            labelStyle.font = Assets.font24;
            labelStyle.fontColor = Color.WHITE;

            nameLabel = new Label(rowText, labelStyle);
            // Alignment 8 is libGDX Align.left, so the name starts at the left and is vertically
            // centered; long names end in "...".
            nameLabel.setAlignment(8);
            nameLabel.setEllipsis("...");
            nameLabel.setTouchable(Touchable.disabled);

            addActor(icon);
            addActor(nameLabel);

            if (!file.isDirectory())
            {
                labelStyle = new Label.LabelStyle();
                labelStyle.font = Assets.font18;
                labelStyle.fontColor = Color.WHITE;

                // The length is turned into a double, so each branch divides without truncation.
                double bytes = (double) file.length();
                String value;
                String mark;

                // Each unit applies below the next power of 1024. For example, 1536 bytes gives
                // 1536/1024 = 1.5, passed on as "1.5" with " KB"; 500 bytes gives "500.0" with "
                // B".
                if (bytes < 1024)
                {
                    value = String.valueOf(bytes);
                    mark = " B";
                }
                else if (bytes < 1024 * 1024)
                {
                    value = String.valueOf(bytes / 1024);
                    mark = " KB";
                }
                else if (bytes < 1024 * 1024 * 1024)
                {
                    value = String.valueOf(bytes / (1024 * 1024));
                    mark = " MB";
                }
                else
                {
                    value = String.valueOf(bytes / (1024 * 1024 * 1024));
                    mark = " GB";
                }

                // The raw String.valueOf text is handed to UiHelper.formatDecimal with 1 before
                // the unit is appended.
                String text = UiHelper.formatDecimal(1, value) + mark;
                sizeLabel = new Label(text, labelStyle);
                sizeLabel.setAlignment(8);
                sizeLabel.setTouchable(Touchable.disabled);

                addActor(sizeLabel);
            }
        }


        /**
         * @see Group#layoutChildren
         */
        @Override
        public void layout()
        {
            AppLogger.verbose("Layout");
            background.setSize(getWidth(), getHeight());

            // The icon is a square as tall as the row, so for a 60 px row it takes the left 60 px.
            icon.setSize(getHeight(), getHeight());
            icon.setPosition(0, 0);

            // Without a size label, the name gets the full row height to the right of the icon and
            // padding.
            if (sizeLabel == null)
            {
                nameLabel.setSize(getWidth() - padding - icon.getWidth(), getHeight());
                nameLabel.setPosition(icon.getX() + icon.getWidth() + padding, 0);
            }
            else
            {
                // With a size label, 6% of the height is kept as a margin and the rest is split
                // between two lines. For a 60 px row, the margin is 3.6, each label is 28.2 tall,
                // the name sits at y 28.2 and the size at y 3.6.
                float titleHeight = 0.06f * getHeight();

                nameLabel.setSize(getWidth() - padding - icon.getWidth(), 0.5f * (getHeight() - titleHeight));
                sizeLabel.setSize(getWidth() - padding - icon.getWidth(), 0.5f * (getHeight() - titleHeight));

                nameLabel.setPosition(icon.getX() + icon.getWidth() + padding, getHeight() - titleHeight - nameLabel.getHeight());
                sizeLabel.setPosition(icon.getX() + icon.getWidth() + padding, titleHeight);
            }
        }


        @Override
        public float getPrefWidth()
        {
            // Must match the 200 used in EntryList.updateContentSize.
            return 200;
        }


        @Override
        public float getPrefHeight()
        {
            // Must match the 60 used in EntryList's layout and content height.
            return 60;
        }


        /**
         * Invokes the action of this item.
         */
        public void activate(){
        }
    }

    /**
     * Sorts file entries: directories first, then by name ignoring case.
     */
    public static final class EntryComparator implements Comparator
    {

        @Override
        public int compare(Object object1, Object object2)
        {
            final FileEntryRow row1 = (FileEntryRow) object1;
            final FileEntryRow row2 = (FileEntryRow) object2;

            FileHandle file1 = row1.file;
            FileHandle file2 = row2.file;

            // When both entries are directories or both are files, they are ordered by name,
            // ignoring case.
            if (file1.isDirectory() == file2.isDirectory())
            {
                return file1.name().compareToIgnoreCase(file2.name());
            }

            // Otherwise the directory comes first. For a directory "A" and files "b.txt" and
            // "a.txt", the order is A, a.txt, b.txt.
            return file1.isDirectory() ? -1 : 1;
        }
    }

}

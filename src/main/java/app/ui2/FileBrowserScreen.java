package app.ui2;

import app.model.AppLogger;
import app.model.Callback;
import app.ui.SheetRestoreAction;
import app.jalnerex.AppState;
import app.jalnerex.Assets;
import app.jalnerex.UiHelper;
import com.badlogic.gdx.Gdx;
import widgets.Button;
import widgets.Group;
import widgets.Label;
import widgets.ScalarReceiver;
import widgets.ScalarTarget;
import widgets.ScrollPane;
import scene.Actor;
import sceneutils.ClickListener;
import sceneutils.NinePatchDrawable;
import sceneutils.RegionDrawable;
import gestures.Codec;
import storage.LocalFile;
import graphics.Color;
import textures.Atlas;
import textures.NinePatch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Displays local files on the device in a scrollable list with a cancel button.
 */
public final class FileBrowserScreen extends Group
{
    /**
     * Both children are created in the constructor and never replaced; only the rows inside
     * entryList change.
     */
    public final ScrollPane scrollPane;
    public final EntryList entryList;
    public final ScalarTarget backdrop;
    public final ScalarReceiver dialog;
    public CancelClickHandler cancelHandler;
    public Callback cancelCallback;

    /**
     * Initializes this instance.
     */
    public FileBrowserScreen()
    {
        backdrop = new ScalarTarget(new RegionDrawable(Assets.solidRegion));
        backdrop.touchable = 2;
        addActor(backdrop);

        entryList = new EntryList();
        scrollPane = new ScrollPane(entryList);
        scrollPane.setup();
        addActor(scrollPane);

        ScalarReceiver.Style style = new ScalarReceiver.Style();
        style.fontRegion = Assets.buttonFont;
        style.fontColor = Color.PRIMARY;
        style.overFontColor = Color.SECONDARY;
        UiHelper.setLabelStyleSize(style, 2, 1);

        NinePatchDrawable patch = new NinePatchDrawable(new NinePatch(Assets.buttonPatchRegion, 35, 35, 35, 40));
        style.up = patch;
        style.over = patch.tint(UiHelper.overTint);
        style.down = patch.tint(UiHelper.downTint);
        style.checked = patch.tint(UiHelper.checkedTint);

        dialog = new ScalarReceiver("", style);
        // cancelCallback must be a SheetRestoreAction when set, or the cast in this listener
        // throws. While it is null, tapping cancel does nothing.
        dialog.addListener(new ClickListener()
        {
            @Override
            public void clicked(Actor actor, float x, float y)
            {
                if (Codec.isTapped(dialog) && (cancelCallback != null))
                {
                    ((SheetRestoreAction) cancelCallback).close();
                }
            }
        });
        addActor(dialog);

        // Without external storage the list stays empty and the failure is only logged.
        if (Gdx.files.isExternalAvailable())
        {
            loadDirectory(Gdx.files.external(Gdx.files.getExternalPath()));
        }
        else
        {
            AppLogger.error("External storage unavailable!");
        }

        // The cancel text is set here once, and again by the handler on each language change.
        cancelHandler = new CancelClickHandler(this);
        AppState.dispatcher.subscribe(cancelHandler);
        dialog.setText(AppState.localize("CANCEL"));

    }


    @Override
    public void layoutChildren()
    {
        AppLogger.verbose("Layout");

        backdrop.set(width, height);
        backdrop.setPosition(0, 0);

        dialog.setWidth(280);
        dialog.setHeight(96);
        // Centred horizontally, 5 units above the bottom edge.
        dialog.setPosition(0.5f * width - 0.5f * dialog.width, 5);
        UiHelper.fitLabels(new ScalarReceiver[]{dialog}, 0.95f * dialog.width);

        entryList.setWidth(width);

        // The scroll pane fills the space above the button. For example, with height 800 it gets
        // 800 - 96 - 15 = 689 and starts at y = 111, leaving a gap of 10 above the button's top at
        // 101.
        scrollPane.set(width, height - dialog.height - 15);
        scrollPane.setPosition(0, height - scrollPane.height);
    }


    /**
     * Sets the directory to display files from.
     *
     * @param directory Parent directory.
     */
    public void loadDirectory(final LocalFile directory)
    {
        // A null or non-directory argument leaves this list empty, so the display is cleared
        // rather than kept.
        List<FileEntryRow> list = new ArrayList<FileEntryRow>();


        if ((directory != null) && directory.isDirectory())
        {
            LocalFile[] files = directory.list();
            for (LocalFile entry : files)
            {
                if (!entry.getFile().isHidden())
                {
                    list.add(new DirectoryEntryRow(this, entry.getName(), entry));
                }
            }

            // Sorting happens before ".." is inserted, so the parent entry stays first whatever
            // its name would sort as.
            Collections.sort(list, new EntryComparator());

            // ".." is offered only when the directory has a parent, so it never appears at the
            // filesystem root.
            if (directory.getFile().getParentFile() != null)
            {
                list.add(0, new DirectoryEntryRow(this, "..", directory.getParent()));
            }

            AppLogger.info("CurrentDirectory: " + directory.getPath() + ". Items: " + list.size());
        }

        // Old rows must be removed from the group as actors; clearing the list alone would leave
        // them drawn.
        if (!entryList.rows.isEmpty())
        {
            for (FileEntryRow entry : entryList.rows)
            {
                entryList.removeActor(entry);
            }

            entryList.rows.clear();
            entryList.updateContentSize();
            entryList.layoutChildren();
        }

        entryList.rows = list;
        for (FileEntryRow item : list)
        {
            entryList.addActor(item);
        }
        // The content size is recomputed before layout so the scroll pane sees the new preferred
        // height.
        entryList.updateContentSize();
        entryList.layoutChildren();
    }


    /**
     * User interface element that stacks the file rows vertically.
     */
    public static final class EntryList extends Group
    {
        public float contentWidth;               // Width of this control based on content
        public float contentHeight;              // Height of this control based on content
        public List<FileEntryRow> rows;          // List of rows
        public EntryList(){
            rows = new ArrayList<FileEntryRow>();
        }

        /**
         * @see Group#layoutChildren
         */
        @Override
        public void layoutChildren()
        {
            AppLogger.verbose("Layout");
            // Rows are stacked from the top down, each 60 tall and full width. For example, with
            // height 300 three rows land at y 240, 180 and 120. The local height shadows the field
            // inside this block.
            if (!rows.isEmpty())
            {
                float y = height - 0;
                float  height =60;
                for (FileEntryRow row : rows)
                {
                    y -= height;
                    row.set(width, height);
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

            // An empty list reports 0 x 0. Otherwise the width is 200 and the height is 60 per
            // row, so 10 rows give 600.
            if (!rows.isEmpty())
            {
                for (FileEntryRow row : rows)
                {
                    contentWidth = Math.max(contentWidth, 200);
                    contentHeight += 60;
                }

                contentHeight += 0 + 0 + ((rows.size() - 1) * 0);
            }
        }


        /**
         * Valid only after updateContentSize has run for the current rows.
         */
        @Override
        public float getPreferredWidth()
        {
            return contentWidth;
        }


        @Override
        public float getPreferredHeight()
        {
            return contentHeight;
        }


    }

    /**
     * User interface element that is a single row (card) in a list of files.
     * <p>Only {@link DirectoryEntryRow} instances can be constructed, since the row's click listener expects one.</p>
     */
    public static class FileEntryRow extends Group
    {
        public final LocalFile file;
        public final Button background;
        public final ScalarTarget icon;
        public final Label nameLabel;
        public Label sizeLabel;
        public final float padding;

        public FileEntryRow(final LocalFile file, final String rowText)
        {
            padding = 8;
            this.file = file;

            Button.Style style = new Button.Style();
            style.background = new RegionDrawable(Assets.solidRegion);

            background = new Button(style);
            // The click listener is bound at construction, before any subclass fields are set.
            background.addListener(new EntryRowClickListener((DirectoryEntryRow) this));
            addActor(background);

            // The icon is chosen once, from the entry's state at construction.
            Atlas.Region iconRegion = file.isDirectory() ? Assets.folderIcon : Assets.fileIcon;
            icon = new ScalarTarget(new RegionDrawable(iconRegion));
            icon.touchable = 2;

            Label.Style labelStyle = new Label.Style();
            labelStyle.font = Assets.labelFont;
            labelStyle.fontColor = Color.PRIMARY;

            nameLabel = new Label(rowText, labelStyle);
            nameLabel.setAlign(8);
            nameLabel.setEllipsis("...");
            nameLabel.touchable = 2;

            addActor(icon);
            addActor(nameLabel);

            // Only files get a size label; layoutChildren picks the one-line or two-line layout by
            // checking sizeLabel for null.
            if (!file.isDirectory())
            {
                labelStyle = new Label.Style();
                labelStyle.font = Assets.smallLabelFont;
                labelStyle.fontColor = Color.PRIMARY;

                // The thresholds are powers of 1024 and stay within int range (1024^3 =
                // 1,073,741,824). For example, 1536 bytes takes the KB branch with value 1.5.
                double bytes = (double) file.getSize();
                String value;
                String mark;

                if (bytes < 1024)
                {
                    // Even whole byte counts are doubles here, so 512 bytes gives "512.0".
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

                String text = UiHelper.formatDecimal(1, value) + mark;
                sizeLabel = new Label(text, labelStyle);
                sizeLabel.setAlign(8);
                sizeLabel.touchable = 2;

                addActor(sizeLabel);
            }
        }


        /**
         * @see Group#layoutChildren
         */
        @Override
        public void layoutChildren()
        {
            AppLogger.verbose("Layout");
            background.set(width, height);

            // The icon is a square whose side is the row height, so a 60-tall row gets a 60 x 60
            // icon.
            icon.set(height, height);
            icon.setPosition(0, 0);

            if (sizeLabel == null)
            {
                // The name takes the width left after the icon and padding. For example, width 400
                // gives 400 - 8 - 60 = 332, starting at x = 68.
                nameLabel.set(width - padding - icon.width, height);
                nameLabel.setPosition(icon.x + icon.width + padding, 0);
            }
            else
            {
                // For a 60-tall row, titleHeight is 3.6 and each label gets (60 - 3.6) / 2 = 28.2.
                // The name sits at y = 28.2 and the size at y = 3.6.
                float titleHeight = 0.06f * height;

                nameLabel.set(width - padding - icon.width, 0.5f * (height - titleHeight));
                sizeLabel.set(width - padding - icon.width, 0.5f * (height - titleHeight));

                nameLabel.setPosition(icon.x + icon.width + padding, height - titleHeight - nameLabel.height);
                sizeLabel.setPosition(icon.x + icon.width + padding, titleHeight);
            }
        }


        /**
         * Matches the per-row constants used by EntryList.
         */
        @Override
        public float getPreferredWidth()
        {
            return 200;
        }


        @Override
        public float getPreferredHeight()
        {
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
            // Every element must be a FileEntryRow, or the casts throw.
            final FileEntryRow row1 = (FileEntryRow) object1;
            final FileEntryRow row2 = (FileEntryRow) object2;

            LocalFile file1 = row1.file;
            LocalFile file2 = row2.file;

            if (file1.isDirectory() == file2.isDirectory())
            {
                return file1.getName().compareToIgnoreCase(file2.getName());
            }

            // Here exactly one of the two is a directory, and it sorts first.
            return file1.isDirectory() ? -1 : 1;
        }
    }

}

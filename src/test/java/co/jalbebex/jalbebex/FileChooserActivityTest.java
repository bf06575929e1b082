/*
 * Robolectric tests that fill an export folder on external storage, start a fresh
 * FileChooserActivity, and check what it shows and does. add creates files and start builds the
 * activity, so files must be added before start is called. rows flattens the list into "icon-name
 * text;" pieces for each row. The tests cover listing and order, taps on the back row and on a
 * directory, and a tap on a file.
 */
package co.jalbebex.jalbebex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;
import java.io.File;
import java.nio.file.Files;
import java.text.DateFormat;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileChooserActivityTest {
    final File export = new File(Environment.getExternalStorageDirectory(), "JalbebexExport");

    /**
     * Writes the relative path itself as the content, so "bb" is 2 bytes and "a" is 1 byte.
     */
    File add(String path) throws Exception {
        File file = new File(export, path);
        file.getParentFile().mkdirs();
        return Files.writeString(file.toPath(), path).toFile();
    }

    FileChooserActivity start() {
        return Robolectric.buildActivity(FileChooserActivity.class).setup().get();
    }

    String rows(FileChooserActivity activity) {
        String shown = "";
        for (int i = 0; i < activity.getListAdapter().getCount(); i++) {
            var view = (TextView) activity.getListAdapter().getView(i, null, null);
            // Reads back which drawable resource the row's left icon came from, so the row can be
            // compared by the resource's name.
            int icon = shadowOf(view.getCompoundDrawables()[0]).getCreatedFromResId();
            shown += activity.getResources().getResourceEntryName(icon) + " " + view.getText() + ";";
        }
        return shown;
    }

    @Test
    public void listsTheExportFolder() throws Exception {
        // The back row is present even when the folder is empty or absent.
        String back = "directory_up Exported to folder /JalbebexExport/ on SD-card\nClick to go back. Exported files:\n;";
        assertEquals(back, rows(start()));
        for (String path : new String[] {"one/x", "three/x", "three/y", "three/z", "bb", "a"}) add(path);
        new File(export, "Zero").mkdir();
        // Time 0 makes every date column equal the formatted epoch; this resets only top-level
        // entries.
        for (File file : export.listFiles()) file.setLastModified(0);
        var activity = start();
        assertEquals("Current Dir: JalbebexExport", activity.getTitle());
        // Directories come before files, and each group is sorted by name ignoring case, so Zero
        // follows three; directories show child counts and files show sizes.
        assertEquals((back + "directory_icon one\n1 item\n@;directory_icon three\n3 items\n@;directory_icon Zero\n0 items\n@;"
                + "file_icon a\n1 Byte\n@;file_icon bb\n2 Byte\n@;").replace("@", DateFormat.getDateTimeInstance().format(0)),
                rows(activity));
    }

    @Test
    public void tapOnBackEntryOrDirectoryFinishesWithResultOk() throws Exception {
        add("dir/x");
        // Position 0 is the back row and position 1 is the "dir" directory.
        for (int position = 0; position < 2; position++) {
            var activity = start();
            activity.getListView().performItemClick(null, position, 0);
            assertTrue(activity.isFinishing());
            assertEquals(FileChooserActivity.RESULT_OK, shadowOf(activity).getResultCode());
        }
    }

    @Test
    public void tapOnFileOpensItInAViewer() throws Exception {
        File file = add("a.txt");
        var activity = start();
        activity.getListView().performItemClick(null, 1, 0);
        Intent view = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The started intent wraps a view intent for the file URI with MIME type text/plain.
        assertEquals(Intent.ACTION_VIEW + "file://" + file + " text/plain", view.getAction() + view.getData() + " " + view.getType());
        assertFalse(activity.isFinishing());
    }
}

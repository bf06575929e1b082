/*
 * Shows the files and folders of an export folder on external storage as a list screen, with
 * folders ahead of files and a back row on top. onCreate builds the folder path and calls
 * showDirectory, which turns each entry into a FileEntry row and installs a new FileEntryAdapter
 * in the adapter field. onListItemClick reads the tapped row back from that adapter, so
 * showDirectory must run first.
 */
package co.jalbebex.jalbebex;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ListView;

import java.io.File;
import java.sql.Date;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FileChooserActivity extends ListActivity {
    private File currentDir;
    private FileEntryAdapter adapter;

    private void showDirectory(File file) {
        // If the folder is missing or unreadable, listFiles yields null; the loop then throws, the
        // empty catch swallows it, and the screen shows only the back row.
        File[] children = file.listFiles();
        this.setTitle("Current Dir: " + file.getName());
        List<FileEntry> list = new ArrayList<FileEntry>();
        List<FileEntry> files = new ArrayList<FileEntry>();
        try {
            for (File fil : children) {
                Date date = new Date(fil.lastModified());
                DateFormat dateFormat = DateFormat.getDateTimeInstance();
                String formattedDate = dateFormat.format(date);
                if (fil.isDirectory()) {
                    File[] filarr = fil.listFiles();
                    int numItems = 0;
                    
                    if (filarr != null) numItems = filarr.length;
                    String formatCount = String.valueOf(numItems);
                    String formatted = formatCount + " items";
                    // Picks the singular only for exactly one child, e.g. 0 gives "0 items" and 1
                    // gives "1 item".
                    if (numItems == 1) formatted = formatCount + " item";

                    list.add(new FileEntry(fil.getName(), formatted, formattedDate, fil.getAbsolutePath(), "directory_icon"));
                } else {
                    files.add(new FileEntry(fil.getName(), fil.length() + " Byte", formattedDate, fil.getAbsolutePath(), "file_icon"));
                }
            }
        } catch (Exception e) {
        }
        // Folders and files are sorted separately by FileEntry's own ordering, then files are
        // appended, so every folder stays above every file.
        Collections.sort(list);
        Collections.sort(files);
        list.addAll(files);
        // The back row goes at index 0 and points to the parent path, unless the folder's name is
        // "sdcard".
        if (!file.getName().equalsIgnoreCase("sdcard")) {
            list.add(0, new FileEntry("Exported to folder /JalbebexExport/ on SD-card", "Click to go back. Exported files:", "", file.getParent(), "directory_up"));
        }
        adapter = new FileEntryAdapter(this, R.layout.file_view, list);
        this.setListAdapter(adapter);
    }

    private void openFile(FileEntry selectedFile) {
        Uri uri = Uri.fromFile(new File(selectedFile.path()));
        // Guesses the MIME type from the file extension; an unknown extension gives a null type.
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
        startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, type), null));
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        String exportPath = 
        		Environment.getExternalStorageDirectory() + 
        		File.separator + "JalbebexExport" + File.separator;
        currentDir = new File(exportPath);
        showDirectory(currentDir);
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        
        FileEntry selectedFile = adapter.getItem(position);
        
        // Rows are told apart by the icon string set in showDirectory, so those strings must match
        // exactly, apart from letter case.
        if (selectedFile.getIcon().equalsIgnoreCase("directory_icon") ||
        		selectedFile.getIcon().equalsIgnoreCase("directory_up")
        		
        		) {
        	setResult(RESULT_OK, new Intent());
        	finish();
        } else {
            openFile(selectedFile);
        }
    }
}

/*
 * Shows each FileEntry in the TextView row made by the inherited adapter, and sets the drawable
 * named by the entry's icon string at the row's left.
 */
package co.jalbebex.jalbebex;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class FileEntryAdapter extends ArrayAdapter<FileEntry> {
    public FileEntryAdapter(Context context, int layout, List<FileEntry> entries) {
        super(context, layout, entries);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        // getIdentifier returns 0 when no drawable has that name, and a 0 there leaves the left
        // side without an image.
        view.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources()
                .getIdentifier(getItem(position).getIcon(), "drawable", getContext().getPackageName()), 0, 0, 0);
        return view;
    }
}

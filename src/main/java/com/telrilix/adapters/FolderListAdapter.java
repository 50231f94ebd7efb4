/*
 * Shows each content entry as a title row and an optional status line. The title is the entry's
 * display name. The status comes from two stored preferences: the unlock flag, which is keyed by
 * the full path, and the saved score, which is keyed by the display name. The status view
 * collapses when there is nothing to say.
 */
package com.telrilix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telrilix.easyenggrammarpractise.R;
import com.telrilix.models.FolderItem;
import com.telrilix.utils.AppUtils;

import java.util.ArrayList;

/**
 * Content entries by display name. A practice or test shows its saved score, a rewarded practice
 * that is still locked says so.
 */
public class FolderListAdapter extends ArrayAdapter<FolderItem> {

    public FolderListAdapter(Context context, ArrayList<FolderItem> items) {
        super(context, 0, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = getContext();
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.folder_row, parent, false);
        FolderItem item = getItem(position);
        String path = item.getPath();
        TextView title = (TextView) row.findViewById(R.id.folder_title);
        TextView status = (TextView) row.findViewById(R.id.folder_status);
        // This same display name is the key under which scores are stored, so renaming a file's
        // path part changes which score it shows.
        String name = AppUtils.getDisplayName(context, path);
        title.setText(name);
        AppUtils.setFontSize(context, title, context.getResources().getInteger(R.integer.main_list_title_font_size));
        // An unset score reads "0", so a stored score of exactly "0" also shows as no score.
        String score = AppUtils.getPreference(context, name);
        // The lock check comes first, so a locked rewarded practice never shows a score; only the
        // exact value "video_completed" under the full path unlocks it.
        if (path.contains("Rewarded Practice")
                && !AppUtils.getPreference(context, path).trim().contentEquals("video_completed")) {
            status.setText(R.string.locked);
        } else if ((path.contains("Practice") || path.contains("Test")) && !score.equals("0")) {
            // Scores are stored as decimal text and cut toward zero for display; for example
            // "87.5" shows as 87.
            status.setText(context.getString(R.string.saved_score, (int) Double.parseDouble(score)));
        } else {
            status.setText(null);
        }
        // setText(null) leaves length 0, so rows with no status take no space.
        status.setVisibility(status.length() > 0 ? View.VISIBLE : View.GONE);
        return row;
    }
}

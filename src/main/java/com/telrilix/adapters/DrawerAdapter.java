/*
 * Shows each drawer FolderItem as a single TextView row holding its title, in the stored font and
 * the sub-list title size plus the stored size step.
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
 * The drawer entries by title, in the stored font.
 */
public class DrawerAdapter extends ArrayAdapter<FolderItem> {

    public DrawerAdapter(Context context, ArrayList<FolderItem> items) {
        super(context, 0, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = getContext();
        // A recycled row is reused as is; the cast needs the root of drawer_row to be a TextView.
        TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.drawer_row, parent, false));
        row.setText(getItem(position).getTitle());
        // The font is applied on every bind, so a recycled row also picks up a changed font
        // setting.
        AppUtils.setFontSize(context, row, context.getResources().getInteger(R.integer.main_sub_list_title_font_size));
        return row;
    }
}

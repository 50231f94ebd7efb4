package com.telrilix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrilix.easyenggrammarpractise.R;
import com.telrilix.models.FolderItem;
import com.telrilix.utils.AppUtils;

import java.util.ArrayList;

/**
 * The drawer entries by title, in the stored font.
 */
public class DrawerAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<FolderItem> items;

    public DrawerAdapter(Context context, ArrayList<FolderItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public FolderItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.drawer_row, parent, false));
        row.setText(items.get(position).getTitle());
        AppUtils.setFontSize(context, row, context.getResources().getInteger(R.integer.main_sub_list_title_font_size));
        return row;
    }
}

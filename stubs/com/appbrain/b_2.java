// Stand-in for an obfuscated AppBrain list-ad adapter (the AppBrain SDK is not served here).
// It shows one plain ad row first, then the wrapped adapter's rows; a(position) maps a list
// position back to the wrapped position (-1 for the ad row).
package com.appbrain;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

public class b_2 extends BaseAdapter {

    private final Context context;
    private final ListAdapter adapter;

    b_2(Context context, ListAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    public int a(int listPosition) {
        return listPosition - 1;
    }

    @Override
    public int getCount() {
        return adapter.getCount() + 1;
    }

    @Override
    public Object getItem(int position) {
        return position == 0 ? null : adapter.getItem(a(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position > 0) {
            return adapter.getView(a(position), convertView, parent);
        }
        TextView adRow = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        adRow.setText("Ad");
        adRow.setGravity(Gravity.CENTER);
        adRow.setPadding(0, 24, 0, 24);
        adRow.setBackgroundColor(Color.LTGRAY);
        return adRow;
    }
}

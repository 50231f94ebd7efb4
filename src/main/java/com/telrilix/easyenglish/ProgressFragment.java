/*
 * Lists the entries of one category folder as plain text lines, each with its last saved result
 * from DbHelper. The folder name comes from the arguments. refresh rebuilds the whole list,
 * opening and closing the database once per pass.
 */
package com.telrilix.easyenglish;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.telrilix.easyenggrammarpractise.R;
import com.telrilix.models.FolderItem;
import com.telrilix.utils.AppUtils;
import com.telrilix.utils.DbHelper;

import java.util.ArrayList;

/**
 * The practices and tests of one category, each with its last saved result.
 */
public class ProgressFragment extends Fragment {

    private static final String ARG_FOLDER = "folder";
    private ListView listView;

    public static ProgressFragment newInstance(String folder) {
        ProgressFragment fragment = new ProgressFragment();
        Bundle args = new Bundle();
        args.putString(ARG_FOLDER, folder);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(getActivity());
        refresh();
        return listView;
    }

    public void refresh() {
        // Does nothing until onCreateView has made the list view.
        if (listView == null) {
            return;
        }
        String folder = getArguments().getString(ARG_FOLDER);
        DbHelper dbHelper = new DbHelper(getActivity());
        ArrayList<String> rows = new ArrayList<>();
        for (FolderItem item : AppUtils.getFolderItems(getActivity(), folder)) {
            // Results are keyed by the display name, the same key FolderListAdapter uses for
            // scores.
            String title = AppUtils.getDisplayName(getActivity(), item.getName());
            int[] result = dbHelper.getResult(title);
            // A null result means nothing is saved yet; otherwise the result fields go into
            // result_line in the order 0, 2, 1 to match its placeholders.
            rows.add(result == null ? getString(R.string.result_none, title)
                    : getString(R.string.result_line, title, result[0], result[2], result[1]));
        }
        // Closed only after every lookup of this pass.
        dbHelper.close();
        // A new adapter on every refresh swaps the whole list at once.
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
    }
}

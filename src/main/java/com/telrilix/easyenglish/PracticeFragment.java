/*
 * A home tab that lists entries and opens the one tapped. The tab travels in the fragment
 * arguments. loadItems picks either the tab folder's entries or the stored favorites, and
 * subclasses override it to list something else. refresh refills one list that the adapter shares,
 * so the click handler and the rows always index the same entries.
 */
package com.telrilix.easyenglish;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telrilix.adapters.FolderListAdapter;
import com.telrilix.models.FolderItem;
import com.telrilix.utils.AppUtils;
import com.telrilix.utils.FavoritesHelper;

import java.util.ArrayList;

/**
 * A home tab listing its folder's entries, or the favorite pages on the Favorites tab. A tap
 * opens the entry as search does.
 */
public class PracticeFragment extends Fragment implements AdapterView.OnItemClickListener {

    private static final String ARG_TAB = "tab";
    /**
     * The adapter is built on this very list, so refresh refills it in place instead of replacing
     * it.
     */
    private final ArrayList<FolderItem> items = new ArrayList<>();
    private FolderListAdapter adapter;

    /**
     * Generic so a subclass such as QuizFragment comes back with its own type; storing the tab in
     * the arguments lets it survive the fragment being recreated.
     */
    public static <T extends PracticeFragment> T withTab(T fragment, FolderItem tab) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_TAB, tab);
        fragment.setArguments(args);
        return fragment;
    }

    protected FolderItem getTab() {
        // Only works for fragments made through withTab; without arguments getArguments() is null.
        return getArguments().getParcelable(ARG_TAB);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        adapter = new FolderListAdapter(getActivity(), items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // Runs after the adapter exists, because refresh does nothing while the adapter is null.
        refresh();
        return listView;
    }

    /**
     * The entries this tab lists.
     */
    protected ArrayList<FolderItem> loadItems() {
        if (!getTab().getType().equals("Favorites")) {
            return AppUtils.getFolderItems(getActivity(), getTab().getName());
        }
        ArrayList<FolderItem> favorites = new ArrayList<>();
        for (String path : new FavoritesHelper(getActivity()).getFavorites()) {
            // The favorite path is stored whole as the name with an empty folder, so getPath
            // returns it unchanged for openItem.
            favorites.add(new FolderItem(AppUtils.getDisplayName(getActivity(), path), "", path, ""));
        }
        return favorites;
    }

    /**
     * Reloads the entries, so new scores, unlocked practices and font settings show.
     */
    public void refresh() {
        // A refresh that comes before the view is created, for example from the pager, is ignored;
        // onCreateView loads the list later.
        if (adapter == null) {
            return;
        }
        items.clear();
        items.addAll(loadItems());
        adapter.notifyDataSetChanged();
    }

    public void updateFavorites() {
        refresh();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes items directly, which matches the rows because the adapter shows
        // this same list.
        AppUtils.openItem(getActivity(), items.get(position).getPath());
    }
}

/*
 * Runs a live search over folder items. Each text edit cancels the running SearchThread and starts
 * a new one, which calls AppUtils.searchItems for queries of two or more characters and posts the
 * results through a Handler. On the UI thread, results from any thread that is no longer current
 * are dropped. Otherwise the shared items list is refilled in place and refreshResults is called,
 * which builds the list adapter once and afterwards only notifies it. Tapping a result opens an
 * activity chosen from the item's name and passes that name in a Bundle.
 */
package com.telrilix.easyenglish;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.appbrain.b_2;
import com.appbrain.e_2;
import com.c.a.a.i;
import com.telrilix.adapters.FolderListAdapter;
import com.telrilix.models.FolderItem;
import com.telrilix.easyenggrammarpractise.R;
import com.telrilix.utils.AppConfig;
import com.telrilix.utils.AppUtils;

import java.util.ArrayList;

public class SearchActivity extends Activity {

    /**
     * Written by the search thread each time it runs.
     */
    private String query;
    /**
     * The adapter holds this same list, so it is cleared and refilled rather than replaced, and
     * notifyDataSetChanged then shows the new contents.
     */
    private ArrayList<FolderItem> items;
    private Context context;
    private ListView listView;
    private FolderListAdapter resultAdapter;
    private final static String TAG = SearchActivity.class.getSimpleName();
    /**
     * Set in refreshResults only when ads are not removed; the click handler uses it only in that
     * same case.
     */
    private b_2 adsAdapter;
    /**
     * The most recent search; a posted result is applied only if this still points at the thread
     * that produced it.
     */
    private SearchThread searchThread;
    private Handler handler;
    /**
     * When true, every tap opens ShowData; when false, the target is chosen from the item's name.
     */
    private Boolean folderMode = false;
    private EditText searchField;
    private Button clearButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_layout);

        context = this;
        listView = (ListView) findViewById(R.id.listView);
        searchField = (EditText) findViewById(R.id.searchEdt);
        clearButton = (Button) findViewById(R.id.clearText);
        handler = new Handler();
        items = new ArrayList<>();
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Cancelling first leaves exactly one current thread, so results from an older
                    // search that finishes late are ignored.
                    cancelSearch();
                    searchThread = new SearchThread();
                    searchThread.start();
                } catch (Exception e) {
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                try {

                    // With ads shown, the list position is mapped back to the item position
                    int position;
                    if (!AppUtils.isAdsRemoved(SearchActivity.this)) {
                        position = adsAdapter.a(pos);
                    } else
                        position = pos;

                    String fName;
                    Bundle bundle = new Bundle();
                    // An out-of-range position throws here, and the catch below makes the tap do
                    // nothing.
                    FolderItem item = items.get(position);
                    if (folderMode) {
                        fName = item.getName();
                        bundle.putString(getString(R.string.param_folder_name), fName);
                        AppUtils.getInstance().openActivity(context, bundle, ShowData.class);
                    } else {
                        fName = item.getName();
                        bundle.putString(getString(R.string.param_folder_name), fName);
                        // Rewarded practice opens PracticeChoice only when the preference stored
                        // under the item's name is "video_completed"; otherwise it opens
                        // UnlockPracticeActivity, and the return skips the rest of the routing.
                        if (fName.contains("Rewarded Practice")) {
                            String currentStatus = AppUtils.getPreference(context, fName).trim();
                            if (currentStatus.contentEquals("video_completed")) {
                                AppUtils.getInstance().openActivity(context, bundle, PracticeChoice.class);
                            } else {
                                AppUtils.getInstance().openActivity(context, bundle, UnlockPracticeActivity.class);
                            }
                            return;
                        }

                        if (fName.contains("Practice"))
                            bundle.putBoolean(getString(R.string.param_test_mode), false);
                        // The later put wins: a name containing both "Practice" and "Test" ends
                        // with test mode true.
                        if (fName.contains("Test"))
                            bundle.putBoolean(getString(R.string.param_test_mode), true);
                        // Folders open SubList in both free and paid versions.
                        if (AppUtils.isFolder(context, fName)) {
                            AppUtils.getInstance().openActivity(context, bundle, SubList.class);
                        } else {
                            // Only the non-free version opens practice screens: "Fill Up" names go
                            // to PracticeFillUp and other practice or test names go to
                            // PracticeChoice. Everything else opens ShowData.
                            if (!AppUtils.isFreeVersion() && (fName.contains("Practice") || fName.contains("Test"))) {
                                if (fName.contains("Fill Up")) {
                                    AppUtils.getInstance().openActivity(context, bundle, PracticeFillUp.class);
                                } else {
                                    AppUtils.getInstance().openActivity(context, bundle, PracticeChoice.class);
                                }
                            } else
                                AppUtils.getInstance().openActivity(context, bundle, ShowData.class);
                        }
                    }


                } catch (Exception e) {

                }
            }
        });
        RelativeLayout parent = (RelativeLayout) findViewById(R.id.rel_adView);
        // The banner and native ads are shown unless AppConfig's matching hide flags are set.
        AppUtils.setupAds(this, parent, !AppConfig.hideBannerAd, !AppConfig.hideNativeAd);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, which starts a search on empty text;
                // that search posts nothing, so the current results stay on screen.
                searchField.setText(null);
            }
        });
    }

    private void cancelSearch() {
        if (searchThread != null && searchThread.isAlive()) {
            // Whether or not the thread stops when interrupted, its result is discarded, because
            // searchThread no longer refers to it.
            searchThread.interrupt();
        }
        searchThread = null;
    }


    public void refreshResults() {

        // The first non-empty result creates the adapter; later results only notify it. An empty
        // first result leaves the ListView without an adapter.
        if (resultAdapter != null) {
            resultAdapter.notifyDataSetChanged();
        } else if (items != null && !items.isEmpty()) {
            resultAdapter = new FolderListAdapter(context, items);
            // When ads are shown, the ListView gets adsAdapter built around resultAdapter. Tap
            // positions must then be converted through adsAdapter before indexing items.
            if (!AppUtils.isAdsRemoved(this)) {
                adsAdapter = e_2.a().a(this, resultAdapter);
                listView.setAdapter(adsAdapter);
            } else {
                listView.setAdapter(resultAdapter);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any search still running, so none is left behind after the activity is gone.
        cancelSearch();
    }


    // Searches off the UI thread and posts the list refresh back to it
    class SearchThread extends Thread {
        @Override
        public void run() {
            query = searchField.getText().toString().trim();
            // For example, "a" runs no search and posts nothing, so earlier results stay; "ab"
            // runs the search.
            if (query != null && !TextUtils.isEmpty(query) && query.length() >= 2) {
                final ArrayList<FolderItem> tempList = AppUtils.searchItems(SearchActivity.this, query);
                i.a(TAG, "Search File Size : " + items.size());
                // The handler was created on the UI thread in onCreate, so the items, the adapter
                // and the ListView are only touched there, and only by the latest search.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Results are dropped if a newer search replaced this thread, or if
                        // cancelSearch cleared it, while this runnable was waiting.
                        if (searchThread != SearchThread.this)
                            return;
                        if (items != null) {
                            items.clear();
                            items.addAll(tempList);
                        }
                        refreshResults();
                    }
                });
            }
        }
    }

}

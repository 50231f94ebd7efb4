/*
 * Shows the contents of one folder, named by the intent's folder-name extra, either as swipeable
 * tabs with one HTML page per item or, in list mode, as a clickable list that sends each item to
 * the screen that fits it. onCreate loads folderItems once, and TabPagerAdapter, setupTabs and the
 * list click handler all index that same list, so tab i, page i and row i describe the same item.
 * Each page is a ContentFragment that renders its file into a WebView and can switch to an
 * editable text field whose contents are shared. On every resume the activity reloads every page
 * created so far and resizes the tab titles, so font settings changed elsewhere show on return.
 */
package com.telrilix.easyenglish;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appbrain.b_2;
import com.appbrain.e_2;
import com.telrilix.adapters.FolderListAdapter;
import com.telrilix.easyenggrammarpractise.R;
import com.telrilix.models.FolderItem;
import com.telrilix.utils.AppConfig;
import com.telrilix.utils.AppUtils;

import java.io.File;
import java.util.ArrayList;

public class SubList extends AppCompatActivity {
    /**
     * Every page built by TabPagerAdapter.getItem is appended here so refreshFragments can reload
     * it on resume.
     */
    ArrayList<ContentFragment> fragments = new ArrayList<>();
    private FolderListAdapter folderAdapter;
    private TabPagerAdapter pagerAdapter;
    /**
     * Folder path from the intent extra; when it is null, onCreate sets up no toolbar, tabs or
     * list.
     */
    private String folderName = null;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Items of the current folder, read once in onCreate; the pager adapter, the tabs and the list
     * click handler all use positions in this list.
     */
    private ArrayList<FolderItem> folderItems = null;
    /**
     * Set only when the list is shown with ads; the click handler then passes the tapped position
     * through its a method before indexing folderItems.
     */
    private b_2 adWrapper;
    private Handler handler;

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    /**
     * When true, onCreate shows the item list instead of tabs, and the options menu stays empty.
     */
    private Boolean listMode = false;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // In list mode nothing is inflated, but returning true still lets the menu be shown.
        if (!listMode)
            inflater.inflate(R.menu.home_page, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            case R.id.action_hide_AB:
                getSupportActionBar().hide();
                return true;

            case R.id.action_settings:
                // After the user returns from settings, onPostResume reloads every page, so font
                // changes made there show without reopening this screen.
                Intent intent = new Intent(this, SettingsPage.class);
                intent.putExtra("shouldHideFontSize", false);
                intent.putExtra("vibHide", true);
                startActivity(intent);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
        Intent i = getIntent();
        // Callers must put the path under the param_folder_name key, as the click handler below
        // does when it opens a nested folder.
        folderName = i.getStringExtra(getString(R.string.param_folder_name));
        folderItems = AppUtils.getFolderItems(this, folderName);
        setContentView(R.layout.sub_list);
        e_2.a(this);
        tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        if (folderName != null) {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            toolbar.setNavigationIcon(AppUtils.getNavigationIcon());
            AppUtils.setStatusBarColor(this, AppInit.actionBarColor1);

            AppUtils.getInstance().logScreen(this, folderName);

            if (listMode) {
                showFolderList();
            } else {
                pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
                viewPager = (ViewPager) findViewById(R.id.pager);
                viewPager.setAdapter(pagerAdapter);
                // Keeping every page alive means each ContentFragment keeps its WebView and edit
                // state while the user swipes, and every page stays reachable by refreshFragments.
                viewPager.setOffscreenPageLimit(folderItems.size());
                tabLayout.setBackgroundColor(AppInit.actionBarColor1);
                toolbar.setBackgroundColor(AppInit.actionBarColor1);
                tabLayout.setTabTextColors(AppInit.actionBarTabColor2, ContextCompat.getColor(this, R.color.white));
                // The two listeners keep pager and tabs in step both ways: swiping selects the
                // matching tab, and tapping a tab moves the pager to that position.
                viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
                tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    public void onTabSelected(TabLayout.Tab tab) {
                        viewPager.setCurrentItem(tab.getPosition());
                    }

                    public void onTabUnselected(TabLayout.Tab tab) {
                    }

                    public void onTabReselected(TabLayout.Tab tab) {
                    }
                });
                setupTabs();
            }
        }
    }

    /**
     * Fills the list with the folder's items and sends each tap to a screen chosen from the item's
     * path. A null or empty item list leaves the list without an adapter, but the click listener
     * is still set.
     */
    public void showFolderList() {
        ListView listView = (ListView) findViewById(R.id.gridView1);
        if (folderItems != null && folderItems.size() > 0) {
            folderAdapter = new FolderListAdapter(this, folderItems);
            if (!AppUtils.isAdsRemoved(this)) {
                adWrapper = e_2.a().a(this, folderAdapter);
                listView.setAdapter(adWrapper);
            } else {
                listView.setAdapter(folderAdapter);
            }
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // With ads shown, the list's adapter is adWrapper, so the tapped position is first
                // passed through adWrapper.a, and only that result indexes folderItems.
                if (!AppUtils.isAdsRemoved(SubList.this)) {
                    position = adWrapper.a(position);
                }

                Bundle b = new Bundle();
                FolderItem folderItem = folderItems.get(position);
                // The full path joins the parent folder and the item name, e.g. Grammar and Nouns
                // give Grammar/Nouns, and becomes the folder-name extra that a nested SubList
                // reads in onCreate.
                String fullFolderPath = folderItem.getFolder() + File.separator
                        + folderItem.getName();
                b.putString(getString(R.string.param_folder_name),
                        fullFolderPath);

                // This check comes before the Practice check below because a Rewarded Practice
                // path also contains Practice; it returns early, so no test-mode flag is set for
                // these items.
                if (fullFolderPath.contains("Rewarded Practice")) {
                    String videoStateStr = AppUtils.getPreference(SubList.this, fullFolderPath);
                    // The preference stored under this path decides: exactly video_completed,
                    // after trimming, opens the exercise, and any other value opens the unlock
                    // screen.
                    if (videoStateStr.trim().contentEquals("video_completed")) {
                        AppUtils.getInstance().openActivity(SubList.this, b, PracticeChoice.class);
                    } else {
                        AppUtils.getInstance().openActivity(SubList.this, b, UnlockPracticeActivity.class);
                    }
                    return;
                }

                if (fullFolderPath.contains("Practice")) {
                    b.putBoolean(getString(R.string.param_test_mode), false);
                }

                // Both checks run in turn, so a path with both words, such as Practice Test 1,
                // ends with test mode true, while a path with neither word sets no flag at all.
                if (fullFolderPath.contains("Test")) {
                    b.putBoolean(getString(R.string.param_test_mode), true);
                }

                // A path that is itself a folder opens another SubList one level deeper with the
                // same bundle.
                if (AppUtils.isFolder(SubList.this, fullFolderPath)) {
                    AppUtils.getInstance().openActivity(SubList.this, b, SubList.class);
                } else {
                    // Practice and Test items open exercise screens outside the free version; any
                    // other item, or any item in the free version, opens ShowData.
                    if (!AppUtils.isFreeVersion() && (fullFolderPath.contains("Practice") || fullFolderPath.contains("Test"))) {
                        if (fullFolderPath.contains("Fill Up")) {
                            AppUtils.getInstance().openActivity(SubList.this, b, PracticeFillUp.class);
                        } else {
                            AppUtils.getInstance().openActivity(SubList.this, b, PracticeChoice.class);
                        }
                    } else
                        AppUtils.getInstance().openActivity(SubList.this, b, ShowData.class);
                }
            }
        });
    }

    /**
     * Builds one ContentFragment per folder item; position i lines up with folderItems and with
     * tab i made in setupTabs.
     */
    public class TabPagerAdapter extends FragmentStatePagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // A new fragment is made on every call. Its path goes both into the field and into the
            // arguments, and onCreateView reads the arguments first.
            ContentFragment contentFragment = new ContentFragment();
            contentFragment.setPath(folderItems.get(i).getFolder(), folderItems.get(i).getName());
            Bundle arguments = new Bundle();
            arguments.putString(getString(R.string.param_folder_name), contentFragment.filePath);
            contentFragment.setArguments(arguments);
            // Recording the page lets refreshFragments reload it whenever the activity resumes.
            fragments.add(contentFragment);
            return contentFragment;
        }

        @Override
        public int getCount() {
            return folderItems.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The title is the display form of the item's name, and setupTabs reuses it as the tab
            // text.
            return AppUtils.getDisplayName(SubList.this,
                    folderItems.get(position).getName());
        }
    }

    /**
     * Adds one tab per folder item, titled like pager page i, so the index passed between tabs and
     * pager by the listeners in onCreate points to the same item. Two or fewer tabs share the
     * width, and more than two scroll.
     */
    void setupTabs() {

        int i = 0;
        for (FolderItem item : folderItems) {

            tabLayout.addTab(tabLayout.newTab().setText(pagerAdapter.getPageTitle(i)));
            i++;
        }

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // Two or fewer tabs use fixed mode and share the width, while three or more scroll.
        tabLayout.setTabMode(folderItems.size() <= 2 ? TabLayout.MODE_FIXED : TabLayout.MODE_SCROLLABLE);
    }


    /**
     * Shows one item's HTML file in a WebView. When the file exists, an edit button first turns
     * the page into an editable text field, and later taps share the edited text as HTML. The
     * activity calls loadContent again on every resume.
     */
    public static class ContentFragment extends Fragment {

        /**
         * Relative asset path of the item, e.g. Grammar/Nouns; set by setPath and then taken from
         * the arguments in onCreateView.
         */
        String filePath = null;
        WebView webView;
        String fileContent;
        private EditText editText;
        private FloatingActionButton editButton;
        View rootView;
        /**
         * Display name of the path, passed to AppUtils.share as the title of the shared notes.
         */
        String savedKey;
        /**
         * The settings of this page's own WebView.
         */
        private WebSettings webSettings;
        /**
         * Once true it stays true for the fragment's life: the button then shares instead of
         * entering edit mode again, and loadContent stops overwriting the edit field.
         */
        private Boolean editing = false;

        /**
         * Fragments need a public empty constructor so the framework can recreate them, after
         * which the path comes only from the arguments.
         */
        public ContentFragment() {
        }

        public void setPath(String folderPath, String name) {
            filePath = folderPath + File.separator + name;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                      Bundle savedInstanceState) {
            setHasOptionsMenu(true);
            // A page restored from saved state has only its arguments to tell its path.
            filePath = getArguments().getString(getString(R.string.param_folder_name), filePath);
            rootView = inflater.inflate(R.layout.sub_list_show_data, container, false);
            webView = (WebView) rootView.findViewById(R.id.webview);
            // The returned settings are kept so loadContent can set this WebView's default font
            // size.
            webSettings = AppUtils.configureWebView(webView);


            //Edit text
            editText = (EditText) rootView.findViewById(R.id.editText);
            editButton = (FloatingActionButton) rootView.findViewById(R.id.edtBtn);
            // Each new view starts in reading mode, with the WebView shown and the edit field
            // hidden.
            editText.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);


            // Editing is offered only for items whose file exists; otherwise the button is hidden.
            if (AppUtils.fileExists(filePath)) {
                editButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The first tap swaps the icon to share, shows and focuses the edit field
                        // with the keyboard, and hides the WebView; every later tap goes to the
                        // sharing branch.
                        if (!editing) {
                            editing = true;
                            editButton.setImageResource(android.R.drawable.ic_menu_share);
                            editText.setVisibility(View.VISIBLE);
                            editText.requestFocus();
                            AppUtils.showKeyboard(getActivity(), editText);
                            webView.setVisibility(View.GONE);
                            AppUtils.showToast(getActivity(), getString(R.string.edit_letter));
                        } else {
                            String notes = null;
                            // From Android N, each line of the edited text becomes its own
                            // paragraph in the HTML; older versions use the one-argument toHtml.
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                                notes = Html.toHtml(
                                        editText.getText(), Html.TO_HTML_PARAGRAPH_LINES_INDIVIDUAL);
                            } else {
                                notes = Html.toHtml(editText.getText());
                            }
                            savedKey = AppUtils.getDisplayName(getActivity(), filePath);
                            AppUtils.share(getActivity(), 2, savedKey, notes);
                        }
                    }
                });
            } else {
                editButton.setVisibility(View.GONE);
            }

            // Must run after editText and webView are found, because loadContent writes to both.
            loadContent();

            AppUtils.setupAds(getActivity(), (RelativeLayout) rootView.findViewById(R.id.rel_adView),
                    !AppConfig.hideBannerAd, !AppConfig.hideInterstitialAd);

            return rootView;
        }

        /**
         * Reads the font preferences and the item's file, wraps the file in a full HTML page and
         * loads it into the WebView. Any exception, including a stored font size that is not a
         * number, ends the method silently with nothing new loaded.
         */
        void loadContent() {
            try {
                String fontSizeStr = AppUtils.getPreference(getActivity(), getActivity().getString(R.string.fontsize));
                int fontSize = Integer.parseInt(fontSizeStr);
                // A size of zero or below is replaced by 3 and saved, so later loads also read 3.
                if (fontSize <= 0) {
                    fontSize = 3;
                    AppUtils.setPreference(getActivity(), getActivity().getString(R.string.fontsize), fontSize + "");
                }

                String fontName = AppUtils.getPreference(getActivity(), getActivity().getString(R.string.fontname));
                // A stored font name of 0 is replaced by the default font name and saved.
                if (fontName != null && fontName.equalsIgnoreCase("0")) {
                    fontName = getActivity().getString(R.string.default_font_name);
                    AppUtils.setPreference(getActivity(), getActivity().getString(R.string.fontname), fontName);
                }
                fileContent = AppUtils.readFolder(getActivity(), filePath);
                // The edit field keeps the user's edits once editing has begun.
                if (!editing)
                    editText.setText(AppUtils.fromHtml(fileContent));
                // Each path segment after the first adds one ../ to the stylesheet link. For
                // Grammar/Nouns/Intro the three parts give ../../css/look.css, which resolves
                // against the base URL below to the css folder at the asset root.
                String files[] = filePath.split(File.separator);
                if (files != null && files.length > 0) {
                    String css = "";
                    for (int i = 0, len = files.length; i < len; i++) {
                        if (i > 0) {
                            css += "../";
                        }
                    }
                    // The font is loaded from fonts/<fontName>.ttf in the assets and applied to
                    // every element.
                    String head = "<head>" + "<link rel='stylesheet' type='text/css' href='"
                            + css + "css/look.css' />"
                            + "<style type='text/css'>"
                            + "@font-face { font-family: MyFont;src: url('file:///android_asset/fonts/" + fontName + ".ttf')}"
                            + "body, * {font-family: MyFont;"
                            + "font-size: medium;text-align: justify;}" + "</style>" + "</head>";

                    String fullContent = "<html>" + head
                            + "<body bgcolor='#FFF'><font-size='"
                            + fontSize + "px' >" + fileContent.trim() + "</font></body></html>";
                    // The base URL is the item's own asset path, which the relative stylesheet
                    // link resolves against.
                    webView.loadDataWithBaseURL("file:///android_asset/" + filePath, fullContent,
                            "text/html; charset=utf-8", "utf-8", null);
                    // The WebView's default size is 18 above the stored value, e.g. a stored size
                    // of 3 gives 21.
                    webSettings.setDefaultFontSize(fontSize + 18);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Reloads every page created so far so that current font preferences apply; null entries are
     * skipped.
     */
    private void refreshFragments() {
        for (int i = 0; i < fragments.size(); i++) {
            ContentFragment fragment = fragments.get(i);
            if (fragment != null) {
                fragment.loadContent();
            }
        }
    }

    private void applyTabTextSize() {
        // The work is posted to the handler so it runs on a later pass of the main thread, after
        // the tab views exist.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (tabLayout != null) {
                    // This expects the TabLayout's first child to be a ViewGroup with one view per
                    // tab; every TextView child of each tab view is set to size 18.
                    ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
                    int tabsCount = vg.getChildCount();
                    for (int j = 0; j < tabsCount; j++) {
                        ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
                        int tabChildsCount = vgTab.getChildCount();
                        for (int i = 0; i < tabChildsCount; i++) {
                            View tabViewChild = vgTab.getChildAt(i);
                            if (tabViewChild != null && tabViewChild instanceof TextView) {
                                AppUtils.setFontSize(SubList.this, tabViewChild, 18);
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Runs after every resume, including the return from settings. Fonts are refreshed, every
        // page reloads its HTML with the current preferences, and the tab titles are sized again.
        AppUtils.refreshFonts(this, true, handler);
        refreshFragments();
        applyTabTextSize();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}

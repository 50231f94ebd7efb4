/*
 * Shows practice results as swipeable pages under a row of tabs, with one page for each folder
 * item from AppUtils.getFolderItems. onCreate builds the PracticePagerAdapter and links the
 * ViewPager and TabLayout both ways: page swipes move the tab indicator, and tab taps move the
 * pager. It then adds a tab for each non-empty page title and chooses fixed or scrollable tabs
 * from the tab count and title lengths. The first page shown comes from the optional "Index"
 * extra. The up button closes the activity.
 */
package com.telrilix.easyenglish;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.telrilix.adapters.PracticePagerAdapter;
import com.telrilix.models.FolderItem;
import com.telrilix.easyenggrammarpractise.R;
import com.telrilix.utils.AppUtils;

import java.util.ArrayList;

public class PracticeResults extends AppCompatActivity {

    public static final String TAG = PracticeResults.class.getSimpleName();
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private PracticePagerAdapter pagerAdapter;
    /**
     * Stays 0 when the intent carries no extras, so the first page is shown.
     */
    int selectedIndex;
    ArrayList<FolderItem> tabItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice_results);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().hide();
        setTitle("PRACTICE RESULTS");
        ActionBar actionBar = getSupportActionBar();

        actionBar.setDisplayHomeAsUpEnabled(true);

        Bundle b = getIntent().getExtras();
        if (b != null) {
            // Bundle.getInt returns 0 when "Index" is absent.
            selectedIndex = b.getInt("Index");
        }
        AppUtils.setStatusBarColor(this, AppInit.actionBarColor1);
        tabItems = AppUtils.getFolderItems();
        int noOfCategory = tabItems.size();
        tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        tabLayout.setBackgroundColor(AppInit.actionBarColor1);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        pagerAdapter = new PracticePagerAdapter(this, tabItems, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // A limit equal to the page count keeps each page alive once it is built, so moving
        // between tabs does not rebuild pages.
        viewPager.setOffscreenPageLimit(noOfCategory);
        // This moves the tab indicator when the page changes; the tab listener below does the
        // reverse.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setTabTextColors(AppInit.actionBarTabColor2, ContextCompat.getColor(this, R.color.white));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab position is used directly as the page index.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        int tabTitleSize = 0;
        boolean smallTabs = true;
        boolean needFixedMode;
        for (int i = 0; i < noOfCategory; i++) {
            String tabTitle = pagerAdapter.getPageTitle(i).toString();
            // Only non-empty titles get a tab.
            if (tabTitle != null && tabTitle.length() > 0) {
                // Holds the length of the current title only; it is not a running total.
                tabTitleSize = tabTitle.length();
                // Tabs count as short only when every non-empty title has 10 characters or fewer.
                if (tabTitleSize > 10)
                    smallTabs = false;
                tabLayout.addTab(tabLayout.newTab().setText(tabTitle));
            }
        }

        //Setting the tab layout's mode
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // Sets the largest tab count that is still shown in fixed mode.
        int defaultMode = 3;
        if (smallTabs)
            defaultMode = 4;

        // If every title is short, up to 4 tabs are fixed; otherwise up to 3. For example, 4
        // categories with short titles give fixed tabs, and 5 categories give scrollable tabs.
        needFixedMode = noOfCategory <= defaultMode;
        tabLayout.setTabMode(!needFixedMode ? TabLayout.MODE_SCROLLABLE : TabLayout.MODE_FIXED);
        // An index past the end falls back to the first page; for example, Index 7 with 5
        // categories starts at page 0.
        if (selectedIndex >= noOfCategory) {
            selectedIndex = 0;
        }
        viewPager.setCurrentItem(selectedIndex);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.no_menu, menu);
        // The no_menu resource must hold at least two items, or getItem throws.
        menu.getItem(0).setVisible(false);
        menu.getItem(1).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // android.R.id.home is the action bar's up arrow.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

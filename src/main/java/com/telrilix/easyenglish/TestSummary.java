/*
 * Shows the per-question summary list passed in the intent, with a toolbar offering download and
 * share actions. onCreate reads the list, logs the screen under the first item's folder name, and
 * sets the list adapter. The settings item of the options menu is hidden each time the menu is
 * prepared.
 */
package com.telrilix.easyenglish;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.appbrain.b_2;
import com.appbrain.e_2;
import com.telrilix.adapters.SummaryListAdapter;
import com.telrilix.easyenggrammarpractise.R;
import com.telrilix.models.SummaryItem;
import com.telrilix.utils.AppConfig;
import com.telrilix.utils.AppUtils;

import java.util.ArrayList;

/**
 * Lists a summary item for each question, with the adapter wrapped by AppBrain unless ads are
 * removed.
 */
public class TestSummary extends AppCompatActivity {
    private ListView list;
    private ArrayList<SummaryItem> summaryItems = null;
    private b_2 adWrapper;
    private Handler handler;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.no_menu, menu);
        return true;
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // This expects no_menu to contain action_settings, and that item is hidden whenever the
        // menu is prepared.
        MenuItem settings = menu.findItem(R.id.action_settings);
        settings.setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                return true;

            case R.id.action_download:
                AppUtils.getInstance().showFreeApp(this, true);
                return true;

            case R.id.action_share:
                // Shares the text from getShareText with the app name as the title.
                AppUtils.share(this, 0, getString(R.string.app_name), AppUtils.getShareText(this));
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_summary);
        handler = new Handler();
        // The list extra must hold at least one item, because the screen name logged below comes
        // from item 0.
        summaryItems = getIntent().getParcelableArrayListExtra(getString(R.string.practice_summary_object));

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(AppInit.actionBarColor2);

        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(AppUtils.getNavigationIcon());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        AppUtils.refreshFonts(this, false, handler);
        AppUtils.setStatusBarColor(this, AppInit.actionBarColor2);

        AppUtils.getInstance().logScreen(this, summaryItems.get(0).getFolderName());

        list = (ListView) findViewById(R.id.grid);

        SummaryListAdapter adapter = new SummaryListAdapter(this, summaryItems);

        // adWrapper is set only on this branch, so it stays null while ads are removed.
        if (!AppUtils.isAdsRemoved(this)) {
            adWrapper = e_2.a().a(this, adapter);
            list.setAdapter(adWrapper);
        } else {
            list.setAdapter(adapter);
        }

        AppUtils.setupAds(this, (RelativeLayout) findViewById(R.id.rel_adView),
                !AppConfig.hideBannerAd, AppConfig.hideInterstitialAd);


    }

}

/*
 * Lets the user set the font name, font size, an animation flag and vibration, and offers share
 * and free-apps menu actions plus a native ad. Intent extras can hide the font-size section and
 * the vibration section. The two spinners start from the stored preferences. When a selection
 * differs from the stored value, a posted runnable saves the font name, size and animation flag
 * together, refreshes fonts, reapplies sizes to this screen's labels and sends fontChangeIntent
 * through LocalBroadcastManager. The vibration switch saves its value at once, and the native ad
 * follows the activity's resume, pause and destroy.
 */
package com.telrilix.easyenglish;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.telrilix.easyenggrammarpractise.R;
import com.telrilix.utils.AppUtils;
import com.google.android.gms.ads.NativeExpressAdView;

public class SettingsPage extends AppCompatActivity {

    private TextView fontSelectTitle;
    private TextView fontNameView;
    private TextView fontSizeDisclaimer;
    private TextView freeAppsView;
    private TextView vibrationLabel;
    private Toolbar toolbar;
    private LinearLayout vibrationLayout;
    private TextView otherSettingsView;
    private Switch vibrationSwitch;
    private CheckBox animationCheckBox;
    /**
     * Either "1" or "0". It starts as "0" unless the stored preference is "1". The checkbox
     * changes it only in memory; it is saved only with the next font name or size change.
     */
    private String animationFlag = "0";
    /**
     * The array order sets the spinner positions, and findFontIndex looks names up in this same
     * order.
     */
    private final String[] fontNames = {"Andalus", "Andika", "ProzaLibre-Light", "ProzaLibre-Regular",
            "Roboto-Bold", "Roboto-Light", "Roboto-Medium", "Roboto-Regular", "RobotoCondensed-Regular"};
    private Handler handler;
    /**
     * Created at the end of onCreate. The spinner runnables that broadcast it are posted to the
     * main thread's Handler, so they run only after onCreate has returned and set this field.
     */
    Intent fontChangeIntent;
    private View fontSizeDivider;
    private View otherSettingsDivider;
    private TextView fontSizeInfo;
    private boolean hideFontSize = false;
    private LinearLayout fontSizeLayout;
    private boolean hideVibration = false;
    private NativeExpressAdView nativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
        handler = new Handler();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Missing extras or missing keys give false, so both sections are shown.
            hideFontSize = extras.getBoolean("shouldHideFontSize");
            hideVibration = extras.getBoolean("vibHide");
        }
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(AppInit.actionBarColor1);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(AppUtils.getNavigationIcon());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        fontSelectTitle = (TextView) findViewById(R.id.select_font_title);
        fontNameView = (TextView) findViewById(R.id.select_font_name);
        fontSizeDisclaimer = (TextView) findViewById(R.id.font_size_disclaimer);
        freeAppsView = (TextView) findViewById(R.id.free_apps_tv);
        animationCheckBox = (CheckBox) findViewById(R.id.toggle_animations);
        vibrationLabel = (TextView) findViewById(R.id.toggle_vibration);
        otherSettingsView = (TextView) findViewById(R.id.other_settings);
        vibrationSwitch = (Switch) findViewById(R.id.vib_switch);
        vibrationLayout = (LinearLayout) findViewById(R.id.vib_lin);
        fontSizeLayout = (LinearLayout) findViewById(R.id.fontSizeLin);
        fontSizeInfo = (TextView) findViewById(R.id.font_size_info);
        fontSizeDivider = findViewById(R.id.div2);
        otherSettingsDivider = findViewById(R.id.div3);

        fontSizeDivider.setVisibility(hideFontSize ? View.GONE : View.VISIBLE);
        fontSizeLayout.setVisibility(hideFontSize ? View.GONE : View.VISIBLE);
        // Hiding vibration also hides the "other settings" header and its divider.
        vibrationLayout.setVisibility(!hideVibration ? View.VISIBLE : View.GONE);
        otherSettingsView.setVisibility(!hideVibration ? View.VISIBLE : View.GONE);
        otherSettingsDivider.setVisibility(!hideVibration ? View.VISIBLE : View.GONE);
        AppUtils.getInstance().setScreenTitle(this, getString(R.string.action_settings));
        AppUtils.setStatusBarColor(this, AppInit.actionBarColor1);
        // The stored font size must parse as an integer; a non-numeric value throws
        // NumberFormatException here.
        int size = Integer.parseInt(AppUtils.getPreference(this, getString(R.string.fontsize)));
        final Spinner fontSizeSpinner = (Spinner) findViewById(R.id.font_spinner);
        final Spinner fontNameSpinner = (Spinner) findViewById(R.id.font_name_spinner);
        // Sizes 1 to 10 sit at positions 0 to 9, so stored size n selects position n-1. For
        // example, a stored 4 selects "4" at position 3, and 0 or less selects "1".
        final String[] sizeValue = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
        ArrayAdapter<String> fontSizeAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, sizeValue);
        fontSizeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        fontSizeSpinner.setAdapter(fontSizeAdapter);
        ArrayAdapter<String> fontNameAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, fontNames);
        fontNameAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        fontNameSpinner.setAdapter(fontNameAdapter);
        if (size > 0) {
            fontSizeSpinner.setSelection(size - 1);
        } else {
            fontSizeSpinner.setSelection(0);
        }
        // An unmatched or missing stored name gives -1, which falls back to position 0, "Andalus".
        int indexValue = findFontIndex(AppUtils.getPreference(this, getString(R.string.fontname)));
        int indexToSet = indexValue < 0 ? 0 : indexValue;
        fontNameSpinner.setSelection(indexToSet);
        fontNameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Setting the spinner's initial selection can trigger this callback. Comparing the
                // selection with the stored name makes that call do nothing when the two already
                // match, so only real changes are saved and broadcast.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        String selFontName = AppUtils.getPreference(SettingsPage.this, getString(R.string.fontname));
                        if (!selFontName.contentEquals(fontNameSpinner.getSelectedItem().toString())) {
                            // All three values are saved together, so a name change also stores
                            // the current size selection and the animation flag.
                            AppUtils.setPreference(SettingsPage.this, getString(R.string.fontname), fontNameSpinner.getSelectedItem().toString());
                            AppUtils.setPreference(SettingsPage.this, getString(R.string.fontsize), fontSizeSpinner.getSelectedItem().toString());
                            AppUtils.setPreference(SettingsPage.this, getString(R.string.disable_animation_key), animationFlag);
                            AppUtils.refreshFonts(SettingsPage.this, true, handler);
                            applyFontSettings();
                            // Sent after the new preferences and fonts are in place, so anything
                            // that handles the broadcast reads the updated values.
                            LocalBroadcastManager.getInstance(SettingsPage.this).sendBroadcast(fontChangeIntent);
                        }
                    }
                });
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        fontSizeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        String selFontSize = AppUtils.getPreference(SettingsPage.this, getString(R.string.fontsize));
                        // For example, a stored size of "0" shows "1" in the spinner; "1" differs
                        // from "0", so the first callback saves "1" and refreshes fonts.
                        if (!selFontSize.contentEquals(fontSizeSpinner.getSelectedItem().toString())) {
                            // Saves the same three values as the font-name listener, so either
                            // spinner leaves all of them consistent.
                            AppUtils.setPreference(SettingsPage.this, getString(R.string.fontname), fontNameSpinner.getSelectedItem().toString());
                            AppUtils.setPreference(SettingsPage.this, getString(R.string.fontsize), fontSizeSpinner.getSelectedItem().toString());
                            AppUtils.setPreference(SettingsPage.this, getString(R.string.disable_animation_key), animationFlag);
                            AppUtils.refreshFonts(SettingsPage.this, true, handler);
                            applyFontSettings();
                            LocalBroadcastManager.getInstance(SettingsPage.this).sendBroadcast(fontChangeIntent);
                        }
                    }
                });

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        // Compared ignoring case, so only a stored "1" starts the checkbox checked.
        if (AppUtils.getPreference(this, getString(R.string.disable_animation_key)).equalsIgnoreCase("1")) {
            animationCheckBox.setChecked(true);
            animationFlag = "1";
        }
        animationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Changes only the in-memory flag; nothing is written to preferences here.
                if (isChecked) {
                    animationFlag = "1";
                } else
                    animationFlag = "0";
            }
        });

        // Posted so it runs after onCreate has finished, when the switch listener below is already
        // attached.
        handler.post(new Runnable() {
            @Override
            public void run() {
                String isVibrationEnabled = AppUtils.getPreference(SettingsPage.this, getString(R.string.enable_vib));
                // A stored "0" is treated as enabled and saved back as "true".
                if (isVibrationEnabled.contentEquals("0")) {
                    isVibrationEnabled = "true";
                    AppUtils.setPreference(SettingsPage.this, getString(R.string.enable_vib), isVibrationEnabled);
                }
                // Boolean.parseBoolean gives true only for "true", ignoring case; any other stored
                // text leaves the switch off.
                Boolean enableVibration = Boolean.parseBoolean(isVibrationEnabled);
                // Because the switch listener is already attached, a change of state here also
                // writes the value back, for example "true".
                vibrationSwitch.setChecked(enableVibration);
                FrameLayout frameLayout = (FrameLayout) findViewById(R.id.content_frame);
                // The ad is placed in content_frame, sized from integer resources, and kept in
                // nativeAd so the lifecycle methods can resume, pause and destroy it.
                nativeAd = AppUtils.loadNativeAd(SettingsPage.this, getString(R.string.admob_native_ad_id),
                        getResources().getInteger(R.integer.admob_native_width_2),
                        getResources().getInteger(R.integer.admob_native_height_2),
                        frameLayout);
                // Applies the label sizes after the posted setup, so they use the font preferences
                // stored when this runs.
                applyFontSettings();
            }
        });

        vibrationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppUtils.setPreference(SettingsPage.this, getString(R.string.enable_vib), String.valueOf(isChecked));
            }
        });
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Receivers must register for this exact action and read the "font_change_message_key"
        // extra.
        fontChangeIntent = new Intent("com.telrilix.font_change_bc");
        fontChangeIntent.putExtra("font_change_message_key", "font_change");
    }

    @Override
    public void onResume() {
        super.onResume();
        // nativeAd is null until the posted setup runs, and also if loadNativeAd returns null, so
        // it is checked each time.
        if (nativeAd != null)
            nativeAd.resume();
    }

    @Override
    public void onPause() {
        if (nativeAd != null) {
            // The ad is paused before super.onPause, and destroyed before super.onDestroy below.
            nativeAd.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Applies size resources to each settings label through AppUtils.setFontSize: fontSizeInfo
     * uses the small size and the rest use the list-title size. It then refreshes fonts.
     */
    private void applyFontSettings() {
        AppUtils.setFontSize(this, fontSelectTitle, getResources().getInteger(R.integer.main_sub_list_title_font_size));
        AppUtils.setFontSize(this, fontNameView, getResources().getInteger(R.integer.main_sub_list_title_font_size));
        AppUtils.setFontSize(this, fontSizeDisclaimer, getResources().getInteger(R.integer.main_sub_list_title_font_size));
        AppUtils.setFontSize(this, vibrationLabel, getResources().getInteger(R.integer.main_sub_list_title_font_size));
        AppUtils.setFontSize(this, fontSizeInfo, getResources().getInteger(R.integer.small_font_size));
        AppUtils.setFontSize(this, freeAppsView, getResources().getInteger(R.integer.main_sub_list_title_font_size));
        AppUtils.setFontSize(this, otherSettingsView, getResources().getInteger(R.integer.main_sub_list_title_font_size));
        AppUtils.refreshFonts(this, true, handler);
    }

    private int findFontIndex(String fontName) {
        // A linear search ignoring case: "roboto-bold" gives 3, and a null or unknown name gives
        // -1, since equalsIgnoreCase(null) is false.
        for (int i = 0, len = fontNames.length; i < len; i++) {
            if (fontNames[i].equalsIgnoreCase(fontName)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.settings_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                return true;
            // Shares the app name with the text from AppUtils.getShareText.
            case R.id.action_share:
                AppUtils.share(this, 0, getString(R.string.app_name), AppUtils.getShareText(this));
                return true;
            // Both share and free apps return true, so the framework does not handle these items
            // further.
            case R.id.action_download: {
                AppUtils.getInstance().showFreeApp(this, true);
            }
            return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

}

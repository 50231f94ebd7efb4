/*
 * Static helpers shared by every screen. init must run first, because the members without a
 * Context parameter read assets through the stored application Context. Content comes from assets.
 * loadTabs reads the home tabs from tabs.json, getFolderItems lists the folders, and openItem
 * picks a screen from substrings of a path. A practice loads with readFolder followed by
 * parseQuestions, which tags each question with the path read last. Fonts are cached by name, and
 * each view's original bold or italic is remembered so that re-applying a font does not change it.
 */
package com.telrilix.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.c.a.a.i;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.telrilix.dialogs.UpdatesDialog;
import com.telrilix.easyenggrammarpractise.R;
import com.telrilix.easyenglish.PracticeChoice;
import com.telrilix.easyenglish.PracticeFillUp;
import com.telrilix.easyenglish.ShowData;
import com.telrilix.easyenglish.SubList;
import com.telrilix.easyenglish.UnlockPracticeActivity;
import com.telrilix.models.FolderItem;
import com.telrilix.models.SummaryItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Helpers shared by the screens: stored settings, fonts, colours, titles, sharing, store links
 * and ads. Every stored value is a String in one preference file; an unset key reads "0".
 */
public class AppUtils {

    private static final String PREFS_NAME = "app_prefs";
    /**
     * Created on the first getInstance and dropped by release; the instance holds no fields of its
     * own, since all state here is static.
     */
    private static AppUtils instance;
    /**
     * The application Context, handed over by init. Members without a Context parameter read
     * assets and preferences through it.
     */
    private static Context appContext;
    /**
     * The font name whose typeface is cached below; null forces a reload.
     */
    private static String loadedFontName;
    private static Typeface loadedTypeface;
    // The bold or italic each view had before a font was first applied to it, as a bold font's
    // own weight shows in the style of the typeface that it leaves on the view.
    private static final WeakHashMap<TextView, Integer> ownStyles = new WeakHashMap<>();
    /**
     * The path readFolder read last, so the questions parsed from its text carry the practice
     * they belong to. Both run back to back on the thread that loads a practice.
     */
    private static String lastFolderRead;

    public static AppUtils getInstance() {
        if (instance == null) {
            instance = new AppUtils();
        }
        return instance;
    }

    /**
     * Keeps the application Context of the given one, so it never holds on to an activity.
     */
    public void init(Context context) {
        // An instance method, but it sets static state that every later helper call relies on.
        appContext = context.getApplicationContext();
    }

    /**
     * Drops the shared instance when the home screen closes; the application Context stays.
     */
    public static void release() {
        instance = null;
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns the stored string, or "0" when the key was never stored.
     */
    public static String getPreference(Context context, String key) {
        // Because "0" is the unset value, callers cannot tell a stored "0" from a key that was
        // never stored.
        return getPreferences(context).getString(key, "0");
    }

    public static void setPreference(Context context, String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background.
        getPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * The stored font size step, 0 when unset or not a number. Text sizes are the base size plus
     * this step, as the pages use the stored value plus 18.
     */
    private static int getFontSizeStep(Context context) {
        try {
            // For example "3" gives 3, " 2 " gives 2, "-2" gives 0, and "abc" or an unset key
            // gives 0.
            return Math.max(0, Integer.parseInt(getPreference(context, context.getString(R.string.fontsize)).trim()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The typeface of the stored font name (assets fonts/name.ttf), the default font while none is
     * stored. Null when the file cannot be loaded.
     */
    private static Typeface getTypeface(Context context) {
        String fontName = getPreference(context, context.getString(R.string.fontname)).trim();
        // An unset font reads "0", which is replaced by the default font name.
        if (fontName.equals("0")) {
            fontName = context.getString(R.string.default_font_name);
        }
        // The asset is loaded only when the name changes; a failed load clears both fields, so the
        // next call tries again.
        if (!fontName.equals(loadedFontName)) {
            try {
                loadedTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName + ".ttf");
                loadedFontName = fontName;
            } catch (RuntimeException e) {
                loadedTypeface = null;
                loadedFontName = null;
            }
        }
        return loadedTypeface;
    }

    private static void applyTypeface(TextView textView, Typeface typeface) {
        // The style is recorded only the first time a view gets a font, so applying fonts again
        // and again never drifts it; the weak keys let views be collected.
        if (!ownStyles.containsKey(textView)) {
            Typeface current = textView.getTypeface();
            ownStyles.put(textView, current != null ? current.getStyle() : Typeface.NORMAL);
        }
        // Passing the style lets the platform keep or synthesise bold and italic on the new
        // typeface.
        textView.setTypeface(typeface, ownStyles.get(textView));
    }

    /**
     * Gives a TextView (or Button, EditText) the stored font and the base size plus the stored
     * size step. Other views are left as they are.
     */
    public static void setFontSize(Context context, View view, int baseSize) {
        // Button and EditText are TextView subclasses, so they pass this check.
        if (!(view instanceof TextView)) {
            return;
        }
        TextView textView = (TextView) view;
        Typeface typeface = getTypeface(context);
        if (typeface != null) {
            applyTypeface(textView, typeface);
        }
        // In sp, so the user's system text scale also applies.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, baseSize + getFontSizeStep(context));
    }

    /**
     * Gives a TextView the stored font, keeping its size.
     */
    public static void applyStyle(Context context, TextView textView) {
        Typeface typeface = getTypeface(context);
        if (typeface != null) {
            applyTypeface(textView, typeface);
        }
    }

    /**
     * Posts a pass that gives every text of the screen the stored font. True reloads the font
     * from the preference first, as after the font settings changed.
     */
    public static void refreshFonts(final Activity activity, final boolean reload, Handler handler) {
        // The work is posted, so the handler must run on the thread that owns the views; it runs
        // after any work already queued there.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (reload) {
                    // Clearing the cached name makes getTypeface reload the asset even when the
                    // stored name is unchanged.
                    loadedFontName = null;
                }
                Typeface typeface = getTypeface(activity);
                if (typeface != null) {
                    applyTypefaceToTree(activity.findViewById(android.R.id.content), typeface);
                }
            }
        });
    }

    private static void applyTypefaceToTree(View view, Typeface typeface) {
        // TextView is checked first; a TextView subclass is never walked as a group, and the
        // recursion is as deep as the view nesting.
        if (view instanceof TextView) {
            applyTypeface((TextView) view, typeface);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyTypefaceToTree(group.getChildAt(i), typeface);
            }
        }
    }

    public static int getNavigationIcon() {
        return R.drawable.abc_ic_ab_back_material;
    }

    /**
     * The Context must be an Activity; anything else fails the cast.
     */
    public void setScreenTitle(Context context, String title) {
        ((Activity) context).setTitle(title);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        // Colouring the status bar needs Lollipop; on older versions nothing happens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(color);
        }
    }

    public static void applyStatusBarColorResource(Activity activity, int colorRes) {
        setStatusBarColor(activity, ContextCompat.getColor(activity, colorRes));
    }

    public int getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    private static void startActivity(Context context, Intent intent) {
        // Starting an activity from a Context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens a share chooser with the subject and text. The kind is 0 at every call but the edited
     * page, which passes 2; all kinds are sent as text.
     */
    public static void share(Context context, int kind, String subject, String text) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, subject);
        send.putExtra(Intent.EXTRA_TEXT, text);
        // The subject also serves as the chooser's title.
        startActivity(context, Intent.createChooser(send, subject));
    }

    public static String getShareText(Context context) {
        // The store link is share_app_path with this package name appended.
        return context.getString(R.string.share_text, context.getString(R.string.app_name),
                context.getString(R.string.share_app_path) + context.getPackageName());
    }

    public static void openUrl(Context context, String url) {
        startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Opens the page in the Facebook app when it is installed, else in the browser.
     */
    public static Intent getFacebookIntent(PackageManager packageManager, String pageUrl) {
        try {
            // Throws NameNotFoundException when the Facebook app is missing, which picks the
            // browser branch.
            packageManager.getPackageInfo("com.facebook.katana", 0);
            return new Intent(Intent.ACTION_VIEW, Uri.parse("fb://facewebmodal/f?href=" + pageUrl));
        } catch (PackageManager.NameNotFoundException e) {
            return new Intent(Intent.ACTION_VIEW, Uri.parse(pageUrl));
        }
    }

    /**
     * Shows the update notes once per app version while the flag is "true".
     */
    public static void showUpdateMessage(Activity activity, String flag) {
        String version;
        try {
            // versionCode is compared as text; if the lookup fails, nothing is shown.
            version = String.valueOf(activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        // For example, stored "12" with installed version 13 shows the notes and stores "13"; a
        // fresh install reads "0", so it shows them once.
        if (flag.equals("true") && !getPreference(activity, "update_message_version").equals(version)) {
            // The version is stored before the dialog shows, so closing it in any way still counts
            // as seen.
            setPreference(activity, "update_message_version", version);
            new UpdatesDialog(activity).show();
        }
    }

    /**
     * Opens the maker's apps in the store. Every caller passes true; what false would change is
     * not visible in them.
     */
    public void showFreeApp(Activity activity, boolean flag) {
        openUrl(activity, activity.getString(R.string.more_apps_link));
    }

    /**
     * True once the remove-ads purchase is recorded.
     */
    public static boolean isAdsRemoved(Context context) {
        // Only the exact value "1" counts; an unset key reads "0".
        return getPreference(context, context.getString(R.string.in_app_remove_ads_purchased)).equals("1");
    }

    /**
     * Puts a native ad of the given size in dp into the frame and loads it; null when ads are
     * removed.
     */
    public static NativeExpressAdView loadNativeAd(Activity activity, String adUnitId, int width, int height,
                                                   FrameLayout frame) {
        if (isAdsRemoved(activity)) {
            return null;
        }
        NativeExpressAdView adView = new NativeExpressAdView(activity);
        adView.setAdUnitId(adUnitId);
        // The size is converted from dp to pixels and truncated; for example 320 x 80 dp at
        // density 2.0 gives 640 x 160 px.
        float density = activity.getResources().getDisplayMetrics().density;
        frame.addView(adView, new FrameLayout.LayoutParams((int) (width * density), (int) (height * density)));
        adView.loadAd(new AdRequest.Builder().build());
        return adView;
    }

    /**
     * Shows a toast through the main thread, so it may be called from any thread.
     */
    public static void showToast(Context context, String message) {
        showToast(context, message, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, final String message, final int duration) {
        // The application Context lets the toast outlive the calling screen.
        final Context toastContext = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(toastContext, message, duration).show();
            }
        });
    }

    /**
     * Puts a banner into the ad container unless banners are off or ads are removed.
     * Interstitials are an outside ad service that is not rebuilt here, so the second flag shows
     * none.
     */
    public static void setupAds(Context context, RelativeLayout container, boolean showBanner,
                                boolean showInterstitial) {
        // Returns before creating any view, so the container stays empty.
        if (!showBanner || isAdsRemoved(context)) {
            return;
        }
        AdView adView = new AdView(context);
        adView.setAdUnitId(context.getString(R.string.admob_banner_ad_id));
        container.addView(adView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Puts a banner into the screen's own ad container.
     */
    public static void loadAds(Activity activity) {
        // The screen's layout must hold a RelativeLayout with the id rel_adView.
        setupAds(activity, (RelativeLayout) activity.findViewById(R.id.rel_adView), !AppConfig.hideBannerAd,
                !AppConfig.hideInterstitialAd);
    }

    public void openActivity(Context context, Bundle extras, Class<?> screen) {
        startActivity(context, new Intent(context, screen).putExtras(extras));
    }

    /**
     * Opens a content entry as the search screen does: a rewarded practice in the unlock screen
     * until it is unlocked, a folder as tabs, a practice or test as its exercise and any other
     * entry as a page.
     */
    public static void openItem(Context context, String path) {
        Bundle bundle = new Bundle();
        // Every screen gets the path under the same key.
        bundle.putString(context.getString(R.string.param_folder_name), path);
        Class<?> screen;
        // Rewarded practices are settled here alone: they never get the test-mode flag and never
        // open as a folder; only the exact value "video_completed" opens the exercise.
        if (path.contains("Rewarded Practice")) {
            screen = getPreference(context, path).trim().contentEquals("video_completed")
                    ? PracticeChoice.class : UnlockPracticeActivity.class;
        } else {
            // "Test" is checked after "Practice", so a path holding both, such as "Practice Test
            // 1", opens in test mode.
            if (path.contains("Practice")) {
                bundle.putBoolean(context.getString(R.string.param_test_mode), false);
            }
            if (path.contains("Test")) {
                bundle.putBoolean(context.getString(R.string.param_test_mode), true);
            }
            // The folder check comes first, so a folder whose name holds "Practice" opens as tabs,
            // with the mode flag still in its bundle.
            if (isFolder(context, path)) {
                screen = SubList.class;
            } else if (!isFreeVersion() && (path.contains("Practice") || path.contains("Test"))) {
                // A path holding "Fill Up" opens the fill-up exercise; every other practice or
                // test opens the multiple-choice one.
                screen = path.contains("Fill Up") ? PracticeFillUp.class : PracticeChoice.class;
            } else {
                screen = ShowData.class;
            }
        }
        getInstance().openActivity(context, bundle, screen);
    }

    public void logScreen(Activity activity, String name) {
        i.a("Screen", activity.getClass().getSimpleName() + ": " + name);
    }

    /**
     * The title of a name or asset path: its last part without the file extension. It keys the
     * saved scores and results, so it depends on the path alone.
     */
    public static String getDisplayName(Context context, String path) {
        // For example, "Grammar/Nouns/Plural Test.json" gives "Plural Test"; with no slash the
        // whole string is used, and a name whose only dot is the first character keeps its dot.
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * Returns the text of a content file in the assets, or "" when it cannot be read.
     */
    public static String readFolder(Context context, String path) {
        // Recorded before the read, so even a failed read changes which path parseQuestions gives
        // the questions.
        lastFolderRead = path;
        // try-with-resources closes the stream however the read ends.
        try (InputStream in = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int read = in.read(buffer); read != -1; read = in.read(buffer)) {
                out.write(buffer, 0, read);
            }
            // The file is decoded as UTF-8.
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * True when the asset path is a folder with entries.
     */
    public static boolean isFolder(Context context, String path) {
        try {
            // AssetManager.list gives an empty array for a plain file and for a missing path, so
            // both count as not a folder.
            return context.getAssets().list(path).length > 0;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The entries of an asset folder; each name is relative to the folder.
     */
    public static ArrayList<FolderItem> getFolderItems(Context context, String folder) {
        // Some asset managers list the files under sub-folders as paths; their first part is the entry.
        Set<String> names = new LinkedHashSet<>();
        try {
            for (String entry : context.getAssets().list(folder)) {
                // For example, "Nouns/a.json" gives "Nouns"; the set drops the repeats and keeps
                // the first-seen order.
                names.add(entry.split("/")[0]);
            }
        } catch (IOException e) {
            // an unreadable folder has no entries
        }
        ArrayList<FolderItem> items = new ArrayList<>();
        for (String name : names) {
            // The name is relative and the folder is the parent, so getPath rebuilds the full
            // asset path.
            items.add(new FolderItem(getDisplayName(context, name), "", name, folder));
        }
        return items;
    }

    /**
     * The home tabs of tabs.json: a title, a type and a name (a top-level folder or a page path).
     */
    private static ArrayList<FolderItem> loadTabs(Context context) {
        ArrayList<FolderItem> tabs = new ArrayList<>();
        try {
            // A failed read gives "", which fails to parse and yields no tabs.
            JSONArray array = new JSONArray(readFolder(context, "tabs.json"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject tab = array.getJSONObject(i);
                // A tab missing a key ends parsing there; the tabs before it are kept, since the
                // list is not cleared.
                tabs.add(new FolderItem(tab.getString("title"), tab.getString("type"), tab.getString("name"), ""));
            }
        } catch (JSONException e) {
            // a broken tabs.json gives no tabs
        }
        return tabs;
    }

    public ArrayList<FolderItem> getTabItems(Activity activity) {
        return loadTabs(activity);
    }

    /**
     * The result categories: the home tabs whose folders hold practices or tests.
     */
    public static ArrayList<FolderItem> getFolderItems() {
        ArrayList<FolderItem> categories = new ArrayList<>();
        // Needs init to have run; each tab is added at most once, in tab order, and only when an
        // entry directly inside its folder ends in ".json".
        for (FolderItem tab : loadTabs(appContext)) {
            for (FolderItem item : getFolderItems(appContext, tab.getName())) {
                if (item.getName().endsWith(".json")) {
                    categories.add(tab);
                    break;
                }
            }
        }
        return categories;
    }

    public ArrayList<SummaryItem> parseChoiceQuestions(String json) {
        // Both kinds share one format; fill-up entries simply have no options array.
        return parseQuestions(json);
    }

    public ArrayList<SummaryItem> parseFillUpQuestions(String json) {
        return parseQuestions(json);
    }

    /**
     * Reads a JSON array of {"main", "question", "options", "answer"}; fill-up questions have no
     * options. Broken JSON gives no questions.
     */
    private static ArrayList<SummaryItem> parseQuestions(String json) {
        ArrayList<SummaryItem> questions = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject question = array.getJSONObject(i);
                ArrayList<String> options = null;
                // optJSONArray gives null when "options" is missing, which leaves options null and
                // makes the question fill-up.
                JSONArray optionArray = question.optJSONArray("options");
                if (optionArray != null) {
                    options = new ArrayList<>();
                    for (int j = 0; j < optionArray.length(); j++) {
                        options.add(optionArray.getString(j));
                    }
                }
                // "main" may be missing and then reads as ""; a missing "question" or "answer"
                // throws. readFolder must have read this practice's file just before, or the
                // questions carry the wrong path.
                questions.add(new SummaryItem(question.optString("main"), question.getString("question"), options,
                        question.getString("answer"), lastFolderRead));
            }
        } catch (JSONException e) {
            // All or nothing: a single bad entry discards every question, unlike loadTabs.
            questions.clear();
        }
        return questions;
    }

    /**
     * The order the questions are shown in: position n shows question order.get(n), shuffled.
     */
    public static List<Integer> getQuestionOrder(int count) {
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            order.add(i);
        }
        // For example, a count of 3 might give [2, 0, 1]; a count of 0 gives an empty list.
        Collections.shuffle(order);
        return order;
    }

    public static void updateProgress(final ProgressBar progressBar, final int percent, Handler handler) {
        // Posted, so a worker thread can call this; the handler must belong to the thread that
        // owns the bar.
        handler.post(new Runnable() {
            @Override
            public void run() {
                progressBar.setProgress(percent);
            }
        });
    }

    /**
     * A short vibration while the vibration setting is "true".
     */
    public static void playClickFeedback(Context context) {
        // Only the exact value "true" enables vibration; an unset key reads "0", which means off.
        if (getPreference(context, context.getString(R.string.enable_vib)).equals("true")) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                // Vibrates for 30 milliseconds.
                vibrator.vibrate(30);
            }
        }
    }

    public static Spanned fromHtml(String html) {
        // From Android N the two-argument call is used; older versions have only the
        // single-argument one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT);
        }
        return Html.fromHtml(html);
    }

    /**
     * True when the page is a file in the assets (a folder is not).
     */
    public static boolean fileExists(String path) {
        try {
            // Needs init; open throws for a folder or a missing path, and a file's stream is
            // closed at once.
            appContext.getAssets().open(path).close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The entries of every content folder, at any depth, whose display name contains the query,
     * ignoring case. Each result's name is its whole asset path.
     */
    public static ArrayList<FolderItem> searchItems(Context context, String query) {
        Set<String> roots = new LinkedHashSet<>();
        for (FolderItem tab : loadTabs(context)) {
            // Only the first path part of each tab is used, for example "Grammar/Intro.html" gives
            // "Grammar"; tabs sharing a root are searched once.
            roots.add(tab.getName().split("/")[0]);
        }
        ArrayList<FolderItem> results = new ArrayList<>();
        for (String root : roots) {
            // The query is lowercased once with the English locale, the same way each title is
            // lowercased below.
            collectMatches(context, root, query.toLowerCase(Locale.ENGLISH), results);
        }
        return results;
    }

    private static void collectMatches(Context context, String folder, String query, ArrayList<FolderItem> results) {
        for (FolderItem item : getFolderItems(context, folder)) {
            // The full path is built while descending; results get an empty folder so getPath
            // returns this path.
            String path = folder + "/" + item.getName();
            if (item.getTitle().toLowerCase(Locale.ENGLISH).contains(query)) {
                results.add(new FolderItem(item.getTitle(), item.getType(), path, ""));
            }
            // Every entry is searched below, matching or not; a plain file lists nothing, which
            // ends the recursion. Results come parent first, in listing order.
            collectMatches(context, path, query, results);
        }
    }

    /**
     * This build opens practices and tests as exercises, not as pages.
     */
    public static boolean isFreeVersion() {
        return false;
    }

    /**
     * This build offers sharing.
     */
    public static boolean isShareEnabled() {
        return true;
    }

    /**
     * Pages get the menu with Share and the favorites while sharing is offered.
     */
    public static boolean showShareMenu() {
        return isShareEnabled();
    }

    public static WebSettings configureWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        // File access lets pages load file URLs such as the asset pages; pinch zoom stays on while
        // the on-screen zoom buttons are hidden.
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        return settings;
    }

    public static void showKeyboard(Context context, EditText editText) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT asks for the keyboard as a soft request rather than forcing it.
        manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
}

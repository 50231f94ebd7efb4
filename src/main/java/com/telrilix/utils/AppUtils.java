package com.telrilix.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.telrilix.easyenggrammarpractise.R;

/**
 * Helpers shared by the screens: stored settings, fonts, colours, titles, sharing, store links
 * and ads. Every stored value is a String in one preference file; an unset key reads "0".
 */
public class AppUtils {

    private static final String PREFS_NAME = "app_prefs";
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
        appContext = context.getApplicationContext();
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns the stored string, or "0" when the key was never stored.
     */
    public static String getPreference(Context context, String key) {
        return getPreferences(context).getString(key, "0");
    }

    public static void setPreference(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * The stored font size step, 0 when unset or not a number. Text sizes are the base size plus
     * this step, as the pages use the stored value plus 18.
     */
    private static int getFontSizeStep(Context context) {
        try {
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
        if (fontName.equals("0")) {
            fontName = context.getString(R.string.default_font_name);
        }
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
        Typeface current = textView.getTypeface();
        textView.setTypeface(typeface, current != null ? current.getStyle() : Typeface.NORMAL);
    }

    /**
     * Gives a TextView (or Button, EditText) the stored font and the base size plus the stored
     * size step. Other views are left as they are.
     */
    public static void setFontSize(Context context, View view, int baseSize) {
        if (!(view instanceof TextView)) {
            return;
        }
        TextView textView = (TextView) view;
        Typeface typeface = getTypeface(context);
        if (typeface != null) {
            applyTypeface(textView, typeface);
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, baseSize + getFontSizeStep(context));
    }

    /**
     * Posts a pass that gives every text of the screen the stored font. True reloads the font
     * from the preference first, as after the font settings changed.
     */
    public static void refreshFonts(final Activity activity, final boolean reload, Handler handler) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (reload) {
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

    public void setScreenTitle(Context context, String title) {
        ((Activity) context).setTitle(title);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(color);
        }
    }

    private static void startActivity(Context context, Intent intent) {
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
        startActivity(context, Intent.createChooser(send, subject));
    }

    public static String getShareText(Context context) {
        return context.getString(R.string.share_text, context.getString(R.string.app_name),
                context.getString(R.string.share_app_path) + context.getPackageName());
    }

    public static void openUrl(Context context, String url) {
        startActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Opens the maker's apps in the store. Every caller passes true; what false would change is
     * not visible in them.
     */
    public void showFreeApp(Activity activity, boolean fromMenu) {
        openUrl(activity, activity.getString(R.string.more_apps_link));
    }

    /**
     * True once the remove-ads purchase is recorded.
     */
    public static boolean isAdsRemoved(Context context) {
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
        float density = activity.getResources().getDisplayMetrics().density;
        frame.addView(adView, new FrameLayout.LayoutParams((int) (width * density), (int) (height * density)));
        adView.loadAd(new AdRequest.Builder().build());
        return adView;
    }
}

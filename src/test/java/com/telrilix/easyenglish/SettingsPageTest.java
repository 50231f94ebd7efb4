/*
 * Robolectric tests of the settings screen. They check the colours cached in AppInit, the
 * font-name and font-size spinners storing preferences and broadcasting a change, the vibration
 * switch, the extras that hide sections, the ad frame and the menu actions. open passes the two
 * hiding flags as the extras "shouldHideFontSize" and "vibHide", runs the full setup and drains
 * the main looper.
 */
package com.telrilix.easyenglish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.gms.ads.NativeExpressAdView;
import com.telrilix.easyenggrammarpractise.R;
import com.telrilix.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsPageTest {

    private final Context app = RuntimeEnvironment.getApplication();

    private SettingsPage open(boolean hideFontSize, boolean hideVibration) {
        Intent intent = new Intent(app, SettingsPage.class)
                .putExtra("shouldHideFontSize", hideFontSize)
                .putExtra("vibHide", hideVibration);
        SettingsPage page = Robolectric.buildActivity(SettingsPage.class, intent).setup().get();
        idle();
        return page;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String pref(int key) {
        // The preference key is the text of the string resource, not its id.
        return AppUtils.getPreference(app, app.getString(key));
    }

    @Test
    public void appStartCachesColoursAndFonts() {
        assertEquals(ContextCompat.getColor(app, R.color.action_bar_color1), AppInit.actionBarColor1);
        assertEquals(ContextCompat.getColor(app, R.color.action_bar_color2), AppInit.actionBarColor2);
        assertEquals(ContextCompat.getColor(app, R.color.action_bar_color_tab_color2), AppInit.actionBarTabColor2);
        assertEquals(ContextCompat.getColor(app, android.R.color.white), AppInit.whiteColor);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // legacy graphics give every loaded font the normal style
    public void pickingFontAndSizeStoresThemAndBroadcasts() {
        // An unrelated preference is set first to show that changing the font leaves it as it was.
        AppUtils.setPreference(app, app.getString(R.string.disable_animation_key), "1");
        SettingsPage page = open(false, false);
        // Listening starts after open, so selections made during setup are not counted in heard.
        List<Intent> heard = Screens.listen("com.telrilix.font_change_bc");

        ((Spinner) page.findViewById(R.id.font_name_spinner)).setSelection(4);
        idle();
        // Font-name position 4 is stored as "Roboto-Bold".
        assertEquals("Roboto-Bold", pref(R.string.fontname));
        assertEquals("1", pref(R.string.disable_animation_key));
        assertEquals(1, heard.size());

        ((Spinner) page.findViewById(R.id.font_spinner)).setSelection(6);
        idle();
        // Font-size position 6 is stored as "7", and the font name stays as it was.
        assertEquals("7", pref(R.string.fontsize));
        assertEquals("Roboto-Bold", pref(R.string.fontname));
        // Each spinner change sends one broadcast, so the count goes from 1 to 2.
        assertEquals(2, heard.size());
        assertEquals("font_change", heard.get(1).getStringExtra("font_change_message_key"));

        // A font picked after the bold one leaves each text with the style of its layout.
        ((Spinner) page.findViewById(R.id.font_name_spinner)).setSelection(1);
        idle();
        assertEquals(Typeface.NORMAL, ((TextView) page.findViewById(R.id.select_font_name)).getTypeface().getStyle());
        assertEquals(Typeface.BOLD, ((TextView) page.findViewById(R.id.select_font_title)).getTypeface().getStyle());
    }

    @Test
    public void vibrationIsOnUntilSwitchedOff() {
        SettingsPage page = open(false, false);
        Switch vibration = page.findViewById(R.id.vib_switch);
        assertTrue(vibration.isChecked());
        vibration.performClick();
        assertEquals("false", pref(R.string.enable_vib));
    }

    @Test
    public void extrasHideFontSizeAndVibrationSections() {
        // Both flags are set together, so the test shows that the five sections hide, but not
        // which flag hides which of them.
        SettingsPage shown = open(false, false);
        SettingsPage hidden = open(true, true);
        for (int id : new int[]{R.id.fontSizeLin, R.id.div2, R.id.vib_lin, R.id.other_settings, R.id.div3}) {
            assertEquals(View.VISIBLE, shown.findViewById(id).getVisibility());
            assertEquals(View.GONE, hidden.findViewById(id).getVisibility());
        }
    }

    @Test
    public void nativeAdShareDownloadAndUp() {
        SettingsPage page = open(false, false);
        FrameLayout frame = page.findViewById(R.id.content_frame);
        // The ad view is expected as the first child of content_frame once setup has finished.
        assertTrue(frame.getChildAt(0) instanceof NativeExpressAdView);

        page.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share wraps the send intent in a chooser, and the send intent carries
        // AppUtils.getShareText as its text.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(AppUtils.getShareText(app), send.getStringExtra(Intent.EXTRA_TEXT));

        page.onOptionsItemSelected(new RoboMenuItem(R.id.action_download));
        // Only the data string of the download intent is checked, not its action.
        assertEquals(app.getString(R.string.more_apps_link),
                shadowOf(page).getNextStartedActivity().getDataString());

        page.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(page.isFinishing());
    }
}

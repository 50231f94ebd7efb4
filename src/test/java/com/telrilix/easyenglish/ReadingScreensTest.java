/*
 * Checks the lesson reading screens: ShowData for one HTML page and SubList for a folder of pages
 * in tabs. Both put the page into a WebView with loadDataWithBaseURL, wrapped with a stylesheet
 * link and a font chosen from preferences, and the tests read that call back through loaded.
 * Further tests cover favorites and their broadcast, sharing and note editing, hiding the action
 * bar, white toolbar drawing, and reloading after resume and recreation.
 */
package com.telrilix.easyenglish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.telrilix.easyenggrammarpractise.R;
import com.telrilix.utils.AppUtils;
import com.telrilix.utils.FavoritesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReadingScreensTest {

    /**
     * Past Simple, the file name without its extension, is the name the favorites toasts and the
     * folder tabs show.
     */
    private static final String PAGE = "Lessons/Tenses/Past Simple.html";
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Takes a root view because ShowData has one WebView in its window while SubList has one in
     * each pager child.
     */
    private static ShadowWebView.LoadDataWithBaseURL loaded(View root) {
        return shadowOf((WebView) root.findViewById(R.id.webview)).getLastLoadDataWithBaseURL();
    }

    /**
     * Sharing goes through a chooser, so the text sits on the intent wrapped in EXTRA_INTENT.
     */
    private static String sharedText(Intent chooser) {
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void pageShowsWithStylesheetAndFont() {
        ShowData screen = Screens.open(ShowData.class, PAGE);
        ShadowWebView.LoadDataWithBaseURL page = loaded(screen.getWindow().getDecorView());
        // The base URL is the page's own asset path, so '../../css/look.css' climbs from
        // Lessons/Tenses to the css folder at the asset root. Roboto-Regular is the font used when
        // no font preference is set.
        assertEquals("file:///android_asset/" + PAGE, page.baseUrl);
        assertTrue(page.data.contains("href='../../css/look.css'"));
        assertTrue(page.data.contains("fonts/Roboto-Regular.ttf"));
        assertTrue(page.data.contains(AppUtils.readFolder(app, PAGE).trim()));
    }

    @Test
    public void favoritesAreAddedOnceAndRemoved() {
        // The listener is registered before the screen opens so that no update_fav broadcast is
        // missed. Adding twice sends two broadcasts but stores one favorite.
        List<Intent> heard = Screens.listen("com.telrilix.update_fav");
        ShowData screen = Screens.open(ShowData.class, PAGE);
        Menu menu = ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu();
        assertTrue(menu.findItem(R.id.action_add_fav).isVisible());
        assertFalse(menu.findItem(R.id.action_remove_fav).isVisible());

        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_add_fav));
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_add_fav));
        Screens.idle();
        assertEquals("Added 'Past Simple' to Favorites.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, new FavoritesHelper(app).getFavorites().size());
        assertEquals(2, heard.size());
        // The menu is read again because adding a favorite swaps which of the two favorite items
        // is visible.
        menu = ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu();
        assertFalse(menu.findItem(R.id.action_add_fav).isVisible());
        assertTrue(menu.findItem(R.id.action_remove_fav).isVisible());

        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_remove_fav));
        Screens.idle();
        assertEquals("Removed 'Past Simple' From Favorites.", ShadowToast.getTextOfLatestToast());
        assertFalse(new FavoritesHelper(app).isFavorite(PAGE));
    }

    @Test
    public void pageMenuSharesEditsAndHidesTheBar() {
        ActivityController<ShowData> controller = Robolectric.buildActivity(ShowData.class,
                new Intent(app, ShowData.class).putExtra(app.getString(R.string.param_folder_name), PAGE)).setup();
        ShowData screen = controller.get();
        Screens.idle();
        // The shared text is the trimmed page source, then an <hr /> separator, then the app's
        // share text.
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        String shared = sharedText(shadowOf(screen).getNextStartedActivity());
        assertTrue(shared.startsWith(AppUtils.readFolder(app, PAGE).trim() + "<hr />"));
        assertTrue(shared.endsWith(AppUtils.getShareText(app)));

        // The edit button toggles. The first click replaces the WebView with an EditText, and the
        // second shares the edited text in a new chooser; the notes must then survive a pause and
        // resume.
        View edit = screen.findViewById(R.id.edtBtn);
        edit.performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.editText).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.webview).getVisibility());
        ((EditText) screen.findViewById(R.id.editText)).setText("My notes");
        edit.performClick();
        assertTrue(sharedText(shadowOf(screen).getNextStartedActivity()).contains("My notes"));
        controller.pause().resume();
        Screens.idle();
        assertEquals("My notes", ((EditText) screen.findViewById(R.id.editText)).getText().toString());

        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_hide_AB));
        assertFalse(screen.getSupportActionBar().isShowing());
        screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(screen.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // legacy graphics draw no vector icons
    public void barDrawsItsTitleAndIconsWhite() {
        Toolbar toolbar = Screens.open(ShowData.class, PAGE).findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof TextView) {
                assertEquals(Color.WHITE, ((TextView) toolbar.getChildAt(i)).getCurrentTextColor());
            }
        }
        // Each icon is drawn into a bitmap at its own size, and only the centre pixel is checked.
        for (Drawable icon : new Drawable[]{toolbar.getNavigationIcon(), toolbar.getOverflowIcon()}) {
            Bitmap bitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            icon.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            icon.draw(new Canvas(bitmap));
            assertEquals(Color.WHITE, bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));
        }
    }

    @Test
    public void folderShowsOneTabPerPageAndMovesWithTheTabs() {
        SubList screen = Screens.open(SubList.class, "Lessons/Tenses");
        TabLayout tabs = screen.findViewById(R.id.sliding_tabs);
        ViewPager pager = screen.findViewById(R.id.pager);
        // The folder gets one tab per page, named without the extension. Selecting a tab moves the
        // pager, and moving the pager selects the tab.
        assertEquals(2, tabs.getTabCount());
        assertEquals("Past Simple", tabs.getTabAt(0).getText().toString());
        assertEquals("Present Simple", tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        assertEquals(0, tabs.getSelectedTabPosition());

        ShadowWebView.LoadDataWithBaseURL first = loaded(pager.getChildAt(0));
        assertTrue(first.data.contains(AppUtils.readFolder(app, PAGE).trim()));
        assertEquals(21, ((WebView) pager.getChildAt(0).findViewById(R.id.webview)).getSettings().getDefaultFontSize());
        assertEquals(2, ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().size());
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_hide_AB));
        assertFalse(screen.getSupportActionBar().isShowing());
    }

    @Test
    public void folderPageKeepsEditsSharesOnceAndReloadsOnResumeAndRestore() {
        ActivityController<SubList> controller = Robolectric.buildActivity(SubList.class,
                new Intent(app, SubList.class).putExtra(app.getString(R.string.param_folder_name), "Lessons/Tenses"));
        SubList screen = controller.setup().get();
        Screens.idle();
        ViewPager pager = screen.findViewById(R.id.pager);
        View page = pager.getChildAt(0);
        // Edit, type, then edit again must start exactly one chooser, with the page name as
        // subject; the assertNull shows that no second activity was started.
        page.findViewById(R.id.edtBtn).performClick();
        ((EditText) page.findViewById(R.id.editText)).setText("My notes");
        page.findViewById(R.id.edtBtn).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals("Past Simple", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT))
                .getStringExtra(Intent.EXTRA_SUBJECT));
        assertNull(shadowOf(screen).getNextStartedActivity());

        // New font preferences plus a resume must reload every page with the new font and size,
        // while the typed notes stay.
        AppUtils.setPreference(app, app.getString(R.string.fontname), "Andika");
        AppUtils.setPreference(app, app.getString(R.string.fontsize), "5");
        controller.pause().resume();
        Screens.idle();
        assertTrue(loaded(page).data.contains("fonts/Andika.ttf"));
        assertEquals("My notes", ((EditText) page.findViewById(R.id.editText)).getText().toString());
        for (int i = 0; i < pager.getChildCount(); i++) {
            assertEquals(23, ((WebView) pager.getChildAt(i).findViewById(R.id.webview)).getSettings().getDefaultFontSize());
        }

        // After recreate, the first page is loaded again from its asset base URL.
        page = ((ViewPager) controller.recreate().get().findViewById(R.id.pager)).getChildAt(0);
        Screens.idle();
        assertEquals("file:///android_asset/" + PAGE, loaded(page).baseUrl);
    }
}

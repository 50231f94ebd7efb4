/*
 * Shows one content page from the app's assets and lets the reader favorite, share or edit it; the
 * asset folder path comes from the launching intent. onCreate reads that path and sets up the
 * toolbar, ads and edit button. onResume then calls loadContent, which reads the stored font size
 * and font name, wraps the page HTML with a stylesheet link and font rules, and loads it into the
 * WebView. loadContent also keeps the trimmed HTML in pageHtml for manageShare and copies it into
 * the hidden EditText. Favorite actions update FavoritesHelper, rebuild the menu and send a local
 * broadcast.
 */
package com.telrilix.easyenglish;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.telrilix.easyenggrammarpractise.R;
import com.telrilix.utils.AppConfig;
import com.telrilix.utils.AppUtils;
import com.telrilix.utils.FavoritesHelper;

import java.io.File;

public class ShowData extends AppCompatActivity {

	private WebView webView;
	private FloatingActionButton editFab;
	private EditText editText;
	/**
	 * Replaced in onCreate by the intent extra, which may be null; pageName is only derived from
	 * it when it is non-null.
	 */
	private String folderName = "";
	private Context context;
	private Handler handler;
	private String pageName;
	/**
	 * False shows the WebView and true shows the EditText; the shown code only ever sets it to
	 * true, so once editing starts, later reloads leave the typed text alone.
	 */
	private Boolean editMode = false;
	private Toolbar toolbar;
	private WebSettings webSettings;
	private FavoritesHelper favorites;
	/**
	 * Set by loadContent; manageShare shares this raw HTML rather than what the WebView shows.
	 */
	private String pageHtml;
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

    	MenuInflater menuInflater = getMenuInflater();
    	if (AppUtils.showShareMenu()) {
			menuInflater.inflate(R.menu.share_menu, menu);
			// Depends on item positions in share_menu: for a page already in favorites, item 1 is
			// hidden and item 2 shown; otherwise item 2 is hidden and item 1 keeps its inflated
			// state.
			if (favorites.isFavorite(folderName)) {
				MenuItem item = menu.getItem(1);
				item.setVisible(false);
				MenuItem item2 = menu.getItem(2);
				item2.setVisible(true);
			} else {
				MenuItem item2 = menu.getItem(2);
				item2.setVisible(false);
			}
		} else {
			menuInflater.inflate(R.menu.home_page, menu);
		}
		return true;
	}
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
		case R.id.action_add_fav:
			// The isFavorite check avoids adding a duplicate entry, but the toast and broadcast
			// still run either way.
			if (favorites != null && !favorites.isFavorite(folderName)) {
				favorites.addFavorite(folderName);
			}
			AppUtils.showToast(context, "Added '"
					+ pageName + "' to Favorites.");
			// Calls onCreateOptionsMenu again so the add/remove items swap to match the new
			// favorite state.
			supportInvalidateOptionsMenu();
			Intent intent = new Intent("com.telrilix.update_fav");
			// A local broadcast stays inside the app, so any screen listening for this action can
			// refresh its favorites list.
			LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
			return true;
		case R.id.action_remove_fav:
			if (favorites != null) {
				favorites.removeFavorite(folderName);
			}
			AppUtils.showToast(context, "Removed '"
					+ pageName + "' From Favorites.");
			supportInvalidateOptionsMenu();
			Intent intent2 = new Intent("com.telrilix.update_fav");
			LocalBroadcastManager.getInstance(context).sendBroadcast(intent2);
			return true;
		case R.id.action_settings:
			Intent settingsIntent = new Intent(context, SettingsPage.class);
			// Keeps the font-size option available because this screen renders with that
			// preference, and passes vibHide as true.
			settingsIntent.putExtra("shouldHideFontSize", false);
			settingsIntent.putExtra("vibHide", true);
			startActivity(settingsIntent);
			return true;
		case R.id.action_share:
			manageShare();
			return true;
		case R.id.action_hide_AB:
			getSupportActionBar().hide();
			return true;
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);

		}
	}
	
	private void manageShare() {
		// Appends a rule, blank lines and the shared footer text after the page HTML.
		String text = pageHtml + "<hr /><br /><br />"
				+ AppUtils.getShareText(context);
		AppUtils.share(context, 0, pageName,
				text);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume lets font changes made in SettingsPage show as soon as the
		// user returns.
		loadContent();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.show_data);
		handler = new Handler();
		context = this;
		AppUtils.setStatusBarColor(this, AppInit.actionBarColor1);
		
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

		favorites = new FavoritesHelper(this);
		
		
		webView = (WebView) findViewById(R.id.webview);
		webSettings = AppUtils.configureWebView(webView);
		
		editText = (EditText) findViewById(R.id.editText);
		editFab = (FloatingActionButton) findViewById(R.id.edtBtn);
		
		AppUtils.refreshFonts(this, false,
				handler);
		Intent intent = getIntent();
		folderName = intent.getStringExtra(getString(R.string.param_folder_name));
		if (folderName != null) {
			pageName = AppUtils.getDisplayName(
					context, folderName);
		}

		AppUtils.setupAds(context,
				(RelativeLayout) findViewById(R.id.rel_adView),
				!AppConfig.hideBannerAd,
				!AppConfig.hideInterstitialAd);
		
		AppUtils.getInstance().logScreen(this, folderName);
		
		editText.setVisibility(View.GONE);
		webView.setVisibility(View.VISIBLE);

		// The edit button only appears for a page whose file exists; otherwise it is hidden and
		// there is nothing to edit or share from it.
		if (AppUtils.fileExists(folderName)) {

			// First tap switches to edit mode, later taps share the edited text
			editFab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if (!editMode) {
						editMode = true;
						editFab.setImageResource(android.R.drawable.ic_menu_share);
						editText.setVisibility(View.VISIBLE);
						webView.setVisibility(View.GONE);
						editText.requestFocus();
						AppUtils.showKeyboard(context, editText);
						AppUtils.showToast(context, getString(R.string.edit_letter));
					} else {
						String sharedText = "";

						// On API 24 and later, each line of the edited text is turned into its own
						// paragraph in the shared HTML.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
							sharedText = Html.toHtml(editText.getText(),
									Html.TO_HTML_PARAGRAPH_LINES_INDIVIDUAL);
						} else {
							sharedText = Html.toHtml(editText.getText());
						}

						AppUtils.share(context, 0, pageName,
								sharedText);
					}

				}
			});

		} else {

			editFab.setVisibility(View.GONE);
		}
	}

	
	private void loadContent() {

		// The handler was created on the main thread in onCreate, so this work runs on the UI
		// thread after the current callback returns.
		handler.post(new Runnable() {
			public void run() {
				try {
					String fontSize = AppUtils.getPreference(context,
							getString(R.string.fontsize));
					// A value that is not a number makes parseInt throw; the catch below then
					// skips loading the page.
					int size = Integer.parseInt(fontSize.trim());
					// Clamps zero or negative sizes to 1 and writes the corrected value back so
					// later loads read a valid number.
					if (size <= 0) {
						size = 1;
						AppUtils.setPreference(context,
								getString(R.string.fontsize),
								String.valueOf(size));
					}
					String fontName = AppUtils.getPreference(context,
							getString(R.string.fontname)).trim();
					// A stored "0" counts as no font chosen; it is replaced by the default font
					// name, which is also persisted.
					if (fontName.equalsIgnoreCase("0")) {
						fontName = getString(R.string.default_font_name);
						AppUtils.setPreference(context,
								getString(R.string.fontname), fontName);
					}

					String cont = AppUtils.readFolder(context,
							folderName);
					
					// The trimmed text is kept for manageShare and also fills the hidden edit
					// field, unless the user is editing it.
					pageHtml = cont.trim();
					
					if (!editMode) {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
							editText.setText(Html.fromHtml(pageHtml,
									Html.FROM_HTML_MODE_COMPACT));
						} else {
							editText.setText(Html.fromHtml(pageHtml));
						}
					}

					// Relative path back to the asset root for the stylesheet
					String[] parts = folderName.split(File.separator);
					if (parts != null && parts.length > 0) {
						String levels = "";
						int len = parts.length;
						for (int i = 0; i < len; i++) {
							if (i > 0) {
								levels += "../";
							}
						}
						// Loads fonts/<fontName>.ttf from the assets and applies it to every
						// element.
						String customFontAndCss = "@font-face { font-family: MyFont;src: url('file:///android_asset/fonts/"
								+ fontName
								+ ".ttf')}body, * {font-family: MyFont;font-size: medium;text-align: justify;}";
						String htmlHeader = "<head><link rel='stylesheet' type='text/css' href='"
								+ levels
								+ "css/look.css' /><style type='text/css'>"
								+ customFontAndCss
								+ "</style></head>";
						String data = "<html>" + htmlHeader
								+ "<body bgcolor='#FFF'>"
								+ "<font-size='"
								+ size
								+ "px' >"
								+ cont.trim()
								+ "</font>"
								+ "</body></html>";
						// The base URL points at the page's folder, so relative links and images
						// in the content resolve there.
						webView.loadDataWithBaseURL("file:///android_asset/" + folderName, data,
								"text/html; charset=utf-8", "utf-8",
								null);
						// For example, a stored size of 2 gives a default font size of 20; the CSS
						// "font-size: medium" follows this default.
						webSettings.setDefaultFontSize(size + 18);
					}
				} catch (Exception e) {
				
				}
			}
		});
	}
	
}

/*
 * Splash screen that collects the tab items and then starts HomePage with them. In the typewriter
 * branch it builds its layout in code: a bold title zooms in after 500 ms, then the tag line is
 * typed out. That text view is given homeHandler, which opens the home page when it receives a
 * message. The other branches show a static splash image and open the home page after 2 seconds.
 * openHomePage passes the items along and finishes this activity.
 */
package com.telrilix.easyenglish;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.c.a.a.i;
import com.telrilix.easyenggrammarpractise.R;
import com.telrilix.models.FolderItem;
import com.telrilix.utils.AppConfig;
import com.telrilix.utils.AppUtils;
import com.telrilix.utils.TypewriterTextView;

import java.util.ArrayList;
import java.util.Locale;

public class Splash extends Activity {
	private Handler uiHandler;
	private Handler homeHandler;
	/**
	 * Loaded once in onCreate and handed to HomePage under the "List" extra.
	 */
	private ArrayList<FolderItem> items;

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onNewIntent(Intent intent) {
		// Stores the new intent so later getIntent calls return it rather than the one that first
		// started the activity.
		setIntent(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		i.a = AppConfig.DEBUG;
		Boolean directHome = false;
		uiHandler = new Handler();
		items = AppUtils.getInstance().getTabItems(this);

		// Each test compares two fixed literals, so the outcome is settled at compile time; with
		// these literals none match and the typewriter branch runs.
		if ("Coderz_English_Grammar_Practice".contentEquals("TimeManagementTips") || "Coderz_English_Grammar_Practice".contentEquals("Coderz_Prayers_To_Mary")) {
			AppUtils.applyStatusBarColorResource(this, android.R.color.white);
			findViewById(android.R.id.content).setBackgroundResource(R.drawable.splash);
			directHome = true;
		} else if ("Coderz_English_Grammar_Practice".contentEquals("PrayersToMary")) {
			AppUtils.applyStatusBarColorResource(this, android.R.color.black);
			findViewById(android.R.id.content).setBackgroundResource(R.drawable.splash);
			directHome = true;
		} else {
			// Opens the home page once the tag line has been typed out
			homeHandler = new Handler(new Handler.Callback() {
				// Opens the home page on any message it receives; returning false reports that the
				// message was not consumed.
				public boolean handleMessage(Message msg) {
					openHomePage();
					return false;
				}
			});
			AppUtils.applyStatusBarColorResource(this, R.color.action_bar_color1);
			LayoutParams tagLineParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			tagLineParams.setMargins(0, 30, 0, 0);
			LayoutTransition lt = new LayoutTransition();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				lt.enableTransitionType(LayoutTransition.APPEARING);
			}
			LinearLayout llRoot = new LinearLayout(this);
			llRoot.setLayoutTransition(lt);
			llRoot.setGravity(Gravity.CENTER);
			llRoot.setOrientation(LinearLayout.VERTICAL);
			llRoot.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			llRoot.setBackgroundColor(ContextCompat.getColor(this, R.color.action_bar_color1));
			final TextView titleView = new TextView(this);
			titleView.setTypeface(null, Typeface.BOLD);
			titleView.setTextColor(Color.WHITE);
			titleView.setGravity(Gravity.CENTER);
			titleView.setTextSize(35.0f);
			titleView.setLineSpacing(1, 1);
			// Each space becomes a line break so every word sits on its own line; for example,
			// "Grammar Practice" becomes "GRAMMAR\nPRACTICE".
			titleView.setText(getString(R.string.app_splash_title)
					.toUpperCase(Locale.ENGLISH)
					.replaceAll(" ", "\n"));
			llRoot.addView(titleView);
			// Starts invisible so it still takes up its space; it becomes visible when the zoom
			// animation starts.
			titleView.setVisibility(View.INVISIBLE);

			final TypewriterTextView tagLineView = new TypewriterTextView(this,
					homeHandler);
			tagLineView.setTextColor(Color.WHITE);
			tagLineView.setGravity(Gravity.CENTER);
			tagLineView.setPadding(0, 40, 0, 0);
			tagLineView.setTextSize(16.0f);
			// Starts out GONE, so it takes no space until the title animation ends; the layout
			// transition then animates its appearance.
			tagLineView.setVisibility(View.GONE);
			llRoot.addView(tagLineView, tagLineParams);

			uiHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					Animation zoomAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_out);
					zoomAnimation.setAnimationListener(new Animation.AnimationListener() {
						public void onAnimationStart(Animation animation) {
							titleView.setVisibility(View.VISIBLE);
						}

						public void onAnimationRepeat(Animation animation) {
						}

						public void onAnimationEnd(Animation animation) {
							tagLineView.setVisibility(View.VISIBLE);
							String tagLine = getString(R.string.app_tag_line);
							try {
								// Spreads the typing over about one second; for example, 25
								// characters give 40 ms each. Tag lines longer than 1000
								// characters give 0, which is raised to 100 ms. An empty tag line
								// divides by zero, and the catch leaves the view's own delay in
								// place.
								long characterDelay = 1000 / tagLine.length();
								if (characterDelay == 0) {
									characterDelay = 100;
								}
								tagLineView.setCharacterDelay(characterDelay);
							} catch (Exception e) {

							}
							tagLineView.animateText(tagLine.toUpperCase(Locale.ENGLISH));
						}
					});
					// In debug builds the zoom has zero duration, so the tag line starts at once.
					zoomAnimation.setDuration(AppConfig.DEBUG ? 0 : Splash.this.getResources().getInteger(R.integer.splash_title_anim_duration));
					titleView.startAnimation(zoomAnimation);
				}
			}, 500);
			setContentView(llRoot);

		}
		if (directHome) {
			uiHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					openHomePage();
				}
			}, 2000L);
		}
	}

	void openHomePage() {
		Intent i = new Intent(Splash.this, HomePage.class);
		// The tab items go to HomePage so it does not have to load them again.
		i.putParcelableArrayListExtra("List", items);
		startActivity(i);
		// Turns off the activity switch animation, and finish keeps the splash out of the back
		// stack.
		overridePendingTransition(0, 0);
		finish();
	}
}

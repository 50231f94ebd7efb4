/*
 * Shows the result of a finished practice as a pie chart of correct and wrong answers, then lets
 * the user go on to the per-question summary or close. onCreate reads the counts and the summary
 * list from the intent extras and posts chart setup and data loading to the handler. setupChart
 * must run before loadChartData because loadChartData reuses the typeface that setupChart loads.
 * The OK button saves the percentage of correct answers under the activity title and passes the
 * same extras on to TestSummary.
 */
package com.telrilix.easyenglish;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c.a.a.i;
import com.telrilix.easyenggrammarpractise.R;
import com.telrilix.models.SummaryItem;
import com.telrilix.utils.AppConfig;
import com.telrilix.utils.AppUtils;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;

import java.util.ArrayList;

public class TestCompleteActivity extends AppCompatActivity implements View.OnClickListener {

    private Button okButton;
    private Button cancelButton;
    private PieChart chart;
    private Typeface typeface;
    private Context context;
    private Handler handler;
    private ArrayList<SummaryItem> summaryItems;
    /**
     * Counts read from the extras; skippedCount is not drawn in the chart and is only passed on to
     * TestSummary.
     */
    private int correctCount, wrongCount, skippedCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        handler = new Handler();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.confirmation_alert);
        AppUtils.setStatusBarColor(this, AppInit.whiteColor);
        Bundle extras = getIntent().getExtras();
        // Without extras nothing below runs: no button listeners, no chart and no broadcast.
        if (extras != null) {
            correctCount = extras.getInt(getString(R.string.param_correct));
            wrongCount = extras.getInt(getString(R.string.param_wrong));
            skippedCount = extras.getInt(getString(R.string.param_skipped));
            summaryItems = getIntent().getParcelableArrayListExtra(getString(R.string.practice_summary_object));
            final TextView message = (TextView) findViewById(R.id.message);
            okButton = (Button) findViewById(R.id.OK);
            cancelButton = (Button) findViewById(R.id.Cancel);
            okButton.setOnClickListener(TestCompleteActivity.this);
            cancelButton.setOnClickListener(TestCompleteActivity.this);
            AppUtils.setupAds(this, (RelativeLayout) findViewById(R.id.rel_adView),
                    !AppConfig.hideBannerAd, !AppConfig.hideInterstitialAd);
            // Runs after onCreate returns; setupChart goes first because it loads the typeface
            // that loadChartData uses.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    setupChart();
                    loadChartData();
                    AppUtils.setFontSize(context, message, 18);
                    AppUtils.setFontSize(context, okButton, 18);
                    AppUtils.setFontSize(context, cancelButton, 18);
                }
            });

            // Announce that the practice is complete
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("practice_complete_bc"));
        }

    }


    /**
     * Sets up the pie chart's look, center text, legend and labels, and starts its animations.
     */
    private void setupChart() {
        chart = (PieChart) findViewById(R.id.chart1);
        chart.setUsePercentValues(true);
        chart.setExtraOffsets(5, 10, 5, 5);
        Description description = new Description();
        description.setText("Summary");
        chart.setDescription(description);
        chart.setDragDecelerationFrictionCoef(0.95f);
        typeface = Typeface.createFromAsset(getAssets(), "fonts/RobotoCondensed-Regular.ttf");

        chart.setUsePercentValues(true);
        chart.getDescription().setEnabled(false);

        chart.setCenterTextTypeface(typeface);
        chart.setCenterText(buildCenterText());

        chart.setDrawHoleEnabled(true);
        chart.setHoleColor(Color.WHITE);

        chart.setTransparentCircleColor(Color.WHITE);
        chart.setTransparentCircleAlpha(110);

        // A 60% hole inside a 61% translucent circle leaves a thin ring around the center text.
        chart.setHoleRadius(60f);
        chart.setTransparentCircleRadius(61f);

        chart.setDrawCenterText(true);

        chart.setRotationEnabled(false);
        chart.setHighlightPerTapEnabled(true);

        chart.setMaxAngle(360f);
        chart.setRotationAngle(360f);
        chart.setCenterTextOffset(0, 0);

        // Slices grow over 2000 ms while the chart spins one full turn, from 0 to 360 degrees,
        // over 1000 ms.
        chart.animateY(2000, Easing.EasingOption.EaseInOutQuad);

        chart.spin(1000, 0, 360, Easing.EasingOption.EaseInOutQuad);

        Legend l = chart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(0f);
        // With the legend disabled, the white entry labels drawn on the slices are what name the
        // two parts.
        l.setEnabled(false);

        chart.setEntryLabelColor(Color.WHITE);
        chart.setEntryLabelTypeface(typeface);
        chart.setEntryLabelTextSize(12f);
    }

    /**
     * Only correct and wrong answers become slices, so the percentages are of answered questions:
     * 6 correct, 2 wrong and 2 skipped show as 75% and 25%.
     */
    private void loadChartData() {
        ArrayList<PieEntry> entries = new ArrayList<>();

        entries.add(new PieEntry(correctCount, "Correct"));
        entries.add(new PieEntry(wrongCount, "Wrong"));

        PieDataSet dataSet = new PieDataSet(entries, null);

        dataSet.setSliceSpace(2f);
        dataSet.setSelectionShift(5f);

        dataSet.setValueTextColor(Color.GRAY);
        dataSet.setValueTypeface(typeface);
        dataSet.setColors(ColorTemplate.MATERIAL_COLORS);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(10f);
        data.setValueTextColor(Color.WHITE);
        data.setValueTypeface(typeface);
        chart.setData(data);

        chart.invalidate();
    }

    /**
     * Both spans cover the whole text, so both lines are drawn at twice the size and in light
     * gray.
     */
    private SpannableString buildCenterText() {
        SpannableString s = new SpannableString("Test\nResults");
        s.setSpan(new RelativeSizeSpan(2f), 0, s.length(), 0);
        s.setSpan(new ForegroundColorSpan(Color.LTGRAY), 0, s.length(), 0);
        return s;
    }

    @Override
    public void onClick(View v) {

        if (v == okButton) {

            // Percentage of correct answers
            float totalQ = summaryItems.size();
            float right = correctCount;
            // Unlike the chart, this divides by the number of summary items, so skipped questions
            // lower the score: 6 correct out of 10 items gives 60.0.
            float percent = (right / totalQ) * 100f;

            i.a("Practice", " SAVING : " + percent + ", " + getTitle());

            // The activity title is the preference key, so the latest score for each title is
            // stored as a string under that title.
            AppUtils.setPreference(context, getTitle().toString(), String.valueOf(percent));

            Bundle bundle = new Bundle();
            bundle.putInt(getString(R.string.param_correct), correctCount);
            bundle.putInt(getString(R.string.param_wrong), wrongCount);
            bundle.putInt(getString(R.string.param_skipped), skippedCount);
            // The same counts and list are passed to TestSummary, and this screen then closes.
            bundle.putParcelableArrayList(getString(R.string.practice_summary_object), summaryItems);
            AppUtils.getInstance().openActivity(context, bundle, TestSummary.class);
            finish();
        }

        if (v == cancelButton) {
            finish();
        }
    }


}

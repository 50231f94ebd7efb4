/*
 * Runs a multiple-choice practice or test session for one chapter folder whose name arrives in the
 * launching Intent. onCreate first asks the user to pick practice or test. It then loads and
 * parses the folder's questions on a worker thread and posts the first question back to the main
 * thread through the shared Handler. Questions appear in the sequence held in order, with index as
 * the position in that sequence, and AnswerAdapter holds the question on screen and its options.
 * Pressing Next on the last question runs saveResult, which counts correct items, stores the
 * percentage and opens TestCompleteActivity with the summary.
 */
package com.telrilix.easyenglish;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.c.a.a.i;
import com.telrilix.adapter.AnswerAdapter;
import com.telrilix.models.SummaryItem;
import com.telrilix.easyenggrammarpractise.R;
import com.telrilix.utils.AppConfig;
import com.telrilix.utils.AppUtils;
import com.telrilix.utils.DbHelper;
import com.telrilix.utils.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class PracticeChoice extends AppCompatActivity implements View.OnClickListener {

    /**
     * Created on the main thread in onCreate; the worker's results and every font refresh are
     * posted through it so the views are updated on the main thread.
     */
    private Handler handler;
    private ProgressBar progressBar;
    private Button nextButton, prevButton, showAnswerButton;
    private TextView mainQuestion, subQuestion, historyText, historyClose;
    /**
     * Base text size read from resources in onCreate; the two question texts use it as is and the
     * three buttons use it minus 2.
     */
    int fontSize = 0;
    private RecyclerView answerList;
    /**
     * Positions into questions, built by AppUtils.getQuestionOrder for the question count;
     * order.get(index) picks the question on screen, so index counts steps through the session
     * rather than slots in the list.
     */
    private List<Integer> order = null;
    private String folderName = null;
    private SummaryItem currentQuestion = null;
    private Context context;
    private AnswerAdapter adapter;
    private int index = 0;
    private ArrayList<SummaryItem> questions = null;
    private LoadingDialog loadingDialog;
    private DbHelper dbHelper;
    private String chapterTitle;
    /**
     * False until the start dialog calls setTestMode; the value is handed to the adapter when it
     * is created and again on each later mode change.
     */
    private Boolean testMode = false;
    /**
     * Keeps the back key and toolbar arrow from opening a second exit dialog while one is up; set
     * in showExitDialog and cleared by that dialog's callbacks.
     */
    private boolean exitDialogOpen = false;
    private RelativeLayout scoreLayout;


    @Override
    protected void onResume() {
        // Font sizes are re-applied on every return to this screen, for example after the settings
        // page opened from the menu.
        super.onResume();
        refreshViews();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        this.getMenuInflater().inflate(R.menu.no_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes at once, unlike the back key and toolbar arrow, which go through the exit
        // dialog; settings opens with the font-size option hidden.
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                return true;
            case R.id.action_download:
                AppUtils.getInstance().showFreeApp(this, true);
                return true;
            case R.id.action_settings:
                Intent settingsIntent = new Intent(this, SettingsPage.class);
                settingsIntent.putExtra("shouldHideFontSize", true);
                settingsIntent.putExtra("vibHide", false);
                startActivity(settingsIntent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.practice_choice);
        handler = new Handler();
        context = this;
        fontSize = context.getResources().getInteger(R.integer.main_list_title_font_size);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(AppInit.actionBarColor2);
        this.setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(AppUtils.getNavigationIcon());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!exitDialogOpen)
                    showExitDialog();
            }
        });

        AppUtils.refreshFonts(this, false, handler);
        AppUtils.setStatusBarColor(this, AppInit.actionBarColor2);
        // Without a folder name there is nothing to load, so the else branch below shows an error
        // toast and finishes.
        folderName = getIntent().getStringExtra(getString(R.string.param_folder_name));
        if (folderName != null) {
            // The dialog is shown before the buttons below are looked up; its callbacks call
            // setTestMode, which uses those buttons, so they rely on running after onCreate has
            // completed.
            showStartDialog();
            nextButton = (Button) findViewById(R.id.next_btn);
            prevButton = (Button) findViewById(R.id.prev_btn);
            showAnswerButton = (Button) findViewById(R.id.show_answer);
            mainQuestion = (TextView) findViewById(R.id.main_que);
            subQuestion = (TextView) findViewById(R.id.sub_que);
            historyText = (TextView) findViewById(R.id.practice_history);
            historyClose = (TextView) findViewById(R.id.practice_history_close);
            scoreLayout = (RelativeLayout) findViewById(R.id.rel_prac_per);
            progressBar = (ProgressBar) findViewById(R.id.progressNumQue);
            answerList = (RecyclerView) findViewById(R.id.answerListView);

            nextButton.setOnClickListener(this);
            prevButton.setOnClickListener(this);
            showAnswerButton.setOnClickListener(this);
            historyClose.setOnClickListener(this);


            nextButton.setTextColor(Color.WHITE);
            prevButton.setTextColor(Color.WHITE);
            showAnswerButton.setTextColor(Color.WHITE);

            answerList.setHasFixedSize(true);
            answerList.setLayoutManager(new LinearLayoutManager(this));

            // Buttons stay hidden until the practice/test choice is made
            nextButton.setVisibility(View.GONE);
            prevButton.setVisibility(View.GONE);
            showAnswerButton.setVisibility(View.GONE);

            // Reading and parsing the folder and creating the DbHelper happen off the main thread;
            // chapterTitle, dbHelper, questions and order are assigned here and read later by
            // showQuestion, the click handlers and saveResult.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    chapterTitle = AppUtils.getDisplayName(context, folderName);
                    dbHelper = new DbHelper(context);
                    // The database entry for the chapter is created before any result can be saved
                    // under the same title.
                    dbHelper.createEntry(chapterTitle);

                    questions = AppUtils.getInstance().parseChoiceQuestions(
                            AppUtils.readFolder(
                                    context, folderName
                            )
                    );
                    // A null or empty parse result ends the activity with an error toast instead
                    // of showing questions.
                    if (questions != null && questions.size() != 0) {
                        order = AppUtils.getQuestionOrder(questions.size());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                AppUtils.getInstance().setScreenTitle(context, chapterTitle.toUpperCase());
                                progressBar.getProgressDrawable().setColorFilter(
                                        ContextCompat.getColor(context, R.color.button_pressed_color),
                                        PorterDuff.Mode.SRC_IN
                                );
                                // refreshViews posts its own runnable, so the font sizes are
                                // applied after this one finishes, which includes the adapter that
                                // showQuestion creates just below.
                                refreshViews();
                                showQuestion();

                                try {
                                    double score = Double.parseDouble(AppUtils.getPreference(context, chapterTitle));
                                    // A stored score of 0 or above 100 hides the score banner;
                                    // otherwise a value such as 72.5 is shown as the score message
                                    // followed by 72/100, since the cast drops the fraction. If
                                    // the value can't be parsed, the exception is swallowed and
                                    // the banner is left as it is.
                                    if (score == 0 || score > 100) {
                                        scoreLayout.setVisibility(View.GONE);
                                    } else
                                        historyText.setText(getString(R.string.score_message) + (int) score + "/100");
                                } catch (Exception ex) {
                                }
                            }
                        });
                    } else {
                        AppUtils.showToast(context, "Unexpected error", Toast.LENGTH_SHORT);
                        finish();
                    }
                }
            }).start();
        } else {
            AppUtils.showToast(this, "Unexpected error", Toast.LENGTH_SHORT);
            finish();
        }

        AppUtils.setupAds(this, (RelativeLayout) findViewById(R.id.rel_adView),
                !AppConfig.hideBannerAd, !AppConfig.hideInterstitialAd);
    }

    /**
     * Posted rather than run directly, so it takes effect after the current main-thread work; the
     * adapter is refreshed only once it exists.
     */
    private void refreshViews() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                AppUtils.setFontSize(context, mainQuestion, fontSize);
                AppUtils.setFontSize(context, subQuestion, fontSize);
                AppUtils.setFontSize(context, prevButton, fontSize - 2);
                AppUtils.setFontSize(context, nextButton, fontSize - 2);
                AppUtils.setFontSize(context, showAnswerButton, fontSize - 2);
                if (adapter != null)
                    adapter.refresh();
            }
        });
    }

    /**
     * Returns the 1-based position as a percentage of the question count: index 0 of 4 questions
     * gives 25 and the last question gives 100. If questions is null, the exception is caught and
     * 0 is returned.
     */
    private float getProgress() {
        float result = 0;
        float indexer = index + 1;
        try {
            result = indexer / questions.size() * 100;

        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * Shows the question at order.get(index), numbered from 1, and hands its options to the
     * adapter. An index below 0, from Previous on the first question, is reset to 0 and the method
     * returns without redrawing, so the first question simply stays on screen.
     */
    private void showQuestion() {
        if (questions == null || questions.size() == 0) {
            finish();
            return;
        }

        if (index < 0) {
            index = 0;
            return;
        }

        currentQuestion = questions.get(order.get(index).intValue());

        mainQuestion.setText(currentQuestion.getMainQuestion());
        subQuestion.setText((index + 1) + ". " + currentQuestion.getQuestion());

        showAnswers(currentQuestion.getOptions());

        AppUtils.updateProgress(progressBar, (int) getProgress(), handler);
    }

    /**
     * True on the final step and beyond: with 5 questions, index 4 or higher.
     */
    private boolean isLastQuestion() {
        return index >= questions.size() - 1;
    }

    /**
     * The adapter is created once, for the first question that has options, and later questions
     * are passed to it through setQuestion. A question with no options returns early, which leaves
     * the adapter on the previous question.
     */
    private void showAnswers(ArrayList<String> answers) {

        if (answers == null || answers.size() == 0)
            return;

        if (adapter == null) {
            adapter = new AnswerAdapter(this, currentQuestion);
            adapter.setTestMode(testMode);
            answerList.setAdapter(adapter);

        } else {
            adapter.setQuestion(currentQuestion);
        }
    }

    @Override
    public void onClick(View view) {

        if (view == historyClose) {
            scoreLayout.setVisibility(View.GONE);
            return;
        }

        if (view == nextButton) {

            // Next requires an option to be chosen. The adapter exists once the first question has
            // been shown; before that, no option can have been chosen.
            if (adapter == null || adapter.noOptionSelected()) {
                AppUtils.showToast(context, "Please select an option", Toast.LENGTH_SHORT);
                return;
            } else {
                // On the last question Next saves the result and opens the summary instead of
                // advancing; finish then closes this screen.
                if (isLastQuestion()) {
                    saveResult();
                    finish();
                    return;
                }

                index++;
                showQuestion();
            }
        }

        // Show answer does nothing until the adapter exists.
        if (view == showAnswerButton && adapter != null)
            adapter.showAnswer();

        // Previous is not range checked here; showQuestion clamps a negative index back to 0.
        if (view == prevButton) {
            index--;
            showQuestion();
        }
    }

    /**
     * Counts each question by its correct flag, so any item whose flag is false counts as wrong,
     * and skipped is always reported as 0. The percentage is correct over the total, e.g. 7 of 10
     * gives 70.0. It is written to the database and to the preference keyed by chapterTitle only
     * when dbHelper exists and the value is at most 100. The bundle carries the counts, the
     * truncated percentage and the question list.
     */
    private void saveResult() {

        int correct = 0;
        int wrong = 0;

        for (SummaryItem item : questions) {
            if (item.correct)
                correct++;
            else
                wrong++;
        }

        float percent = ((float) correct / questions.size()) * 100f;

        i.a("Practice", " SAVING : " + percent + ", " + chapterTitle);
        if (dbHelper != null && 100f >= percent) {
            dbHelper.saveResult(chapterTitle, correct, 0, questions.size());
            AppUtils.setPreference(this, chapterTitle, String.valueOf(percent));
        }

        Bundle bundle = new Bundle();
        bundle.putInt(getString(R.string.param_correct), correct);
        bundle.putInt(getString(R.string.param_wrong), wrong);
        bundle.putInt(getString(R.string.param_skipped), 0);
        bundle.putInt(getString(R.string.param_percentage), (int) percent);
        bundle.putParcelableArrayList(getString(R.string.practice_summary_object), questions);
        AppUtils.getInstance().openActivity(this, bundle, TestCompleteActivity.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    @Override
    public void onBackPressed() {
        if (!exitDialogOpen)
            showExitDialog();
    }

    /**
     * Sets the flag before anything is built, so repeated presses don't stack dialogs. The message
     * fills the exit_prac_msg format with Test or Practice according to testMode. Both callbacks
     * play click feedback, call b() on their dialog argument and clear the flag; only the second
     * one also finishes the activity.
     */
    void showExitDialog() {

        exitDialogOpen = true;

        String message = String.format(getString(R.string.exit_prac_msg),
                testMode ? "Test" : "Practice"
        );

        new com.github.a.a.a.a_2(this)
                .a(message)
                .a(false)
                .e(android.R.string.no)
                .b(R.color.colorPrimary)
                .c(ContextCompat.getColor(this, R.color.material_green))
                .d(android.R.color.white)
                .a(new com.github.a.a.a.b() {
                    public void a(com.github.a.a.a dialog) {
                        AppUtils.playClickFeedback(context);
                        dialog.b();
                        exitDialogOpen = false;
                    }
                })
                .g(android.R.string.yes)
                .a(R.drawable.icon)
                .f(R.color.red)
                .b(new com.github.a.a.a.b() {
                    public void a(com.github.a.a.a dialog) {
                        AppUtils.playClickFeedback(context);
                        dialog.b();
                        finish();
                        exitDialogOpen = false;
                    }
                }).b();
    }

    /**
     * The body comes from an HTML string resource turned into styled text. The first callback
     * passes false to setTestMode and the second passes true; until one of them runs, all three
     * buttons stay hidden.
     */
    void showStartDialog() {
        Spanned source = AppUtils.fromHtml(context.getString(R.string.practice_or_test_confirm));

        new com.github.a.a.a.a_2(this)
                .a(source)
                .e(R.string.practice)
                .a(false)
                .b(R.color.colorPrimary)
                .c(ContextCompat.getColor(this, R.color.material_green))
                .d(android.R.color.white)
                .a(new com.github.a.a.a.b() {
                    public void a(com.github.a.a.a dialog) {
                        dialog.b();
                        setTestMode(false);
                    }
                })
                .g(R.string.test)
                .a(R.drawable.icon)
                .f(R.color.red)
                .b(new com.github.a.a.a.b() {
                    public void a(com.github.a.a.a dialog) {
                        dialog.b();
                        setTestMode(true);
                    }
                })
                .b();
    }

    /**
     * Test mode hides Show answer and Previous, leaving only Next, so a test can only move
     * forward; practice shows all three. An adapter that already exists is told the new mode;
     * otherwise showAnswers picks up testMode when it creates the adapter.
     */
    private void setTestMode(boolean tMode) {
        testMode = tMode;
        showAnswerButton.setVisibility(tMode ? View.GONE : View.VISIBLE);
        prevButton.setVisibility(tMode ? View.GONE : View.VISIBLE);
        nextButton.setVisibility(View.VISIBLE);
        if (adapter != null)
            adapter.setTestMode(tMode);
    }

}

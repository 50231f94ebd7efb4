/*
 * Runs a typed-answer practice or test session for one chapter folder, with the folder name and
 * mode taken from the launching Intent's extras. onCreate parses the questions on the main thread
 * and shows the first one in the sequence held in order. In practice mode only, it also adds a
 * watcher that marks the input right or wrong as it changes. Every Next or Previous press first
 * records the typed text onto the current SummaryItem through checkAnswer and then moves index.
 * Going past the last question calls finishPractice, which tallies the items, stores the score
 * under scoreKey and opens TestCompleteActivity.
 */
package com.telrilix.easyenglish;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.c.a.a.i;
import com.telrilix.models.SummaryItem;
import com.telrilix.easyenggrammarpractise.R;
import com.telrilix.utils.AppConfig;
import com.telrilix.utils.AppUtils;
import com.telrilix.utils.DbHelper;

import java.util.ArrayList;
import java.util.List;

public class PracticeFillUp extends AppCompatActivity implements View.OnClickListener {

    private EditText answerInput;
    private Handler handler;
    private ProgressBar progressBar;
    private Button nextButton, prevButton, showAnswerButton;

    private TextView mainQuestion, subQuestion, historyText, historyClose;
    private List<Integer> order = null;
    private String folderName = null;
    private SummaryItem currentQuestion = null;
    private Context context;
    /**
     * index is the step in order, not a slot in questions; the three counts are recomputed from
     * the items each time finishPractice runs.
     */
    private int index = 0, correctCount, wrongCount, skippedCount;
    /**
     * correctAnswer belongs to the question on screen and is set in showQuestion; the text
     * watcher, checkAnswer and Show answer all read it.
     */
    private String correctAnswer = null, lastAnswer;
    private ArrayList<SummaryItem> questions = null;
    DbHelper dbHelper;
    private RelativeLayout scoreLayout;
    /**
     * Display name of the folder, used both as the database entry name and as the preference key
     * for the last score.
     */
    private String scoreKey;
    private Boolean testMode;

    @Override
    protected void onResume() {
        super.onResume();
        // Font sizes are re-applied on every return to this screen, for example after the settings
        // page.
        updateFonts();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.practice_fill_up);
        handler = new Handler();

        context = this;
        int actionBarColor = ContextCompat.getColor(context, R.color.action_bar_color2);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(actionBarColor);
        this.setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(AppUtils.getNavigationIcon());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        AppUtils.refreshFonts(this, false, handler);
        AppUtils.setStatusBarColor(this, actionBarColor);

        // Expects the Intent to carry extras, since getExtras() is used directly; test mode
        // defaults to false when that extra is absent.
        folderName = getIntent().getExtras().getString(getString(R.string.param_folder_name));
        testMode = getIntent().getExtras().getBoolean(getString(R.string.param_test_mode), false);
        AppUtils.getInstance();
        scoreKey = AppUtils.getDisplayName(context, folderName);

        mainQuestion = (TextView) findViewById(R.id.tvMainQuestion);
        subQuestion = (TextView) findViewById(R.id.tvSubQuestion);
        answerInput = (EditText) findViewById(R.id.edtAnswer);
        progressBar = (ProgressBar) findViewById(R.id.progressNumQue);
        progressBar.getProgressDrawable().setColorFilter(
                actionBarColor,
                PorterDuff.Mode.SRC_IN
        );
        nextButton = (Button) findViewById(R.id.next_btn);
        nextButton.setOnClickListener(this);
        prevButton = (Button) findViewById(R.id.prev_btn);
        prevButton.setOnClickListener(this);
        nextButton.setTextColor(Color.WHITE);
        prevButton.setTextColor(Color.WHITE);
        showAnswerButton = (Button) findViewById(R.id.show_answer);
        showAnswerButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);

        // Questions are parsed on the main thread before the first question is shown.
        questions = AppUtils.getInstance().parseFillUpQuestions(
                AppUtils.readFolder(context, folderName));

        order = AppUtils.getQuestionOrder(questions.size());
        // showQuestion runs before dbHelper and the score views further down are assigned; it
        // touches only the question views, the input, the buttons and the progress bar.
        showQuestion();
        dbHelper = new DbHelper(context);

        // In practice mode the answer is checked while typing
        if (!testMode) {
            i.a("Pract", "IN PRACTICE MODE");
            answerInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(final Editable editable) {
                    // The check is posted, so it runs after the current call returns. When
                    // showQuestion clears and refills the input, correctAnswer has already been
                    // switched to the new question by the time the posted check runs.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Blank input leaves the previous marker as it is. The match ignores
                            // case and surrounding spaces, so " Went " matches "went". Each icon
                            // gets 50 by 50 bounds because setError with a drawable draws it at
                            // the bounds already set on it.
                            if (editable.toString().trim().length() > 0) {
                                if (correctAnswer.equalsIgnoreCase(editable.toString().trim())) {
                                    Drawable correctIcon = ContextCompat.getDrawable(context, R.drawable.correct);
                                    correctIcon.setBounds(0, 0, 50, 50);
                                    answerInput.setError(AppUtils.fromHtml("<font color='green'>Correct Answer</font>"), correctIcon);
                                } else {
                                    Drawable wrongIcon = ContextCompat.getDrawable(context, R.drawable.wrong);
                                    wrongIcon.setBounds(0, 0, 50, 50);
                                    answerInput.setError(AppUtils.fromHtml("<font color='red'>Wrong Answer</font>"), wrongIcon);
                                }
                            }
                        }
                    });
                }
            });
        }

        historyText = (TextView) findViewById(R.id.practice_history);
        historyClose = (TextView) findViewById(R.id.practice_history_close);
        scoreLayout = (RelativeLayout) findViewById(R.id.rel_prac_per);
        historyClose.setOnClickListener(this);

        try {
            // Here only a stored score of exactly 0 hides the banner; any other value shows the
            // score message plus its whole part, e.g. 72.5 shows 72/100. A value that can't be
            // parsed is ignored and the banner keeps its layout visibility.
            double score = Double.parseDouble(AppUtils.getPreference(context, scoreKey));
            if (score == 0) {
                scoreLayout.setVisibility(View.GONE);
            } else {
                historyText.setText(getString(R.string.score_message) + (int) score + "/100");
            }
        } catch (Exception ex) {
        }

        dbHelper.createEntry(scoreKey);
        AppUtils.setupAds(context, (RelativeLayout) findViewById(R.id.rel_adView),
                !AppConfig.hideBannerAd, !AppConfig.hideInterstitialAd);
    }

    /**
     * Every view, buttons included, uses the same base size from resources, looked up again on
     * each call.
     */
    private void updateFonts() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                int fontSize = context.getResources().getInteger(R.integer.main_list_title_font_size);
                AppUtils.setFontSize(context, mainQuestion, fontSize);
                AppUtils.setFontSize(context, subQuestion, fontSize);
                AppUtils.setFontSize(context, answerInput, fontSize);
                AppUtils.setFontSize(context, prevButton, fontSize);
                AppUtils.setFontSize(context, nextButton, fontSize);
                AppUtils.setFontSize(context, showAnswerButton, fontSize);
            }
        });
    }

    /**
     * Uses index itself, not index + 1, so the first question shows 0: 10 questions at index 3
     * give 30. If questions is null, the exception is caught and 0 is returned.
     */
    private float getProgress() {
        float result = 0;
        float indexer = index;
        try {
            result = indexer / questions.size() * 100;

        } catch (Exception ignored) {
        }
        return result;
    }


    private void finishPractice() {

        // Each question counts once, by the answer it holds at the end; a blank one is skipped.
        correctCount = wrongCount = skippedCount = 0;
        for (SummaryItem item : questions) {
            if (item.getUserAnswer() == null || item.getUserAnswer().length() == 0)
                skippedCount++;
            else if (item.correct)
                correctCount++;
            else
                wrongCount++;
        }
        // Skipped items stay in the total, so 6 correct of 8 gives 75.0 even if the other 2 were
        // left blank. The score is saved only when dbHelper exists and the value is at most 100;
        // the summary opens and this activity then finishes.
        float percent = ((float) correctCount / questions.size()) * 100f;
        i.a("Practice", " SAVING : " + percent + ", " + scoreKey);
        if (dbHelper != null && 100f >= percent) {
            dbHelper.saveResult(scoreKey, correctCount, skippedCount, questions.size());
            AppUtils.setPreference(context, scoreKey, String.valueOf(percent));
        }

        Bundle bundle = new Bundle();
        bundle.putInt(getString(R.string.param_correct), correctCount);
        bundle.putInt(getString(R.string.param_wrong), wrongCount);
        bundle.putInt(getString(R.string.param_skipped), skippedCount);
        bundle.putInt(getString(R.string.param_percentage), (int) percent);
        bundle.putParcelableArrayList(getString(R.string.practice_summary_object), questions);
        AppUtils.getInstance().openActivity(context, bundle, TestCompleteActivity.class);
        finish();
    }

    /**
     * Clears the input and its marker before loading the new question, then puts back any answer
     * stored earlier, so moving back shows what was typed. The number shown is index + 1.
     */
    private void showQuestion() {
        AppUtils.applyStyle(context, subQuestion);
        answerInput.setText("");
        answerInput.setError(null);
        currentQuestion = questions.get(order.get(index).intValue());
        correctAnswer = currentQuestion.getCorrectAnswer();
        mainQuestion.setText(currentQuestion.getMainQuestion().trim());
        subQuestion.setText(index + 1 + ". " + currentQuestion.getQuestion().trim());
        String ans = currentQuestion.getUserAnswer();
        updateNavButtons();

        // Restore a previously given answer
        if (null != ans && ans.trim().length() > 0) {
            answerInput.setText(ans);
        }

        AppUtils.updateProgress(progressBar, (int) getProgress(), handler);
    }

    /**
     * Previous appears only after the first step, and Next is made visible while a later question
     * exists; this method never hides Next. Test mode then hides Previous and Show answer whatever
     * the index.
     */
    private void updateNavButtons() {
        if (index > 0)
            prevButton.setVisibility(View.VISIBLE);
        else
            prevButton.setVisibility(View.GONE);
        if (index < questions.size() - 1)
            nextButton.setVisibility(View.VISIBLE);
        if (testMode) {
            prevButton.setVisibility(View.GONE);
            showAnswerButton.setVisibility(View.GONE);
        }
    }

    // Stores the typed answer and whether it is right on the current question
    private void checkAnswer() {

        // Returns without recording anything once index is past the last step.
        if (index > questions.size() - 1)
            return;

        i.a("Prac", "Checking answer");

        // qIndex is the list slot that showQuestion read currentQuestion from, so each branch
        // removes the same item and puts it back there; the list keeps its size and the positions
        // in order stay valid.
        int qIndex = order.get(index).intValue();
        String userAns = answerInput.getText().toString().trim();

        // Blank input is stored as skipped with an empty answer, which is what finishPractice
        // counts as skipped; Previous can reach this branch.
        if (userAns.length() == 0) {
            currentQuestion.setCorrect(false);
            currentQuestion.setSkipped(true);
            currentQuestion.setUserAnswer("");
            currentQuestion.setCorrectAnswer(correctAnswer);
            questions.remove(qIndex);
            questions.add(qIndex, currentQuestion);
            return;
        }
        // The comparison uses the trimmed input and ignores case; the stored answer is the trimmed
        // text as typed.
        if (correctAnswer.equalsIgnoreCase(userAns)) {
            lastAnswer = answerInput.getText().toString().trim();
            currentQuestion.setCorrect(true);
            currentQuestion.setSkipped(false);

            currentQuestion.setUserAnswer(lastAnswer);
            currentQuestion.setCorrectAnswer(correctAnswer);
            questions.remove(qIndex);
            questions.add(qIndex, currentQuestion);
            return;
        }
        if (!correctAnswer.equalsIgnoreCase(userAns)) {
            lastAnswer = answerInput.getText().toString().trim();
            currentQuestion.setCorrect(false);
            currentQuestion.setSkipped(false);
            currentQuestion.setUserAnswer(lastAnswer);
            currentQuestion.setCorrectAnswer(correctAnswer);
            questions.remove(qIndex);
            questions.add(qIndex, currentQuestion);
        }
    }

    @Override
    public void onClick(View view) {

        if (view == historyClose) {
            scoreLayout.setVisibility(View.GONE);
            return;
        }

        if (view == nextButton) {

            // Next refuses blank input, so answers recorded from this button are never stored as
            // skipped.
            if (answerInput.getText().toString().trim().length() <= 0) {
                AppUtils.showToast(context, "Please type an answer.");
                return;
            }

            // checkAnswer has to run before index moves, because it records against the step being
            // left. With 5 questions, Next at index 4 makes index 5, which is past size - 1, so
            // finishPractice runs instead of showQuestion.
            checkAnswer();
            index++;
            if (index <= (questions.size() - 1))
                showQuestion();
            else
                finishPractice();

        } else if (view == showAnswerButton) {
            // In practice mode, Show answer replaces the input with the correct answer, which also
            // fires the text watcher and marks it correct.
            if (!testMode) {
                answerInput.setText("");
                answerInput.append(correctAnswer);
            }
        } else if (view == prevButton) {
            // Previous records whatever is in the input, blank included, before stepping back; it
            // is shown only after the first step, so index stays at 0 or above.
            checkAnswer();
            index--;
            showQuestion();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.no_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes at once; settings opens with true passed for both shouldHideFontSize and
        // vibHide; share passes the app name and the text from AppUtils.getShareText.
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                return true;
            case R.id.action_download:
                AppUtils.getInstance().showFreeApp(this, true);
                return true;
            case R.id.action_settings:
                Intent settingsIntent = new Intent(context, SettingsPage.class);
                settingsIntent.putExtra("shouldHideFontSize", true);
                settingsIntent.putExtra("vibHide", true);
                startActivity(settingsIntent);
                return true;
            case R.id.action_share:
                AppUtils.share(context, 0, getString(R.string.app_name), AppUtils.getShareText(context));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }
}

/*
 * Drives the option list of one multiple-choice question. Each row is one entry of the question's
 * options, coloured by getOptionColor from the answer stored on the SummaryItem and from the two
 * mode flags. A tap writes the chosen option and whether it is right straight into the shared
 * SummaryItem, then redraws every row, so the caller reads the result from that item and not from
 * the adapter. setQuestion swaps in the next question and clears answerShown, while testMode
 * carries over from question to question.
 */
package com.telrilix.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrilix.easyenggrammarpractise.R;
import com.telrilix.models.SummaryItem;
import com.telrilix.utils.AppUtils;

/**
 * The options of one multiple-choice question. A tap records the option as the answer and
 * whether it is right; in practice mode the choice shows right or wrong, in test mode only that
 * it is chosen.
 */
public class AnswerAdapter extends RecyclerView.Adapter<AnswerAdapter.OptionHolder> {

    private final Context context;
    private SummaryItem question;
    /**
     * Practice mode is the default until setTestMode(true) is called.
     */
    private boolean testMode = false;
    /**
     * Set only by showAnswer and cleared by setQuestion, so a reveal never carries over to the
     * next question.
     */
    private boolean answerShown = false;

    public AnswerAdapter(Context context, SummaryItem question) {
        this.context = context;
        this.question = question;
    }

    public void setQuestion(SummaryItem question) {
        this.question = question;
        answerShown = false;
        notifyDataSetChanged();
    }

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
        notifyDataSetChanged();
    }

    /**
     * Reads the answer stored on the item, so a question object that was answered earlier counts
     * as answered here too.
     */
    public boolean noOptionSelected() {
        return question.getUserAnswer() == null;
    }

    /**
     * Marks the right option.
     */
    public void showAnswer() {
        answerShown = true;
        notifyDataSetChanged();
    }

    /**
     * Redraws the options, so a changed font setting is applied.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public OptionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OptionHolder(LayoutInflater.from(context).inflate(R.layout.answer_row, parent, false));
    }

    @Override
    public void onBindViewHolder(OptionHolder holder, int position) {
        final String option = question.getOptions().get(position);
        holder.option.setText(option);
        // Options are two steps smaller than list titles; setFontSize then adds the stored size
        // step on top.
        AppUtils.setFontSize(context, holder.option,
                context.getResources().getInteger(R.integer.main_list_title_font_size) - 2);
        holder.option.setBackgroundColor(ContextCompat.getColor(context, getOptionColor(option)));
        // The listener is set again on every bind because a recycled holder may now show a
        // different option.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.playClickFeedback(context);
                // The answer and its correctness are stored before the redraw so getOptionColor
                // sees the new choice; options are matched by text, so two options with the same
                // text would both count as chosen.
                question.setUserAnswer(option);
                question.setCorrect(option.equals(question.getCorrectAnswer()));
                notifyDataSetChanged();
            }
        });
    }

    private int getOptionColor(String option) {
        boolean chosen = option.equals(question.getUserAnswer());
        boolean right = option.equals(question.getCorrectAnswer());
        // Worked cases with right option "A" and a tap on "B": in practice mode B is answer_wrong
        // and A stays white until showAnswer; in test mode B is answer_chosen; after showAnswer A
        // is answer_right in either mode; a tap on A in practice mode makes A answer_right at
        // once.
        if (right && (answerShown || (chosen && !testMode))) {
            return R.color.answer_right;
        }
        if (chosen) {
            return testMode ? R.color.answer_chosen : R.color.answer_wrong;
        }
        return R.color.white;
    }

    @Override
    public int getItemCount() {
        // Fill-up questions have a null option list, so they show no rows.
        return question.getOptions() == null ? 0 : question.getOptions().size();
    }

    static class OptionHolder extends RecyclerView.ViewHolder {
        final TextView option;

        OptionHolder(View itemView) {
            super(itemView);
            option = (TextView) itemView.findViewById(R.id.option);
        }
    }
}

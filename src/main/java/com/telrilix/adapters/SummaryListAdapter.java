/*
 * Lists the questions of a finished practice or test, one row each. A row shows the 1-based number
 * and question, the given answer, the right answer and a coloured mark of skipped, right or wrong.
 * Only the question text takes the stored font and size step.
 */
package com.telrilix.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telrilix.easyenggrammarpractise.R;
import com.telrilix.models.SummaryItem;
import com.telrilix.utils.AppUtils;

import java.util.ArrayList;

/**
 * One row per answered question: the question, the given answer, the right answer and a mark.
 */
public class SummaryListAdapter extends ArrayAdapter<SummaryItem> {

    public SummaryListAdapter(Context context, ArrayList<SummaryItem> items) {
        super(context, 0, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = getContext();
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.summary_row, parent, false);
        SummaryItem item = getItem(position);
        TextView question = (TextView) row.findViewById(R.id.summary_question);
        TextView given = (TextView) row.findViewById(R.id.summary_given);
        TextView right = (TextView) row.findViewById(R.id.summary_right);
        TextView mark = (TextView) row.findViewById(R.id.summary_mark);
        // Numbers start at 1: position 0 shows "1. " before the question.
        question.setText((position + 1) + ". " + item.getQuestion());
        // An unanswered question shows an empty answer, never the word null.
        given.setText(context.getString(R.string.your_answer, item.getUserAnswer() == null ? "" : item.getUserAnswer()));
        right.setText(context.getString(R.string.right_answer, item.getCorrectAnswer()));
        // Skipped is checked first, so a skipped question shows as skipped whatever its correct
        // flag holds.
        if (item.isSkipped()) {
            mark.setText(R.string.mark_skipped);
            mark.setTextColor(ContextCompat.getColor(context, R.color.skipped));
        } else if (item.correct) {
            mark.setText(R.string.mark_right);
            mark.setTextColor(ContextCompat.getColor(context, R.color.material_green));
        } else {
            mark.setText(R.string.mark_wrong);
            mark.setTextColor(ContextCompat.getColor(context, R.color.red));
        }
        // Base size 16 plus the stored step, for example 16 + 2 = 18sp; the other texts keep their
        // layout sizes.
        AppUtils.setFontSize(context, question, 16);
        return row;
    }
}

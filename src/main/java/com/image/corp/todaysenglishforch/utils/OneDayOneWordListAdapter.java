/*
 * Turns daily word items into list rows showing "Day N", the question text and an evaluation icon.
 * New items hide their question behind "???" in a highlight colour, while others show the text in
 * dark grey. The icon comes from a table indexed by evaluation and is hidden for the no-icon
 * evaluation. Rows are recycled, so each branch sets both text and colour, as well as visibility.
 */
package com.image.corp.todaysenglishforch.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.image.corp.todaysenglishforch.R;

public class OneDayOneWordListAdapter extends ArrayAdapter<OneDayOneWordData> {

    /**
     * Indexed directly by evaluation, so any evaluation that reaches this table must lie in 0..5.
     */
    private static final int[] EVALUATION_RESOURCE_TBL = {
            R.drawable.e07_14,
            -1,
            R.drawable.e07_16,
            R.drawable.e07_17,
            R.drawable.e07_18,
            R.drawable.e13_16
    };

    private LayoutInflater inflater;

    public OneDayOneWordListAdapter(Context context, OneDayOneWordData[] objects) {
        // The array is wrapped as a fixed-size list, so items cannot be added or removed through
        // the adapter.
        super(context, 0, 0, objects);
        inflater = (LayoutInflater)context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.listitem_one_day_one_word_list, null);
        }

        OneDayOneWordData data = getItem(position);

        TextView tvQuestionNo = (TextView) convertView.findViewById(R.id.tv_day_index);
        // No padding, e.g. question number 12 gives "Day 12".
        tvQuestionNo.setText("Day " + data.getQuestionNo());

        TextView tvQuestion = (TextView) convertView.findViewById(R.id.tv_question);
        int evaluation = data.getEvaluation();
        if (evaluation == Constant.EVALUATION_NEW) {
            tvQuestion.setText("???");
            // ARGB colours: opaque pink here and opaque near-black in the else branch; both are
            // set because a reused row keeps its previous colour.
            tvQuestion.setTextColor(0xffe4007f);
        } else {
            tvQuestion.setText(data.getQuestionString());
            tvQuestion.setTextColor(0xff222222);
        }

        // Visibility is set in both branches for the same recycling reason as the text colour.
        ImageView ivEvaluation = (ImageView) convertView.findViewById(R.id.iv_evaluation);
        // Evaluation 1 has no icon
        if (Constant.EVALUATION_NONE == evaluation) {
            ivEvaluation.setVisibility(View.INVISIBLE);
        } else {
            ivEvaluation.setVisibility(View.VISIBLE);
            ivEvaluation.setImageResource(EVALUATION_RESOURCE_TBL[evaluation]);
        }

        return convertView;
    }
}

/*
 * Turns an array of column entries into list rows, one per entry, each showing a zero-padded
 * volume number, the entry date, its title and an evaluation icon. The constructor copies the
 * input into an ArrayList, so the adapter's backing list can later grow or shrink through
 * ArrayAdapter methods. getView fills a possibly recycled row from getItem(position).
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;

public class ImranColumnListAdapter extends ArrayAdapter<ImranColumnData> {

    /**
     * Drawable per evaluation value, indexed directly by the evaluation, so any evaluation that
     * reaches the table must lie in 0..5; slot 1 holds -1 rather than a drawable.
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

    public ImranColumnListAdapter(Context context, ImranColumnData[] objects) {
        super(context, 0, 0, new ArrayList<ImranColumnData>(Arrays.asList(objects)));
        inflater = (LayoutInflater)context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The list reuses rows, so a view is inflated only when none is handed in; every field
        // below is then overwritten.
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.listitem_imran_column_list, null);
        }

        ImranColumnData data = getItem(position);

        TextView tvVolumeNo = (TextView) convertView.findViewById(R.id.tv_vol_index);
        // Pads to at least four digits, e.g. volume 7 becomes "Vol.0007" and 12345 stays
        // "Vol.12345".
        tvVolumeNo.setText(String.format("Vol.%04d", data.getVolumeNo()));

        TextView tvDate = (TextView) convertView.findViewById(R.id.tv_date);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        tvDate.setText(sdf.format(data.getDate()));

        TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_column_title);
        tvTitle.setText(data.getColumnTitle());

        int evaluation = data.getEvaluation();
        // Both branches below set visibility because a recycled row may still carry the state of a
        // previously bound entry.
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

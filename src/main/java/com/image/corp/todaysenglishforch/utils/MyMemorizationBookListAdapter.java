/*
 * Renders memorization-book rows in which each item is an int array of two counters, while the row
 * icon comes from a fixed table chosen by row position rather than by the item. The array is
 * handed straight to ArrayAdapter, which wraps it in a fixed-size list, so items can change in
 * place but cannot be added or removed.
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

public class MyMemorizationBookListAdapter extends ArrayAdapter<int[]> {
    private LayoutInflater inflater;

    /**
     * One icon per row position, so the list may hold at most four items or getView indexes past
     * the end.
     */
    protected static final int[] LIST_RESOURCE_ID_LIST = {
            R.drawable.e06_05,
            R.drawable.e06_08,
            R.drawable.e06_09,
            R.drawable.e06_10
    };

    public MyMemorizationBookListAdapter(Context context, int[][] objects) {
        super(context, 0, 0, objects);
        inflater = (LayoutInflater)context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.listitem_my_memorization_book_list, null);
        }

        int[] listData = getItem(position);
        ImageView imageView = (ImageView) convertView
                .findViewById(R.id.iv_evaluation);
        // The row position, not the item content, chooses the icon.
        imageView.setImageResource(LIST_RESOURCE_ID_LIST[position]);

        TextView questionNum = (TextView) convertView.findViewById(R.id.tv_question_num);
        // Element 0 is shown as the question count and element 1 as the response average time,
        // both padded to two digits, e.g. 5 becomes "05" and 123 stays "123"; each item needs at
        // least two elements.
        questionNum.setText(String.format("%02d", listData[0]));

        TextView responseAvgTime = (TextView) convertView.findViewById(R.id.tv_response_average_time);
        responseAvgTime.setText(String.format("%02d", listData[1]));

        return convertView;
    }
}

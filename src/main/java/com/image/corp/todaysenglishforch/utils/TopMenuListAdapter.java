/*
 * Drives the fixed four-row top menu from a static table of icon and title drawables, and keeps
 * handles to the badge views of the first two rows so callers can show or hide a count on them.
 * The handles are captured in getView, so the show and hide methods do nothing until rows 0 and 1
 * have been bound at least once. getItem returns null and getItemId returns 0, so click handlers
 * must work from the position alone.
 */
package com.image.corp.todaysenglishforch.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.image.corp.todaysenglishforch.R;

public class TopMenuListAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    /**
     * Badge view captured when position 0 was last bound; since rows are recycled, it points at
     * whichever view most recently displayed that position.
     */
    protected TextView tvBadgeOneDayOneWord;
    protected TextView tvBadgeImranColumn;

    /**
     * One entry per menu row, with index 0 the icon and index 1 the title image; adding a row here
     * also raises getCount.
     */
    protected static final int[][] TOP_MENU_LIST_DATA = {
            {
                    R.drawable.e03_04,
                    R.drawable.e03_05
            },
            {
                    R.drawable.e03_08,
                    R.drawable.e03_09
            },
            {
                    R.drawable.e03_10,
                    R.drawable.e03_11
            },
            {
                    R.drawable.e03_12,
                    R.drawable.e03_13
            }
    };


    public TopMenuListAdapter(Context context) {
        super();
        inflater = (LayoutInflater)context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return TOP_MENU_LIST_DATA.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_top_menu, null);
        }

        ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_icon);
        imageView.setImageResource(TOP_MENU_LIST_DATA[position][0]);

        imageView = (ImageView) convertView.findViewById(R.id.iv_title);
        imageView.setImageResource(TOP_MENU_LIST_DATA[position][1]);

        // Only the first two rows get badge handles; rows 2 and 3 leave their badge view as the
        // layout defines it.
        if (position == 0) {
            tvBadgeOneDayOneWord = (TextView) convertView.findViewById(R.id.tv_badge);
        } else if (1 == position) {
            tvBadgeImranColumn = (TextView) convertView.findViewById(R.id.tv_badge);
        }

        return convertView;
    }

    /**
     * Shows the count as plain text, e.g. 3 becomes "3"; the call is skipped silently if row 0 has
     * not been bound yet.
     */
    public void showOneDayOneWordBadge(int num) {
        if (tvBadgeOneDayOneWord != null) {
            tvBadgeOneDayOneWord.setText(num + "");
            tvBadgeOneDayOneWord.setVisibility(View.VISIBLE);
        }
    }

    public void hideOneDayOneWordBadge() {
        if (tvBadgeOneDayOneWord != null) {
            tvBadgeOneDayOneWord.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Works like showOneDayOneWordBadge, but for row 1.
     */
    public void showImranColumnBadge(int num) {
        if (tvBadgeImranColumn != null) {
            tvBadgeImranColumn.setText(num + "");
            tvBadgeImranColumn.setVisibility(View.VISIBLE);
        }
    }

    public void hideImranColumnBadge() {
        if (tvBadgeImranColumn != null) {
            tvBadgeImranColumn.setVisibility(View.INVISIBLE);
        }
    }
}

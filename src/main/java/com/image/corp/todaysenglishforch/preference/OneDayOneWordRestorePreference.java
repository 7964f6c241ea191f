/*
 * Preference row whose widget area shows a restore day number, stored as text by setRestoreDay and
 * written into the widget's text view each time the row is bound.
 */
package com.image.corp.todaysenglishforch.preference;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.image.corp.todaysenglishforch.R;

/**
 * 一日一言のリストア用PreferenceViewクラス
 */
public class OneDayOneWordRestorePreference extends Preference {

    protected TextView tvRestoreDay;
    protected String restoreDay = null; 

    public OneDayOneWordRestorePreference(Context context) {
        this(context, null);
    }

    public OneDayOneWordRestorePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWidgetLayoutResource(R.layout.preference_one_day_one_word_restore);
    }

    @Override
    protected void onBindView(View view) {
        /* 実際の出力日付のバインド */
        tvRestoreDay = (TextView) view.findViewById(R.id.tv_restore_day);
        // Before setRestoreDay is called, or if the bound layout lacks the view, the text is left
        // as the layout defines it.
        if(tvRestoreDay != null && restoreDay != null){
            tvRestoreDay.setText(restoreDay);
        }
        super.onBindView(view);
    }

    /**
     * リストア対象日をセットします。
     */
    public void setRestoreDay(int restoreDay) {
        // Stored as decimal text, e.g. 15 becomes "15"; the shown text changes only at the next
        // bind.
        this.restoreDay = restoreDay + "";
    }
}

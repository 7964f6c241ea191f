/*
 * Shows one column at a time from a list passed in the Intent, with previous and next buttons and
 * a like toggle. The presenter holds the list and the current position, and the activity reads the
 * current column's fields from it. The toggle's state goes to the presenter on each move and on
 * pause, so the like state is passed on before the position changes or the screen is left.
 */
package com.image.corp.todaysenglishforch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.image.corp.todaysenglishforch.R;
import com.image.corp.todaysenglishforch.presenter.ImranColumnDetailPresenter;
import com.image.corp.todaysenglishforch.utils.L;

public class ImranColumnDetailActivity extends BaseActivity
        implements View.OnClickListener {
    protected ImranColumnDetailPresenter presenter;
    protected TextView tvYear;
    protected TextView tvMonthDay;
    protected TextView tvVolumeNo;
    protected TextView tvColumnTitle;
    protected TextView tvColumnString;
    protected ImageButton btnPrevColumn;
    protected ImageButton btnNextColumn;
    protected ToggleButton tbtnLikeIt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        L.d("onCreate start");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imran_column_detail);

        presenter = new ImranColumnDetailPresenter(this);
        setBasePresenter(presenter);

        Intent intent = getIntent();
        // The list must be loaded before updateImranColumnInformation reads the current column.
        presenter.setImranColumnDataList(intent);

        tvYear = (TextView) findViewById(R.id.tv_year);
        tvMonthDay = (TextView) findViewById(R.id.tv_month_day);
        tvVolumeNo = (TextView) findViewById(R.id.tv_volume_no);
        tvColumnTitle = (TextView) findViewById(R.id.tv_column_title);
        tvColumnString = (TextView) findViewById(R.id.tv_column);
        btnPrevColumn = (ImageButton) findViewById(R.id.btn_prev);
        btnPrevColumn.setOnClickListener(this);
        btnNextColumn = (ImageButton) findViewById(R.id.btn_next);
        btnNextColumn.setOnClickListener(this);
        tbtnLikeIt = (ToggleButton) findViewById(R.id.tbtn_like_it);

        updateImranColumnInformation();

        L.d("onCreate end");
    }

    @Override
    protected void onPause() {
        L.d("onPause start");

        presenter.updateDatabase(tbtnLikeIt.isChecked());

        super.onPause();

        L.d("onPause end");
    }

    @Override
    public void onClick(View v) {
        if (v == btnPrevColumn) {
            // The toggle state is passed with the move, and the display is refreshed only when the
            // presenter returns true.
            if (presenter.prevPosition(tbtnLikeIt.isChecked())) {
                updateImranColumnInformation();
            }
        } else if (v == btnNextColumn) {
            if (presenter.nextPosition(tbtnLikeIt.isChecked())) {
                updateImranColumnInformation();
            }
        }
    }

    /**
     * 表示を更新します。
     */
    protected void updateImranColumnInformation() {
        tvYear.setText("" + presenter.getCurrentYear());
        // Month and day are padded to two digits, so 3 and 7 show as "03.07".
        tvMonthDay.setText(String.format("%02d", presenter.getCurrentMonth()) + "." + String.format("%02d", presenter.getCurrentDay()));
        // Four-digit padding, so volume 12 shows as "Vol.0012".
        tvVolumeNo.setText(String.format("Vol.%04d", presenter.getCurrentVolumeNo()));
        tvColumnTitle.setText(presenter.getCurrentColumnTitle());
        tvColumnString.setText(presenter.getCurrentColumnString());
        // The toggle is reset from the presenter for the column now shown.
        tbtnLikeIt.setChecked(presenter.isLikeIt());
    }
}

/*
 * Shows the answer to one question and lets the user rate it. The presenter is built first and fed
 * from the launching Intent, and then the views are filled from it. The evaluation radio group
 * starts from the presenter's choice. Its current choice is written to the database on every
 * pause, and it is handed, converted, to the presenter when the back button returns to the
 * question screen. The back key and the action bar home item both go to the list screen through
 * the presenter. The presenter is released in onDestroy.
 */
package com.image.corp.todaysenglishforch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.image.corp.todaysenglishforch.R;
import com.image.corp.todaysenglishforch.presenter.AnswerPresenter;
import com.image.corp.todaysenglishforch.utils.L;

public class AnswerActivity extends BaseActivity implements View.OnClickListener {
    protected TextView tvDayNo;
    protected TextView tvResponseTime;
    protected TextView tvAnswer;
    protected TextView tvPronunciation;
    protected TextView tvExplanation;
    protected ImageButton btnBack;
    protected ImageButton btnVoice;
    protected ImageButton btnMovie;
    protected RadioGroup radioGpEvaluation;
    protected ImageView ivAnswerBackground;
    protected AnswerPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        L.d("onCreate start");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer);

        presenter = new AnswerPresenter(this);
        // Registering the presenter with the base class lets the shared MENU_ID_HOME handler call
        // it.
        setBasePresenter(presenter);

        Intent intent = getIntent();
        // The Intent data must be in the presenter before the radio check and updateDisp read it.
        presenter.setOneDayOneWordData(intent);
        presenter.setResponseTime(intent);

        tvDayNo = (TextView) findViewById(R.id.tv_day_no);
        tvResponseTime = (TextView) findViewById(R.id.tv_response_time);
        tvAnswer = (TextView) findViewById(R.id.tv_answer);
        tvPronunciation = (TextView) findViewById(R.id.tv_voice_str);
        tvExplanation = (TextView) findViewById(R.id.tv_info);
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        btnVoice = (ImageButton) findViewById(R.id.btn_voice);
        btnMovie = (ImageButton) findViewById(R.id.btn_youtube);
        radioGpEvaluation = (RadioGroup) findViewById(R.id.radio_group_evaluation);
        // The presenter's value is used as the view id of the radio button to check.
        radioGpEvaluation.check(presenter.getCheckEvaluation());
        ivAnswerBackground = (ImageView) findViewById(R.id.iv_text_back);

        btnBack.setOnClickListener(this);
        btnVoice.setOnClickListener(this);
        btnMovie.setOnClickListener(this);

        updateDisp();

        L.d("onCreate end");
    }

    @Override
    protected void onPause() {
        L.d("onPause start");

        // The raw checked button id is passed here, while onClick converts it to an evaluation
        // first. Saving on each pause keeps the rating when the screen is left by any route.
        presenter.updateOneDayOneWordDatabase(radioGpEvaluation.getCheckedRadioButtonId());

        super.onPause();

        L.d("onPause end");
    }

    @Override
    protected void onDestroy() {
        L.d("onDestroy start");

        presenter.destroy();

        super.onDestroy();

        L.d("onDestroy end");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        addMenuItemHome(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;

        switch (item.getItemId()) {
        // Up goes to the list through the presenter instead of the base class's finish().
        case android.R.id.home:
            presenter.startOneDayOneWordListActivity();
            ret = true;
            break;
        default:
            ret = super.onOptionsItemSelected(item);
            break;
        }

        return ret;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // 解答表示エリアを設定
        int width = ivAnswerBackground.getWidth();
        int height = tvAnswer.getHeight() + tvPronunciation.getHeight();
        L.d("set answer area(width=" + width + ", height=" + height + ")");
        ivAnswerBackground.setLayoutParams(new FrameLayout.LayoutParams(width, height));
    }

    @Override
    public void onClick(View view) {
        if (btnBack == view) {
            presenter.startQuestionActivity(
                    presenter.convertEvaluationRadioButtonResourceID2Evaluation(radioGpEvaluation
                            .getCheckedRadioButtonId()));
        } else if (btnVoice == view) {
            // 音声購入チェックを行う
            presenter.checkBuyVoice();
        } else if (btnMovie == view) {
            // 動画再生画面を起動する
            presenter.startExplanationMovieActivity();
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        boolean ret = false;

        // Only the back key is handled and redirected to the list. Other keys return false without
        // calling super.onKeyDown.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            presenter.startOneDayOneWordListActivity();
            ret = true;
        }

        return ret;
    }

    /**
     * 表示を更新します。
     */
    protected void updateDisp() {
        tvDayNo.setText("" + presenter.getQuestionNo());
        // %02d pads short values, so 7 shows as "07" while 125 stays "125".
        tvResponseTime.setText(String.format("%02d", presenter.getResponseTime()));

        tvAnswer.setText(presenter.getAnswerString());
        tvPronunciation.setText(presenter.getAnswerVoiceString());
        tvExplanation.setText(presenter.getExplanationString());
        btnMovie.setVisibility(View.INVISIBLE);
    }
}

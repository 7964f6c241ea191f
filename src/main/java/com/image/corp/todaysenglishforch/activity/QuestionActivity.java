/*
 * Shows one question at a time with a countdown, using the word list the presenter takes from the
 * launching intent. The presenter drives the countdown: questionCountEvent redraws the counter
 * digits, and questionCountTimeUp opens the answer screen, as does a tap anywhere on the screen.
 * updateOneDayOneWordInformation redraws the texts and starts the timer. It runs after creation,
 * after a prev or next move, and after an accepted answer result. The timer is stopped in onPause
 * and resumed in onResume, and the keep-screen-on flag is set only between those two calls.
 */
package com.image.corp.todaysenglishforch.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.image.corp.todaysenglishforch.R;
import com.image.corp.todaysenglishforch.presenter.QuestionPresenter;
import com.image.corp.todaysenglishforch.utils.Constant;
import com.image.corp.todaysenglishforch.utils.L;

/**
 * 問題を表示する画面。
 *
 * 画面を一定時間操作しないと回答画面に遷移する
 *
 */
public class QuestionActivity extends BaseActivity implements View.OnClickListener, QuestionPresenter.CallbackMethods {
    /** プレゼンター */
    protected QuestionPresenter presenter;

    /** 画面全体 */
    protected LinearLayout llAll;
    /** 問題番号表示領域 */
    protected TextView tvDayNo;
    /** 問題文書表示領域 */
    protected TextView tvQuestion;
    /** 問題関連情報表示領域 */
    protected TextView tvQuestionInfo;
    /** 問題背景画像表示領域 */
    protected ImageView ivQuestionBackground;
    /** タイマー表示領域（左） */
    protected ImageView ivQuestionTimeLeft;
    /** タイマー表示領域（右） */
    protected ImageView ivQuestionTimeRight;
    /** 「前の言葉」ボタン */
    protected ImageButton btnPrevWord;
    /** 「次の言葉」ボタン */
    protected ImageButton btnNextWord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        L.d("onCreate start");
        super.onCreate(savedInstanceState);

        // view をセット
        setContentView(R.layout.activity_question);

        // プレゼンター生成
        presenter = new QuestionPresenter(this);
        presenter.setCallbackMethods(this);
        // The callback target is set before any timer starts, since the first start happens at the
        // end of onCreate.
        setBasePresenter(presenter);

        // 対象となる「一日一言」データを保存する
        presenter.setOneDayOneWordDataList(getIntent());

        // 各種領域を取得
        llAll = (LinearLayout) findViewById(R.id.ll_all);
        tvDayNo = (TextView) findViewById(R.id.tv_day_no);
        tvQuestion = (TextView) findViewById(R.id.tv_question);
        tvQuestionInfo = (TextView) findViewById(R.id.tv_info);
        btnPrevWord = (ImageButton) findViewById(R.id.btn_prev);
        btnNextWord = (ImageButton) findViewById(R.id.btn_next);
        ivQuestionTimeLeft = (ImageView) findViewById(R.id.iv_timer_left);
        ivQuestionTimeLeft.setVisibility(View.INVISIBLE); // 初期状態では表示させない
        ivQuestionTimeRight = (ImageView) findViewById(R.id.iv_timer_right);
        ivQuestionTimeRight.setVisibility(View.INVISIBLE); // 初期状態では表示させない
        ivQuestionBackground = (ImageView) findViewById(R.id.iv_text_back);

        // ボタンを押下可能にする
        llAll.setOnClickListener(this);
        btnPrevWord.setOnClickListener(this);
        btnNextWord.setOnClickListener(this);

        // 問題文等を更新し表示する
        updateOneDayOneWordInformation();

        L.d("onCreate end");
    }

    @Override
    protected void onPause() {
        L.d("onPause start");

        // 問題タイマーの停止
        presenter.stopQuestionTimer();

        // 画面の常時オンを無効化する
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        super.onPause();

        L.d("onPause end");
    }

    @Override
    protected void onResume() {
        L.d("onResume start");
        super.onResume();

        // 画面の常時オンを有効化する
        // （画面が消えるとカウンターが動作しなくなるため）
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // 問題タイマーを再開させる
        presenter.resumeQuestionTimer();

        L.d("onResume end");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        L.d("onActivityResult start");
        super.onActivityResult(requestCode, resultCode, data);

        Bundle bundle = data != null ? data.getExtras() : null;
        // A result is applied only when it has this request code, RESULT_OK and extras. Anything
        // else, such as a cancelled answer screen, leaves the shown question as it is.
        if (17539 == requestCode
                && Activity.RESULT_OK == resultCode && bundle != null) {
            // カウンターの表示を消す
            ivQuestionTimeLeft.setVisibility(View.INVISIBLE);
            ivQuestionTimeRight.setVisibility(View.INVISIBLE);

            // 回答画面での評価を反映
            int evaluation = bundle.getInt(Constant.INTENT_ID_EVALUATION);
            presenter.setEvaluation(evaluation);

            // 次の問題へ
            updateOneDayOneWordInformation();
        }

        L.d("onActivityResult end");
    }

    // メニュー生成時
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // ホームメニュー生成
        addMenuItemHome(menu);
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // 問題文章背景領域を更新
        updateQuestionBackground();
    }

    /* View.OnClickListener interface */
    @Override
    public void onClick(View view) {
        // Views are compared by reference, so each tap goes to exactly one branch. A tap on a
        // button is consumed by the button and never reaches llAll.
        if (view == btnPrevWord) {
            // 「前の問題」をタップ
            if (presenter.prevPosition()) {
                // 問題タイマーを停止して前の問題を表示
                presenter.stopQuestionTimer();

                // 問題文等を更新し表示する
                updateOneDayOneWordInformation();
            }
        } else if (view == btnNextWord) {
            // 「次の問題」をタップ
            if (presenter.nextPosition()) {
                // 問題タイマーを停止して次の問題を表示
                presenter.stopQuestionTimer();

                // 問題文等を更新し表示する
                updateOneDayOneWordInformation();
            }
        } else if (view == llAll) {
            // 画面をタップしたら回答画面に遷移する
            presenter.startAnswerActivity();
        }
    }

    /* QuestionPresenter.CallbackMethods interface */
    @Override
    public void questionCountEvent() {
        // Negative counts are skipped, so the last digits shown stay on screen.
        int count = presenter.getQuestionResponseTimer();
        if (0 <= count) {
            L.d("count = " + count);

            // タイマー表示領域のイメージを更新
            ivQuestionTimeLeft.setImageResource(Constant.QUESTION_RESPONSE_COUNTER_RESOURCE_TBL[count/ 10]);
            ivQuestionTimeLeft.setVisibility(View.VISIBLE);
            ivQuestionTimeRight.setImageResource(Constant.QUESTION_RESPONSE_COUNTER_RESOURCE_TBL[count % 10]);
            ivQuestionTimeRight.setVisibility(View.VISIBLE);
        }
    }

    /* QuestionPresenter.CallbackMethods interface */
    @Override
    public void questionCountTimeUp() {
        // 時間切れの場合は回答画面に遷移させる
        presenter.startAnswerActivity();
    }

    /**
     *
     * 問題文等を更新
     *
     */
    protected void updateOneDayOneWordInformation() {
        tvDayNo.setText("" + presenter.getCurrentQuestionNo());
        tvQuestion.setText(presenter.getCurrentQuestionString());
        tvQuestionInfo.setText(presenter.getCurrentQuestionInformation());

        // 問題開始とともにタイマー起動
        presenter.startQuestionTimer();
    }

    /**
     *
     * 問題文背景領域の領域を動的に変化させる
     *
     */
    protected void updateQuestionBackground() {
        // Sizes read here are 0 until the views are laid out. This method runs from
        // onWindowFocusChanged, on both gaining and losing focus, and it keeps the width as it is.
        int w = ivQuestionBackground.getWidth();

        int qh = tvQuestion.getHeight();
        int bh = ivQuestionBackground.getHeight();

        // The larger of the text height and the current background height. Text 300 px over a
        // 200 px background gives 300, and because the background's own height is included it
        // never shrinks.
        qh = qh > bh ? qh : bh;

        L.d("set question area(width=" + w + ", height=" + qh + ")");

        // A new FrameLayout.LayoutParams replaces the view's previous params, so any margins or
        // gravity those held are dropped.
        ivQuestionBackground.setLayoutParams(new FrameLayout.LayoutParams(w, qh));
    }
}

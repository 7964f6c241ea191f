/*
 * Lets the user choose how many questions a review test has and which evaluation range it draws
 * from. Both choices are saved only when the complete menu item is chosen. Each group of five
 * radio buttons is kept single-choice by its own listener, which unchecks the other four. Choosing
 * a range also resets the count to one question and has the presenter set which count buttons are
 * enabled for that range. onCreate restores the previous choices, shows the number of questions
 * per range and disables empty ranges. Leaving by any other route saves nothing.
 */
package com.image.corp.todaysenglishforch.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.image.corp.todaysenglishforch.R;
import com.image.corp.todaysenglishforch.presenter.ReviewTestPreferencePresenter;
import com.image.corp.todaysenglishforch.utils.L;

/**
 * 復習テストの準備画面。
 *
 */
public class ReviewTestPreferenceActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The presenter supplies the question count per range, restores and saves the checked button
     * IDs, and sets which count buttons are enabled.
     */
    protected ReviewTestPreferencePresenter presenter;

    /* 出題数選択ラジオボタン（1,5,10,15,20） */
    /** 1問ラジオボタン */
    protected RadioButton radioBtnQuestionNum1;
    /** 5問ラジオボタン */
    protected RadioButton radioBtnQuestionNum5;
    /** 10問ラジオボタン */
    protected RadioButton radioBtnQuestionNum10;
    /** 15問ラジオボタン */
    protected RadioButton radioBtnQuestionNum15;
    /** 20問ラジオボタン */
    protected RadioButton radioBtnQuestionNum20;
    /* 出題範囲選択ラジオボタン */
    /** ランダム */
    protected RadioButton radioBtnQuestionRangeRandom;
    /** 評価「Like it」 */
    protected RadioButton radioBtnQuestionRangeLikeIt;
    /** 評価「Got it」 */
    protected RadioButton radioBtnQuestionRangeGotIt;
    /** 評価「Not quite」 */
    protected RadioButton radioBtnQuestionRangeNotQuite;
    /** 評価「Difficult」 */
    protected RadioButton radioBtnQuestionRangeDifficult;
    /* 出題範囲出題数表示テキストビュー */
    /** ランダム */
    protected TextView tvQuestionNumRandom;
    /** 評価「Like it」 */
    protected TextView tvQuestionNumLikeIt;
    /** 評価「Got it」 */
    protected TextView tvQuestionNumGotIt;
    /** 評価「Not quite」 */
    protected TextView tvQuestionNumNotQuite;
    /** 評価「Difficult」 */
    protected TextView tvQuestionNumDifficult;
    /* 出題範囲出題数表示レイアウト(タップ可能を判別する)  */
    /** ランダム */
    protected LinearLayout llEvaluationRandom;
    /** 評価「Like it」 */
    protected LinearLayout llEvaluationLikeIt;
    /** 評価「Got it」 */
    protected LinearLayout llEvaluationGotIt;
    /** 評価「Not quite」 */
    protected LinearLayout llEvaluationNotQuite;
    /** 評価「Difficult」 */
    protected LinearLayout llEvaluationDifficult;

    /**
     * 出題数選択ラジオボタン用イベントリスナー
     */
    protected CompoundButton.OnCheckedChangeListener listenerRadioGroupQuestionNum = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
            L.d("listenerRadioGroupQuestionNum " + checked);
            // Only a check is acted on. The unchecks made in this loop fire the listener again
            // with checked false and are ignored. setChecked(true) on an already checked button
            // fires nothing, so the loop does not recurse.
            if (checked) {
                RadioButton[] rb = {
                        radioBtnQuestionNum1,
                        radioBtnQuestionNum5,
                        radioBtnQuestionNum10,
                        radioBtnQuestionNum15,
                        radioBtnQuestionNum20,
                };
                // For example, checking 10 leaves 10 checked and unchecks 1, 5, 15 and 20.
                for (RadioButton rb1 : rb) {
                    if (rb1 == compoundButton) {
                        // Setting true on the tapped button again does nothing, because it is
                        // already checked.
                        rb1.setChecked(true);
                    } else {
                        rb1.setChecked(false);
                    }
                }
            }
        }
    };

    /**
     * 復習テストの出題範囲選択ラジオボタン用イベントリスナー
     */
    protected CompoundButton.OnCheckedChangeListener listenerRadioGroupReviewTestRange = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
            L.d("listenerRadioGroupReviewTestRange " + checked);
            // This works like the count listener, with two extra steps for the newly checked
            // range.
            if (checked) {
                RadioButton[] rb = {
                        radioBtnQuestionRangeRandom,
                        radioBtnQuestionRangeLikeIt,
                        radioBtnQuestionRangeGotIt,
                        radioBtnQuestionRangeNotQuite,
                        radioBtnQuestionRangeDifficult,
                };
                for (RadioButton rb1: rb) {
                    if (rb1 == compoundButton) {
                        rb1.setChecked(true);
                        // Checking the 1-question button runs listenerRadioGroupQuestionNum, which
                        // unchecks the count chosen before. For example, switching from Random
                        // with 20 chosen to Got it leaves 1 checked.
                        radioBtnQuestionNum1.setChecked(true);
                        // Passes the view ID of the chosen range, so the presenter sets the count
                        // buttons' enabled state for that range.
                        setQuestionNumEnable(rb1.getId());
                    } else {
                        rb1.setChecked(false);
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        L.d("onCreate start");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_review_test_preference);

        // プレゼンター生成
        presenter = new ReviewTestPreferencePresenter(this);
        setBasePresenter(presenter);

        // 出題数選択ラジオボタンの設定
        radioBtnQuestionNum1 = (RadioButton) findViewById(R.id.radio_btn_question_num1);
        // One listener instance serves all five count buttons and tells them apart by its
        // compoundButton argument.
        radioBtnQuestionNum1.setOnCheckedChangeListener(listenerRadioGroupQuestionNum);
        radioBtnQuestionNum5 = (RadioButton) findViewById(R.id.radio_btn_question_num5);
        radioBtnQuestionNum5.setOnCheckedChangeListener(listenerRadioGroupQuestionNum);
        radioBtnQuestionNum10 = (RadioButton) findViewById(R.id.radio_btn_question_num10);
        radioBtnQuestionNum10.setOnCheckedChangeListener(listenerRadioGroupQuestionNum);
        radioBtnQuestionNum15 = (RadioButton) findViewById(R.id.radio_btn_question_num15);
        radioBtnQuestionNum15.setOnCheckedChangeListener(listenerRadioGroupQuestionNum);
        radioBtnQuestionNum20 = (RadioButton) findViewById(R.id.radio_btn_question_num20);
        radioBtnQuestionNum20.setOnCheckedChangeListener(listenerRadioGroupQuestionNum);

        // テスト出題範囲選択ラジオボタンの設定（テスト範囲ごとにリスナーを設定）
        radioBtnQuestionRangeRandom = (RadioButton) findViewById(R.id.radio_btn_evaluation_random);
        // One shared range listener serves all five range buttons and compares them by identity
        // inside it.
        radioBtnQuestionRangeRandom.setOnCheckedChangeListener(listenerRadioGroupReviewTestRange);
        radioBtnQuestionRangeLikeIt = (RadioButton) findViewById(R.id.radio_btn_evaluation_like_it);
        radioBtnQuestionRangeLikeIt.setOnCheckedChangeListener(listenerRadioGroupReviewTestRange);
        radioBtnQuestionRangeGotIt = (RadioButton) findViewById(R.id.radio_btn_evaluation_got_it);
        radioBtnQuestionRangeGotIt.setOnCheckedChangeListener(listenerRadioGroupReviewTestRange);
        radioBtnQuestionRangeNotQuite = (RadioButton) findViewById(R.id.radio_btn_evaluation_not_quite);
        radioBtnQuestionRangeNotQuite.setOnCheckedChangeListener(listenerRadioGroupReviewTestRange);
        radioBtnQuestionRangeDifficult = (RadioButton) findViewById(R.id.radio_btn_evaluation_difficult);
        radioBtnQuestionRangeDifficult.setOnCheckedChangeListener(listenerRadioGroupReviewTestRange);

        // Preference から前の選択項目をチェック
        presenter.setRadioButtonCheckByPreference();
 
        // 出題範囲メンバー数テキストビューの取得
        tvQuestionNumRandom = (TextView) findViewById(R.id.tv_question_num_random);
        tvQuestionNumLikeIt = (TextView) findViewById(R.id.tv_question_num_like_it);
        tvQuestionNumGotIt = (TextView) findViewById(R.id.tv_question_num_got_it);
        tvQuestionNumNotQuite = (TextView) findViewById(R.id.tv_question_num_not_quite);
        tvQuestionNumDifficult = (TextView) findViewById(R.id.tv_question_num_difficult);

        // 出題範囲レイアウトの取得
        llEvaluationRandom = (LinearLayout) findViewById(R.id.ll_evaluation_random);
        llEvaluationLikeIt = (LinearLayout) findViewById(R.id.ll_evaluation_like_it);
        llEvaluationGotIt = (LinearLayout) findViewById(R.id.ll_evaluation_got_it);
        llEvaluationNotQuite = (LinearLayout) findViewById(R.id.ll_evaluation_not_quite);
        llEvaluationDifficult = (LinearLayout) findViewById(R.id.ll_evaluation_difficult);

        // 出題範囲項目のタップイベント登録
        llEvaluationRandom.setOnClickListener(this);
        llEvaluationLikeIt.setOnClickListener(this);
        llEvaluationGotIt.setOnClickListener(this);
        llEvaluationNotQuite.setOnClickListener(this);
        llEvaluationDifficult.setOnClickListener(this);

        // 出題範囲の問題数表示
        setQuestionNum();

        // 前の復習テスト出題範囲選択による出題数制限の反映
        setQuestionNumEnable(presenter.getReviewTestRangeRadioButtonId());

        L.d("onCreate end");
    }

    // メニュー生成時
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // 完了ボタンメニュー生成
        addMenuItemComplete(menu);
        return true;
    }

    // メニュー選択時
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // ret tells the framework whether the item was consumed.
        boolean ret;

        switch (item.getItemId()) {
        // Both IDs are saved only here, just before finish.
        case MENU_ID_COMPLETE: // 完了
            // 出題テスト数を保存
            presenter.setReviewTestQuestionNumRadioButtonId(getQuestionNumCheckedId());
            // 出題範囲を保存
            presenter.setReviewTestRangeRadioButtonId(getReviewTestRangeCheckedId());
            // 画面を終了
            finish();
            ret = true;
            break;
        default:
            // Any other item goes to the base class, and its result is returned.
            ret = super.onOptionsItemSelected(item);
            break;
        }

        return ret;
    }

    /* View.OnClickListener インターフェース */
    @Override
    public void onClick(View v) {
        // setChecked(true) here runs listenerRadioGroupReviewTestRange just as a direct tap on the
        // radio button would. A row disabled by setQuestionNum receives no clicks, so an empty
        // range cannot be chosen this way.
        if (v == llEvaluationRandom) {
            // 出題範囲を「ランダム」にする
            radioBtnQuestionRangeRandom.setChecked(true);
        } else if (v == llEvaluationLikeIt) {
            // 出題範囲を「Like it」にする
            radioBtnQuestionRangeLikeIt.setChecked(true);
        } else if (v == llEvaluationGotIt) {
            // 出題範囲を「Got it」にする
            radioBtnQuestionRangeGotIt.setChecked(true);
        } else if (v == llEvaluationNotQuite) {
            // 出題範囲を「Not quite」にする
            radioBtnQuestionRangeNotQuite.setChecked(true);
        } else if (v == llEvaluationDifficult){
            // 出題範囲を「Difficult」にする
            radioBtnQuestionRangeDifficult.setChecked(true);
        }
    }

    /**
     *
     * 評価別の問題数をセットする。
     * 問題がない項目は選択不可にする
     *
     */
    protected void setQuestionNum() {
        // Each range's count is shown through the same format string, and its radio button and row
        // are enabled only when the count is non-zero. For example, 0 Like it questions disables
        // both the Like it button and its row, while 3 enables them.
        int qn;
        // ランダム
        qn = presenter.getQuestionNumOfRandom();
        tvQuestionNumRandom.setText(getString(R.string.review_test_preference_question_num_format, qn));
        radioBtnQuestionRangeRandom.setEnabled(qn != 0);
        // Disabling the row as well stops onClick from checking the button through the row.
        llEvaluationRandom.setEnabled(qn != 0);
        // Like it
        qn = presenter.getQuestionNumOfLikeIt();
        tvQuestionNumLikeIt.setText(getString(R.string.review_test_preference_question_num_format, qn));
        radioBtnQuestionRangeLikeIt.setEnabled(qn != 0);
        llEvaluationLikeIt.setEnabled(qn != 0);
        // Got it
        qn = presenter.getQuestionNumOfGotIt();
        tvQuestionNumGotIt.setText(getString(R.string.review_test_preference_question_num_format, qn));
        radioBtnQuestionRangeGotIt.setEnabled(qn != 0);
        llEvaluationGotIt.setEnabled(qn != 0);
        // Not quite
        qn = presenter.getQuestionNumOfNotQuite();
        tvQuestionNumNotQuite.setText(getString(R.string.review_test_preference_question_num_format, qn));
        radioBtnQuestionRangeNotQuite.setEnabled(qn != 0);
        llEvaluationNotQuite.setEnabled(qn != 0);
        // Difficult
        qn = presenter.getQuestionNumOfDifficult();
        tvQuestionNumDifficult.setText(getString(R.string.review_test_preference_question_num_format, qn));
        radioBtnQuestionRangeDifficult.setEnabled(qn != 0);
        llEvaluationDifficult.setEnabled(qn != 0);
    }

    /**
     *
     * 出題数ラジオボタンの選択可否を設定する
     *
     * @param checkedId 出題範囲ラジオボタンのチェックID
     */
    protected void setQuestionNumEnable(int checkedId) {
        // Same button order as getQuestionNumCheckedId.
        RadioButton[] rb = {
                radioBtnQuestionNum1,
                radioBtnQuestionNum5,
                radioBtnQuestionNum10,
                radioBtnQuestionNum15,
                radioBtnQuestionNum20,
        };
        // checkedId is the view ID of a range button: the newly checked one from the range
        // listener, or the saved one from onCreate.
        presenter.setQuestionNumEnable(rb, checkedId);
    }

    /**
     *
     * 出題数ラジオボタンのチェック済みIDを取得
     *
     * @return ラジオボタンのチェック済みID
     */
    protected int getQuestionNumCheckedId() {
        // The saved value is the checked button's view ID. The first button's ID is returned when
        // none is checked.
        RadioButton[] rb = {
                radioBtnQuestionNum1,
                radioBtnQuestionNum5,
                radioBtnQuestionNum10,
                radioBtnQuestionNum15,
                radioBtnQuestionNum20,
        };
        return presenter.getRadioButtonsCheckedId(rb);
    }

    /**
     *
     * 復習テスト出題範囲ラジオボタンのチェック済みIDを取得
     *
     * @return ラジオボタンのチェック済みID
     */
    protected int getReviewTestRangeCheckedId() {
        // As for the count, the saved value is a view ID, with Random's as the fallback.
        RadioButton[] rb = {
                radioBtnQuestionRangeRandom,
                radioBtnQuestionRangeLikeIt,
                radioBtnQuestionRangeGotIt,
                radioBtnQuestionRangeNotQuite,
                radioBtnQuestionRangeDifficult,
        };
        return presenter.getRadioButtonsCheckedId(rb);
    }
}

/*
 * Runs a review test as a loop of two pages in a ViewFlipper: a question page with a two-digit
 * timer readout, and an answer page where the user rates how well they knew the answer. The
 * presenter is built from the launching Intent and supplies the question data, both page views and
 * the timer. Its timer events come back through questionCountEvent and questionCountTimeUp,
 * registered as callbacks in onCreate. Tapping the question page, or running out of time, stops
 * the timer and flips forward to the answer. Picking a rating records it, then either flips back
 * to the next question or opens the result screen.
 */
package com.image.corp.todaysenglishforch.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.image.corp.todaysenglishforch.R;
import com.image.corp.todaysenglishforch.presenter.QuestionPresenter;
import com.image.corp.todaysenglishforch.presenter.ReviewTestQAPresenter;
import com.image.corp.todaysenglishforch.utils.Constant;
import com.image.corp.todaysenglishforch.utils.L;
import com.image.corp.todaysenglishforch.utils.OneDayOneWordData;

public class ReviewTestQAActivity extends BaseActivity implements
        View.OnClickListener, RadioGroup.OnCheckedChangeListener, QuestionPresenter.CallbackMethods {

    /**
     * Indexed by one decimal digit in updateQANumber: slot 0 holds the _10 drawable and slots 1 to
     * 9 hold _01 to _09, so digit d maps to element d.
     */
    protected static final int[] QUESTION_NUMBER_RESOURCE_LIST = new int[] {
            R.drawable.e10_03_10,
            R.drawable.e10_03_01,
            R.drawable.e10_03_02,
            R.drawable.e10_03_03,
            R.drawable.e10_03_04,
            R.drawable.e10_03_05,
            R.drawable.e10_03_06,
            R.drawable.e10_03_07,
            R.drawable.e10_03_08,
            R.drawable.e10_03_09 };

    /**
     * Same digit-to-slot layout as QUESTION_NUMBER_RESOURCE_LIST, used for the number shown on the
     * answer page.
     */
    protected static final int[] ANSWER_NUMBER_RESOURCE_LIST = new int[] {
            R.drawable.e11_14_10,
            R.drawable.e11_14_01,
            R.drawable.e11_14_02,
            R.drawable.e11_14_03,
            R.drawable.e11_14_04,
            R.drawable.e11_14_05,
            R.drawable.e11_14_06,
            R.drawable.e11_14_07,
            R.drawable.e11_14_08,
            R.drawable.e11_14_09 };

    protected ReviewTestQAPresenter presenter;

    protected ViewFlipper flipper;
    protected TextView tvCurrentQAIndex;
    protected ImageView ivChildViewType;
    protected ImageView ivChildViewIndex1;
    protected ImageView ivChildViewIndex2;
    protected ImageView ivChildViewIndex3;
    protected ImageView ivChildViewIndex4;

    protected View questionChildView;
    protected FrameLayout flQuestionAll;
    protected ImageView ivQuestionTimeLeft;
    protected ImageView ivQuestionTimeRight;
    protected TextView tvQuestion;

    protected View answerChildView;
    protected TextView tvAnswerLatestTime;
    protected TextView tvAnswerFastestTime;
    protected TextView tvAnswer;
    protected TextView tvEvaluationMessage;
    protected RadioGroup radioGpAnswerEvaluation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        L.d("onCreate start");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_test_qa);

        presenter = new ReviewTestQAPresenter(this);
        presenter.setCallbackMethods(this);
        presenter.setReviewTestParam(getIntent());
        setBasePresenter(presenter);

        flipper = (ViewFlipper) findViewById(R.id.vf_draw_area);
        flipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.childview_page_in));
        flipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.childview_page_out));

        tvCurrentQAIndex = (TextView) findViewById(R.id.tv_current_qa);
        ivChildViewType = (ImageView) findViewById(R.id.iv_qa_title);
        ivChildViewIndex1 = (ImageView) findViewById(R.id.iv_qa_number1);
        ivChildViewIndex2 = (ImageView) findViewById(R.id.iv_qa_number2);
        ivChildViewIndex3 = (ImageView) findViewById(R.id.iv_qa_number3);
        ivChildViewIndex4 = (ImageView) findViewById(R.id.iv_qa_number4);

        // Both pages come from the presenter, and their widgets are looked up from these views
        // rather than from the activity layout, so they must exist before the lookups below.
        questionChildView = presenter.createCurrentQuestionChildView();
        answerChildView = presenter.createCurrentAnswerChildView();

        flQuestionAll = (FrameLayout) questionChildView.findViewById(R.id.fl_all);
        flQuestionAll.setOnClickListener(this);
        ivQuestionTimeLeft = (ImageView) questionChildView.findViewById(R.id.iv_timer_left);
        // The timer digits stay hidden until the first timer event with a non-negative count.
        ivQuestionTimeLeft.setVisibility(View.INVISIBLE);
        ivQuestionTimeRight = (ImageView) questionChildView.findViewById(R.id.iv_timer_right);
        ivQuestionTimeRight.setVisibility(View.INVISIBLE);
        tvQuestion = (TextView) questionChildView.findViewById(R.id.tv_question);

        tvAnswerLatestTime = (TextView) answerChildView.findViewById(R.id.tv_latest_time);
        tvAnswerFastestTime = (TextView) answerChildView.findViewById(R.id.tv_fastest_time);
        tvAnswer = (TextView) answerChildView.findViewById(R.id.tv_answer);
        tvEvaluationMessage = (TextView) answerChildView.findViewById(R.id.tv_evaluation_message);
        radioGpAnswerEvaluation = (RadioGroup) answerChildView.findViewById(R.id.radio_group_evaluation);
        radioGpAnswerEvaluation.setOnCheckedChangeListener(this);

        // Order matters: the question page is child 0 and the answer page is child 1, so showNext
        // goes from question to answer and showPrevious goes back.
        flipper.addView(questionChildView);
        flipper.addView(answerChildView);

        // Only the first question's text is filled here; the timer is not started here, because
        // onResume calls resumeQuestionTimer.
        updateQuestion();
        L.d("onCreate end");
    }

    @Override
    protected void onPause() {
        L.d("onPause start");
        // Timer and flashing are stopped while hidden, and restarted in onResume; keep-screen-on
        // is held only between onResume and onPause.
        presenter.stopFlashingAnimation();
        presenter.stopQuestionTimer();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onPause();
        L.d("onPause end");
    }

    @Override
    protected void onResume() {
        L.d("onResume start");
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        presenter.resumeQuestionTimer();
        presenter.startFlashingAnimation(tvEvaluationMessage);
        L.d("onResume end");
    }

    @Override
    public void onClick(View v) {
        if (flQuestionAll == v) {
            // 出題画面をクリックした場合
            presenter.stopQuestionTimer();
            // The timer is stopped before flipping so that updateAnswer reads a value that no
            // longer changes for the latest-time field.
            flipper.showNext();
            updateAnswer();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // RadioButtonをクリックした場合
        L.d("check" + checkedId);
        // A checkedId of -1 means nothing is selected, as after clearCheck, so it is ignored.
        if (radioGpAnswerEvaluation == group && -1 != checkedId) {
            // The rating is counted and written to the database before nextQuestion advances, so
            // both apply to the question just answered.
            presenter.countEvaluation(checkedId);
            presenter.updateOneDayOneWordDatabase(checkedId);
            // A true result means another question remains: flip back, refill the question page
            // and restart the timer. A false result ends the test.
            if (presenter.nextQuestion()) {
                flipper.showPrevious();
                updateQuestion();
                presenter.startQuestionTimer();
            } else {
                presenter.startReviewTestResultActivity();
            }
        }
    }

    @Override
    public void questionCountEvent() {
        // 出題画面タイマーイベント
        int count = presenter.getQuestionResponseTimer();
        // Negative counts draw nothing. The count is shown as two digits: 37 gives table index 3
        // on the left and 7 on the right.
        if ( count >= 0 ) {
            L.d("count = " + count);
            ivQuestionTimeLeft.setImageResource(Constant.
                    QUESTION_RESPONSE_COUNTER_RESOURCE_TBL[count / 10]);
            ivQuestionTimeLeft.setVisibility(View.VISIBLE);
            ivQuestionTimeRight.setImageResource(Constant.
                    QUESTION_RESPONSE_COUNTER_RESOURCE_TBL[count % 10]);
            ivQuestionTimeRight.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void questionCountTimeUp() {
        // 出題画面で完了アクション
        presenter.stopQuestionTimer();
        // Same path as tapping the question page: stop, flip to the answer, fill it.
        flipper.showNext();
        updateAnswer();
    }

    protected void updateQuestion() {
        tvCurrentQAIndex.setText(getString(
                R.string.try_question_number_format,
                presenter.getCurrentQAIndex(),
                presenter.getTotalQANum()));
        ivChildViewType.setImageResource(R.drawable.e10_06_03);
        // Hides the previous question's timer digits until the new question's first timer event.
        ivQuestionTimeLeft.setVisibility(View.INVISIBLE);
        ivQuestionTimeRight.setVisibility(View.INVISIBLE);

        OneDayOneWordData data = presenter.getCurrentReviewTestQuestion();
        updateQANumber(data.getQuestionNo(), QUESTION_NUMBER_RESOURCE_LIST);
        tvQuestion.setText(data.getQuestionString());
    }

    protected void updateAnswer() {
        // clearCheck reports a change to the listener, so the listener is detached while clearing
        // and reattached afterwards; otherwise the reset would reach onCheckedChanged.
        radioGpAnswerEvaluation.setOnCheckedChangeListener(null);
        radioGpAnswerEvaluation.clearCheck();
        radioGpAnswerEvaluation.setOnCheckedChangeListener(this);

        tvCurrentQAIndex.setText(getString(R.string.answer_const_message));
        ivChildViewType.setImageResource(R.drawable.e11_12_01);
        OneDayOneWordData data = presenter.getCurrentReviewTestQuestion();
        updateQANumber(data.getQuestionNo(), ANSWER_NUMBER_RESOURCE_LIST);
        tvAnswer.setText(data.getAnswerString());
        tvAnswerFastestTime.setText(String.format("%02d", data.getResponseTime()));
        // Latest time is the stopped timer value minus one, floored at zero: a value of 12 shows
        // "11", and 0 shows "00" instead of -1.
        int latestTime = presenter.getQuestionResponseTimer() - 1;
        latestTime = (latestTime < 0) ? 0 : latestTime;
        tvAnswerLatestTime.setText(String.format("%02d", latestTime));
    }

    /**
     * Splits num into four decimal digits, one per image view: 1234 gives 1, 2, 3, 4, and 42 gives
     * 0, 0, 4, 2. num must lie from 0 to 9999 for every index to stay inside the ten-entry list.
     */
    protected void updateQANumber(int num, int[] resourcesList) {
        ivChildViewIndex1.setImageResource(resourcesList[num / 1000]);
        int work = num % 1000;
        ivChildViewIndex2.setImageResource(resourcesList[work / 100]);
        work %= 100;
        ivChildViewIndex3.setImageResource(resourcesList[work / 10]);
        ivChildViewIndex4.setImageResource(resourcesList[work % 10]);
    }
}

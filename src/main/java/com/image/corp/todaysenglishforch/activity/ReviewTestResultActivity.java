/*
 * Shows the result of a finished review test, using the presenter's counts read from the launching
 * Intent. The not-quite and difficult counts appear as text, the got-it count as one or two digit
 * images, and the question count as one of five images. Retry starts the test again; the back key
 * and action-bar home go to the top menu; the menu item opens the review test preferences.
 */
package com.image.corp.todaysenglishforch.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.image.corp.todaysenglishforch.R;
import com.image.corp.todaysenglishforch.presenter.ReviewTestResultPresenter;
import com.image.corp.todaysenglishforch.utils.L;

public class ReviewTestResultActivity extends BaseActivity implements
        View.OnClickListener {

    protected ReviewTestResultPresenter presenter;
    protected TextView tvNotQuiteNum;
    protected TextView tvDifficultNum;
    protected ImageButton btnRetry;
    protected ImageView ivQuestionNum;
    protected ImageView ivGotItNumLeft;
    protected ImageView ivGotItNumRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        L.d("onCreate start");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_test_result);

        presenter = new ReviewTestResultPresenter(this);
        presenter.setParam(getIntent());
        setBasePresenter(presenter);

        btnRetry = (ImageButton) findViewById(R.id.btn_retry);
        btnRetry.setOnClickListener(this);
        ivQuestionNum = (ImageView) findViewById(R.id.iv_question_num);
        ivGotItNumLeft = (ImageView) findViewById(R.id.iv_got_it_num_left);
        ivGotItNumRight = (ImageView) findViewById(R.id.iv_got_it_num_right);
        tvNotQuiteNum = (TextView) findViewById(R.id.tv_not_quite_num);
        // The empty-string concatenation turns the int count into text for setText.
        tvNotQuiteNum.setText("" + presenter.getNotQuiteCount());
        tvDifficultNum = (TextView) findViewById(R.id.tv_difficult_num);
        tvDifficultNum.setText("" + presenter.getDifficultCount());
        setQuestionNumResource();
        setGotItNumResource();
        L.d("onCreate end");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        addMenuItemPreference(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;
        switch (item.getItemId()) {
            case MENU_ID_PREFERENCE:
                // start preference setting activity
                presenter.startReviewTestPreferenceActivity();
                ret = true;
                break;
            case android.R.id.home:
                // pressed home on action bar(as virtual back button)
                presenter.startTopMenuActivity();
                ret = true;
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Back is consumed and goes to the top menu; every other key returns false without
        // reaching super.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            presenter.startTopMenuActivity();
            ret = true;
        }
        return ret;
    }

    @Override
    public void onClick(View v) {
        if (btnRetry == v) {
            // user pressed re-try button
            presenter.startReviewTestQAActivity();
        }
    }

    protected void setQuestionNumResource() {
        // The question count divided by 5 picks one of five images: 10 gives index 2 and e12_07.
        // Only counts from 0 to 24 give an index inside the array.
        int questionNum = presenter.getReviewTestQuestionNum() / 5;
        int[] resourceList = new int[] {
                R.drawable.e12_09,
                R.drawable.e12_08,
                R.drawable.e12_07,
                R.drawable.e12_06,
                R.drawable.e12_05 };
        ivQuestionNum.setImageResource(resourceList[questionNum]);
    }

    protected void setGotItNumResource() {
        // Slot 0 holds the _10 drawable and slots 1 to 9 hold _01 to _09, so a decimal digit
        // indexes it directly.
        int[] resourceList = new int[] {
                R.drawable.e12_10_10,
                R.drawable.e12_10_01,
                R.drawable.e12_10_02,
                R.drawable.e12_10_03,
                R.drawable.e12_10_04,
                R.drawable.e12_10_05,
                R.drawable.e12_10_06,
                R.drawable.e12_10_07,
                R.drawable.e12_10_08,
                R.drawable.e12_10_09 };

        // Splits the got-it count into tens and units: 15 gives 1 and 5, while 7 gives 0 and 7.
        // Counts of 100 or more would put the tens index outside the array.
        int resIdxLeft = presenter.getGotItCount() / 10;
        int resIdxRight = presenter.getGotItCount() % 10;

        // A zero tens digit is removed with GONE rather than shown as 0, so 7 appears as a single
        // digit image.
        if (0 == resIdxLeft) {
            ivGotItNumLeft.setVisibility(View.GONE);
        } else {
            ivGotItNumLeft.setVisibility(View.VISIBLE);
            ivGotItNumLeft.setImageResource(resourceList[resIdxLeft]);
        }

        ivGotItNumRight.setImageResource(resourceList[resIdxRight]);
    }
}

/*
 * Entry screen for the review test. Each time it resumes, it shows an image for the current
 * question count and starts the presenter's animation on ivFukidashi. The pop-review-test switch
 * starts from the presenter's value in onCreate and is written back in onPause, so changes are
 * saved whenever the screen is left. The start button opens the question screen. The back key and
 * action-bar home open the top menu and finish this screen.
 */
package com.image.corp.todaysenglishforch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Switch;

import com.image.corp.todaysenglishforch.R;
import com.image.corp.todaysenglishforch.presenter.ReviewTestStartPresenter;
import com.image.corp.todaysenglishforch.utils.L;

public class ReviewTestStartActivity extends BaseActivity implements
        View.OnClickListener{

    protected ReviewTestStartPresenter presenter;
    protected ImageButton btnStart;
    protected ImageView ivQuestionNum;
    protected ImageView ivFukidashi;
    protected Switch switchPopReviewTest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        L.d("onCreate start");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_test_start);

        presenter = new ReviewTestStartPresenter(this);
        setBasePresenter(presenter);

        ivQuestionNum = (ImageView) findViewById(R.id.iv_question_num);
        ivFukidashi = (ImageView) findViewById(R.id.iv_fukidashi);

        btnStart = (ImageButton) findViewById(R.id.btn_review_test_start);
        btnStart.setOnClickListener(this);

        switchPopReviewTest = (Switch) findViewById(R.id.switch_pop_review_test);
        switchPopReviewTest.setChecked(presenter.getPopReviewTest());

        L.d("onCreate end");
    }

    @Override
    protected void onResume() {
        L.d("onResume start");
        super.onResume();
        // Read in onResume rather than onCreate, so the image is refreshed each time the screen
        // returns, for example after the preference screen.
        updateQuestionNum();
        presenter.startFukidashiAnimation(ivFukidashi);
        L.d("onResume end");
    }

    @Override
    protected void onPause() {
        L.d("onPause start");
        presenter.stopFukidashiAnimation();
        // Saved before super.onPause, so the switch state is stored whichever screen is opened
        // next.
        presenter.setPopReviewTest(switchPopReviewTest.isChecked());
        super.onPause();
        L.d("onPause end");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        addMenuItemPreference(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;
        switch(item.getItemId()){
            case MENU_ID_PREFERENCE:
                // start preference setting activity
                presenter.startReviewTestPreferenceActivity(this);
                ret = true;
                break;
            case android.R.id.home:
                // pressed home on action bar(as virtual back button)
                presenter.startTopMenuActivity();
                // ret stays false on this path, even though the top menu is started and this
                // screen is finished.
                finish();
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if (btnStart == v) {
            // user pressed start button
            presenter.startReviewTestQAActivity();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Back opens the top menu and finishes this screen, so the start screen is not left on the
        // back stack; other keys return false without reaching super.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            presenter.startTopMenuActivity();
            ret = true;
            finish();
        }
        return ret;
    }

    protected void updateQuestionNum() {
        ivQuestionNum.setImageResource(presenter.getQuestionNumResourceID());
    }
}

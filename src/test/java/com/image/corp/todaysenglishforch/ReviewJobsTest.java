/*
 * Drives the memorization book, review-test start, settings, question-and-answer and result
 * screens under Robolectric. Each test seeds the word table with a rating and a response time per
 * word, builds a screen, clicks its views and menu items, and follows the intents it starts with
 * Screens.next and Screens.follow. Time moves only through Screens.idle on the main looper, so
 * balloon swings, the answer timer and the 99-second limit all run on the test's clock. The helper
 * and preference manager work on the application context, so what they write is what the screens
 * read, and what the screens save can be checked through them.
 */
package com.image.corp.todaysenglishforch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.image.corp.todaysenglishforch.Screens.follow;
import static com.image.corp.todaysenglishforch.Screens.next;
import static com.image.corp.todaysenglishforch.Screens.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.image.corp.todaysenglishforch.activity.MyMemorizationBookListActivity;
import com.image.corp.todaysenglishforch.activity.OneDayOneWordListByEvaluationActivity;
import com.image.corp.todaysenglishforch.activity.ReviewTestPreferenceActivity;
import com.image.corp.todaysenglishforch.activity.ReviewTestQAActivity;
import com.image.corp.todaysenglishforch.activity.ReviewTestResultActivity;
import com.image.corp.todaysenglishforch.activity.ReviewTestStartActivity;
import com.image.corp.todaysenglishforch.activity.TopMenuActivity;
import com.image.corp.todaysenglishforch.utils.Constant;
import com.image.corp.todaysenglishforch.utils.EnglishConversationDBSQLiteOpenHelper;
import com.image.corp.todaysenglishforch.utils.EnglishConversationPreferenceManager;
import com.image.corp.todaysenglishforch.utils.OneDayOneWordData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowView;

/** Memorization book, review-test start, settings, test and result. */
@RunWith(RobolectricTestRunner.class)
public class ReviewJobsTest {
    /**
     * Intent extra keys for the question count and the range. The values carried under them are
     * radio button ids such as R.id.radio_btn_question_num5, not plain counts.
     */
    private static final String NUM = Constant.INTENT_ID_REVIEW_TEST_QUESTION_NUM_RI;
    private static final String RANGE = Constant.INTENT_ID_REVIEW_TEST_RANGE_RI;
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Writes rows straight into the app database, standing in for the word list and the answer
     * screen.
     */
    private final EnglishConversationDBSQLiteOpenHelper helper = new EnglishConversationDBSQLiteOpenHelper(context);
    /**
     * Reads and writes the same saved settings the review screens use, so a test can preset a
     * range or count and later check what a screen saved.
     */
    private final EnglishConversationPreferenceManager preference = new EnglishConversationPreferenceManager(context);

    @Before
    public void setUp() throws Exception {
        StandIns.start(); // the memorization book is a top menu: its resume asks the server
        preference.setFirstStartApplicationDate(ShadowSystem.currentTimeMillis()); // day 1: nothing to fetch
    }

    /** Stores word no as the word list does, then rates it as the answer screen does. */
    private void word(int no, int evaluation, int responseTime) {
        // The row is stored first with its last two constructor values at 0, and only then rated.
        helper.setOneDayOneWordDatas(new OneDayOneWordData[] {
                new OneDayOneWordData(no, "q" + no, "h" + no, "a" + no, "p" + no, "w.wav", "y", "e" + no, 0, 0)});
        // The update takes the response time first, then the rating, then the word number, which
        // is the reverse of word()'s own order. Swapping them would store the time as the rating.
        helper.updateOneDayOneWordDatabaseTableData(responseTime, evaluation, no);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static int image(Activity activity, int id) {
        // Compares by the resource the drawable was created from, as Robolectric records it, so
        // assertions can name R.drawable ids directly.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static boolean checked(Activity activity, int id) {
        return ((CompoundButton) activity.findViewById(id)).isChecked();
    }

    /**
     * The dialog is returned so a caller can press its button after the message has been checked.
     */
    private AlertDialog assertNoQuestionDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.dialog_message_no_review_test), shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    private static ReviewTestResultActivity result(int countButton, int gotIt, int notQuite, int difficult) {
        // Builds the result screen with the extras the question screen would pass. countButton is
        // the radio id of the chosen count, and the three ints are per-rating tallies.
        return Robolectric.buildActivity(ReviewTestResultActivity.class, new Intent().putExtra(NUM, countButton)
                .putExtra(Constant.INTENT_ID_REVIEW_EVALUATION_GOT_IT_COUNT, gotIt)
                .putExtra(Constant.INTENT_ID_REVIEW_EVALUATION_NOT_QUITE_COUNT, notQuite)
                .putExtra(Constant.INTENT_ID_REVIEW_EVALUATION_DIFFICULIT_COUNT, difficult)).setup().get();
    }

    @Test
    public void memorizationBookShowsEachRatingAndOpensItsWords() {
        // Ratings used across these tests: 2 counts as got it, 3 as not quite, 4 as difficult, 5
        // as like it, 1 has no row of its own, and 0 is a word never rated.
        word(1, 2, 4);
        word(2, 2, 8);
        word(3, 4, 10);
        word(4, 1, 20); // no row of its own, but in the overall average
        word(5, 0, 0);
        TopMenuActivity top = Robolectric.buildActivity(TopMenuActivity.class).setup().get();
        ListView menu = top.findViewById(R.id.lv_menu);
        // Position 2 of the top menu opens the memorization book. Its intent is taken from the top
        // menu and handed on, so the book starts as the app would start it.
        menu.performItemClick(menu.getChildAt(2), 2, 2);
        ActivityController<MyMemorizationBookListActivity> book = Robolectric.buildActivity(
                MyMemorizationBookListActivity.class, next(top, MyMemorizationBookListActivity.class)).setup();

        ListView list = book.get().findViewById(R.id.lv_menu);
        // The overall row averages the per-rating averages, not the words: got it averages (4 + 8)
        // / 2 = 6, so the result is 12. Averaging the four words instead would give 10.5.
        assertEquals("12", text(list.getChildAt(0), R.id.tv_response_average_time)); // (6 + 10 + 20) / 3
        assertEquals("02", text(list.getChildAt(1), R.id.tv_question_num)); // got it
        assertEquals("06", text(list.getChildAt(1), R.id.tv_response_average_time));
        assertEquals("01", text(list.getChildAt(3), R.id.tv_question_num)); // difficult
        assertEquals("10", text(list.getChildAt(3), R.id.tv_response_average_time));
        // Row 2 is not quite, which holds no word yet, so clicking it must start no screen.
        list.performItemClick(list.getChildAt(2), 2, 2); // not quite: no words, nothing opens
        assertNull(shadowOf(book.get()).getNextStartedActivity());

        // Row 1 is got it, holding words 1 and 2.
        list.performItemClick(list.getChildAt(1), 1, 1);
        OneDayOneWordListByEvaluationActivity words = follow(book.get(), OneDayOneWordListByEvaluationActivity.class);
        ListView wordList = words.findViewById(R.id.lv_menu);
        assertEquals(2, wordList.getAdapter().getCount());
        // A RoboMenu filled by the screen's own onCreateOptionsMenu, so the test counts the items
        // the screen really adds.
        RoboMenu options = new RoboMenu(words);
        words.onCreateOptionsMenu(options);
        assertEquals(1, options.size());
        assertEquals(7, options.getItem(0).getItemId()); // search only
        // The stored question is "q2", so the filter must ignore case to keep word 2 and drop word
        // 1.
        words.onQueryTextSubmit("Q2");
        assertEquals(1, wordList.getAdapter().getCount());
        assertEquals(2, ((OneDayOneWordData) wordList.getAdapter().getItem(0)).getQuestionNo());

        // Rates word 5 as not quite with a time of 30 while the word list is in front, so the book
        // can only see the new figures by reloading.
        helper.updateOneDayOneWordDatabaseTableData(30, 3, 5); // rated meanwhile; back on the book:
        // Pausing and resuming reloads the rows, and idle(0) runs the work posted to the main
        // looper. The overall average then becomes 16.5 and is shown truncated as 16.
        book.pause().resume();
        idle(0);
        assertEquals("01", text(list.getChildAt(2), R.id.tv_question_num));
        assertEquals("16", text(list.getChildAt(0), R.id.tv_response_average_time)); // (6 + 30 + 10 + 20) / 4
    }

    @Test
    public void reviewTestStartShowsTheCountKeepsTheSwitchSwaysAndStarts() {
        word(1, 2, 4);
        word(2, 3, 6);
        preference.setReviewTestQuestionNumRadioButtonId(R.id.radio_btn_question_num5);
        ActivityController<ReviewTestStartActivity> controller = Robolectric.buildActivity(ReviewTestStartActivity.class).setup();
        ReviewTestStartActivity start = controller.get();
        // The icon reflects the saved count, 5 here, not the number of rated words.
        assertEquals(R.drawable.e09_07, image(start, R.id.iv_question_num));

        ShadowView balloon = shadowOf((View) start.findViewById(R.id.iv_fukidashi));
        // No swing has begun 11.9 s after setup. One more second brings all eleven animations, so
        // the swings start between those two times.
        idle(11900);
        assertEquals(0, balloon.getAnimations().size());
        idle(1000);
        assertEquals(11, balloon.getAnimations().size()); // out, back, out ... eleven swings

        // The pop-up switch starts off when nothing has been saved for it.
        assertFalse(checked(start, R.id.switch_pop_review_test));
        start.findViewById(R.id.switch_pop_review_test).performClick();
        // After a pause and resume the switch is saved as on, and exactly one alarm is scheduled
        // with the alarm manager.
        controller.pause().resume();
        assertTrue(preference.getPopReviewTest());
        assertEquals(1, shadowOf(context.getSystemService(AlarmManager.class)).getScheduledAlarms().size());

        // With words in range, the start button opens the question screen and passes the saved
        // count and range. The range falls back to random because none was saved.
        start.findViewById(R.id.btn_review_test_start).performClick();
        Intent intent = next(start, ReviewTestQAActivity.class);
        assertEquals(R.id.radio_btn_question_num5, intent.getIntExtra(NUM, 0));
        assertEquals(R.id.radio_btn_evaluation_random, intent.getIntExtra(RANGE, 0));
        // Menu item 2 opens the settings screen for a result, so the start screen can react when
        // it closes.
        shadowOf(start).clickMenuItem(2);
        assertEquals(ReviewTestPreferenceActivity.class.getName(),
                shadowOf(start).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void reviewTestSettingsCountEachRangeDisableWhatCannotBeAskedAndSave() {
        for (int no = 1; no <= 9; no++) {
            // Words 1 to 6 get rating 2, word 7 gets 5, word 8 gets 1 and word 9 gets 0. Every
            // word has a response time of 3.
            word(no, no < 7 ? 2 : no == 7 ? 5 : no == 8 ? 1 : 0, 3); // 6 got it, 1 like it, 1 unnamed, 1 new
        }
        ActivityController<ReviewTestStartActivity> start = Robolectric.buildActivity(ReviewTestStartActivity.class).setup();
        shadowOf(start.get()).clickMenuItem(2);
        // Opens the settings screen with the very intent the start screen passed to
        // startActivityForResult.
        ReviewTestPreferenceActivity settings = Robolectric.buildActivity(ReviewTestPreferenceActivity.class,
                shadowOf(start.get()).getNextStartedActivityForResult().intent).setup().get();
        View root = settings.getWindow().getDecorView();

        // Random counts every rated word, including the one rated 1, but not the new word: 9 - 1 =
        // 8. The label is not made singular for one word.
        assertEquals("(8 words)", text(root, R.id.tv_question_num_random));
        assertEquals("(1 words)", text(root, R.id.tv_question_num_like_it));
        assertEquals("(6 words)", text(root, R.id.tv_question_num_got_it));
        // Not quite and difficult hold no words, so both their choices are disabled.
        assertFalse(settings.findViewById(R.id.radio_btn_evaluation_not_quite).isEnabled());
        assertFalse(settings.findViewById(R.id.ll_evaluation_difficult).isEnabled());
        assertTrue(checked(settings, R.id.radio_btn_evaluation_random));
        assertTrue(checked(settings, R.id.radio_btn_question_num1));
        assertTrue(settings.findViewById(R.id.radio_btn_question_num5).isEnabled());
        // A count is enabled only while the range holds at least that many words: 5 is at most 8,
        // but 10 is not.
        assertFalse(settings.findViewById(R.id.radio_btn_question_num10).isEnabled()); // 8 words

        settings.findViewById(R.id.radio_btn_question_num5).performClick();
        // Picking a new range drops the count back to 1, and like it holds a single word, so 5
        // becomes disabled.
        settings.findViewById(R.id.ll_evaluation_like_it).performClick();
        assertTrue(checked(settings, R.id.radio_btn_evaluation_like_it));
        assertTrue(checked(settings, R.id.radio_btn_question_num1)); // a new range starts again at 1
        assertFalse(checked(settings, R.id.radio_btn_question_num5));
        assertFalse(settings.findViewById(R.id.radio_btn_question_num5).isEnabled()); // 1 word

        settings.findViewById(R.id.ll_evaluation_got_it).performClick();
        settings.findViewById(R.id.radio_btn_question_num5).performClick();
        // Menu item 4 saves the range and the count together, then finishes the screen.
        shadowOf(settings).clickMenuItem(4); // DONE
        assertTrue(settings.isFinishing());
        assertEquals(R.id.radio_btn_evaluation_got_it, preference.getReviewTestRangeRadioButtonId());
        assertEquals(R.id.radio_btn_question_num5, preference.getReviewTestQuestionNumRadioButtonId());
        start.pause().resume();
        // On resume the start screen redraws its count icon from the newly saved count.
        assertEquals(R.drawable.e09_07, image(start.get(), R.id.iv_question_num));
    }

    @Test
    public void reviewTestAsksTimesShowsTheAnswerAndSavesEachRating() {
        // Word 12 is not quite with 30 s and word 7 is difficult with 1 s. Word 9 is rated 0 and
        // stays out of the test.
        word(12, 3, 30);
        word(7, 4, 1);
        word(9, 0, 0); // never rated: not asked
        // The saved count is 5 but only two words can be asked, so the header reads out of 2.
        preference.setReviewTestQuestionNumRadioButtonId(R.id.radio_btn_question_num5);
        ReviewTestStartActivity start = Robolectric.buildActivity(ReviewTestStartActivity.class).setup().get();
        start.findViewById(R.id.btn_review_test_start).performClick();
        ReviewTestQAActivity qa = follow(start, ReviewTestQAActivity.class);
        View root = qa.getWindow().getDecorView();
        ViewFlipper flipper = qa.findViewById(R.id.vf_draw_area);

        int[] ratings = {R.id.radio_btn_childview_got_it, R.id.radio_btn_childview_difficult};
        for (int q = 0; q < 2; q++) {
            assertEquals("Question " + (q + 1) + " / 2", text(root, R.id.tv_current_qa));
            // The order of the two questions is not fixed, so the word number is read back from
            // the question text: "q12" gives 12.
            int no = Integer.parseInt(text(root, R.id.tv_question).substring(1));
            OneDayOneWordData before = helper.getOneDayOneWordDataFromQNum(no);
            // The number image depends on which word is being asked.
            assertEquals(12 == no ? R.drawable.e10_03_02 : R.drawable.e10_03_07, image(qa, R.id.iv_qa_number4));
            // Five seconds on the idle clock. The timer image shown is saved before the tap so it
            // can be checked against the latest time.
            idle(5000);
            int shown = image(qa, R.id.iv_timer_right);
            // Tapping anywhere flips to child 1, the answer side, and stops the timer.
            qa.findViewById(R.id.fl_all).performClick();
            assertEquals(1, flipper.getDisplayedChild());
            assertEquals(12 == no ? R.drawable.e11_14_02 : R.drawable.e11_14_07, image(qa, R.id.iv_qa_number4));
            assertEquals("a" + no, text(root, R.id.tv_answer));
            // Before rating, the fastest time shown is the stored time, written with two digits.
            assertEquals(String.format("%02d", before.getResponseTime()), text(root, R.id.tv_fastest_time));
            int latest = Integer.parseInt(text(root, R.id.tv_latest_time));
            // The timer image is the table entry indexed by the elapsed seconds, so both must
            // agree at the moment of the tap.
            assertEquals(Constant.QUESTION_RESPONSE_COUNTER_RESOURCE_TBL[latest], shown);

            // The first question is rated got it (2) and the second difficult (4).
            qa.findViewById(ratings[q]).performClick();
            OneDayOneWordData after = helper.getOneDayOneWordDataFromQNum(no);
            assertEquals(0 == q ? 2 : 4, after.getEvaluation());
            // Only a faster time replaces the stored one. With a latest time of 5, word 12 goes
            // from 30 to 5 while word 7 keeps 1.
            assertEquals(Math.min(latest, before.getResponseTime()), after.getResponseTime()); // the fastest
            // After the first rating the flipper goes back to the next question, child 0. After
            // the last it stays on the answer while the result screen opens.
            assertEquals(q, flipper.getDisplayedChild()); // the next question, or the last answer under the result
        }
        ReviewTestResultActivity result = follow(qa, ReviewTestResultActivity.class);
        // The count image shows the count chosen, 5, not the two questions asked.
        assertEquals(R.drawable.e12_08, image(result, R.id.iv_question_num)); // 5
        // A got-it count of 1 has a single digit, so the left digit is hidden and only the right
        // one is drawn.
        assertEquals(View.GONE, result.findViewById(R.id.iv_got_it_num_left).getVisibility());
        assertEquals(R.drawable.e12_10_01, image(result, R.id.iv_got_it_num_right));
        assertEquals("1", text(result.getWindow().getDecorView(), R.id.tv_difficult_num));
    }

    @Test
    public void aQuestionLeftAloneTurnsToItsAnswerAtNinetyNineSeconds() {
        word(3, 2, 50);
        // Built without extras, the screen still asks the one rated word, using its default range
        // and count.
        ReviewTestQAActivity qa = Robolectric.buildActivity(ReviewTestQAActivity.class).setup().get();
        ViewFlipper flipper = qa.findViewById(R.id.vf_draw_area);
        // At 100 s on the idle clock the question is still shown. The flip is seen only by 105 s,
        // with the latest time held at 99.
        idle(100000);
        assertEquals(0, flipper.getDisplayedChild());
        idle(5000);
        assertEquals(1, flipper.getDisplayedChild());
        assertEquals("99", text(flipper, R.id.tv_latest_time));
    }

    @Test
    public void reviewTestResultShowsTheCountsRetriesAndGoesHome() {
        word(1, 3, 5);
        preference.setReviewTestRangeRadioButtonId(R.id.radio_btn_evaluation_not_quite);
        preference.setReviewTestQuestionNumRadioButtonId(R.id.radio_btn_question_num10);
        // Opens the result screen for 10 questions with tallies of 12, 3 and 1.
        ReviewTestResultActivity result = result(R.id.radio_btn_question_num10, 12, 3, 1);
        assertEquals(R.drawable.e12_07, image(result, R.id.iv_question_num));
        // Two-digit counts are drawn digit by digit, tens on the left: 12 gives the images for 1
        // and 2.
        assertEquals(R.drawable.e12_10_01, image(result, R.id.iv_got_it_num_left));
        assertEquals(R.drawable.e12_10_02, image(result, R.id.iv_got_it_num_right));

        // Retry starts the question screen again with the saved range and count, since not quite
        // holds a word.
        result.findViewById(R.id.btn_retry).performClick();
        Intent retry = next(result, ReviewTestQAActivity.class);
        assertEquals(R.id.radio_btn_evaluation_not_quite, retry.getIntExtra(RANGE, 0));
        assertEquals(R.id.radio_btn_question_num10, retry.getIntExtra(NUM, 0));
        shadowOf(result).clickMenuItem(2);
        ReviewTestPreferenceActivity settings = follow(result, ReviewTestPreferenceActivity.class);
        // The saved count of 10 is more than the single not-quite word allows, so the settings
        // fall back to 1.
        assertTrue(checked(settings, R.id.radio_btn_question_num1)); // 10 saved, but not quite holds 1 word
        assertTrue(checked(settings, R.id.radio_btn_evaluation_not_quite));
        // Home returns to the top menu with CLEAR_TOP and SINGLE_TOP, so the screens above the
        // menu are cleared.
        shadowOf(result).clickMenuItem(android.R.id.home);
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, next(result, TopMenuActivity.class).getFlags());
        // Back is consumed by the screen (it returns true) and also opens the top menu.
        assertTrue(result.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        next(result, TopMenuActivity.class);
    }

    @Test
    public void withNoWordInTheSavedRangeStartAndRetryShowTheNoQuestionDialog() {
        word(1, 2, 5);
        // Difficult is saved as the range while the only word is rated got it, so the range is
        // empty.
        preference.setReviewTestRangeRadioButtonId(R.id.radio_btn_evaluation_difficult);
        ReviewTestStartActivity start = Robolectric.buildActivity(ReviewTestStartActivity.class).setup().get();
        start.findViewById(R.id.btn_review_test_start).performClick();
        // With no word to ask, start opens nothing and shows the no-question dialog instead.
        assertNull(shadowOf(start).getNextStartedActivity());
        assertNoQuestionDialog();

        ReviewTestResultActivity result = result(R.id.radio_btn_question_num1, 0, 1, 0);
        result.findViewById(R.id.btn_retry).performClick();
        assertNull(shadowOf(result).getNextStartedActivity());
        // Pressing OK and idling once leads from the result screen back to the start screen.
        assertNoQuestionDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        next(result, ReviewTestStartActivity.class);
        ReviewTestPreferenceActivity settings = Robolectric.buildActivity(ReviewTestPreferenceActivity.class).setup().get();
        // Because the saved range is empty, the settings screen checks random instead of
        // difficult.
        assertTrue(checked(settings, R.id.radio_btn_evaluation_random)); // the saved range is empty
    }
}

package com.image.corp.todaysenglishforch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.image.corp.todaysenglishforch.Screens.field;
import static com.image.corp.todaysenglishforch.Screens.idle;
import static com.image.corp.todaysenglishforch.Screens.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.image.corp.todaysenglishforch.activity.AnswerActivity;
import com.image.corp.todaysenglishforch.activity.BaseActivity;
import com.image.corp.todaysenglishforch.activity.ExplanationMovieActivity;
import com.image.corp.todaysenglishforch.activity.OneDayOneWordListActivity;
import com.image.corp.todaysenglishforch.activity.QuestionActivity;
import com.image.corp.todaysenglishforch.presenter.AnswerPresenter;
import com.image.corp.todaysenglishforch.standin.WebServerStandIn;
import com.image.corp.todaysenglishforch.utils.Constant;
import com.image.corp.todaysenglishforch.utils.EnglishConversationDBSQLiteOpenHelper;
import com.image.corp.todaysenglishforch.utils.EnglishConversationPreferenceManager;
import com.image.corp.todaysenglishforch.utils.OneDayOneWordData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Word list, question, answer and rating, voice, explanation movie. */
@RunWith(RobolectricTestRunner.class)
public class WordJobsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance for each test, so each test gets its own context and helper
     * fields.
     */
    private final EnglishConversationDBSQLiteOpenHelper helper = new EnglishConversationDBSQLiteOpenHelper(context);

    @Before
    public void setUp() throws Exception {
        // This also resets WebServerStandIn.failingStatus to 0, so the 500 set in the voice test
        // doesn't reach later tests.
        StandIns.start();
    }

    /**
     * Builds a word whose voice text is "leg N" and whose voice file is "w000N.wav" (for example
     * "w0001.wav" for 1), so the search test can show that these fields and the "leg" after them
     * are not searched.
     */
    private static OneDayOneWordData word(int no, String question, String hint, String answer, String explanation) {
        return new OneDayOneWordData(no, question, hint, answer, "leg " + no, "w000" + no + ".wav", "leg", explanation, 0, 0);
    }

    /** Stores the words; the first start is today, so the list needs no fetch. */
    private void store(OneDayOneWordData... words) {
        helper.setOneDayOneWordDatas(words);
        new EnglishConversationPreferenceManager(context).setFirstStartApplicationDate(System.currentTimeMillis());
    }

    /** Words 1..n with the given ratings (response time 40). */
    private void seed(int... ratings) {
        for (int no = 1; no <= ratings.length; no++) {
            // store runs once per word, so the first start date is set again each time; only the
            // last value counts.
            store(word(no, "Question " + no, "hint " + no, "answer " + no, "explanation " + no));
            // Sets response time 40 and the given rating on word no. Rating 0 is unrated, 1 seen,
            // 2 and 3 the two sort choices.
            helper.updateOneDayOneWordDatabaseTableData(40, ratings[no - 1], no);
        }
    }

    private static void click(Activity activity, int id) {
        // Throws NullPointerException if the activity has no view with that id.
        activity.findViewById(id).performClick();
    }

    private static RadioButton radio(Activity activity, int id) {
        return activity.findViewById(id);
    }

    private static int image(View view) {
        // Returns the resource id the ImageView's drawable was made from, which the tests compare
        // with R.drawable ids. Any other view type throws ClassCastException.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    /** The list's rows as "Day N|text|icon". */
    private static List<String> rows(Activity activity) {
        ListView list = activity.findViewById(R.id.lv_menu);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Passing null as the convert view makes the adapter build each row anew, so this
            // reads the adapter's data for every position, not just the rows on screen.
            View row = list.getAdapter().getView(i, null, list);
            View icon = row.findViewById(R.id.iv_evaluation);
            rows.add(((TextView) row.findViewById(R.id.tv_day_index)).getText() + "|"
                    + ((TextView) row.findViewById(R.id.tv_question)).getText()
                    + (View.VISIBLE == icon.getVisibility() ? "|" + image(icon) : ""));
        }
        return rows;
    }

    private static Intent clickRow(Activity activity, int position) {
        shadowOf((ListView) activity.findViewById(R.id.lv_menu)).performItemClick(position);
        // Returns null when the click started nothing. The intent is taken off the shadow's queue,
        // so a second call won't see it.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup takes the activity through create, start and resume. The list screen is opened
        // with a null intent.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private QuestionActivity openQuestion(int row) {
        // Each call opens a fresh list, so the row position refers to the newest-first order of
        // whatever is stored.
        return open(QuestionActivity.class, clickRow(open(OneDayOneWordListActivity.class, null), row));
    }

    @Test
    public void wordListShowsTheRowsAndOpensTheQuestionForARow() {
        seed(0, 2, 1);
        OneDayOneWordListActivity list = open(OneDayOneWordListActivity.class, null);
        // The list is newest first. Rating 1 (Day 3) shows its question with no icon, rating 2
        // (Day 2) shows icon e07_16, and rating 0 (Day 1) hides the question as "???" with icon
        // e07_14.
        assertEquals(List.of("Day 3|Question 3", "Day 2|Question 2|" + R.drawable.e07_16, "Day 1|???|" + R.drawable.e07_14),
                rows(list));

        Intent intent = clickRow(list, 1);
        assertEquals(QuestionActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra(Constant.INTENT_ID_LIST_POSITION, -1));
        // The list stores the question numbers of its rows in shown order, as "3,2,1".
        assertEquals("3,2,1", new EnglishConversationPreferenceManager(context).getIndexListStr());
    }

    @Test
    public void sortMenuFiltersByRatingAndOrderAndCloseDiscardsTheChoice() {
        seed(0, 2, 3, 2);
        OneDayOneWordListActivity list = open(OneDayOneWordListActivity.class, null);
        // Menu item 3 opens the sort fragment in fl_for_fragment; idle lets it attach before its
        // views are looked up.
        shadowOf(list).clickMenuItem(3);
        idle(0);
        assertTrue(list.findViewById(R.id.fl_for_fragment).findViewById(R.id.rgSortGroup1).isShown());
        radio(list, R.id.rb_gotit).setChecked(true);
        ((ToggleButton) list.findViewById(R.id.tbtn_sort_order)).setChecked(false);
        click(list, R.id.btnDecided);
        // Ratings are 0,2,3,2, so "got it" keeps Days 2 and 4, and with the order toggle off they
        // come oldest first.
        assertEquals(List.of("Day 2|Question 2|" + R.drawable.e07_16, "Day 4|Question 4|" + R.drawable.e07_16), rows(list));

        shadowOf(list).clickMenuItem(3);
        idle(0);
        // Only Day 3 has rating 3, so after Decided the list holds just that row, with icon
        // e07_17.
        radio(list, R.id.rb_notquite).setChecked(true); // the second group clears the first
        assertFalse(radio(list, R.id.rb_gotit).isChecked());
        click(list, R.id.btnDecided);
        assertEquals(List.of("Day 3|Question 3|" + R.drawable.e07_17), rows(list));

        shadowOf(list).clickMenuItem(3);
        idle(0);
        radio(list, R.id.rb_list_all).setChecked(true);
        click(list, R.id.btnClose);
        // Close drops the "all" choice, so the previous "not quite" stays checked and the list
        // still has 1 row.
        assertTrue(radio(list, R.id.rb_notquite).isChecked());
        assertEquals(1, rows(list).size());
    }

    @Test
    public void searchMatchesQuestionHintAnswerAndExplanationAndOpensFromTheResults() throws Exception {
        // "Leg" matches, case aside, word 1 by question, 2 by hint, 3 by answer ("Legit") and 4 by
        // explanation. Word 5 has "leg" only in its voice fields and is left out.
        store(word(1, "Break a LEG", "h", "a", "e"), word(2, "q", "a leg up", "a", "e"), word(3, "q", "h", "Legit", "e"),
                word(4, "q", "h", "a", "on one leg"), word(5, "q", "h", "a", "e")); // 5: only voice and movie id
        OneDayOneWordListActivity list = open(OneDayOneWordListActivity.class, null);
        idle(100); // the action bar builds the menu on the next frame
        // The menu is read from BaseActivity's private field.
        Menu menu = (Menu) field(list, BaseActivity.class, "menu");
        SearchView search = (SearchView) menu.findItem(7).getActionView();
        search.setIconified(false);
        idle(100);
        // While the search view is open, sort item 3 is disabled.
        assertFalse(menu.findItem(3).isEnabled());
        search.setQuery("Leg", true);
        String unrated = "|???|" + R.drawable.e07_14;
        // All four results are unrated, so each shows "???" whatever its question; results come
        // newest first.
        assertEquals(List.of("Day 4" + unrated, "Day 3" + unrated, "Day 2" + unrated, "Day 1" + unrated), rows(list));

        Intent intent = clickRow(list, 1);
        // Row 1 of the results is Day 3, so the question screen opens on word 3.
        assertEquals("3", text(open(QuestionActivity.class, intent), R.id.tv_day_no));
        // The list comes back with the same search, as the answer screen asks for it.
        assertEquals(4, rows(open(OneDayOneWordListActivity.class, intent)).size());
        // With the sort order extra false, the repeated search comes back oldest first.
        intent.putExtra(Constant.INTENT_ID_SORT_ORDER, false); // searched in ascending order, shown so again
        assertEquals(List.of("Day 1" + unrated, "Day 2" + unrated, "Day 3" + unrated, "Day 4" + unrated),
                rows(open(OneDayOneWordListActivity.class, intent)));

        search.setQuery("", false);
        search.setIconified(true);
        // Clearing the query and closing the search view brings back all 5 words; the sort item is
        // enabled again only after idle.
        assertEquals(5, rows(list).size());
        idle(100);
        assertTrue(menu.findItem(3).isEnabled());
    }

    @Test
    public void questionCountsWithDigitImagesMovesBetweenWordsAndOpensTheAnswerOnATap() {
        seed(0, 0, 0);
        // Row 1 of the newest-first list of three is Day 2.
        QuestionActivity question = openQuestion(1);
        assertEquals("Question 2", text(question, R.id.tv_question));
        assertEquals("hint 2", text(question, R.id.tv_info));
        View left = question.findViewById(R.id.iv_timer_left);
        // The left timer digit stays hidden at first and shows once 13 seconds have passed.
        assertEquals(View.INVISIBLE, left.getVisibility());
        idle(13000);
        assertEquals(View.VISIBLE, left.getVisibility());
        assertEquals(R.drawable.e04_15_01, image(left));
        assertEquals(R.drawable.e04_15_02, image(question.findViewById(R.id.iv_timer_right)));

        click(question, R.id.btn_next);
        click(question, R.id.btn_next); // the newest word: stays
        // Next from Day 2 reaches Day 3; a second Next on the newest word leaves it there.
        assertEquals("3", text(question, R.id.tv_day_no));
        click(question, R.id.btn_prev);
        click(question, R.id.btn_prev);
        click(question, R.id.btn_prev); // the oldest word: stays
        // Three Prev clicks from Day 3 stop at Day 1, the oldest.
        assertEquals("1", text(question, R.id.tv_day_no));
        idle(5000);
        assertEquals(R.drawable.e04_15_04, image(question.findViewById(R.id.iv_timer_right)));

        click(question, R.id.ll_all);
        Intent answer = shadowOf(question).getNextStartedActivity();
        assertEquals(AnswerActivity.class.getName(), answer.getComponent().getClassName());
        assertEquals(1, ((OneDayOneWordData) answer.getSerializableExtra(Constant.INTENT_ID_ODOW_DATA)).getQuestionNo());
        // The count restarts when the word changes: 5 seconds on Day 1 give response time 4, not
        // the time since the screen opened.
        assertEquals(4, answer.getIntExtra(Constant.INTENT_ID_RESPONSE_TIME, -1));
    }

    @Test
    public void timeUpOpensTheAnswerOnlyForAnUnratedWord() {
        seed(0, 2);
        // seed(0,2) lists Day 2 (rated 2) at row 0 and Day 1 (unrated) at row 1.
        QuestionActivity rated = openQuestion(0);
        QuestionActivity unrated = openQuestion(1);
        idle(101000);
        // 101 seconds aren't yet time up for the unrated word.
        assertNull(shadowOf(unrated).getNextStartedActivity());
        idle(1000);
        // One more second opens the answer with response time 99. The rated word's screen never
        // opens one.
        assertEquals(99, shadowOf(unrated).getNextStartedActivity().getIntExtra(Constant.INTENT_ID_RESPONSE_TIME, -1));
        assertNull(shadowOf(rated).getNextStartedActivity());
    }

    @Test
    public void answerShowsTheWordSavesTheRatingOnLeavingAndHandsItBackToTheQuestion() {
        seed(0, 0);
        QuestionActivity question = openQuestion(0);
        idle(13000);
        click(question, R.id.ll_all);
        // The answer is started for a result, so its result can be handed back to the question
        // below.
        ShadowActivity.IntentForResult forResult = shadowOf(question).getNextStartedActivityForResult();
        ActivityController<AnswerActivity> controller =
                Robolectric.buildActivity(AnswerActivity.class, forResult.intent).setup();
        AnswerActivity answer = controller.get();
        assertEquals("2", text(answer, R.id.tv_day_no));
        // 13 seconds on the question give a response time of 12.
        assertEquals("12", text(answer, R.id.tv_response_time));
        assertEquals("answer 2", text(answer, R.id.tv_answer));
        assertEquals("leg 2", text(answer, R.id.tv_voice_str));
        assertEquals("explanation 2", text(answer, R.id.tv_info));

        radio(answer, R.id.radio_btn_evaluation_not_quite).setChecked(true);
        click(answer, R.id.btn_back);
        controller.pause().stop().destroy();
        // "Not quite" is saved as rating 3 together with the response time 12.
        assertEquals(3, helper.getOneDayOneWordDataFromQNum(2).getEvaluation());
        assertEquals(12, helper.getOneDayOneWordDataFromQNum(2).getResponseTime());

        shadowOf(question).receiveResult(forResult.intent, shadowOf(answer).getResultCode(), shadowOf(answer).getResultIntent());
        // Once the result says the word is rated, the question no longer times it, so the left
        // digit stays hidden after 5 seconds.
        idle(5000); // now rated, so not timed
        assertEquals(View.INVISIBLE, question.findViewById(R.id.iv_timer_left).getVisibility());
    }

    @Test
    public void answerForARatedWordKeepsItsTimeAndBackAndHomeReturnToTheWordList() {
        seed(0, 2);
        Intent intent = new Intent(context, AnswerActivity.class)
                .putExtra(Constant.INTENT_ID_ODOW_DATA, helper.getOneDayOneWordDataFromQNum(2))
                .putExtra(Constant.INTENT_ID_RESPONSE_TIME, 5).putExtra(Constant.INTENT_ID_SORT_ORDER, false);
        ActivityController<AnswerActivity> controller = Robolectric.buildActivity(AnswerActivity.class, intent).setup();
        AnswerActivity answer = controller.get();
        // For a rated word the stored time 40 is shown instead of the 5 passed in the intent, and
        // the stored rating 2 checks "got it".
        assertEquals("40", text(answer, R.id.tv_response_time));
        assertTrue(radio(answer, R.id.radio_btn_evaluation_got_it).isChecked());

        answer.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent back = shadowOf(answer).getNextStartedActivity();
        assertEquals(OneDayOneWordListActivity.class.getName(), back.getComponent().getClassName());
        // Back starts the word list with FLAG_ACTIVITY_CLEAR_TOP; Home starts the same component.
        assertTrue(0 != (back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP));
        shadowOf(answer).clickMenuItem(android.R.id.home);
        assertEquals(back.getComponent(), shadowOf(answer).getNextStartedActivity().getComponent());
        controller.pause();
        // Pausing a rated answer without a new choice leaves rating 2 and time 40 unchanged.
        assertEquals(2, helper.getOneDayOneWordDataFromQNum(2).getEvaluation());
        assertEquals(40, helper.getOneDayOneWordDataFromQNum(2).getResponseTime());

        // An unrated word left with no choice is kept as seen but not rated (1): shown, no icon.
        intent.putExtra(Constant.INTENT_ID_ODOW_DATA, helper.getOneDayOneWordDataFromQNum(1));
        // Pausing is enough to save the unrated word as seen (1), so the list then shows its
        // question with no icon.
        Robolectric.buildActivity(AnswerActivity.class, intent).setup().pause();
        assertEquals(List.of("Day 1|Question 1", "Day 2|Question 2|" + R.drawable.e07_16),
                rows(open(OneDayOneWordListActivity.class, back)));
    }

    @Test
    public void voiceReplaysWithoutANewDownloadAndOfflineShowsItsDialog() throws Exception {
        seed(0, 0, 0, 0);
        Intent intent = new Intent(context, AnswerActivity.class)
                .putExtra(Constant.INTENT_ID_ODOW_DATA, helper.getOneDayOneWordDataFromQNum(4));
        AnswerActivity answer = open(AnswerActivity.class, intent);
        click(answer, R.id.btn_voice);
        Object presenter = field(answer, AnswerActivity.class, "presenter");
        // The player is read from the presenter's private field by reflection.
        MediaPlayer player = (MediaPlayer) field(presenter, AnswerPresenter.class, "mediaPlayer");
        // Waits up to 400 × 25 ms = 10 s for the voice to download and start; idle runs the main
        // thread's queued work between sleeps.
        for (int i = 0; i < 400 && !player.isPlaying(); i++) {
            Thread.sleep(25);
            idle(0);
        }
        assertTrue(player.isPlaying());
        // StandIns gives every source a 1000 ms length, so 1.5 s play it to the end.
        idle(1500); // played to the end
        assertFalse(player.isPlaying());

        WebServerStandIn.failingStatus = 500; // a new download would fail
        click(answer, R.id.btn_voice);
        // The server now answers 500, yet playback starts and no dialog shows, so the voice file
        // from the first download is reused.
        assertTrue(player.isPlaying());
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));

        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // With no active network, a newly opened answer screen shows the connection error dialog
        // when Voice is tapped.
        click(open(AnswerActivity.class, intent), R.id.btn_voice);
        assertEquals(context.getString(R.string.dialog_message_answer_buy_voice_netowork_connect_error),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void explanationMovieLoadsTheEmbedPageForItsId() {
        Intent intent = new Intent(context, ExplanationMovieActivity.class).putExtra(Constant.INTENT_ID_YOUTUBE_ID, "aBc123");
        WebView webView = open(ExplanationMovieActivity.class, intent).findViewById(R.id.wv_dummy);
        // The id from the intent extra is put into the YouTube embed URL that the WebView loads.
        assertEquals("http://www.youtube.com/embed/aBc123?feature=player_detailpage", shadowOf(webView).getLastLoadedUrl());
    }
}

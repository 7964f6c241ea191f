package com.image.corp.todaysenglishforch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.image.corp.todaysenglishforch.Screens.assertDialog;
import static com.image.corp.todaysenglishforch.Screens.await;
import static com.image.corp.todaysenglishforch.Screens.field;
import static com.image.corp.todaysenglishforch.Screens.vols;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.image.corp.todaysenglishforch.activity.AnswerActivity;
import com.image.corp.todaysenglishforch.activity.BaseActivity;
import com.image.corp.todaysenglishforch.activity.ImranColumnListActivity;
import com.image.corp.todaysenglishforch.activity.OneDayOneWordListActivity;
import com.image.corp.todaysenglishforch.activity.TopMenuActivity;
import com.image.corp.todaysenglishforch.connection.ImranColumnCountHttpGetAsyncTask;
import com.image.corp.todaysenglishforch.connection.OneDayOneWordDataVoiceFileGetAsyncTask;
import com.image.corp.todaysenglishforch.presenter.AnswerPresenter;
import com.image.corp.todaysenglishforch.presenter.ImranColumnListPresenter;
import com.image.corp.todaysenglishforch.standin.WebServerStandIn;
import com.image.corp.todaysenglishforch.utils.Constant;
import com.image.corp.todaysenglishforch.utils.EnglishConversationDBSQLiteOpenHelper;
import com.image.corp.todaysenglishforch.utils.EnglishConversationPreferenceManager;
import com.image.corp.todaysenglishforch.utils.ImranColumnData;
import com.image.corp.todaysenglishforch.utils.OneDayOneWordData;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Date;

import javax.net.ssl.HttpsURLConnection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

/** Top menu checks, word list, voice and column list against the web server stand-in, and their faults. */
@RunWith(RobolectricTestRunner.class)
public class ServerTest {
    /**
     * One day in milliseconds: 86,400,000.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private final Context context = RuntimeEnvironment.getApplication();
    private final EnglishConversationDBSQLiteOpenHelper helper = new EnglishConversationDBSQLiteOpenHelper(context);

    @Before
    public void setUp() throws Exception {
        StandIns.start();
    }

    /** Now less the given days and an hour. */
    private void firstStartDaysAgo(int days) {
        // Goes back the given days plus DAY / 24, one hour. For example, 2 puts the first start
        // two days and an hour back, which the word list treats as day 3.
        new EnglishConversationPreferenceManager(context)
                .setFirstStartApplicationDate(System.currentTimeMillis() - days * DAY - DAY / 24);
    }

    private static OneDayOneWordData word(int no) {
        // The voice name is "w000" plus the number, so word(4) names w0004.wav, the stub file
        // compared byte by byte in the voice test. Two-digit numbers would give a five-digit name.
        return new OneDayOneWordData(no, "q" + no, "h" + no, "a" + no, "p" + no, "w000" + no + ".wav", "y", "e", 0, 0);
    }

    private static View badge(ListView list, int row) {
        // The badge of a top-menu row, found inside that row's own view.
        return list.getChildAt(row).findViewById(R.id.tv_badge);
    }

    @Test
    public void topMenuShowsWordAndColumnBadgesAndNewInformation() throws Exception {
        firstStartDaysAgo(9); // day 10, but the server holds 6 words: 6 - 2 held = 4
        helper.setOneDayOneWordDatas(new OneDayOneWordData[] {word(1), word(2)});
        ActivityController<TopMenuActivity> controller = Robolectric.buildActivity(TopMenuActivity.class).setup();
        // The first wait covers the checks made on create. Until they end, the badges may still be
        // unset.
        await(Screens::progressHidden);
        controller.pause().resume(); // checked again on each resume, now with the menu surely made
        await(Screens::progressHidden);
        TopMenuActivity activity = controller.get();

        ListView list = activity.findViewById(R.id.lv_menu);
        assertEquals(View.VISIBLE, badge(list, 0).getVisibility());
        // The word badge shows words due but not stored: the server holds 6 and the database 2, so
        // it reads 4.
        assertEquals("4", ((TextView) badge(list, 0)).getText().toString());
        assertEquals(View.VISIBLE, badge(list, 1).getVisibility());
        // Item 6 of the options menu shows the new-information icon. The menu is private to
        // BaseActivity, so it is read by reflection.
        assertEquals(R.drawable.e02, shadowOf(((Menu) field(activity, BaseActivity.class, "menu")).findItem(6).getIcon()).getCreatedFromResId());
        // Only progress dialogs may have been shown, which means no check reported an error.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> !(d instanceof ProgressDialog)));
    }

    @Test
    public void wordListFetchesTheMissingWordsIntoTheDatabaseAndListsThem() throws Exception {
        firstStartDaysAgo(2); // day 3: words 2 and 3 are missing
        helper.setOneDayOneWordDatas(new OneDayOneWordData[] {word(1)});
        OneDayOneWordListActivity activity = Robolectric.buildActivity(OneDayOneWordListActivity.class).setup().get();
        // Waits until the fetch has finished and written the missing words to the database.
        await(Screens::progressHidden);

        // Words 2 and 3 come from the server and join the stored word 1. Word 3's answer text is
        // the server's.
        assertEquals(3, helper.getOneDayOneWordDatasCount());
        assertEquals("No worries.", helper.getOneDayOneWordDataFromQNum(3).getAnswerString());
        ListView list = activity.findViewById(R.id.lv_menu);
        assertEquals(3, list.getAdapter().getCount());
        // The list runs newest first, so its first item is word 3.
        assertEquals(3, ((OneDayOneWordData) list.getAdapter().getItem(0)).getQuestionNo());
    }

    /** A page of 20 is more than a screen holds, so a fresh list scrolls to its end for the older ones. */
    @Test
    public void columnListFetchesTheNewestAndScrollingToTheEndBringsOlder() throws Exception {
        ImranColumnListActivity activity = Robolectric.buildActivity(ImranColumnListActivity.class).setup().get();
        await(Screens::progressHidden);
        ListView list = activity.findViewById(R.id.lv_menu);
        // The footer view the screen keeps as its private field "progress", shown while older
        // columns load.
        View footer = (View) field(activity, ImranColumnListActivity.class, "progress");
        // The first page is the newest 20 volumes, 125 down to 106.
        assertEquals(vols(125, 106), vols(activity));
        // The page runs past the screen's last visible row, so reaching the footer needs a real
        // scroll.
        assertTrue(list.getLastVisiblePosition() < list.getCount() - 1);

        scrollToTheEnd(list); // the footer comes into view
        await(() -> vols(activity).size() > 20);
        await(() -> footer.getVisibility() == View.INVISIBLE); // the list may ask once more from its end
        assertEquals(vols(125, 101), vols(activity));
        // Each fetched column is also stored: 20 + 5 = 25 rows.
        assertEquals(25, helper.getImranColumnDataCount());

        scrollToTheEnd(list); // the oldest is listed: nothing more comes
        // Even with nothing older left, reaching the end shows the footer until the request
        // returns.
        assertEquals(View.VISIBLE, footer.getVisibility());
        await(() -> footer.getVisibility() == View.INVISIBLE);
        assertEquals(vols(125, 101), vols(activity));

        // The older-column request now fails. Its dialog is the count error, not the list error.
        WebServerStandIn.failingStatus = 500; // a failed load hides the footer again
        scrollToTheEnd(list);
        assertEquals(View.VISIBLE, footer.getVisibility());
        await(() -> footer.getVisibility() == View.INVISIBLE);
        assertDialog(R.string.dialog_message_imrancolumn_count_communication_error);
    }

    /** A scroll from the top to the footer, as the list asks for older columns only when moving down. */
    private static void scrollToTheEnd(ListView list) {
        // Each idle lets the list lay out and report its scroll before the next move, so the jump
        // to the end is seen as moving down.
        list.setSelection(0);
        Screens.idle(0);
        list.setSelection(list.getCount() - 1);
        Screens.idle(0);
    }

    @Test
    public void columnListFailureShowsItsDialogAndPullToRefreshBringsNewer() throws Exception {
        // Volume 122 is stored before the screen opens, so a later refresh has only 123 to 125 to
        // add above it.
        helper.setImranColumnDatas(new ImranColumnData[] {new ImranColumnData(122, new Date(), "t", "b", 0)});
        WebServerStandIn.failingStatus = 500;
        ImranColumnListActivity activity = Robolectric.buildActivity(ImranColumnListActivity.class).setup().get();
        await(Screens::progressHidden);
        assertDialog(R.string.dialog_message_imrancolumn_list_communication_error);
        SwipeRefreshLayout swipe = activity.findViewById(R.id.srw_menu);
        // The refresh fails under status 500, and the screen must give the swipe back, enabled and
        // no longer spinning.
        activity.onRefresh(); // a failed swipe gives the swipe back
        await(swipe::isEnabled);
        assertFalse(swipe.isRefreshing());

        WebServerStandIn.failingStatus = 0;
        activity.onRefresh();
        await(() -> vols(activity).size() > 1);
        // Newer volumes go above the stored one, keeping the list newest first.
        assertEquals(vols(125, 122), vols(activity));
    }

    /** In ascending order a swipe asks for older columns; with none stored it ends at once. */
    @Test
    public void swipeInAscendingOrderWithNoColumnStoredEndsTheSpinner() throws Exception {
        WebServerStandIn.failingStatus = 500;
        ImranColumnListActivity activity = Robolectric.buildActivity(ImranColumnListActivity.class).setup().get();
        await(Screens::progressHidden);
        ((ImranColumnListPresenter) field(activity, ImranColumnListActivity.class, "presenter")).setImranColumnSortOrder(false);
        activity.onRefresh();
        SwipeRefreshLayout swipe = activity.findViewById(R.id.srw_menu);
        // Checked without waiting: with no column stored there is nothing to ask for, so the
        // spinner ends within onRefresh itself.
        assertTrue(swipe.isEnabled());
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void voiceButtonDownloadsTheFileIntoTheCacheAndPlaysIt() throws Exception {
        Intent intent = new Intent(context, AnswerActivity.class).putExtra(Constant.INTENT_ID_ODOW_DATA, word(4));
        AnswerActivity activity = Robolectric.buildActivity(AnswerActivity.class, intent).setup().get();
        // The failure is set after setup, so only the voice download fails.
        WebServerStandIn.failingStatus = 500;
        activity.findViewById(R.id.btn_voice).performClick();
        await(Screens::progressHidden);
        assertDialog(R.string.dialog_message_download_failed_voice_data);

        WebServerStandIn.failingStatus = 0;
        activity.findViewById(R.id.btn_voice).performClick();
        await(Screens::progressHidden);
        // The download goes to a fixed name in the app cache and must match the stub file byte for
        // byte.
        File cached = new File(context.getCacheDir(), OneDayOneWordDataVoiceFileGetAsyncTask.VOICE_FILE_NAME);
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/voice/w0004.wav").toPath()), Files.readAllBytes(cached.toPath()));
        Object presenter = field(activity, AnswerActivity.class, "presenter");
        // The player is held by the presenter, not the screen, so both fields are read in turn to
        // check that playback started.
        assertTrue(((MediaPlayer) field(presenter, AnswerPresenter.class, "mediaPlayer")).isPlaying());
    }

    /** A voice the player can't read shows the play error; leaving during a download is quiet. */
    @Test
    public void voiceThePlayerCannotReadShowsItsDialogAndLeavingDuringTheDownloadIsQuiet() throws Exception {
        Intent intent = new Intent(context, AnswerActivity.class).putExtra(Constant.INTENT_ID_ODOW_DATA, word(4));
        // Every file descriptor the player is given maps to the same key. The next line makes that
        // key throw an IOException, so preparing the downloaded voice fails.
        DataSource.setFileDescriptorTransform((fd, offset) -> "the downloaded file");
        ShadowMediaPlayer.addException(DataSource.toDataSource("the downloaded file"), new IOException("unreadable"));
        AnswerActivity activity = Robolectric.buildActivity(AnswerActivity.class, intent).setup().get();
        activity.findViewById(R.id.btn_voice).performClick();
        await(Screens::progressHidden);
        assertDialog(R.string.dialog_message_prepare_play_voice_error);

        // The download now runs at once on the click, but its result is still posted to the main
        // looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // downloaded before the screen goes
        ActivityController<AnswerActivity> controller = Robolectric.buildActivity(AnswerActivity.class, intent).setup();
        controller.get().findViewById(R.id.btn_voice).performClick();
        controller.pause().stop().destroy();
        // Delivers the posted result after destroy. The test passes only if that delivery throws
        // nothing.
        Screens.idle(0); // the download's result arrives after the screen is gone
    }

    /** The bundled certificate is taken only for a host that the certificate names. */
    @Test
    public void bundledCertificateModeRefusesACertificateForAnotherHost() throws Exception {
        // Overrides checkResponse so any answer that gets through the certificate check comes back
        // as its status line.
        var task = new ImranColumnCountHttpGetAsyncTask(context, null) {
            @Override
            protected String checkResponse(HttpsURLConnection connection, boolean oreoreFlg) throws IOException {
                return "HTTP " + connection.getResponseCode();
            }

            String get(String url) {
                // Passes true to select the bundled-certificate mode.
                return myCertificateConnection(url, true, 0);
            }
        };
        // The host the certificate names is accepted, so its 404 reaches checkResponse.
        assertEquals("HTTP 404", task.get("https://www.api-host.example/none"));
        // Another host fails the check before any response is read, giving the connection-error
        // value.
        assertEquals(Constant.CONNECTION_ERROR, task.get("https://www.other-host.example/none"));
    }

    @Test
    public void failedRequestsEndInConnectionErrorAndTheScreensDialog() throws Exception {
        firstStartDaysAgo(2);
        WebServerStandIn.failingStatus = 500;
        Robolectric.buildActivity(OneDayOneWordListActivity.class).setup();
        await(Screens::progressHidden);
        assertDialog(R.string.dialog_message_one_day_one_word_list_communication_error);
        // A failed fetch stores no word.
        assertEquals(0, helper.getOneDayOneWordDatasCount());

        // Port 0 picks a free port, and leaving the try closes the socket, so the https proxy port
        // is left pointing at a closed port.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("https.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        WebServerStandIn.failingStatus = 0;
        Robolectric.buildActivity(TopMenuActivity.class).setup();
        await(Screens::progressHidden);
        // The top menu's count request cannot connect, so it ends in the count communication-error
        // dialog.
        assertDialog(R.string.dialog_message_imrancolumn_count_communication_error);
    }
}

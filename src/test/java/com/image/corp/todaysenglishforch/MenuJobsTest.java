/*
 * Robolectric tests that walk the top menu and the screens it opens: settings, the restore flow,
 * the column list, detail and web page, the information item and an ad view. Before each test,
 * StandIns.start() runs. Tests then seed the word and column tables through the database helper
 * and preferences, build a screen and click rows or options items, idling the main looper so
 * posted work runs. Helpers in Screens wait for the progress indicator, check the latest dialog,
 * read texts and private fields, and follow a started activity to the next screen, so one test can
 * pass through several screens in order.
 */
package com.image.corp.todaysenglishforch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.image.corp.todaysenglishforch.Screens.assertDialog;
import static com.image.corp.todaysenglishforch.Screens.await;
import static com.image.corp.todaysenglishforch.Screens.field;
import static com.image.corp.todaysenglishforch.Screens.follow;
import static com.image.corp.todaysenglishforch.Screens.text;
import static com.image.corp.todaysenglishforch.Screens.vols;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.*;

import com.google.android.gms.ads.AdView;
import com.image.corp.todaysenglishforch.activity.*;
import com.image.corp.todaysenglishforch.utils.*;
import com.image.corp.todaysenglishforch.utils.Constant;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

/** The top menu and the screens it leads to: settings, restore, columns, information and purchases. */
@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * This helper opens the database the activities read, so rows written through it are what the
     * screens list.
     */
    private final EnglishConversationDBSQLiteOpenHelper helper = new EnglishConversationDBSQLiteOpenHelper(context);
    private final EnglishConversationPreferenceManager preference = new EnglishConversationPreferenceManager(context);

    @Before
    public void setUp() throws Exception {
        StandIns.start();
    }

    /**
     * Returns the class name of the next started activity, or null when none started.
     * getNextStartedActivity removes the intent from the shadow's queue, so repeated calls see
     * each start once.
     */
    private static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return null == next ? null : next.getComponent().getClassName();
    }

    /**
     * Seeds count words numbered from 1, with clip names built as "w000" plus the number. With
     * rateFirst the helper's update is applied, which the review tests need. Without it, the
     * review row and the reminder switch are refused.
     */
    private void words(int count, boolean rateFirst) {
        OneDayOneWordData[] words = new OneDayOneWordData[count];
        for (int no = 1; no <= count; no++) {
            words[no - 1] = new OneDayOneWordData(no, "q", "h", "a", "p", "w000" + no + ".wav", "y", "e", 0, 0);
        }
        helper.setOneDayOneWordDatas(words);
        if (rateFirst) {
            helper.updateOneDayOneWordDatabaseTableData(3, 2, 1);
        }
    }

    private static TopMenuActivity topMenu() throws Exception {
        // As on a device, the menu is made on the first frame, before the server answers.
        ActivityController<TopMenuActivity> controller = Robolectric.buildActivity(TopMenuActivity.class)
                .create().start().postCreate(null).visible();
        // The 100 ms idle lets the first frame run, and only then is the activity resumed. The
        // await returns once the progress indicator is gone, so callers get a screen whose server
        // work has ended.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        controller.resume();
        await(Screens::progressHidden);
        return controller.get();
    }

    private static void select(Activity activity, int menuId) {
        // After the click, idling the main looper runs whatever the item posted, so dialogs and
        // started activities are in place for the assertions.
        shadowOf(activity).clickMenuItem(menuId);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The settings rows: daily notification, review reminder, restore. */
    private static ListView settingsRows(Activity settings) {
        // The settings rows are the list of the PreferenceFragment placed in android.R.id.content.
        // Positions 0, 1 and 2 are the rows the doc comment names.
        return ((PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content)).getListView();
    }

    @Test
    public void topMenuRowsAndSettingsItemOpenTheirScreens() throws Exception {
        words(1, true);
        TopMenuActivity top = topMenu();
        ListView rows = top.findViewById(R.id.lv_menu);
        // Rows 0 to 3 open these screens in order. Each started() call takes that row's intent, so
        // the next check sees only the next row's start.
        Class<?>[] screens = {OneDayOneWordListActivity.class, ImranColumnListWebviewActivity.class,
                MyMemorizationBookListActivity.class, ReviewTestStartActivity.class};
        for (int row = 0; row < screens.length; row++) {
            rows.performItemClick(null, row, row);
            assertEquals(screens[row].getName(), started(top));
        }
        // Options item 2 opens settings.
        select(top, 2);
        assertEquals(MainPreferenceActivity.class.getName(), started(top));
    }

    @Test
    public void reviewTestRowIsRefusedWhileNoWordIsRatedAndOfflineShowsTheNetworkDialog() throws Exception {
        words(1, false);
        TopMenuActivity top = topMenu();
        ListView rows = top.findViewById(R.id.lv_menu);
        // With no rated word, row 3 starts nothing and shows a dialog instead.
        rows.performItemClick(null, 3, 3);
        assertNull(started(top));
        assertDialog(R.string.dialog_message_not_review_test);

        // With the active network cleared, a newly built top menu shows the connect-error dialog
        // and leaves no progress indicator showing.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(TopMenuActivity.class).setup();
        assertDialog(R.string.dialog_message_network_connect_error);
        assertTrue(Screens.progressHidden());
    }

    private static int informationIcon(Activity top) throws Exception {
        // Reads the menu BaseActivity keeps in its "menu" field by reflection, and returns the
        // resource id item 6's icon was made from.
        return shadowOf(((Menu) field(top, BaseActivity.class, "menu")).findItem(6).getIcon()).getCreatedFromResId();
    }

    @Test
    public void informationItemOpensThePageAndStoresTheNewestDate() throws Exception {
        TopMenuActivity top = topMenu();
        // The icon is e02 before the item is used. Selecting item 6 opens the page with
        // ACTION_VIEW, stores the newest information date and switches the icon to e01.
        assertEquals(R.drawable.e02, informationIcon(top));
        select(top, 6);
        Intent view = shadowOf(top).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.vendor.example/information/index.html", view.getDataString());
        assertEquals("Tue, 01 Dec 2026 09:00:00 GMT", preference.getLatestInformationDate());
        assertEquals(R.drawable.e01, informationIcon(top));
    }

    @Test
    public void settingsDoneSavesTheSwitchesAndSetsTheReminderAlarm() throws Exception {
        words(1, true);
        ActivityController<MainPreferenceActivity> controller = Robolectric.buildActivity(MainPreferenceActivity.class).setup();
        controller.recreate(); // turning the screen builds it again
        // The row clicks below run against the rebuilt activity that controller.get() now returns.
        ListView rows = settingsRows(controller.get());
        rows.performItemClick(null, 0, 0); // daily notification off
        rows.performItemClick(null, 1, 1); // review reminder on
        select(controller.get(), 4); // DONE
        // Alarms and preferences are checked only after the activity's full teardown.
        controller.pause().stop().destroy();

        assertFalse(preference.getEverydayNotification());
        assertTrue(preference.getPopReviewTest());
        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf(context.getSystemService(AlarmManager.class)).getScheduledAlarms();
        // A single alarm with request code 2 remains, because the daily switch was turned off.
        assertEquals(1, alarms.size());
        assertEquals(2, shadowOf(alarms.get(0).operation).getRequestCode()); // the review reminder
    }

    @Test
    public void reminderSwitchIsRefusedWhileNoWordIsRated() throws Exception {
        words(1, false);
        // Row 1 is the reminder switch. With no rated word, tapping it shows a dialog and the
        // preference stays false.
        settingsRows(Robolectric.buildActivity(MainPreferenceActivity.class).setup().get()).performItemClick(null, 1, 1);
        assertDialog(R.string.dialog_message_not_review_test);
        assertFalse(preference.getPopReviewTest());
    }

    @Test
    public void restoreDayCountGoesBackToSettingsAndDoneMovesTheFirstStartBack() throws Exception {
        // A server count of 6 and two words held set the limits a restore entry must fall within,
        // and 5 lies between them.
        preference.setListCountOfOneDayOneWordOnServer(6);
        words(2, false);
        long firstStart = Calendar.getInstance().getTimeInMillis();
        preference.setFirstStartApplicationDate(firstStart);

        Activity screen = Robolectric.buildActivity(MainPreferenceActivity.class).setup().get();
        // Row 2 leads through the description screen and its restore button to the entry screen.
        // Each follow takes the started intent and builds that screen.
        settingsRows(screen).performItemClick(null, 2, 2);
        screen = follow(screen, OneDayOneWordRestoreDescriptActivity.class);
        screen.findViewById(R.id.btn_restore).performClick();
        screen = follow(screen, OneDayOneWordRestoreActivity.class);
        ((EditText) screen.findViewById(R.id.et_restore_dates)).setText("5");
        select(screen, 5);

        // peek leaves the intent queued, so follow can still take it. CLEAR_TOP returns to the
        // settings screen below instead of stacking a new one.
        assertTrue(0 != (shadowOf(screen).peekNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP));
        screen = follow(screen, MainPreferenceActivity.class);
        // The restore row shows the entered count before done is pressed. Done (item 4) then
        // stores 5 and moves the first start back.
        assertEquals("5", ((TextView) settingsRows(screen).getChildAt(2).findViewById(R.id.tv_restore_day)).getText().toString());
        select(screen, 4);
        // The check that follows allows 3660000 ms, one hour and one minute, either side of four
        // days.
        assertEquals(5, preference.getRestoreDay());
        // four calendar days back (an hour more or less across a daylight-saving change)
        assertEquals(4 * 24 * 3600000L, firstStart - preference.getFirstStartApplicationDate(), 3660000);
    }

    @Test
    public void restoreRefusesAnEmptyEntryACountOverTheServersAndOneUnderTheWordsHeld() throws Exception {
        preference.setListCountOfOneDayOneWordOnServer(6);
        words(3, false);
        Activity restore = Robolectric.buildActivity(OneDayOneWordRestoreActivity.class).setup().get();
        // a long entry is cut to a few digits, not a crash; no number is asked for again
        String[] entries = {"", "7", "2", "12345678901", "1a"};
        // Dialogs pair with entries by index. An empty entry and "1a" give no-input. "7" is over
        // the server's 6, and so is the long entry after cutting. "2" is under the three words
        // held.
        int[] dialogs = {R.string.dialog_message_restore_input_none, R.string.dialog_message_restore_input_number_of_days_over,
                R.string.dialog_message_restore_input_number_less_than_the_current_ones, R.string.dialog_message_restore_input_number_of_days_over,
                R.string.dialog_message_restore_input_none};
        for (int i = 0; i < entries.length; i++) {
            ((EditText) restore.findViewById(R.id.et_restore_dates)).setText(entries[i]);
            select(restore, 5);
            assertDialog(dialogs[i]);
            // No refused entry starts another screen.
            assertNull(started(restore));
        }
    }

    @Test
    public void columnRowStoresLastModifiedAndThePageSendsHttpLinksToTheBrowser() throws Exception {
        TopMenuActivity top = topMenu();
        ListView rows = top.findViewById(R.id.lv_menu);
        // The column row (position 1) shows its badge until tapped. The tap hides it and stores
        // the list page's last-modified value.
        View badge = rows.getChildAt(1).findViewById(R.id.tv_badge);
        assertEquals(View.VISIBLE, badge.getVisibility());
        rows.performItemClick(null, 1, 1);
        assertEquals(View.INVISIBLE, badge.getVisibility());
        assertEquals("Mon, 14 Dec 2026 03:00:00 GMT", preference.getLastModifiedDateOfImranColmunListPage());

        Activity page = follow(top, ImranColumnListWebviewActivity.class);
        WebView web = page.findViewById(R.id.webview);
        // The page loads the activity's column list URL. Its client keeps https links inside the
        // WebView by returning false. For an http link it returns true and starts an ACTION_VIEW
        // intent for the browser.
        assertEquals(ImranColumnListWebviewActivity.URL_IMRAN_COLUMN_LIST_PAGE, shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(web, "https://www.column-site.example/column/2.html"));
        assertTrue(client.shouldOverrideUrlLoading(web, "http://www.column-site.example/old.html"));
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.column-site.example/old.html", browser.getDataString());
    }

    /** Opens the sort menu, picks a filter and an order and presses the given button. */
    private static void sort(Activity list, int filter, boolean newestFirst, int button) {
        // Item 3 opens the sort menu. filter is a radio button id, and the toggle's checked state
        // means newest first. The closing idle lets the list reload that the pressed button posts.
        select(list, 3);
        list.findViewById(filter).performClick();
        ((ToggleButton) list.findViewById(R.id.tbtn_sort_order)).setChecked(newestFirst);
        list.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void columnSortMenuFiltersAndOrdersAndARowOpensTheDetail() throws Exception {
        ImranColumnListActivity list = Robolectric.buildActivity(ImranColumnListActivity.class).setup().get();
        await(Screens::progressHidden);
        // Rating column 124 with 5 makes it the only column the like filter keeps.
        helper.getWritableDatabase().execSQL("update sample_column_tbl set evaluation=5 where volume_no=124");
        // The default list holds every volume from 125 down to 106, newest first, as vols(125,
        // 106) builds them.
        assertEquals(vols(125, 106), vols(list));
        sort(list, R.id.rb_likeit, true, R.id.btnDecided);
        assertEquals(Arrays.asList(124), vols(list));
        sort(list, R.id.rb_list_new, true, R.id.btnDecided);
        List<Integer> fresh = vols(125, 106);
        // The new filter drops 124, the only column with a rating set.
        fresh.remove(Integer.valueOf(124));
        assertEquals(fresh, vols(list));
        sort(list, R.id.rb_list_all, false, R.id.btnDecided);
        List<Integer> ascending = vols(125, 106);
        Collections.reverse(ascending);
        assertEquals(ascending, vols(list));

        ((ListView) list.findViewById(R.id.lv_menu)).performItemClick(null, 1, 1);
        // Tapping row 1 of the ascending list opens the detail at position 1. The order on screen
        // is saved as a comma-joined volume list, which the detail screen reads to move between
        // columns.
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(ImranColumnDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra(Constant.INTENT_ID_LIST_POSITION, -1));
        assertEquals(ascending.stream().map(String::valueOf).collect(Collectors.joining(",")), preference.getIndexListStr());
    }

    /** Columns 101 to 103 in the database, listed newest first as the column list stores them. */
    private Intent columns(int position) throws Exception {
        // Dates are parsed in the default time zone. The detail shows the year and month.day taken
        // from them.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        helper.setImranColumnDatas(new ImranColumnData[] {new ImranColumnData(101, format.parse("2026-10-05"), "t101", "c101", 0),
                new ImranColumnData(102, format.parse("2026-10-19"), "t102", "c102", 0),
                new ImranColumnData(103, format.parse("2026-11-02"), "t103", "c103", 0)});
        preference.setIndexListStr("103,102,101");
        return new Intent(context, ImranColumnDetailActivity.class).putExtra(Constant.INTENT_ID_LIST_POSITION, position);
    }

    @Test
    public void columnDetailShowsTheColumnAndMovesThroughTheList() throws Exception {
        // Position 1 in the stored order "103,102,101" is volume 102, shown as Vol.0102 with
        // four-digit zero padding.
        Activity detail = Robolectric.buildActivity(ImranColumnDetailActivity.class, columns(1)).setup().get();
        int[] views = {R.id.tv_year, R.id.tv_month_day, R.id.tv_volume_no, R.id.tv_column_title, R.id.tv_column};
        String[] shown = {"2026", "10.19", "Vol.0102", "t102", "c102"};
        for (int i = 0; i < views.length; i++) {
            assertEquals(shown[i], text(detail, views[i]));
        }
        View next = detail.findViewById(R.id.btn_next), prev = detail.findViewById(R.id.btn_prev);
        // Next moves toward position 0 and stops there, so the second click keeps 103. Prev moves
        // the other way and stops at the last entry, so three clicks from 103 end on 101.
        next.performClick();
        next.performClick(); // 103 is the first of the list
        assertEquals("Vol.0103", text(detail, R.id.tv_volume_no));
        prev.performClick();
        prev.performClick();
        prev.performClick(); // 101 is the last
        assertEquals("t101", text(detail, R.id.tv_column_title));
    }

    /** The like is saved to the column's row on leaving and shown when opened again. */
    @Test
    public void columnLikeIsSavedOnLeavingAndShownAgain() throws Exception {
        Intent intent = columns(0);
        ActivityController<ImranColumnDetailActivity> controller = Robolectric.buildActivity(ImranColumnDetailActivity.class, intent).setup();
        // Position 0 is volume 103. Checking the like toggle and tearing down writes evaluation 5.
        // Unchecking on a second visit writes 1.
        controller.get().findViewById(R.id.tbtn_like_it).performClick();
        controller.pause().stop().destroy();
        assertEquals(5, helper.getImranColumnDataFromVolNum(103).getEvaluation());

        controller = Robolectric.buildActivity(ImranColumnDetailActivity.class, intent).setup();
        ToggleButton like = controller.get().findViewById(R.id.tbtn_like_it);
        assertTrue(like.isChecked());
        like.performClick();
        controller.pause().stop().destroy();
        assertEquals(1, helper.getImranColumnDataFromVolNum(103).getEvaluation());
    }

    @Test
    public void adIsLoadedPausedResumedAndDestroyedWithTheScreen() {
        // The AdView's loaded, paused and destroyed states are checked after each lifecycle step
        // the controller drives.
        ActivityController<ImranColumnListWebviewActivity> controller = Robolectric.buildActivity(ImranColumnListWebviewActivity.class).setup();
        AdView ad = controller.get().findViewById(R.id.ad_view);
        assertTrue(ad.isLoaded() && !ad.isPaused());
        controller.pause();
        assertTrue(ad.isPaused());
        controller.resume();
        assertTrue(!ad.isPaused() && !ad.isDestroyed());
        controller.pause().stop().destroy();
        assertTrue(ad.isDestroyed());
    }
}

package com.image.corp.todaysenglishforch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.image.corp.todaysenglishforch.utils.ImranColumnData;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Test support: moving from screen to screen, waiting for the server, reading what is shown. */
public final class Screens {

    private Screens() {
    }

    /** The intent the screen started last, checked to open the expected one. */
    public static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Opens the screen the given one started, with the intent it gave. */
    public static <T extends Activity> T follow(Activity from, Class<T> screen) {
        return Robolectric.buildActivity(screen, next(from, screen)).setup().get();
    }

    /** Lets the background requests finish and their results reach the main thread (30 s at most). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.nanoTime() + 30_000_000_000L; !done.getAsBoolean() && System.nanoTime() < end; ) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    public static boolean progressHidden() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing());
    }

    public static void assertDialog(int messageId) {
        assertEquals(RuntimeEnvironment.getApplication().getString(messageId),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The volume numbers of the column list's rows, top to bottom. */
    public static List<Integer> vols(Activity columnList) {
        ListAdapter rows = ((ListView) columnList.findViewById(R.id.lv_menu)).getAdapter();
        return IntStream.range(0, rows.getCount()).mapToObj(rows::getItem).filter(row -> row instanceof ImranColumnData)
                .map(row -> ((ImranColumnData) row).getVolumeNo()).collect(Collectors.toList());
    }

    /** Volume numbers from newest down to oldest. */
    public static List<Integer> vols(int newest, int oldest) {
        return IntStream.rangeClosed(oldest, newest).map(vol -> newest + oldest - vol).boxed().collect(Collectors.toList());
    }

    /** A field the program holds and shows nowhere else (the screen's menu, the voice player). */
    public static Object field(Object owner, Class<?> declaring, String name) throws ReflectiveOperationException {
        Field field = declaring.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}

/*
 * Robolectric tests of what the splash screen does on launch. The first launch stores a
 * first-start time that later launches keep. The splash hands over after a three-second delay run
 * on the paused main looper. A notification request id in the launch intent picks the screen it
 * opens. The launch helper builds the activity, moves the looper clock past the delay and checks
 * the splash is finishing, so a test using it can go straight to reading the started activity.
 */
package com.image.corp.todaysenglishforch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.image.corp.todaysenglishforch.activity.ReviewTestStartActivity;
import com.image.corp.todaysenglishforch.activity.SplashActivity;
import com.image.corp.todaysenglishforch.activity.TopMenuActivity;
import com.image.corp.todaysenglishforch.utils.Constant;
import com.image.corp.todaysenglishforch.utils.EnglishConversationPreferenceManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Passing null builds the activity with the default launch intent. Running the main looper's
     * clock forward 3000 ms lets the delayed hand-over fire. Asserting isFinishing confirms the
     * hand-over happened before the caller reads the next started activity.
     */
    private SplashActivity launch(Intent intent) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertTrue(splash.isFinishing());
        return splash;
    }

    @Test
    public void splashStoresFirstStartOnceAndOpensTopMenuAfterThreeSeconds() {
        EnglishConversationPreferenceManager preference =
                new EnglishConversationPreferenceManager(RuntimeEnvironment.getApplication());
        // -1 is what the preference returns before any first start is stored, so this test needs
        // fresh application state.
        assertEquals(-1, preference.getFirstStartApplicationDate());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        long firstStart = preference.getFirstStartApplicationDate();
        assertNotEquals(-1, firstStart);
        // Idling 2900 ms and then 100 ms more brackets the delay: nothing has started just before
        // three seconds, and the top menu has started at them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(TopMenuActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Moving the stored time 1000 ms earlier gives a value a second launch could only keep,
        // not reproduce from its own clock. The final equality therefore shows the first start is
        // written once.
        preference.setFirstStartApplicationDate(firstStart - 1000);
        launch(null);
        assertEquals(firstStart - 1000, preference.getFirstStartApplicationDate());
    }

    @Test
    public void reviewTestNotificationOpensReviewTestStart() {
        // Request id 2 is the id the review-reminder notification's tap intent carries in
        // LocalNotificationTest, so this launch plays the tap on that notification.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra(Constant.INTENT_ID_LOCAL_NOTIFICATION_REQUEST_ID, 2);
        SplashActivity splash = launch(intent);
        assertEquals(ReviewTestStartActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}

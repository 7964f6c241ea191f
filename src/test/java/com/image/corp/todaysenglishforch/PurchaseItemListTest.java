/*
 * Robolectric tests of the in-app purchase list. The billing bind is answered with a
 * BillingServiceStandIn through the shadow application, the screen loads its one item on a worker
 * thread, and purchase answers come back through onActivityResult. open() polls until the progress
 * dialog is gone, and row() renders the single list row. voiceBought reads the purchase flag from
 * default shared preferences. Tests compare the buy-flag icon and that flag after an unpaid
 * answer, a paid result or a failed billing setup.
 */
package com.image.corp.todaysenglishforch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.image.corp.todaysenglishforch.activity.PurchaseItemListActivity;
import com.image.corp.todaysenglishforch.standin.BillingServiceStandIn;
import com.image.corp.todaysenglishforch.utils.PurchaseItemData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboIntentSender;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PurchaseItemListTest {

    /** Hands the billing stand-in to the app as the bound billing service (the app start calls it too). */
    public static void installBillingStandIn(Application app) {
        // Returns this service object for any bind resolving to this component name. It must be
        // installed before the screen is built, since the screen binds while it is set up.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName("com.android.vending", BillingServiceStandIn.class.getName()),
                new BillingServiceStandIn(app));
    }

    /** Plays the purchase screen the last buy intent stands for: its answer goes back as the activity result. */
    public static void answerPurchase(Activity activity) {
        // Takes the last startIntentSenderForResult request and reads the intent saved in its
        // pending intent as the purchase answer. RESPONSE_CODE 0 maps to RESULT_OK. Any other
        // code, and a missing code read as 6, maps to RESULT_CANCELED. The answer is delivered
        // with the original request code.
        ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
        Intent answer = shadowOf(((RoboIntentSender) request.intentSender).getPendingIntent()).getSavedIntent();
        int result = answer.getIntExtra("RESPONSE_CODE", 6) == 0 ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
        shadowOf(activity).callOnActivityResult(request.requestCode, result, answer);
    }

    private PurchaseItemListActivity open() throws InterruptedException {
        PurchaseItemListActivity activity = Robolectric.buildActivity(PurchaseItemListActivity.class).setup().get();
        // Until the worker thread's answer has been posted, the progress dialog is the latest one showing.
        for (int i = 0; i < 500 && ShadowDialog.getLatestDialog() instanceof ProgressDialog
                && ShadowDialog.getLatestDialog().isShowing(); i++) {
            // Up to 500 rounds of 10 ms, about five seconds in all. Each round idles the looper so
            // the worker's posted answer can dismiss the dialog. If loading has not ended by then,
            // the test goes on and its own assertions fail.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    private View row(PurchaseItemListActivity activity) {
        ListView list = activity.findViewById(R.id.lv_purchase_items);
        // Exactly one item is expected. Passing a null convertView makes the adapter build a fresh
        // row reflecting the current data.
        assertEquals(1, list.getAdapter().getCount());
        return list.getAdapter().getView(0, null, list);
    }

    private int buyFlagIcon(View row) {
        // Returns the drawable resource behind the buy-flag image. Below, e15_05 marks unbought
        // and e15_04 bought.
        return shadowOf(((ImageView) row.findViewById(R.id.iv_item_buy_flg)).getDrawable()).getCreatedFromResId();
    }

    private boolean voiceBought() {
        Application app = RuntimeEnvironment.getApplication();
        // A missing key reads as false, so the voice counts as unbought until a purchase is
        // stored.
        return PreferenceManager.getDefaultSharedPreferences(app)
                .getBoolean(app.getString(R.string.preference_key_buy_voice), false);
    }

    @Test
    public void listsTheVoiceWithItsPriceNotBought() throws Exception {
        installBillingStandIn(RuntimeEnvironment.getApplication());
        View row = row(open());
        assertEquals("Voice of the words ¥250", ((TextView) row.findViewById(R.id.tv_item_title)).getText().toString());
        assertEquals("Plays the recorded voice of each word on the answer screen.",
                ((TextView) row.findViewById(R.id.tv_item_summary)).getText().toString());
        assertEquals(R.drawable.e15_05, buyFlagIcon(row));
    }

    @Test
    public void tapStartsPurchaseAndTheUnpaidAnswerLeavesTheVoiceUnbought() throws Exception {
        installBillingStandIn(RuntimeEnvironment.getApplication());
        PurchaseItemListActivity activity = open();
        ListView list = activity.findViewById(R.id.lv_purchase_items);
        list.performItemClick(null, 0, 0);
        // The intent-sender request uses the item's own request code, which answerPurchase and the
        // paid test reuse to deliver the result.
        int requestCode = ((PurchaseItemData) list.getAdapter().getItem(0)).getRequestCode();
        assertEquals(requestCode, shadowOf(activity).getLastIntentSenderRequest().requestCode);

        // The answer saved in the buy intent is not a paid one, so the flag stays false and the
        // icon unbought.
        answerPurchase(activity);
        assertFalse(voiceBought());
        assertEquals(R.drawable.e15_05, buyFlagIcon(row(activity)));
    }

    @Test
    public void paidResultMarksTheRowBoughtAndSetsTheFlag() throws Exception {
        installBillingStandIn(RuntimeEnvironment.getApplication());
        PurchaseItemListActivity activity = open();
        ListView list = activity.findViewById(R.id.lv_purchase_items);
        int requestCode = ((PurchaseItemData) list.getAdapter().getItem(0)).getRequestCode();
        // A paid answer built by hand: RESPONSE_CODE 0, purchase data naming the voice product
        // with purchaseState 0, and a signature. Delivered with the item's request code, it sets
        // the flag and switches the icon to e15_04.
        Intent paid = new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"iab_image_voice\",\"purchaseState\":0}")
                .putExtra("INAPP_DATA_SIGNATURE", "test");
        shadowOf(activity).callOnActivityResult(requestCode, Activity.RESULT_OK, paid);
        assertTrue(voiceBought());
        assertEquals(R.drawable.e15_04, buyFlagIcon(row(activity)));
    }

    @Test
    public void billingSetupFailureShowsTheDialogAndClosesTheScreen() throws Exception {
        // Making the billing bind action unbindable fails setup. The error dialog shows while the
        // activity stays open, and only its positive button followed by an idle finishes the
        // activity.
        shadowOf(RuntimeEnvironment.getApplication())
                .declareActionUnbindable("com.android.vending.billing.InAppBillingService.BIND");
        PurchaseItemListActivity activity = open();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}

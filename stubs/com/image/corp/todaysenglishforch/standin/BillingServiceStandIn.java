/*
 * Stand-in for Google Play's in-app billing service, which can't be had here. It answers unpaid:
 * it lists the in-app items of stubs/billing/items.tsv (read from the file system, relative to the
 * project root) with their title, description and price, reports no purchase, and its buy intent
 * ends unpaid. No Play purchase screen can be had either, so the Intent inside the buy intent
 * holds the answer that screen gives when nothing is bought: RESPONSE_CODE 1 (cancelled by the
 * user) and no INAPP_PURCHASE_DATA, handed back as the activity result of the purchase's request
 * code. The app doesn't create it: it is handed over as the bound service of the billing bind
 * action, the way Android hands one over (under Robolectric, by the tests and the app start).
 */
package com.image.corp.todaysenglishforch.standin;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class BillingServiceStandIn extends IInAppBillingService.Stub {
    public static final String ITEMS_FILE = "stubs/billing/items.tsv";
    /** Action of the Intent inside the buy intent: the purchase screen this stand-in stands for. */
    public static final String ACTION_PURCHASE_SCREEN = "com.image.corp.todaysenglishforch.standin.PURCHASE_SCREEN";

    private static final int RESULT_OK = 0;
    private static final int RESULT_USER_CANCELED = 1;
    private static final int RESULT_BILLING_UNAVAILABLE = 3;
    private static final int RESULT_ITEM_UNAVAILABLE = 4;
    private static final int RESULT_DEVELOPER_ERROR = 5;
    private static final int RESULT_ERROR = 6;

    private final Context context;

    public BillingServiceStandIn(Context context) {
        this.context = context;
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return apiVersion == 3 && "inapp".equals(type) ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        Bundle answer = new Bundle();
        ArrayList<String> ids = skusBundle.getStringArrayList("ITEM_ID_LIST");
        if (ids == null) {
            answer.putInt("RESPONSE_CODE", RESULT_DEVELOPER_ERROR);
            return answer;
        }
        try {
            Map<String, String[]> items = readItems();
            ArrayList<String> details = new ArrayList<String>();
            for (String id : ids) {
                String[] item = items.get(id);
                if (item != null) {
                    details.add(new JSONObject().put("productId", id).put("type", type)
                            .put("title", item[1]).put("description", item[2]).put("price", item[3]).toString());
                }
            }
            answer.putInt("RESPONSE_CODE", RESULT_OK);
            answer.putStringArrayList("DETAILS_LIST", details);
        } catch (IOException | JSONException e) {
            answer.putInt("RESPONSE_CODE", RESULT_ERROR);
        }
        return answer;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle answer = new Bundle();
        try {
            if (!readItems().containsKey(sku)) {
                answer.putInt("RESPONSE_CODE", RESULT_ITEM_UNAVAILABLE);
                return answer;
            }
        } catch (IOException e) {
            answer.putInt("RESPONSE_CODE", RESULT_ERROR);
            return answer;
        }
        Intent screen = new Intent(ACTION_PURCHASE_SCREEN);
        screen.putExtra("RESPONSE_CODE", RESULT_USER_CANCELED);
        answer.putInt("RESPONSE_CODE", RESULT_OK);
        answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, screen, PendingIntent.FLAG_IMMUTABLE));
        return answer;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", RESULT_OK);
        answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
        return answer;
    }

    /** Item id to its fields (id, title, description, price), in the file's order. */
    private Map<String, String[]> readItems() throws IOException {
        Map<String, String[]> items = new LinkedHashMap<String, String[]>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(ITEMS_FILE), "UTF-8"));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] fields = line.split("\t");
                if (!line.startsWith("#") && fields.length == 4) {
                    items.put(fields[0], fields);
                }
            }
        } finally {
            reader.close();
        }
        return items;
    }
}

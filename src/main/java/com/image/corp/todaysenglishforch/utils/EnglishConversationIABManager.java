/*
 * Keeps the bound billing interface in service, the finished item list in itemDatas and the ended
 * flag. Posted callbacks and endBilling read and set that flag on the main thread. buyItem does
 * nothing until the service is connected. handleActivityResult answers false until
 * onBillingSetupFinished has run. endBilling unbinds once and silences every result still in
 * flight, so call it when the owning screen goes away.
 */
package com.image.corp.todaysenglishforch.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The app's wrapper around Google Play in-app billing, version 3. Creating it binds the billing
 * service. Once bound, it checks that billing is supported and asks for the item details and the
 * purchases already made on a worker thread, then hands one PurchaseItemData per item (each with a
 * request code of its own) to onBillingSetupFinished on the main thread. When billing can't be set
 * up, onBillingSetupError is called on the main thread instead. No callback comes after endBilling.
 */
public class EnglishConversationIABManager {

    public interface IabManagerCallback {
        void onBillingSetupError();

        /**
         * The result follows the order of the returned DETAILS_LIST, which also fixes each item's
         * request code. It can hold fewer entries than ITEM_IDS.
         */
        void onBillingSetupFinished(PurchaseItemData[] result);
    }

    /** 音声アイテムのID */
    public static final String ITEM_ID_VOICE = "iab_image_voice";
    /** 一覧に出すアイテムのID */
    protected static final String[] ITEM_IDS = { ITEM_ID_VOICE };
    /** 購入画面のリクエストコード（アイテムの順に1ずつ増やす） */
    protected static final int REQUEST_CODE_BASE = 10001;

    protected static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    protected static final String BIND_PACKAGE = "com.android.vending";
    protected static final int API_VERSION = 3;
    protected static final String ITEM_TYPE_INAPP = "inapp";
    protected static final int BILLING_RESPONSE_RESULT_OK = 0;

    protected Context context;
    protected IabManagerCallback callback;
    /**
     * Tied to the main looper whichever thread creates the manager, so the ended checks and both
     * callbacks run on the main thread.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());
    protected IInAppBillingService service;
    /** The items handed to onBillingSetupFinished; null until then. */
    protected PurchaseItemData[] itemDatas;
    /**
     * Set only by endBilling. Every posted runnable checks it first, so a result already posted
     * before endBilling is dropped.
     */
    protected boolean ended = false;

    protected ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = IInAppBillingService.Stub.asInterface(binder);
            // The worker gets this binder as a local value, so a later disconnect or endBilling
            // setting service to null doesn't pull it away mid-setup.
            final IInAppBillingService connected = service;
            // Each connect starts its own setup thread, so a reconnect runs setup and reports to
            // the callback again.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    setupItems(connected);
                }
            }).start();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // While disconnected, buyItem returns without doing anything until the service
            // connects again.
            service = null;
        }
    };

    public EnglishConversationIABManager(Context context, IabManagerCallback callback) {
        this.context = context;
        this.callback = callback;

        // 課金サービスに接続
        Intent intent = new Intent(BIND_ACTION);
        intent.setPackage(BIND_PACKAGE);
        // When bindService returns false, no connection is made and onServiceConnected never
        // comes, so the error is reported here instead.
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            L.e("billing service can't be bound");
            notifySetupError();
        }
    }

    /**
     * Runs on a worker thread: the service calls may block.
     */
    protected void setupItems(IInAppBillingService billing) {
        String packageName = context.getPackageName();
        try {
            // An unsupported billing type ends setup at once, before any item query.
            if (BILLING_RESPONSE_RESULT_OK != billing.isBillingSupported(API_VERSION, packageName, ITEM_TYPE_INAPP)) {
                notifySetupError();
                return;
            }

            Bundle query = new Bundle();
            query.putStringArrayList("ITEM_ID_LIST", new ArrayList<String>(Arrays.asList(ITEM_IDS)));
            Bundle details = billing.getSkuDetails(API_VERSION, packageName, ITEM_TYPE_INAPP, query);
            Bundle purchases = billing.getPurchases(API_VERSION, packageName, ITEM_TYPE_INAPP, null);
            ArrayList<String> detailsList = details.getStringArrayList("DETAILS_LIST");
            ArrayList<String> boughtIds = purchases.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
            // Any one failure among the two response codes and the two lists reports a setup
            // error, and no partial list is delivered.
            if (BILLING_RESPONSE_RESULT_OK != details.getInt("RESPONSE_CODE") || null == detailsList
                    || BILLING_RESPONSE_RESULT_OK != purchases.getInt("RESPONSE_CODE") || null == boughtIds) {
                notifySetupError();
                return;
            }

            // Sized from the returned details, not from ITEM_IDS, because the store lists only the
            // IDs it knows.
            final PurchaseItemData[] result = new PurchaseItemData[detailsList.size()];
            for (int i = 0; i < result.length; ++i) {
                JSONObject json = new JSONObject(detailsList.get(i));
                result[i] = new PurchaseItemData(json.getString("productId"), json.getString("title"),
                        json.getString("description"), json.getString("price"));
                // Codes follow list position: the first item gets 10001, the second 10002, and so
                // on.
                result[i].setRequestCode(REQUEST_CODE_BASE + i);
                // An item counts as bought when its productId appears in the owned-item list from
                // getPurchases.
                result[i].setBuy(boughtIds.contains(result[i].getId()));
            }

            // itemDatas is assigned on the main thread together with the callback, so
            // handleActivityResult, called there too, sees either null or the full list.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!ended) {
                        itemDatas = result;
                        callback.onBillingSetupFinished(result);
                    }
                }
            });
        } catch (RemoteException | JSONException e) {
            L.e("billing setup failed", e);
            notifySetupError();
        }
    }

    /**
     * Posted, so the caller's constructor has returned before the callback runs.
     */
    protected void notifySetupError() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!ended) {
                    callback.onBillingSetupError();
                }
            }
        });
    }

    /**
     * 購入画面を開始する。結果は requestCode で呼び出し元の onActivityResult に届く。
     */
    public void buyItem(String sku, int requestCode) {
        // Null before the first connect, after a disconnect and after endBilling.
        if (null == service) {
            return;
        }
        try {
            Bundle answer = service.getBuyIntent(API_VERSION, context.getPackageName(), sku, ITEM_TYPE_INAPP, "");
            int responseCode = answer.getInt("RESPONSE_CODE");
            if (BILLING_RESPONSE_RESULT_OK != responseCode) {
                L.e("getBuyIntent failed: sku=" + sku + ", responseCode=" + responseCode);
                return;
            }
            // The purchase screen needs an Activity, so context must be one, or the cast throws.
            PendingIntent buyIntent = answer.getParcelable("BUY_INTENT");
            ((Activity) context).startIntentSenderForResult(buyIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (RemoteException | IntentSender.SendIntentException e) {
            L.e("buyItem failed", e);
        }
    }

    /**
     * @return true when requestCode is one of the items' purchase request codes
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Before setup has finished, itemDatas is null and every code gives false.
        if (null != itemDatas) {
            for (PurchaseItemData itemData : itemDatas) {
                if (itemData.getRequestCode() == requestCode) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 課金サービスから切断する。
     */
    public void endBilling() {
        // The flag keeps a second endBilling from unbinding the same connection again.
        if (!ended) {
            ended = true;
            context.unbindService(connection);
        }
        service = null;
    }
}

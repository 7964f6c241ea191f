/*
 * Wraps an in-app billing manager for a purchase screen. The constructor creates the manager with
 * the caller's callback, buyItem and handleActivityResult forward to it, and iabExit ends billing.
 * purchaseActivityResult reads the purchase extras from the returned Intent. On RESULT_OK with
 * purchase data that parses as JSON, it marks the item whose request code matches as bought and
 * stores a flag for it; otherwise it shows a failure dialog through the base class's yes-only
 * alert.
 */
package com.image.corp.todaysenglishforch.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.image.corp.todaysenglishforch.R;
import com.image.corp.todaysenglishforch.utils.EnglishConversationIABManager;
import com.image.corp.todaysenglishforch.utils.EnglishConversationPreferenceManager;
import com.image.corp.todaysenglishforch.utils.L;
import com.image.corp.todaysenglishforch.utils.PurchaseItemData;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseItemListPresenter extends BasePresenter {

	/**
	 * Created in the constructor and not reassigned in this class; the callback given to the
	 * constructor is handed straight to it.
	 */
	protected EnglishConversationIABManager iabManager;
	
	public PurchaseItemListPresenter(Context context, EnglishConversationIABManager.IabManagerCallback callback) {
		super(context);
		iabManager = new EnglishConversationIABManager(context, callback);
	}

	/*
	 * IabHelper破棄
	 */
    public void iabExit() {
        if (iabManager != null) {
            iabManager.endBilling();
        }
    }

	/**
	 * sku names the product; rc is the request code that later comes back to
	 * purchaseActivityResult, where it is matched against each PurchaseItemData's request code.
	 */
	public void buyItem(String sku, int rc) {
		if (iabManager != null) {
			iabManager.buyItem(sku, rc);
		}
	}

	/**
	 * Returns true only when the manager reports that it consumed the result; returns false when
	 * there is no manager.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		boolean ret = false;
        if (iabManager != null) {
            ret = iabManager.handleActivityResult(requestCode, resultCode, data);
        }
        return ret;
	}

	/**
	 * data must be non-null, since its extras are read first. RESPONSE_CODE defaults to 0 and,
	 * like the signature, is only logged. Any result code other than RESULT_OK skips straight to
	 * the log.
	 */
	public void purchaseActivityResult(int requestCode, int resultCode, Intent data, PurchaseItemData[] itemDatas) {
		int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
		String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
		String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
		if (Activity.RESULT_OK == resultCode) {
			if(purchaseData != null) {
				JSONObject jsonObject;
				try {
					// The JSON is parsed only to check and log it; its fields take no part in
					// matching. A parse failure shows the failure dialog and marks nothing.
					jsonObject = new JSONObject(purchaseData);
					L.d(jsonObject.toString());
					// Stops at the first item whose request code equals requestCode. For example,
					// with items using codes 1001 and 1002 and requestCode 1002, only the second
					// is marked. If none match, nothing is saved and no dialog appears.
					for(int i = 0; i < itemDatas.length; ++i) {
						if(itemDatas[i].getRequestCode() == requestCode) {
							itemDatas[i].setBuy(true);
							saveItemBuyFlg(itemDatas[i].getId());
							break;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					displayGetVoiceDataFailedDialog();
				}	
			} else {
				// A RESULT_OK with no purchase data is treated as a failure.
				displayGetVoiceDataFailedDialog();
			}
		}
		L.d("requestCode=" + requestCode + ", resultCode=" + resultCode + ", responseCode=" + responseCode + ", signature=" + dataSignature);
	}

	/**
	 * Only the id "iab_image_voice" sets a stored flag; any other id is ignored here, although the
	 * in-memory item was already marked bought. skuItem must be non-null.
	 */
	protected void saveItemBuyFlg(String skuItem) {
		EnglishConversationPreferenceManager prefManager = new EnglishConversationPreferenceManager(context);
		if(skuItem.equals("iab_image_voice")) {
			prefManager.setBuyVoiceFlg(true);
		}
	}

	public void displayGetVoiceDataFailedDialog() {
		showYesOnlyAlertDialog(context.getResources().getString(R.string.dialog_message_get_failed_voice_data), R.string.dialog_button_yes, null);
	}
	
	/**
	 * Shows the same message as displayGetVoiceDataFailedDialog, but tapping the button finishes
	 * the given activity.
	 */
	public void displayConnectionErrorDialog(final Activity activity) {
		showYesOnlyAlertDialog(context.getString(R.string.dialog_message_get_failed_voice_data), R.string.dialog_button_yes,
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					activity.finish();
				}	    			
			});
	}
}

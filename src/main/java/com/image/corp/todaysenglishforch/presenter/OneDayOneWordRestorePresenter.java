/*
 * Checks a number of days typed in for a restore and, when it is valid, returns to the settings
 * screen with it. The list inherited from OneDayOneWordListPresenter gives the current count,
 * which is the lower limit. The count of items on the server, read from preferences, is the upper
 * limit.
 */
package com.image.corp.todaysenglishforch.presenter;

import android.content.Context;
import android.content.Intent;

import com.image.corp.todaysenglishforch.R;
import com.image.corp.todaysenglishforch.activity.MainPreferenceActivity;
import com.image.corp.todaysenglishforch.utils.Constant;
import com.image.corp.todaysenglishforch.utils.EnglishConversationPreferenceManager;

public class OneDayOneWordRestorePresenter extends OneDayOneWordListPresenter {

    public OneDayOneWordRestorePresenter(Context context){
        super(context);
    }

    public void backPreferenceTop(String num, boolean tmpEverydayNotificationFlg, boolean tmpPopReviewTestFlg){


        // Null or empty input shows the no-entry dialog.
        if((null != num) && (0 < num.length())) {
            int nRestoreDates;
            try {
                nRestoreDates = Integer.parseInt(num);
            } catch (NumberFormatException e) {
                // Not a number, or too large for an int: asked for again, as for no entry.
                showYesOnlyAlertDialog(context.getString(R.string.dialog_message_restore_input_none), R.string.dialog_button_yes, null);
                return;
            }
            // Example with 30 items on the server and 10 in the list: 20 passes both checks and
            // opens the settings screen. 40 fails here with the over-limit dialog, 5 fails the
            // next check with the less-than dialog, and 10 passes because an equal count is
            // allowed.
            if (checkRestoreDates(nRestoreDates)) {

                if(nRestoreDates >= getDataList().length) {

                    Intent i = new Intent(context, MainPreferenceActivity.class);
                    // CLEAR_TOP returns to an existing settings screen and closes the screens
                    // above it. The restore count and both pending flags travel with it.
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.putExtra(Constant.INTENT_ID_RESTORE_DATES, nRestoreDates);
                    i.putExtra(Constant.INTENT_ID_TMP_EVERYDAY_NOTIFICATION, tmpEverydayNotificationFlg);
                    i.putExtra(Constant.INTENT_ID_TMP_POP_REVIEW_TEST,tmpPopReviewTestFlg);
                    context.startActivity(i);
                }else{
                    //XXX: 今の表示数よりも少ない場合エラーのためダイヤログを表示する
                    showYesOnlyAlertDialog(context.getString(R.string.dialog_message_restore_input_number_less_than_the_current_ones), R.string.dialog_button_yes, null);

                }

            } else {

                showYesOnlyAlertDialog(context.getString(R.string.dialog_message_restore_input_number_of_days_over), R.string.dialog_button_yes, null);
            }
        }else{
            showYesOnlyAlertDialog(context.getString(R.string.dialog_message_restore_input_none), R.string.dialog_button_yes, null);
        }

    }

    protected boolean checkRestoreDates(int nDates){

        EnglishConversationPreferenceManager preference = new EnglishConversationPreferenceManager(context);
        // The upper limit is the server count kept in preferences; no request is made here.
        int nListCount = preference.getListCountOfOneDayOneWordOnServer();

        return ((nDates <= nListCount));

    }
}

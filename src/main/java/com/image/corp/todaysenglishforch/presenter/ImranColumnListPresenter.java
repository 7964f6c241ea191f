/*
 * Keeps the column list read from the local database and fills that database from the server in
 * three ways: a full download, a fetch of entries newer than the latest stored volume, and a fetch
 * of entries older than the oldest stored one. Each download uses its own task field, and
 * onPostExecute finds out which one finished by comparing the finished task with those three
 * fields. After a refresh, the list is read again with the current evaluation filter and sort
 * order, and only the added entries go to the CallbackMethods listener. Changes made through the
 * filter and order setters show up on the next read.
 */
package com.image.corp.todaysenglishforch.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.image.corp.todaysenglishforch.R;
import com.image.corp.todaysenglishforch.activity.ImranColumnDetailActivity;
import com.image.corp.todaysenglishforch.connection.EnglishConversationHttpGetAsyncTask;
import com.image.corp.todaysenglishforch.connection.ImranColumnListHttpGetAsyncTask;
import com.image.corp.todaysenglishforch.utils.Constant;
import com.image.corp.todaysenglishforch.utils.EnglishConversationDBSQLiteOpenHelper;
import com.image.corp.todaysenglishforch.utils.EnglishConversationPreferenceManager;
import com.image.corp.todaysenglishforch.utils.ImranColumnData;
import com.image.corp.todaysenglishforch.utils.L;

import org.json.JSONArray;
import org.json.JSONException;

public class ImranColumnListPresenter extends BasePresenter implements EnglishConversationHttpGetAsyncTask.AsyncTaskCallback {


    /**
     * Receives the download and refresh results. Set it through setCallbackMethods before starting
     * a refresh, because both refresh paths pass their results to it directly.
     */
    protected CallbackMethods listener = null;

    protected ImranColumnListHttpGetAsyncTask imranColumnListHttpGetAsyncTask;
    protected ImranColumnListHttpGetAsyncTask imranColumnListPull2RefreshHttpGetAsyncTask;
    protected ImranColumnListHttpGetAsyncTask imranColumnListDown2RefreshHttpGetAsyncTask;

    protected EnglishConversationDBSQLiteOpenHelper openHelper;
    protected ImranColumnData[] dataList;

    /**
     * Evaluation used as a row filter. The value -1 reads every row. The field initializer runs
     * before the constructor, so the first list is unfiltered.
     */
    protected int showDataListEvaluation = -1;
    protected boolean sortOrder; //true : desc, false : asc

    public ImranColumnListPresenter(Context context){
        super(context);
        openHelper = new EnglishConversationDBSQLiteOpenHelper(context);
        // The order is set before the first list is read, so it is descending as reported.
        sortOrder = true;
        dataList = getImranColumnList();
    }

    @Override
    public void onPreExecute(AsyncTask<String, Integer, String> asyncTask) {

        // When offline, the task is cancelled, and endConnect closes any progress dialog and tells
        // the listener that the download ended.
        if(!isNetworkConnected()){
            asyncTask.cancel(true);
            showYesOnlyAlertDialog(context.getString(R.string.dialog_message_network_connect_error), R.string.dialog_button_close, null);
            endConnect();
        }

    }

    @Override
    public void onPostExecute(AsyncTask<String, Integer, String> asyncTask, String strResult) {

        // Only the full-list task gets the list message. Both refresh tasks share the count
        // message. A failed request and an unreadable answer both show it.
        int messageResoruce = (imranColumnListHttpGetAsyncTask == asyncTask) ? R.string.dialog_message_imrancolumn_list_communication_error
                :  R.string.dialog_message_imrancolumn_count_communication_error;

        if(Constant.CONNECTION_ERROR == strResult){

            showYesOnlyAlertDialog(context.getString(messageResoruce), R.string.dialog_button_yes, null);

            endConnect();

        }else{

            try {
                JSONArray jsonArray = new JSONArray(strResult);

                // After a full download the rows are stored, but dataList keeps its old contents
                // until getUpdatedDataList or getSortDataList is called.
                if(imranColumnListHttpGetAsyncTask == asyncTask){

                    L.d(jsonArray.toString());

                    openHelper.setImranColumnDatas(imranColumnListHttpGetAsyncTask.convertJSONArray2ImranColumnData(jsonArray));

                    endConnect();

                }else if(imranColumnListPull2RefreshHttpGetAsyncTask == asyncTask){

                    L.d(jsonArray.toString());

                    // 追加されたデータのみを取得する
                    ImranColumnData[] addData = imranColumnListHttpGetAsyncTask.convertJSONArray2ImranColumnData(jsonArray);

                    openHelper.setImranColumnDatas(addData);
                    // Refresh results do not go through endConnect, so listener.onPostExecute is
                    // not called for them. Neither refresh starter opens a progress dialog.
                    dataList = getImranColumnList();

                    // Newer entries belong at the top in descending order, so they go to
                    // pullToRefreshCallback. In ascending order they belong at the bottom and go
                    // to downToRefreshCallback.
                    if(getImranColumnSortOrder()){
                        listener.pullToRefreshCallback(addData);
                    }else{
                        listener.downToRefreshCallback(addData);
                    }
                }else if(imranColumnListDown2RefreshHttpGetAsyncTask == asyncTask){

                    L.d(jsonArray.toString());

                    // 追加されたデータのみを取得する
                    ImranColumnData[] addData = imranColumnListHttpGetAsyncTask.convertJSONArray2ImranColumnData(jsonArray);

                    openHelper.setImranColumnDatas(addData);
                    dataList = getImranColumnList();

                    // This is the mirror of the newer-entries case: older entries go to the bottom
                    // in descending order and to the top in ascending order.
                    if(getImranColumnSortOrder()){
                        listener.downToRefreshCallback(addData);
                    }else{
                        listener.pullToRefreshCallback(addData);
                    }
                }

            }catch(JSONException e) {

                e.printStackTrace();
                showYesOnlyAlertDialog(context.getString(messageResoruce), R.string.dialog_button_yes, null);
                endConnect();
            }
        }

    }

    @Override
    public void onProgressUpdate(AsyncTask<String, Integer, String> asyncTask, int num) {

    }

    @Override
    public void onCancelled(AsyncTask<String, Integer, String> asyncTask) {

    }

    public void setCallbackMethods(CallbackMethods callback){
        listener = callback;
    }

    protected ImranColumnData[] getImranColumnList(){

        EnglishConversationDBSQLiteOpenHelper helper = new EnglishConversationDBSQLiteOpenHelper(context);

        String where = null;
        String[] whereArgs = null;
        // With -1 no where clause is added. With, for example, 3 the query uses evaluation=? with
        // "3". Rows are ordered by volume_no, in the direction given by sortOrder.
        if(-1 != showDataListEvaluation){
            where = "evaluation=?";
            whereArgs = new String[]{""+showDataListEvaluation};
        }

        return helper.getImranColumnDatas(
                where,
                whereArgs,
                null,
                null,
                (sortOrder)?"volume_no desc":"volume_no asc");

    }

    /**
     * Ends a full download on every outcome, including the offline cancel, so that the dialog
     * opened by getImranColumnListFromServer is closed.
     */
    protected void endConnect(){

        if(null != listener)
            listener.onPostExecute();

        hideProgressDialog();


    }

    public ImranColumnData[] getDataList(){
        return dataList;
    }

    public ImranColumnData[] getUpdatedDataList(){
        dataList = getImranColumnList();
        return dataList;
    }

    public ImranColumnData[] getSortDataList(){
        // Copies the filter field back into itself and reads the list again. Call
        // setImranColumnSortId and setImranColumnSortOrder first so that their values are used.
        showDataListEvaluation = getImranColumnSortId();
        dataList = getImranColumnList();
        return dataList;
    }

    public void pull2Refresh(){
        imranColumnListPull2RefreshHttpGetAsyncTask = new ImranColumnListHttpGetAsyncTask(context, this);
        // The request starts from the latest volume number stored locally.
        imranColumnListPull2RefreshHttpGetAsyncTask.startLatest(openHelper.getLatestImranColumnVolNo());

    }

    public void down2Refresh(){
        int nOldVolNo = openHelper.getOldImranColumnVolNo();

        // When the oldest stored volume number is zero or less, no request is sent and the
        // listener receives null as the added list.
        if(0 < nOldVolNo) {
            imranColumnListDown2RefreshHttpGetAsyncTask = new ImranColumnListHttpGetAsyncTask(context, this);
            imranColumnListDown2RefreshHttpGetAsyncTask.startOld(nOldVolNo);

        }else{
            listener.downToRefreshCallback(null);
        }

    }

    public void startImranColumnDetailActivity(int position){
        Intent i = new Intent(context, ImranColumnDetailActivity.class);
        // The volume numbers of dataList, in their current order, are saved as the index list
        // before the detail screen starts. The position is an index into that list.
        setImranColumnListDatas(dataList);
        i.putExtra(Constant.INTENT_ID_LIST_POSITION, position);
        context.startActivity(i);
    }

    public void stopUpdateList(){

    }

    public void getImranColumnListFromServer(){

        // This dialog is closed only through endConnect, which every outcome of the full download
        // reaches.
        showProgressDialog();

        imranColumnListHttpGetAsyncTask = new ImranColumnListHttpGetAsyncTask(context, this);
        imranColumnListHttpGetAsyncTask.start();

    }

    public void setImranColumnSortId(int nSortId){
        showDataListEvaluation = nSortId;
    }

    public int getImranColumnSortId(){
        return showDataListEvaluation;
    }

    public void setImranColumnSortOrder(boolean order){
        sortOrder = order;
    }

    public boolean getImranColumnSortOrder(){
        return sortOrder;
    }

    protected void setImranColumnListDatas(ImranColumnData[] datas){

        String strData = "";

        // Joins the volume numbers with commas. For example, volumes 12, 11 and 10 give
        // "12,11,10", and an empty array gives an empty string.
        for(ImranColumnData data : datas){
            if(0 < strData.length()){
                strData += ",";
            }

            strData += data.getVolumeNo();
        }

        EnglishConversationPreferenceManager preference = new EnglishConversationPreferenceManager(context);
        preference.setIndexListStr(strData);

    }

    public interface CallbackMethods{

        void onPostExecute();

        void pullToRefreshCallback(ImranColumnData[] addImranColumndDatas);

        void downToRefreshCallback(ImranColumnData[] addImranColumndDatas);

    }
}

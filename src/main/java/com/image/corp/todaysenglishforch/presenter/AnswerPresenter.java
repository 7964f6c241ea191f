/*
 * Presenter for the answer screen of a one-word question. The host passes its intent to
 * setOneDayOneWordData, which must run before setResponseTime and the getters because they read
 * the loaded data. The answer voice is fetched by a download task whose onPostExecute loads the
 * file into a shared MediaPlayer and keeps its path, so later taps replay it without network;
 * destroy releases the player. The evaluation chosen on screen is mapped between radio button IDs
 * and evaluation values and saved to the database, and the screen then either returns a result to
 * the question screen or reopens the list with the list state it was given.
 */
package com.image.corp.todaysenglishforch.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;

import com.image.corp.todaysenglishforch.R;
import com.image.corp.todaysenglishforch.activity.ExplanationMovieActivity;
import com.image.corp.todaysenglishforch.activity.OneDayOneWordListActivity;
import com.image.corp.todaysenglishforch.activity.OneDayOneWordListByEvaluationActivity;
import com.image.corp.todaysenglishforch.connection.EnglishConversationHttpGetAsyncTask;
import com.image.corp.todaysenglishforch.connection.OneDayOneWordDataVoiceFileGetAsyncTask;
import com.image.corp.todaysenglishforch.utils.Constant;
import com.image.corp.todaysenglishforch.utils.EnglishConversationDBSQLiteOpenHelper;
import com.image.corp.todaysenglishforch.utils.OneDayOneWordData;

import java.io.FileInputStream;
import java.io.IOException;

public class AnswerPresenter extends BasePresenter implements EnglishConversationHttpGetAsyncTask.AsyncTaskCallback{
    /**
     * Non-null only when the intent carried a title; it then picks the by-evaluation list as the
     * return target.
     */
    protected String activityTitle = null;
    protected OneDayOneWordData oneDayOneWordData;
    protected int listPosition;
    protected int responseTime;

    /* 音声再生用変数群 */
    protected MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Set only after a successful prepare; checkBuyVoice replays instead of downloading while it
     * is non-empty.
     */
    protected String voiceFilePath;

    /* 前画面情報取得用の変数群 */
    protected boolean isSearched = false;
    protected String searchKeyword = null;
    /**
     * -1 is the default when the intent carries no evaluation filter.
     */
    protected int showDataListEvaluation = -1;
    protected boolean sortOrder = true;


    public AnswerPresenter(Context context) {
        super(context);
    }

    @Override
    public void onPreExecute(AsyncTask<String, Integer, String> task) {}

    @Override
    public void onPostExecute(AsyncTask<String, Integer, String> task,
            String result) {
        // The progress dialog shown by checkBuyVoice is closed on every completion, and
        // onCancelled closes it too.
        hideProgressDialog();
        // The screen was closed during the download: destroy() has released the player.
        if (null == mediaPlayer) {
            return;
        }
        // A non-empty result is a local file path. A failure in setDataSource or prepare shows the
        // play error, and the path is kept only once the player is ready, so a later tap downloads
        // again.
        if(result != null && result.length() > 0){
            // The stream is closed when the block ends, after setDataSource and prepare have run.
            try (FileInputStream mediaFile = new FileInputStream(result)) {
                System.out.println("Play URL = "+result);
                mediaPlayer.setDataSource(mediaFile.getFD());
                mediaPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
                // reset returns the player to its idle state so a later download can set a new
                // data source.
                mediaPlayer.reset();
                showPlayVoiceErrorDialog();
                return;
            }
            voiceFilePath = result;
            mediaPlayer.start();
        }else{
            // A null or empty result means the download failed.
            showYesOnlyAlertDialog(
                    context.getString(R.string.dialog_message_download_failed_voice_data),
                    R.string.dialog_button_yes, null);
        }
    }

    @Override
    public void onProgressUpdate(AsyncTask<String, Integer, String> task,
            int progress) {}

    @Override
    public void onCancelled(AsyncTask<String, Integer, String> task) {
        hideProgressDialog();
    }

    @Override
    public void destroy() {
        super.destroy();
        if(mediaPlayer != null){
            // Nulling the field is what lets onPostExecute detect that the screen has closed.
            if(mediaPlayer.isPlaying()) mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
    
    public void setOneDayOneWordData(Intent intent){
        activityTitle = intent.getStringExtra(Constant.INTENT_ID_ACTIVITY_TITLE); // 単語一覧から呼び出された場合はStringが格納されている
        if (null != activityTitle) {
            ((Activity) context).setTitle(activityTitle);
        }
        listPosition = intent.getIntExtra(Constant.INTENT_ID_LIST_POSITION, 0);
        
        isSearched = intent.getBooleanExtra(Constant.INTENT_ID_SEARCH_MODE, false);
        searchKeyword = intent.getStringExtra(Constant.INTENT_ID_ODOW_SEARCH_KEYWORD);
        // These four values describe the list the user came from and are sent back unchanged by
        // startOneDayOneWordListActivity.
        showDataListEvaluation = intent
                .getIntExtra(Constant.INTENT_ID_EVALUATION, -1);
        sortOrder = intent.getBooleanExtra(Constant.INTENT_ID_SORT_ORDER,
                true);
        
        oneDayOneWordData = (OneDayOneWordData)(intent.getSerializableExtra(Constant.INTENT_ID_ODOW_DATA));
    }

    public void setResponseTime(Intent intent){
        /* 解答時間読み込み
         * 評価済みのデータは保存済みの解答時間を使う。
         */
        responseTime = intent.getIntExtra(Constant.INTENT_ID_RESPONSE_TIME, Constant.QUESTION_RESPONSE_TIME_MAX);
        // A new question uses the time passed in, defaulting to the maximum; an already evaluated
        // one keeps its stored time, e.g. stored 12 and passed 30 gives 12, so saving again
        // rewrites the same time.
        responseTime = (oneDayOneWordData.getEvaluation() == Constant.EVALUATION_NEW)?responseTime:oneDayOneWordData.getResponseTime();
    }

    /**
     * OneDayOneWordDatabaseに情報を登録する。
     */
    public void updateOneDayOneWordDatabase(int evaluationRadioButtonId){
        /* データベースに新しい情報を追加する */
        EnglishConversationDBSQLiteOpenHelper mDbHelper = new EnglishConversationDBSQLiteOpenHelper(
                context);
        // An ID matching no evaluation button is saved as EVALUATION_NONE.
        int evaluation = convertEvaluationRadioButtonResourceID2Evaluation(evaluationRadioButtonId);
        mDbHelper.updateOneDayOneWordDatabaseTableData(
                responseTime,
                evaluation,
                oneDayOneWordData.getQuestionNo());
    }

    public int getQuestionNo(){
        return oneDayOneWordData.getQuestionNo();
    }

    public int getResponseTime() {
        return responseTime;
    }

    public String getAnswerString() {
        return oneDayOneWordData.getAnswerString();
    }

    public String getAnswerVoiceString() {
        return oneDayOneWordData.getAnswerVoiceString();
    }

    public String getExplanationString() {
        return oneDayOneWordData.getExplanationString();
    }
    
    public int getCheckEvaluation() {
        // EVALUATION_NEW, EVALUATION_NONE and any other value without a button give -1.
        return convertEvaluation2EvaluationRadioButtonResourceID(oneDayOneWordData.getEvaluation());
    }

    public boolean isExplanationYouTubeID(){
        String youtubeID = oneDayOneWordData.getExplanationYouTubeID();
        // Null and empty IDs both count as no explanation movie.
        return (youtubeID != null && youtubeID.length() > 0);
    }

    /**
     * 評価の値からラジオボタンのリソースIDに変換する
     * @param evaluation DBから取得した評価の内容
     * @return 評価に合ったラジオボタンのリソースID
     */
    public int convertEvaluation2EvaluationRadioButtonResourceID(int evaluation){
        int ret = -1;
        switch (evaluation) {
        case Constant.EVALUATION_GOT_IT:
            ret = R.id.radio_btn_evaluation_got_it;
            break;
        case Constant.EVALUATION_NOT_QUITE:
            ret = R.id.radio_btn_evaluation_not_quite;
            break;
        case Constant.EVALUATION_DIFFICULT:
            ret = R.id.radio_btn_evaluation_difficult;
            break;
        case Constant.EVALUATION_LIKE_IT:
            ret = R.id.radio_btn_evaluation_like_it;
            break;
        default:
            break;
        }
        return ret;
    }

    /**
     * ラジオボタンのリソースIDから評価の値に変換する
     * @param evaluationRadioButtonResourceID ラジオボタンのリソースID
     * @return 評価に合ったDBから取得した評価の内容
     */
    public int convertEvaluationRadioButtonResourceID2Evaluation(int evaluationRadioButtonResourceID){
        int ret = Constant.EVALUATION_NONE;
        switch (evaluationRadioButtonResourceID){
        case R.id.radio_btn_evaluation_got_it:
            ret = Constant.EVALUATION_GOT_IT;
            break;
        case R.id.radio_btn_evaluation_not_quite:
            ret = Constant.EVALUATION_NOT_QUITE;
            break;
        case R.id.radio_btn_evaluation_difficult:
            ret = Constant.EVALUATION_DIFFICULT;
            break;
        case R.id.radio_btn_evaluation_like_it:
            ret = Constant.EVALUATION_LIKE_IT;
            break;
        default:
            break;
        }
        return ret;
    }

    /**   
     * OneDayOneWordの一覧画面へ遷移する。
     */
    public void startOneDayOneWordListActivity(){
        // With a title set the screen returns to the by-evaluation list; otherwise to the main
        // list.
        Intent intent = new Intent(context, (null == activityTitle)?OneDayOneWordListActivity.class:OneDayOneWordListByEvaluationActivity.class);

        // 遷移先より上のスタックをクリアする。
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        /* 遷移元から変数を再度取得 */
        intent.putExtra(Constant.INTENT_ID_SEARCH_MODE, isSearched);
        intent.putExtra(Constant.INTENT_ID_ODOW_SEARCH_KEYWORD,
                searchKeyword);
        intent.putExtra(Constant.INTENT_ID_EVALUATION, showDataListEvaluation);
        intent.putExtra(Constant.INTENT_ID_SORT_ORDER, sortOrder);
        /* 「単語リスト」から遷移してきた場合はTitle名を送る */
        if(null != activityTitle){
            intent.putExtra(Constant.INTENT_ID_ACTIVITY_TITLE, activityTitle);
        }
        context.startActivity(intent);
    }

    /**
     * 問題画面に遷移する。
     */
    public void startQuestionActivity(int checkedEvaluationRadioButtonId){
        /* 問題画面から遷移してきた場合には
         * 次の問題を解くためにonActivityResultでコールバックさせる
         */
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The value is the checked radio button resource ID as passed, not a converted evaluation
        // value.
        bundle.putInt(Constant.INTENT_ID_EVALUATION, checkedEvaluationRadioButtonId);
        intent.putExtras(bundle);
        ((Activity) context).setResult(Activity.RESULT_OK, intent);
        ((Activity) context).finish();
    }

    /**
     * YouTubeIDをExplanationMovieActivityにわたし、遷移する
     */
    public void startExplanationMovieActivity(){
        Intent intent = new Intent(context, ExplanationMovieActivity.class);
        intent.putExtra(Constant.INTENT_ID_YOUTUBE_ID, oneDayOneWordData.getExplanationYouTubeID());
        context.startActivity(intent);
    }

    /**
     * 答えを読み込み、音声を再生します。
     */
    public void checkBuyVoice(){
        // A kept path means the voice is already loaded in the player, so it plays with no network
        // check or dialog.
        if (this.voiceFilePath != null && this.voiceFilePath.length() > 0) {
            playVoice();
        } else {
            /* ネットワーク接続の確認 */
            if ( !isNetworkConnected()) {
                showYesOnlyAlertDialog(
                        context.getString(R.string.dialog_message_answer_buy_voice_netowork_connect_error),
                        R.string.dialog_button_yes, null);
                return;
            }
            // The dialog is closed by onPostExecute or onCancelled, which this presenter receives
            // as the task's callback.
            showProgressDialog();
            // サーバから音声データを取得する
            OneDayOneWordDataVoiceFileGetAsyncTask oneDayOneWordDataVoiceFileGetAsyncTask = new OneDayOneWordDataVoiceFileGetAsyncTask(
                    context, this);
            // The task is given the answer's voice file name.
            oneDayOneWordDataVoiceFileGetAsyncTask.start(oneDayOneWordData.getAnswerVoiceFileName());
        }
    }

    /**
     * 音声を再生します。
     */
    protected void playVoice() {
        try {
            // A playing voice is rewound and restarted from the start; otherwise start is called
            // directly, which after playback has completed plays from the beginning again.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                mediaPlayer.seekTo(0);
            }
            mediaPlayer.start();
        } catch (Exception e) {
            /* 音声が再生できなかった場合 */
            showPlayVoiceErrorDialog();
            e.printStackTrace();
        }
    }

    /**
     * 音声が再生できなかった場合の警告を出します。
     */
    protected void showPlayVoiceErrorDialog() {
        showYesOnlyAlertDialog(
                context.getString(R.string.dialog_message_prepare_play_voice_error),
                R.string.dialog_button_yes, null);
    }

}

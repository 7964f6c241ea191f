/*
 * Lists memorization-book entries under a header that cannot be selected and shows the overall
 * average response time. On every resume the presenter refreshes its data, the average is written
 * into the header, and a new adapter is built from the presenter's list. A tapped row is turned
 * into a zero-based index by dropping the header and passed to the presenter to start a quiz. The
 * action bar's up button goes to the top menu through the presenter.
 */
package com.image.corp.todaysenglishforch.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.image.corp.todaysenglishforch.R;
import com.image.corp.todaysenglishforch.presenter.MyMemorizationBookListPresenter;
import com.image.corp.todaysenglishforch.utils.L;
import com.image.corp.todaysenglishforch.utils.MyMemorizationBookListAdapter;

public class MyMemorizationBookListActivity extends TopMenuActivity {

    // DBから取得するプレゼンターです
    protected MyMemorizationBookListPresenter presenter;

    protected ListView listView;

    protected TextView tvAllResponseTimeAverage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        L.d("onCreate start");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_memorization_book_list);

        // Actionbarを戻るボタンを表示させる
        getActionBar().setDisplayHomeAsUpEnabled(true);

        presenter = new MyMemorizationBookListPresenter(this);

        // The presenter is created first and then registered with the base activity, so both use
        // the same instance.
        setBasePresenter(presenter);

        listView = (ListView) findViewById(R.id.lv_menu);
        listView.setOnItemClickListener(this);


        // 広告の設定
        requestAdMob();

        L.d("onCreate end");
    }

    @Override
    protected void onResume() {
        L.d("onResume start");
        super.onResume();

        // The list is rebuilt on each resume, not only in onCreate, so data changed on a screen
        // opened from here shows on return.
        updateListDataInformations();

        L.d("onResume end");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // メニューは追加しない
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;

        switch (item.getItemId()) {
            case android.R.id.home:
                presenter.startTopMenuActivity();
                break;
            default:
                ret = super.onOptionsItemSelected(item);
        }

        return ret;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row 0 is the header, so the first entry arrives at position 1 and becomes index 0;
        // position 3, for example, becomes index 2.
        L.d("click position = " + position);

        // 暗記帳のプレゼンターに項目番号（ヘッダー分を除く）を送って、クイズのトピック番号にセットする
        presenter.startQuestionActivity(position - 1);
    }

    // ListViewに項目をデータから追加していく
    protected void updateListDataInformations() {
        // ヘッダービューを追加して、平均回答時間を表示する
        if (listView.getHeaderViewsCount() == 0) {
            // The header is inflated only when the list has none, which keeps repeated resumes
            // from stacking headers. The TextView reference stays in the field after this first
            // pass, and the false argument makes the header not selectable.
            View header = getLayoutInflater().inflate(R.layout.listheader_my_memorization_book_list, null);
            tvAllResponseTimeAverage = (TextView) header.findViewById(R.id.tv_response_average_time);
            // マイ暗記帳のリストのヘッダービューに平均回答時間を表示する
            listView.addHeaderView(header, null, false);
        }

        // The presenter must refresh before the average and the list are read, or both would show
        // the previous data.
        presenter.updateDataListInformations();
        // "%02d" pads to at least two digits: 7 becomes "07", while 123 stays "123".
        tvAllResponseTimeAverage.setText(String.format("%02d", presenter.getAllResponseTimeAverage()));

        // マイ暗記帳のアダプターに長いリストを設定する
        MyMemorizationBookListAdapter adapter = new MyMemorizationBookListAdapter(this, presenter.getDataListInfromations());

        listView.setAdapter(adapter);
    }
}

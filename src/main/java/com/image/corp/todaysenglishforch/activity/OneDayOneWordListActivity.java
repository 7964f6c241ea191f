/*
 * Shows the one-day-one-word list with a search box and a sort menu in the action bar. onCreate
 * asks the presenter to fetch the list from the server, and the presenter calls onPostExecute to
 * redraw it. The presenter holds the search state, the keyword, the sort id and order, and which
 * menu item is disabled. Opening search disables sort, and closing it enables both again. The sort
 * menu is a fragment shown over a transparent backdrop. Its decide button copies the radio and
 * toggle choices into the presenter, while close or back resets the controls from the presenter
 * and hides the menu.
 */
package com.image.corp.todaysenglishforch.activity;

import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SearchView;
import android.widget.ToggleButton;

import com.image.corp.todaysenglishforch.R;
import com.image.corp.todaysenglishforch.fragment.BaseFragment;
import com.image.corp.todaysenglishforch.fragment.OneDayOneWordSortMenuFragment;
import com.image.corp.todaysenglishforch.presenter.OneDayOneWordListPresenter;
import com.image.corp.todaysenglishforch.utils.Constant;
import com.image.corp.todaysenglishforch.utils.L;
import com.image.corp.todaysenglishforch.utils.OneDayOneWordListAdapter;

public class OneDayOneWordListActivity extends BaseActivity implements AdapterView.OnItemClickListener, OneDayOneWordListPresenter.CallbackMethods, BaseFragment.OnFragmentButtonListener, View.OnClickListener, SearchView.OnQueryTextListener, SearchView.OnCloseListener {

    // 一日一語リストのPresenterです
    protected OneDayOneWordListPresenter presenter;

    // リストのインターフェースです
    protected ListView listView;
    /**
     * Transparent backdrop shown behind the sort menu; its clicks go to onClick, which acts only
     * on SearchView clicks.
     */
    protected ImageView imageView;

    // 並べ替えフラグメント
    protected OneDayOneWordSortMenuFragment sortMenuFragment;

    // 検索のインターフェースです
    protected SearchView searchView;

    // 並べ替えメソッドなしのsortのソートIdです
    private static final int SORT_ID_NONE = 99;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        L.d("onCreate start");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_one_day_one_word_list);

        // 評価別などで2回目以降の表示をする場合Intentにパラメータが入っているので取得する
        presenter = new OneDayOneWordListPresenter(this);
        // The intent parameters go into the presenter before anything else reads its state.
        presenter.setIntentParams(getIntent());

        setBasePresenter(presenter);

        listView = (ListView) findViewById(R.id.lv_menu);
        listView.setOnItemClickListener(this);

        imageView = (ImageView) findViewById(R.id.iv_transparent_background);
        imageView.setOnClickListener(this);

        // 検索設定
        searchView =  new SearchView(this);
        searchView.setQueryHint(getString(R.string.one_day_one_word_search_placeholder));
        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(this);
        // Tapping the search icon calls this activity's onClick, which disables the sort item.
        searchView.setOnSearchClickListener(this);

        // ステータスがOnCreateのときだけ取得する
        presenter.getOneDayOneWordDataListFromServer(this);

        // 広告の設定
        requestAdMob();

        L.d("onCreate end");
    }

    @Override
    protected void onResume() {
        L.d("onResume start");
        super.onResume();
        // After a search the previous results and keyword are restored. setQuery with false fills
        // the box without submitting it again.
        if (!presenter.getIsSearched()) {
            updateListView();
        } else {
            // 検索に戻った場合
            setSearchedList();

            // 新規立ち上げの場合ここで表示される「キーワード」
            searchView.setIconified(false);
            searchView.setQuery(presenter.getSearchKeyWord(), false);
        }

        L.d("onResume end");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        addMenuItemSearch(menu, searchView);
        addMenuItemSort(menu);

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean ret;
        // Item 0 is search and item 1 is sort, in the order onCreateOptionsMenu adds them.
        // Example: after the search icon is tapped the value is OPTION_MENU_SORT, so item 1 is
        // disabled; values not listed are left to super.
        int optionMenuDisabledNum = presenter.getOptionMenuDisabledNum();

        // 初期値がnullで表示されるので -1をマイナス値も取ることにする
        // 表示時に対応したメニューを非活性にできるようにする
        switch(optionMenuDisabledNum) {
            case -1:    // マイナス値の場合は両方有効にする
                menu.getItem(0).setEnabled(true);
                menu.getItem(1).setEnabled(true);
                ret = true;
                break;
            case Constant.OPTION_MENU_SEARCH:    // 「0」検索を無効にする
                menu.getItem(0).setEnabled(false);
                menu.getItem(1).setEnabled(true);
                ret = true;
                break;
            case Constant.OPTION_MENU_SORT:    // 「1」ソートを無効にする
                menu.getItem(0).setEnabled(true);
                menu.getItem(1).setEnabled(false);
                ret = true;
                break;
            default:
                ret = super.onPrepareOptionsMenu(menu);
        }

        return ret;
    }

    // 検索ボタンのクリックを処理する
    @Override
    public void onClick(View view) {
        L.d("onClick: " + view);
        // The backdrop image also sends clicks here, and the instanceof test makes them do
        // nothing.
        if (view instanceof SearchView) {
            // 検索クリックの場合、並べ替えメニューを選択させないようにする
            presenter.setOptionMenuDisabledNum(Constant.OPTION_MENU_SORT);
            // メニューの再描画をする
            invalidateOptionsMenu();
        }
    }

    // 何もしない
    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }

    // 文字を送信した場合
    @Override
    public boolean onQueryTextSubmit(String queryString) {
        // Results are shown from the presenter's filtered list, then the keyboard is hidden from
        // the SearchView's window.
        OneDayOneWordListAdapter adapter = new OneDayOneWordListAdapter(context, presenter.getSearchedDataList(queryString));
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // キーボード非表示用
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(searchView.getWindowToken(), 0);

        return false;
    }

    @Override
    public boolean onClose() {
        L.d("searchView close");

        // 閉じた
        presenter.setIsSearched(false);
        updateListView();

        // 並べ替えのメニューを有効にする用
        presenter.setOptionMenuDisabledNum(-1);
        invalidateOptionsMenu();

        return false;
    }

    // メニューがタップされたときの処理を実装します
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;

        // Sort opens the sort menu; search is consumed with no action because searching runs through
        // the SearchView listeners.
        switch (item.getItemId()) {
            case MENU_ID_SORT:    // 並べ替えメニュー
                displaySortMenu();
                ret = true;
                break;
            case MENU_ID_SEARCH:    // 検索メニュー
                ret = true;
                break;
            default:
                ret = super.onOptionsItemSelected(item);
        }

        return ret;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the sort menu is visible, Back resets the radio and toggle to the presenter's
        // saved sort, discarding choices not yet confirmed. It then hides the menu and consumes
        // the key; otherwise Back is handled normally.
        boolean ret;

        // メインメニューリストを表示したときに閉じる機能を通常よりも優先したい場合（バックキーを押しても通常の閉じる処理に行かない）
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // 並べ替えメニューが表示されているときはバックキーでメニューを閉じる方に行ってほしい
            if (null != sortMenuFragment && !sortMenuFragment.isHidden()) {
                // 項目をタップしたのと同じ状態にする
                setCheckedOnRadioButton();
                setSortOrderOnToggleButton();

                removeSortMenu();
                ret = true;
            } else {
                ret = super.onKeyDown(keyCode, event);
            }
        } else {
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This list has no header, so the position goes to the presenter unchanged.
        presenter.startQuestionActivity(position);
    }

    @Override
    public void onPostExecute() {

        // ListViewを更新する
        updateListView();
    }

    /**
     * The three list builders differ only in which presenter list they use: the full list, the
     * sorted list, or the last search results.
     */
    protected void updateListView() {
        OneDayOneWordListAdapter adapter = new OneDayOneWordListAdapter(context, presenter.getUpdatedDataList());
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    protected void sortListView() {
        OneDayOneWordListAdapter adapter = new OneDayOneWordListAdapter(context, presenter.getSortDataList());
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    // 検索結果のリストを設定する
    protected void setSearchedList() {
        OneDayOneWordListAdapter adapter = new OneDayOneWordListAdapter(context, presenter.getSearchedList());
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    // Fragmentがタップされた場合の処理を実装します
    @Override
    public void onFragmentButtonClicked(View view) {
        // The decide button stores the order and sort id in the presenter before sortListView
        // reads them. The close button puts the controls back to the presenter's state before
        // hiding the menu.
        switch (view.getId()) {
            case R.id.btnDecided:
                presenter.setOneDayOneWordSortOrder(getSortOrderFromToggleButton());
                presenter.setOneDayOneWordSortId(getSortIdFromRadioButtonID());

                sortListView();
                removeSortMenu();
                break;
            case R.id.btnClose:
                // 本体の状態に戻す
                setCheckedOnRadioButton();
                setSortOrderOnToggleButton();

                removeSortMenu();
                break;
            default:
                // 何もしない
                break;
        }
    }

    // 並べ替えメニューを表示する処理です
    private void displaySortMenu() {
        // 透明な背景を表示する
        imageView.setVisibility(View.VISIBLE);

        // The fragment is created only on first use, with the current sort id and order as
        // arguments. Later calls show the hidden instance again, so its radio and toggle state
        // lives on between openings.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        // メニューがない場合は新規に生成する
        if (null == sortMenuFragment) {
            sortMenuFragment = new OneDayOneWordSortMenuFragment();

            Bundle bundle = new Bundle();
            bundle.putInt(Constant.INTENT_ID_EVALUATION, presenter.getOneDayOneWordSortId());
            bundle.putBoolean(Constant.INTENT_ID_SORT_ORDER, presenter.getOneDayOneWordSortOrder());
            sortMenuFragment.setArguments(bundle);

            ft.add(R.id.fl_for_fragment, sortMenuFragment);
        } else {
            ft.show(sortMenuFragment);
        }
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.commit();

        // 検索メニューが邪魔
        searchView.setVisibility(View.INVISIBLE);
    }

    // 並べ替えメニューを消す処理です
    private void removeSortMenu() {
        // Back or close can arrive before the menu was ever opened, so a null fragment is skipped.
        if (null != sortMenuFragment) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.hide(sortMenuFragment);
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
            ft.commit();

            // 透明な背景や検索メニューの表示設定をもとに戻す
            imageView.setVisibility(View.GONE);
            searchView.setVisibility(View.VISIBLE);
        }
    }

    // タップした（コミットしたい）ラジオボタンのソートIDを返すメソッドです
    private int getSortIdFromRadioButtonID() {
        // The radio groups are looked up through the activity, so they are the sort fragment's
        // views and the fragment must already be added. The first group is checked first and wins:
        // rb_likeit returns EVALUATION_LIKE_IT without reading the second group. With nothing
        // checked in either group, 99 is returned.
        int sortId = SORT_ID_NONE;

        // 各ラジオグループ
        RadioGroup radioGroup1 = (RadioGroup) findViewById(R.id.rgSortGroup1);
        RadioGroup radioGroup2 = (RadioGroup) findViewById(R.id.rgSortGroup2);

        // 1つ目のラジオボタン/どれか1つしか選択されない想定なので全部チェックする
        switch (radioGroup1.getCheckedRadioButtonId()) {
            case R.id.rb_gotit:
                sortId = Constant.EVALUATION_GOT_IT;
                break;
            case R.id.rb_likeit:
                sortId = Constant.EVALUATION_LIKE_IT;
                break;
            case R.id.rb_list_all:
                // -1 stands for "all" and matches case -1 in setCheckedOnRadioButton.
                sortId = -1;
                break;
            case R.id.rb_list_new:
                sortId = Constant.EVALUATION_NEW;
                break;
            default:
                break;
        }

        // idの指定があった場合は終わり（基本的に項目は片方のみがチェックされる）
        if (sortId != SORT_ID_NONE) {
            return sortId;
        }

        // 2つ目のラジオボタン
        switch (radioGroup2.getCheckedRadioButtonId()) {
            case R.id.rb_difficult:
                sortId = Constant.EVALUATION_DIFFICULT;
                break;
            case R.id.rb_no_evaluation:
                sortId = Constant.EVALUATION_NONE;
                break;
            case R.id.rb_notquite:
                sortId = Constant.EVALUATION_NOT_QUITE;
                break;
            default:
                break;
        }

        return sortId;
    }

    // 本体を参照して、ラジオボタンをdefinedの状態にするメソッドです
    private void setCheckedOnRadioButton() {
        // 本体のソートIdに応じたRadioButtonのチェック状態を有効にする
        int rId;
        // An id with no matching button returns early and leaves the radios as they are.
        switch (presenter.getOneDayOneWordSortId()) {
            case -1:
                rId = R.id.rb_list_all;
                break;
            case Constant.EVALUATION_NEW:
                rId = R.id.rb_list_new;
                break;
            case Constant.EVALUATION_NONE:
                rId = R.id.rb_no_evaluation;
                break;
            case Constant.EVALUATION_GOT_IT:
                rId = R.id.rb_gotit;
                break;
            case Constant.EVALUATION_NOT_QUITE:
                rId = R.id.rb_notquite;
                break;
            case Constant.EVALUATION_DIFFICULT:
                rId = R.id.rb_difficult;
                break;
            case Constant.EVALUATION_LIKE_IT:
                rId = R.id.rb_likeit;
                break;
            default:
                return;
        }
        ((RadioButton)findViewById(rId)).setChecked(true);
    }

    // タップされたボタンのソート順を取得する
    private boolean getSortOrderFromToggleButton() {
        // The toggle's checked state is the sort order that is passed to and read back from the
        // presenter.
        ToggleButton tb = (ToggleButton) findViewById(R.id.tbtn_sort_order);
        return tb.isChecked();
    }

    // 本体データのソート順に応じてトグルボタンを変更する
    private void setSortOrderOnToggleButton() {
        ToggleButton tb = (ToggleButton) findViewById(R.id.tbtn_sort_order);
        tb.setChecked(presenter.getOneDayOneWordSortOrder());
    }
}

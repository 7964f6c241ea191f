/*
 * Lists columns fetched from a server through the presenter, which owns the data and reports back
 * through CallbackMethods. A swipe starts a refresh. Scrolling to the bottom shows a footer
 * progress bar and loads more. The presenter's sort order flag picks which presenter refresh call
 * each gesture uses. A sort fragment edits a radio group and a toggle: Decide copies them into the
 * presenter and re-sorts, while Close or the back key restores them from the presenter.
 */
package com.image.corp.todaysenglishforch.activity;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ToggleButton;

import com.image.corp.todaysenglishforch.R;
import com.image.corp.todaysenglishforch.fragment.BaseFragment;
import com.image.corp.todaysenglishforch.fragment.ImranColumnSortMenuFragment;
import com.image.corp.todaysenglishforch.presenter.ImranColumnListPresenter;
import com.image.corp.todaysenglishforch.utils.Constant;
import com.image.corp.todaysenglishforch.utils.ImranColumnData;
import com.image.corp.todaysenglishforch.utils.ImranColumnListAdapter;
import com.image.corp.todaysenglishforch.utils.L;

import java.util.ArrayList;
import java.util.Arrays;

public class ImranColumnListActivity
        extends BaseActivity
        implements AdapterView.OnItemClickListener,
        AbsListView.OnScrollListener,
        SwipeRefreshLayout.OnRefreshListener,
        ImranColumnListPresenter.CallbackMethods,
        BaseFragment.OnFragmentButtonListener,
        View.OnClickListener {
    protected ImranColumnListPresenter presenter;
    protected ListView listView;
    /**
     * The first visible row from the previous onScroll call, so a bottom load starts only when the
     * list moves down.
     */
    protected int preScrollIndex;
    protected SwipeRefreshLayout swipe;
    protected ImranColumnSortMenuFragment sortMenuFragment;
    protected ImranColumnListAdapter adapter;
    protected View progress;
    protected ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        L.d("onCreate start");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imran_column_list);

        presenter = new ImranColumnListPresenter(this);
        presenter.setCallbackMethods(this);
        setBasePresenter(presenter);

        swipe = (SwipeRefreshLayout) findViewById(R.id.srw_menu);
        swipe.setOnRefreshListener(this);
        preScrollIndex = 0;
        listView = (ListView) findViewById(R.id.lv_menu);
        // getFooter inflates the progress view once. onScroll relies on progress being set here.
        View footer = getFooter();
        listView.addFooterView(footer);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);

        imageView = (ImageView) findViewById(R.id.iv_transparent_background);
        imageView.setOnClickListener(this);

        // Results arrive later through onPostExecute or the refresh callbacks.
        presenter.getImranColumnListFromServer();

        requestAdMob();

        L.d("onCreate end");
    }

    @Override
    protected void onResume() {
        L.d("onResume start");

        super.onResume();

        // Rebuilds the adapter from the presenter's list on every resume, for example on return
        // from the detail screen.
        updateListView();

        L.d("onResume end");
    }

    @Override
    protected void onPause() {
        L.d("onPause start");

        presenter.stopUpdateList();

        super.onPause();

        L.d("onPause end");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;

        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // The sort menu is open when its fragment exists and is not hidden. Back then undoes
            // unsaved choices by restoring the radio and toggle from the presenter and hides the
            // menu instead of leaving.
            if (sortMenuFragment == null || sortMenuFragment.isHidden()) {
                ret = super.onKeyDown(keyCode, event);
            } else {
                // ソート項目メニューを表示中の場合は、全ての情報を以前に戻してから終了
                setCheckedOnRadioButton();
                setSortOrderOnToggleButton();
                removeSortMenu();
                ret = true;
            }
        } else {
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        addMenuItemSort(menu);
        return true;
    }

    /**
     * Setting a listener makes the overlay clickable, so taps on it are absorbed while the sort
     * menu is open. Nothing else is done.
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;

        switch (item.getItemId()) {
        case MENU_ID_SORT:
            // ソートメニューを表示する
            displaySortMenu();
            ret = true;
            break;
        default:
            ret = super.onOptionsItemSelected(item);
            break;
        }

        return ret;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        L.d("onItemClick start");

        presenter.startImranColumnDetailActivity(position);

        L.d("onItemClick end");
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // nop
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        L.d("onScroll start");

        L.d("firstVisibleItem=" + firstVisibleItem
                + ", visibleItemCount=" + visibleItemCount
                + ", totalItemCount=" + totalItemCount);

        // True when the last row is visible and the list has moved down. The total includes the
        // footer. For example, 20 rows plus the footer gives 21, and first row 15 with 6 visible
        // also gives 21.
        if ((totalItemCount == (firstVisibleItem + visibleItemCount))
                && (preScrollIndex < firstVisibleItem)) {
            // The visible progress bar acts as a guard, so only one bottom load runs at a time. It
            // is hidden again in onPostExecute and downToRefreshCallback.
            if (View.INVISIBLE == progress.getVisibility()) {
                L.d("show progress bar");

                progress.setVisibility(View.VISIBLE);

                // For the same flag, a bottom load makes the opposite presenter call from a swipe
                // in onRefresh.
                if (presenter.getImranColumnSortOrder()) {
                    presenter.down2Refresh();
                } else {
                    presenter.pull2Refresh();
                }
            }
        }

        // Recorded on every call, including calls that start no load.
        preScrollIndex = firstVisibleItem;

        L.d("onScroll end");
    }

    @Override
    public void onPostExecute() {
        updateListView();
        // A failed refresh or load ends here too, so the swipe and the footer are given back.
        swipe.setEnabled(true);
        swipe.setRefreshing(false);
        progress.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onRefresh() {
        L.d("onRefresh start");

        // Swipe is turned off so a second swipe cannot start another refresh while this one runs.
        // This comes first, as the refresh may end before its call returns.
        swipe.setRefreshing(true);
        swipe.setEnabled(false);

        if (!presenter.getImranColumnSortOrder()) {
            presenter.down2Refresh();
        } else {
            presenter.pull2Refresh();
        }

        L.d("onRefresh end");
    }

    @Override
    public void pullToRefreshCallback(ImranColumnData[] addData) {
        L.d("pullToRefreshCallback start");

        // Nothing is inserted while the sort id is EVALUATION_LIKE_IT. Each row goes to index 0,
        // so [a, b] ends up as b, a. Selecting addData.length keeps the former first row in view:
        // with 3 new rows it sits at index 3.
        if ((addData != null) && (Constant.EVALUATION_LIKE_IT != presenter.getImranColumnSortId())) {
            for (ImranColumnData aData : addData) {
                adapter.insert(aData, 0);
            }
            adapter.notifyDataSetChanged();
            listView.setSelection(addData.length);
        }

        swipe.setEnabled(true);
        swipe.setRefreshing(false);

        L.d("pullToRefreshCallback end");
    }

    @Override
    public void downToRefreshCallback(ImranColumnData[] addData) {
        L.d("downToRefreshCallback start");

        if ((addData != null) && (Constant.EVALUATION_LIKE_IT != presenter.getImranColumnSortId())) {
            // New rows are appended at the end in array order, again except under
            // EVALUATION_LIKE_IT.
            adapter.addAll(new ArrayList<ImranColumnData>(Arrays.asList(addData)));
            adapter.notifyDataSetChanged();
        }

        if (progress != null) {
            progress.setVisibility(View.INVISIBLE);
        }
        // A swipe in ascending order also ends here, so the swipe is given back as well.
        swipe.setEnabled(true);
        swipe.setRefreshing(false);

        L.d("downToRefreshCallback end");
    }

    protected View getFooter() {
        // Inflated once and kept, and it starts INVISIBLE so the first bottom load can pass the
        // guard in onScroll.
        if (progress == null) {
            progress = getLayoutInflater().inflate(R.layout.common_progress_bar, null);
            progress.setVisibility(View.INVISIBLE);
        }
        return progress;
    }

    protected void updateListView() {
        // A new adapter is built from the presenter's current list and replaces the one the
        // callbacks insert into.
        adapter = new ImranColumnListAdapter(this, presenter.getUpdatedDataList());
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    protected void sortListView() {
        // Same as updateListView, but reads the presenter's sorted list.
        adapter = new ImranColumnListAdapter(context, presenter.getSortDataList());
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFragmentButtonClicked(View v) {
        switch (v.getId()) {
        case R.id.btnClose:
            // 登録せずにFragmentを非表示にし、以前の情報に戻す（先にチェックされているRadioButtonIDを参照して、設定しておく）
            setCheckedOnRadioButton();
            setSortOrderOnToggleButton();
            removeSortMenu();
            break;
        case R.id.btnDecided:
            // 表示内容をデータリストから読み出した後に、Fragmentを非表示にし、一覧を表示する
            presenter.setImranColumnSortOrder(getSortOrderFromToggleButton());
            presenter.setImranColumnSortId(getSortIdFromRadioButtonID());
            sortListView();
            removeSortMenu();
            break;
        default:
            // nop
            break;
        }
    }

    private void displaySortMenu() {
        // The overlay is shown behind the menu, and removeSortMenu hides it again.
        imageView.setVisibility(View.VISIBLE);
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        // The fragment is added once and then only shown or hidden, so its controls keep their
        // state between openings.
        if (sortMenuFragment == null) {
            sortMenuFragment = new ImranColumnSortMenuFragment();
            ft.add(R.id.fl_for_fragment, sortMenuFragment);
        } else {
            ft.show(sortMenuFragment);
        }
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.commit();
    }

    private void removeSortMenu() {
        if (sortMenuFragment != null) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.hide(sortMenuFragment);
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
            ft.commit();

            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the checked radio to a sort id. All rows, no checked button or an unknown one all give
     * -1.
     */
    private int getSortIdFromRadioButtonID() {
        int sortId = -1;

        RadioGroup rgSort = (RadioGroup) findViewById(R.id.rgSort);
        int checkedButtonId = rgSort.getCheckedRadioButtonId();
        switch (checkedButtonId) {
        case R.id.rb_list_all:
            // 全件一覧
            sortId = -1;
            break;
        case R.id.rb_list_new:
            // 最新更新順
            sortId = Constant.EVALUATION_NEW;
            break;
        case R.id.rb_likeit:
            // お気に入り
            sortId = Constant.EVALUATION_LIKE_IT;
            break;
        default:
            // nop
            break;
        }

        return sortId;
    }

    private void setCheckedOnRadioButton() {
        int rId;

        // The reverse of getSortIdFromRadioButtonID. For any other id, the radio is left as it is.
        switch (presenter.getImranColumnSortId()) {
        case -1:
            // 全件一覧
            rId = R.id.rb_list_all;
            break;
        case Constant.EVALUATION_NEW:
            // 最新更新順
            rId = R.id.rb_list_new;
            break;
        case Constant.EVALUATION_LIKE_IT:
            // お気に入り
            rId = R.id.rb_likeit;
            break;
        default:
            // リスト項目は全て上の3件の何れかなので、ここには来ないはず。
            return;
        }

        RadioButton rb = (RadioButton) findViewById(rId);
        rb.setChecked(true);
    }

    private boolean getSortOrderFromToggleButton() {
        ToggleButton tb = (ToggleButton) findViewById(R.id.tbtn_sort_order);
        return tb.isChecked();
    }

    private void setSortOrderOnToggleButton() {
        ToggleButton tb = (ToggleButton) findViewById(R.id.tbtn_sort_order);
        // Puts the toggle back to the order saved in the presenter.
        tb.setChecked(presenter.getImranColumnSortOrder());
    }
}

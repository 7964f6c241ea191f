/*
 * Top menu screen: a list whose row position selects the screen to open from NEXT_ACTIVITY_LIST.
 * The presenter reports counts back through TopMenuPresenterCallback, and those counts show or
 * hide badges on the list adapter. On each resume, data is checked only when the network is
 * connected; otherwise a one-button error dialog is shown. The options menu offers information and
 * preferences, and an ad request is made once in onCreate.
 */
package com.image.corp.todaysenglishforch.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.image.corp.todaysenglishforch.R;
import com.image.corp.todaysenglishforch.presenter.TopMenuPresenter;
import com.image.corp.todaysenglishforch.utils.L;
import com.image.corp.todaysenglishforch.utils.TopMenuListAdapter;

public class TopMenuActivity extends BaseActivity implements
        AdapterView.OnItemClickListener,
        TopMenuPresenter.TopMenuPresenterCallback {

    /**
     * Row position indexes this array directly, so its order must match the adapter's rows;
     * positions past the fourth have no entry.
     */
    protected static final Class<?>[] NEXT_ACTIVITY_LIST = {
            OneDayOneWordListActivity.class,
            ImranColumnListWebviewActivity.class,
            MyMemorizationBookListActivity.class,
            ReviewTestStartActivity.class,
    };

    protected TopMenuListAdapter adapter;
    protected TopMenuPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_menu);

        presenter = new TopMenuPresenter(this, this);
        setBasePresenter(presenter);
        // This is the top screen, so the action-bar up affordance is turned off.
        getActionBar().setDisplayHomeAsUpEnabled(false);

        ListView listView = (ListView) findViewById(R.id.lv_menu);
        adapter = new TopMenuListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        requestAdMob();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // checkData runs only with a connection; without one, the dialog is shown instead and no
        // data check happens on this resume.
        if (presenter.isNetworkConnected()) {
            presenter.checkData();
        } else {
            presenter.showYesOnlyAlertDialog(
                    context.getString(R.string.dialog_message_network_connect_error),
                    R.string.dialog_button_yes, null);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        addMenuItemInformation(menu);
        addMenuItemPreference(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;
        switch(item.getItemId()){
            case android.R.id.home:
                // no action
                break;
            case MENU_ID_PREFERENCE:
                // start preference activity
                presenter.startActivity(MainPreferenceActivity.class);
                ret = true;
                break;
            case MENU_ID_INFORMATION:
                presenter.showInformation();
                // Opening the information updates the information menu item with false.
                updateMenuItemInformation(false);
                break;
            default:
                ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        L.d("click position = " + position);
        // start next Activity
        boolean isNotStartActivity = false;
        Class c = NEXT_ACTIVITY_LIST[position];
        // The review test start screen is skipped when the presenter reports zero review
        // questions; every other row always opens its screen.
        if (ReviewTestStartActivity.class == c) {
            isNotStartActivity = presenter.isReviewTestQuestionNumZero();
        }

        if (NEXT_ACTIVITY_LIST[position] == ImranColumnListWebviewActivity.class) {
            // The column badge is cleared locally at once by passing a count of 0, and the page's
            // last-modified date is recorded before the list opens.
            onImranColumnListCount(0);
            presenter.updateLastModofiedDateOfImranColumnListPage();
        }
        if (!isNotStartActivity) {
            presenter.startActivity(NEXT_ACTIVITY_LIST[position]);
        }
    }

    @Override
    public void onOneDayOneWordDataListCount(int count) {
        // A count of zero or less hides the badge instead of showing 0; onImranColumnListCount
        // below follows the same rule.
        if (count > 0) {
            adapter.showOneDayOneWordBadge(count);
        } else {
            adapter.hideOneDayOneWordBadge();
        }
    }

    @Override
    public void onImranColumnListCount(int count) {
        if (count > 0) {
            adapter.showImranColumnBadge(count);
        } else {
            adapter.hideImranColumnBadge();
        }
    }
}

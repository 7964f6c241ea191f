/*
 * Common base for the app's screens. It turns on the action bar up arrow and keeps the context,
 * the presenter, the first menu and an optional ad view whose pause, resume and destroy follow the
 * activity. On every resume it clears the notification badge to 0. The menu helpers add action
 * items with fixed ids that are always shown. Up finishes the screen, and the home item goes
 * through the presenter, so subclasses call setBasePresenter before it can be chosen and call
 * requestAdMob after setContentView.
 */
package com.image.corp.todaysenglishforch.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.SearchView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.image.corp.todaysenglishforch.R;
import com.image.corp.todaysenglishforch.presenter.BasePresenter;
import com.image.corp.todaysenglishforch.utils.EnglishConversationLocalNotification;

public abstract class BaseActivity extends Activity {
    /**
     * Item ids passed to menu.add. Subclasses compare against them in onOptionsItemSelected, so
     * each must differ.
     */
    protected final static int MENU_ID_HOME = 1;
    protected final static int MENU_ID_PREFERENCE = 2;
    protected final static int MENU_ID_SORT = 3;
    protected final static int MENU_ID_COMPLETE = 4;
    protected final static int MENU_ID_DECISION = 5;
    protected final static int MENU_ID_INFORMATION = 6;
    protected final static int MENU_ID_SEARCH = 7;

    /**
     * Created when the field is initialised, so it is bound to the looper of the thread that
     * constructs the activity.
     */
    protected Handler handler = new Handler();
	protected Context context;
    protected BasePresenter basePresenter;
    /**
     * Holds the first menu given to addCommonMenuItem, so updateMenuItemInformation can find its
     * item later. It stays null until an item is added.
     */
    protected Menu menu = null;
    /** 
     * AdMobを管理します。
     * 管理が必要ない画面の場合はnullです。
     */
    protected AdView adView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        // onResume uses this for the badge, so subclasses must call super.onCreate before anything
        // that relies on it.
        context = this;
    }

    @Override
    protected void onPause() {
        if (adView != null) {
            adView.pause();
        }

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (adView != null) {
            adView.resume();
        }

        EnglishConversationLocalNotification.setBadge(context, 0);
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;

        switch (item.getItemId()) {
        case android.R.id.home:
            finish();
            ret = true;
            break;
        case MENU_ID_HOME:
	        // Needs setBasePresenter to have been called first.
	        basePresenter.startTopMenuActivity();
            ret = true;
            break;
        default:
            ret = super.onOptionsItemSelected(item);
            break;
        }

        return ret;
    }

    protected void setBasePresenter(BasePresenter presenter) {
        basePresenter = presenter;
    }

    protected void addCommonMenuItem(Menu menu, View v, int menuId, String title, int resouresId) {
        // Only the first menu is kept. A later call with another menu does not replace it.
        if (null == this.menu) {
            this.menu = menu;
        }

        MenuItem item = menu.add(0, menuId, 0,	title);
        // -1 means the item gets no icon.
        if (-1 != resouresId) {
            item.setIcon(resouresId);
        }
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // An action view such as a SearchView is shown in place of the plain icon.
        if (null != v) {
            item.setActionView(v);
        }
    }

    protected void addMenuItemHome(Menu menu) {
        addCommonMenuItem(menu, null, MENU_ID_HOME, getString(R.string.menu_title_home), -1);
    }

    protected void addMenuItemPreference(Menu menu) {
        addCommonMenuItem(menu, null, MENU_ID_PREFERENCE, getString(R.string.menu_title_preference), android.R.drawable.ic_menu_preferences);
    }

    protected void addMenuItemSort(Menu menu) {
        addCommonMenuItem(menu, null, MENU_ID_SORT, getString(R.string.menu_title_sort), -1);
    }

    protected void addMenuItemComplete(Menu menu) {
        addCommonMenuItem(menu, null, MENU_ID_COMPLETE, getString(R.string.menu_title_complete), -1);
    }

    protected void addMenuItemDecision(Menu menu) {
        addCommonMenuItem(menu, null, MENU_ID_DECISION, getString(R.string.menu_title_decision), -1);
    }

    public void addMenuItemInformation(Menu menu) {
        addCommonMenuItem(menu, null, MENU_ID_INFORMATION, getString(R.string.menu_title_information), R.drawable.e01);
    }

    protected void addMenuItemSearch(Menu menu, SearchView sv) {
        addCommonMenuItem(menu, sv, MENU_ID_SEARCH, getString(R.string.menu_title_search), android.R.drawable.ic_menu_search);
    }

    protected void requestAdMob() {
        // Admobを表示
        adView = (AdView) findViewById(R.id.ad_view);
        if (null != adView) {
            // The emulator is registered as a test device.
            AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .build();
            adView.loadAd(adRequest);
        }
    }

    public void updateMenuItemInformation(boolean newArrival) {
        // Has no effect before a menu exists or if the information item was never added. A new
        // arrival shows e02, otherwise e01.
        if (null != menu) {
            MenuItem item = menu.findItem(MENU_ID_INFORMATION);

            if (null != item) {
                item.setIcon(newArrival ? R.drawable.e02 : R.drawable.e01);
            }
        }
    }
}

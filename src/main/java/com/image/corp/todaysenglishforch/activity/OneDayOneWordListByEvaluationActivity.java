/*
 * Reuses the whole word-list screen but offers only search in the menu. Its menu preparation
 * returns true without enabling or disabling anything, because the parent's version also reaches
 * item 1, which this one-item menu does not have.
 */
package com.image.corp.todaysenglishforch.activity;

import android.view.Menu;

public class OneDayOneWordListByEvaluationActivity extends OneDayOneWordListActivity {
    // DBからのデータ取得の処理以外は、継承したActivityのメソッドを利用する
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // ソート機能はなしにするため、検索メニューのみ追加する
        addMenuItemSearch(menu, searchView);

        return true;
    }

    // ソート機能はなしにするため、メニューの有効・無効は切り替えない
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // 通常表示の場合
        return true;
    }
}

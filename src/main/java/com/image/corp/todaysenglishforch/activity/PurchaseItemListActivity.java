/*
 * Shows the purchasable items in a list and runs purchases through the presenter. onCreate shows a
 * progress dialog, and billing setup reports back through the two callback methods. Those methods
 * either fill the list and hide the dialog, or hide it and show a connection error. A tap on a row
 * starts a purchase for that row's item, and onActivityResult applies the purchase result and
 * redraws the list. Billing resources are released in onDestroy before the superclass call.
 */
package com.image.corp.todaysenglishforch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.image.corp.todaysenglishforch.R;
import com.image.corp.todaysenglishforch.presenter.PurchaseItemListPresenter;
import com.image.corp.todaysenglishforch.utils.EnglishConversationIABManager;
import com.image.corp.todaysenglishforch.utils.L;
import com.image.corp.todaysenglishforch.utils.PurchaseItemData;
import com.image.corp.todaysenglishforch.utils.PurchaseItemListAdapter;

/**
 * 購入アイテム一覧画面を表示
 *
 * 起動直後に各種情報を IAB から取得する
 *
 */
public class PurchaseItemListActivity extends BaseActivity implements EnglishConversationIABManager.IabManagerCallback, AdapterView.OnItemClickListener {
    /** プレゼンター */
    protected PurchaseItemListPresenter presenter;
    /** 購入アイテムリスト */
    protected ListView listView;
    /** 購入アイテムデータ一覧 */
    protected PurchaseItemData[] purchaseItemDatas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        L.d("onCreate start");
        super.onCreate(savedInstanceState);

        // view をセット
        setContentView(R.layout.activity_purchase_item_list);

        // 購入アイテムリストを取得
        listView = (ListView) findViewById(R.id.lv_purchase_items);
        // No adapter is set until updateList runs, so the list has no rows to tap before
        // purchaseItemDatas is filled.
        listView.setOnItemClickListener(this);

        // プレゼンターを生成
        presenter = new PurchaseItemListPresenter(this, this);

        // プログレスダイアログ表示
        presenter.showProgressDialog();

        L.d("onCreate end");
    }

    @Override
    protected void onDestroy() {
        L.d("onDestroy start");

        // 終了前に課金関連のリソースを開放
        presenter.iabExit();

        super.onDestroy();

        L.d("onDestroy end");
    }

    // 購入画面結果のコールバック
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results the presenter does not claim go to the superclass. For claimed results, the
        // current array is passed to purchaseActivityResult and the list is redrawn from it.
        if (!presenter.handleActivityResult(requestCode, resultCode, data)) {
            // イベント処理していない場合は親クラスのonActivityResultを呼び出す
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            // 購入結果を反映
            presenter.purchaseActivityResult(requestCode, resultCode, data, purchaseItemDatas);
            // リストに反映
            updateList(purchaseItemDatas);
        }
    }

    /* EnglishConversationIABManager.IabManagerCallback interface */
    @Override
    public void onBillingSetupError() {
        // プログレス非表示
        presenter.hideProgressDialog();

        // 接続エラーダイアログ表示
        presenter.displayConnectionErrorDialog(this);
    }

    /* EnglishConversationIABManager.IabManagerCallback interface */
    @Override
    public void onBillingSetupFinished(PurchaseItemData[] result) {
        //　リストに反映
        updateList(result);

        // プログレス非表示
        presenter.hideProgressDialog();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 商品の購入を開始する
        presenter.buyItem(purchaseItemDatas[position].getId(), purchaseItemDatas[position].getRequestCode());
    }

    /**
     *
     * リストのデータを更新する
     *
     * @param purchaseItemDatas 購入商品データ
     */
    protected void updateList(PurchaseItemData[] purchaseItemDatas) {
        // The array is kept so that onItemClick and onActivityResult work on the same array the
        // rows were built from.
        this.purchaseItemDatas = purchaseItemDatas;

        PurchaseItemListAdapter adapter = new PurchaseItemListAdapter(context, purchaseItemDatas);
        // A new adapter is created on every update, instead of changing the old adapter's data.
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
}

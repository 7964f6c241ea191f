/*
 * Shows purchase items as rows with "name price" as the title, the summary below, and an icon that
 * tells bought items from the rest. A row reflects isBuy only at bind time, so after setBuy the
 * list must be redrawn, for example through notifyDataSetChanged, before the new icon appears.
 */
package com.image.corp.todaysenglishforch.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.image.corp.todaysenglishforch.R;

public class PurchaseItemListAdapter extends ArrayAdapter<PurchaseItemData> {
    private LayoutInflater inflater;

    public PurchaseItemListAdapter(Context context, PurchaseItemData[] objects) {
        super(context, 0, 0, objects);
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_purchase_item_list, null);
        }

        PurchaseItemData purchaseItemData = getItem(position);

        TextView title = (TextView) convertView.findViewById(R.id.tv_item_title);
        // Name and price are joined with one space, e.g. "Pack" and "120" give "Pack 120".
        title.setText(purchaseItemData.getName() + " " + purchaseItemData.getPrice());
        TextView summary = (TextView) convertView.findViewById(R.id.tv_item_summary);
        summary.setText(purchaseItemData.getSummary());

        ImageView icon = (ImageView) convertView.findViewById(R.id.iv_item_buy_flg);
        // e15_04 marks bought items and e15_05 marks the rest.
        icon.setImageResource(purchaseItemData.isBuy() ? R.drawable.e15_04 : R.drawable.e15_05);

        return convertView;
    }
}

/*
 * Holds one purchasable item: a store id, display name, summary and a price string shown as is,
 * plus a bought flag and a request code that are set after construction.
 */
package com.image.corp.todaysenglishforch.utils;

public class PurchaseItemData {
    protected String id;
    protected String name;
    protected String summary;
    protected String price;
    protected boolean isBuy;
    protected int requestCode;

    public PurchaseItemData(String id, String name, String summary, String price) {
        this.id = id;
        this.name = name;
        this.summary = summary;
        this.price = price;
        // New items start as not bought, and requestCode stays 0 until setRequestCode is called.
        this.isBuy = false;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSummary() {
        return summary;
    }

    public String getPrice() {
        return price;
    }

    public void setBuy(boolean buy) {
        this.isBuy = buy;
    }

    public boolean isBuy() {
        return isBuy;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getRequestCode() {
        return this.requestCode;
    }
}

/*
 * Holds the text fields of one server list row: a package's price, chips and stock, an offer's
 * price, chips, stock, discount and time window, or an order's number, status, payment method,
 * transaction id, screenshot, email and date. It is a plain bean. Each getter returns what its
 * setter last stored, with no check or conversion, and a field never set returns null.
 */
package com.fenlelio.buyteenpattichips.models;

/**
 * One package, offer or order as the shop server lists it.
 */
public class OfferItem {
    /**
     * Every value is a String, prices, counts and times included, so callers parse numbers or
     * dates themselves and must handle null or non-numeric text. Nothing ties offerPrice to price,
     * or discountPrice to discount; each field is set on its own.
     */
    private String offerPrice, offerChips, offerStock, discountPrice, discount, startOfferTime, stopOfferTime, price, chips, stock, screenShot, orderNo, status, email, date, txnId, paymentMethod;

    public String getOfferPrice() {
        return offerPrice;
    }

    public void setOfferPrice(String offerPrice) {
        this.offerPrice = offerPrice;
    }

    public String getOfferChips() {
        return offerChips;
    }

    public void setOfferChips(String offerChips) {
        this.offerChips = offerChips;
    }

    public String getOfferStock() {
        return offerStock;
    }

    public void setOfferStock(String offerStock) {
        this.offerStock = offerStock;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getStartOfferTime() {
        return startOfferTime;
    }

    public void setStartOfferTime(String startOfferTime) {
        this.startOfferTime = startOfferTime;
    }

    public String getStopOfferTime() {
        return stopOfferTime;
    }

    public void setStopOfferTime(String stopOfferTime) {
        this.stopOfferTime = stopOfferTime;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getChips() {
        return chips;
    }

    public void setChips(String chips) {
        this.chips = chips;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getScreenShot() {
        return screenShot;
    }

    public void setScreenShot(String screenShot) {
        this.screenShot = screenShot;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTxnId() {
        return txnId;
    }

    public void setTxnId(String txnId) {
        this.txnId = txnId;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }
}

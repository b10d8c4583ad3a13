/*
 * Gson model of a payment request. It holds the video it concerns, contact fields, the amount,
 * provider identifiers, a promotion code and a status, all as plain strings filled one by one
 * through setters.
 */
package com.evsaren.models;

import com.google.gson.annotations.SerializedName;

public class PaymentEmailRequest {

    /**
     * The video and its template are identified here by string ids, whereas the render models use
     * an int mobileVideoID.
     */
    @SerializedName("videoID")
    private String videoID;
    @SerializedName("videoTemplateID")
    private String videoTemplateID;
    @SerializedName("emailID")
    private String emailID;
    @SerializedName("name")
    private String name;
    /**
     * payment and amount are strings, so Gson writes them quoted; for example, an amount of
     * "10.50" becomes "amount":"10.50" rather than a JSON number. Nothing here checks their
     * format.
     */
    @SerializedName("payment")
    private String payment;
    @SerializedName("amount")
    private String amount;
    /**
     * paidBy, paymentType and paymentSchedule are free text, and nothing here limits them to a
     * fixed set of values.
     */
    @SerializedName("paidBy")
    private String paidBy;
    @SerializedName("paymentType")
    private String paymentType;
    @SerializedName("paymentSchedule")
    private String paymentSchedule;
    /**
     * The token and the correlation, payer and transaction ids are stored exactly as given, with
     * no parsing or checking.
     */
    @SerializedName("paymentToken")
    private String paymentToken;
    @SerializedName("paymentCorrelationID")
    private String paymentCorrelationID;
    @SerializedName("paymentPayerID")
    private String paymentPayerID;
    @SerializedName("paymentTransactionID")
    private String paymentTransactionID;
    /**
     * The currency code is a plain string that is neither checked nor normalised.
     */
    @SerializedName("paymentCurrencyCode")
    private String paymentCurrencyCode;
    @SerializedName("promotionCode")
    private String promotionCode;
    /**
     * The address is one free-form string, not a structured value.
     */
    @SerializedName("paymentAddress")
    private String paymentAddress;
    /**
     * With Gson's default settings, any field left null is omitted from the JSON rather than sent
     * as null, so unset fields simply do not appear.
     */
    @SerializedName("paymentStatus")
    private String paymentStatus;

    /**
     * Each accessor only copies a reference, and none of them validates or trims its value.
     */
    public String getVideoID() {
        return videoID;
    }

    public void setVideoID(String videoID) {
        this.videoID = videoID;
    }

    public String getVideoTemplateID() {
        return videoTemplateID;
    }

    public void setVideoTemplateID(String videoTemplateID) {
        this.videoTemplateID = videoTemplateID;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getEmailID() {
        return emailID;
    }

    public void setEmailID(String emailID) {
        this.emailID = emailID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPaidBy() {
        return paidBy;
    }

    public void setPaidBy(String paidBy) {
        this.paidBy = paidBy;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getPaymentSchedule() {
        return paymentSchedule;
    }

    public void setPaymentSchedule(String paymentSchedule) {
        this.paymentSchedule = paymentSchedule;
    }

    public String getPaymentToken() {
        return paymentToken;
    }

    public void setPaymentToken(String paymentToken) {
        this.paymentToken = paymentToken;
    }

    public String getPaymentCorrelationID() {
        return paymentCorrelationID;
    }

    public void setPaymentCorrelationID(String paymentCorrelationID) {
        this.paymentCorrelationID = paymentCorrelationID;
    }

    public String getPaymentPayerID() {
        return paymentPayerID;
    }

    public void setPaymentPayerID(String paymentPayerID) {
        this.paymentPayerID = paymentPayerID;
    }

    public String getPaymentTransactionID() {
        return paymentTransactionID;
    }

    public void setPaymentTransactionID(String paymentTransactionID) {
        this.paymentTransactionID = paymentTransactionID;
    }

    public String getPaymentCurrencyCode() {
        return paymentCurrencyCode;
    }

    public void setPaymentCurrencyCode(String paymentCurrencyCode) {
        this.paymentCurrencyCode = paymentCurrencyCode;
    }

    public String getPromotionCode() {
        return promotionCode;
    }

    public void setPromotionCode(String promotionCode) {
        this.promotionCode = promotionCode;
    }

    public String getPaymentAddress() {
        return paymentAddress;
    }

    public void setPaymentAddress(String paymentAddress) {
        this.paymentAddress = paymentAddress;
    }



}

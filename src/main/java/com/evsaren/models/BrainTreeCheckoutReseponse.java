/*
 * Gson model of a checkout reply: a success flag and a nested transaction with id, amount, order,
 * processor and currency details, all kept as strings. transaction is null when the JSON has no
 * "transaction" object.
 */
package com.evsaren.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BrainTreeCheckoutReseponse {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("transaction")
    @Expose
    private Transaction transaction;

    public Boolean getSuccess() {
        return success;
    }

    public Transaction getTransaction() {
        return transaction;
    }

    /**
     * Static nested, so Gson can create it without an outer instance.
     */
    public static class Transaction {

        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("amount")
        @Expose
        private String amount;
        @SerializedName("paymentInstrumentType")
        @Expose
        private String paymentInstrumentType;
        @SerializedName("orderId")
        @Expose
        private String orderId;
        @SerializedName("processorResponseCode")
        @Expose
        private String processorResponseCode;
        @SerializedName("processorResponseText")
        @Expose
        private String processorResponseText;
        @SerializedName("globalId")
        @Expose
        private String globalId;
        /**
         * Currency code as sent, e.g. "USD".
         */
        @SerializedName("currencyIsoCode")
        @Expose
        private String currencyIsoCode;

        public String getId() {
            return id;
        }

        public String getAmount() {
            return amount;
        }

        public String getPaymentInstrumentType() {
            return paymentInstrumentType;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getProcessorResponseCode() {
            return processorResponseCode;
        }

        public String getProcessorResponseText() {
            return processorResponseText;
        }

        public String getGlobalId() {
            return globalId;
        }

        public String getCurrencyIsoCode() {
            return currencyIsoCode;
        }
    }
}

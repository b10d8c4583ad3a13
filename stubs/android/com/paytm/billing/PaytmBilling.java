// Stand-in for the Paytm payment SDK and gateway (not served here): answers unpaid unless a test sets it to answer paid.
package com.paytm.billing;

import android.os.Bundle;

import java.util.UUID;

public final class PaytmBilling {

    private static volatile boolean answerPaid;

    private PaytmBilling() {
    }

    public static void setAnswerPaid(boolean paid) {
        answerPaid = paid;
    }

    /**
     * Ignores checkSum and decides from answerPaid alone, whereas Paytm's gateway checks the
     * checksum and reports the outcome of the real payment.
     */
    public static Bundle pay(String orderId, String amount, String checkSum) {
        Bundle answer = new Bundle();
        answer.putString("ORDERID", orderId);
        answer.putString("TXNAMOUNT", amount);
        answer.putString("CURRENCY", "INR");
        if (answerPaid) {
            answer.putString("STATUS", "TXN_SUCCESS");
            answer.putString("RESPCODE", "01");
            answer.putString("RESPMSG", "Txn Success");
            answer.putString("PAYMENTMODE", "PPI");
            answer.putString("TXNID", "TXN" + newId());
            answer.putString("BANKTXNID", "BANK" + newId());
        } else {
            answer.putString("STATUS", "TXN_FAILURE");
            answer.putString("RESPCODE", "227");
            answer.putString("RESPMSG", "Payment failed");
            answer.putString("PAYMENTMODE", "");
            answer.putString("TXNID", "");
            answer.putString("BANKTXNID", "");
        }
        return answer;
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 20).toUpperCase();
    }
}

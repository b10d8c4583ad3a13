/*
 * Gson model of sign-in data holding an email, a verification value, a payment type, an
 * alternative email and a user id, all as strings.
 */
package com.evsaren.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SignInData {


    @SerializedName("emailID")
    @Expose
    private String emailID;
    /**
     * emailVerify is kept as the raw JSON string, and nothing here converts it to a boolean.
     */
    @SerializedName("emailVerify")
    @Expose
    private String emailVerify;
    @SerializedName("paymentType")
    @Expose
    private String paymentType;

    /**
     * The alternative email is a separate key and is never filled from emailID.
     */
    @SerializedName("alternativeEmailId")
    @Expose
    private String alternativeEmailId;
    @SerializedName("userID")
    @Expose
    private String userID;


    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getEmailID() {
        return emailID;
    }

    public void setEmailID(String emailID) {
        this.emailID = emailID;
    }

    public String getEmailVerify() {
        return emailVerify;
    }

    public void setEmailVerify(String emailVerify) {
        this.emailVerify = emailVerify;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }
    public String getAlternativeEmailId() {
        return alternativeEmailId;
    }

    public void setAlternativeEmailId(String alternativeEmailId) {
        this.alternativeEmailId = alternativeEmailId;
    }

}

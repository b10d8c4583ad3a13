/*
 * Gson model of a reply carrying three strings under their own JSON keys: a checksum hash, an
 * order id and a status.
 */
package com.evsaren.models;

import com.google.gson.annotations.SerializedName;

public class CheckSumResponse {

    @SerializedName("CHECKSUMHASH")
    private String cHECKSUMHASH;
    @SerializedName("ORDER_ID")
    private String oRDERID;
    /**
     * Gson matches keys case-sensitively, so the JSON must spell the mixed-case payt_STATUS
     * exactly this way.
     */
    @SerializedName("payt_STATUS")
    private String paytSTATUS;

    public String getCHECKSUMHASH() {
        return cHECKSUMHASH;
    }

    public void setCHECKSUMHASH(String cHECKSUMHASH) {
        this.cHECKSUMHASH = cHECKSUMHASH;
    }

    public String getORDERID() {
        return oRDERID;
    }

    public void setORDERID(String oRDERID) {
        this.oRDERID = oRDERID;
    }

    public String getPaytSTATUS() {
        return paytSTATUS;
    }

    public void setPaytSTATUS(String paytSTATUS) {
        this.paytSTATUS = paytSTATUS;
    }

}

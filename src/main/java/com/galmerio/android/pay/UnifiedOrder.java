/*
 * Gson-bound response for creating a payment order, flattening fields for several channels into
 * one object: general result fields such as code, msg and success, and order numbers. It also
 * holds wx-prefixed fields read from appid, noncestr, sign, partnerid, prepayid and the return and
 * result codes, a tn string, and a nested rspData object. Keys the server omits stay null, or
 * false for success.
 */
package com.galmerio.android.pay;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UnifiedOrder implements Serializable{

    @SerializedName(value = "body")
    @Expose
    public String body;

    /**
     * The JSON key is package, a reserved word in Java, so the field is named packageValue.
     */
    @Expose
    @SerializedName("package")
    public String packageValue;

    @SerializedName(value = "code")
    @Expose
    public String code;

    @SerializedName(value = "errorCode")
    @Expose
    public String errorCode;

    @SerializedName(value = "msg")
    @Expose
    public String msg;

    @SerializedName(value = "outTradeNo")
    @Expose
    public String outTradeNo;

    @SerializedName(value = "params")
    @Expose
    public String params;

    @SerializedName(value = "sellerId")
    @Expose
    public String sellerId;

    @SerializedName(value = "subCode")
    @Expose
    public String subCode;

    @SerializedName(value = "subMsg")
    @Expose
    public String subMsg;

    @SerializedName(value = "totalAmount")
    @Expose
    public String totalAmount;

    @SerializedName(value = "tradeNo")
    @Expose
    public String tradeNo;

    /**
     * Primitive boolean, so an absent success key reads as false.
     */
    @SerializedName(value = "success")
    @Expose
    public boolean success;

    @SerializedName(value = "walletOrderId")
    @Expose
    public String walletOrderId;

    @SerializedName(value = "timestamp")
    @Expose
    public String timestamp;

    @SerializedName(value = "reqMessage")
    @Expose
    public String reqMessage;

    @SerializedName(value = "rspMessage")
    @Expose
    public String rspMessage;

    /**
     * A tn value can arrive both here at top level and nested inside rspData, which is read
     * through getRespData.
     */
    @SerializedName(value = "tn")
    @Expose
    public String tn;

    @SerializedName(value = "appid")
    @Expose
    public String wxAppId;

    @SerializedName(value = "noncestr")
    @Expose
    public String wxNonceStr;

    @SerializedName(value = "sign")
    @Expose
    public String wxSign;

    @SerializedName(value = "return_msg")
    @Expose
    public String wxReturnMsg;

    @SerializedName(value = "result_code")
    @Expose
    public String wxResultCode;

    @SerializedName(value = "partnerid")
    @Expose
    public String wxPartnerId;

    @SerializedName(value = "return_code")
    @Expose
    public String wxReturnCode;

    @SerializedName(value = "prepayid")
    @Expose
    public String wxPrePayId;

    /**
     * Null when the response has no rspData object.
     */
    @SerializedName("rspData") @Expose
    private ResponseData respData;

    public ResponseData getRespData() {
        return respData;
    }

    /**
     * Declared after the getter, but Gson matches fields by key, so their position does not
     * matter.
     */
    @SerializedName("payOrderId")
    @Expose
    public String payOrderId;

    /**
     * Builds a debug string of most fields; packageValue, walletOrderId, timestamp, reqMessage,
     * rspMessage, tn, rspData and payOrderId are not included.
     */
    @Override
    public String toString() {
        return "UnifiedOrder{" +
                "body='" + body + '\'' +
                ", code='" + code + '\'' +
                ", errorCode='" + errorCode + '\'' +
                ", msg='" + msg + '\'' +
                ", outTradeNo='" + outTradeNo + '\'' +
                ", params='" + params + '\'' +
                ", sellerId='" + sellerId + '\'' +
                ", subCode='" + subCode + '\'' +
                ", subMsg='" + subMsg + '\'' +
                ", totalAmount='" + totalAmount + '\'' +
                ", tradeNo='" + tradeNo + '\'' +
                ", success=" + success +
                ", wxNonceStr='" + wxNonceStr + '\'' +
                ", wxAppId='" + wxAppId + '\'' +
                ", wxSign='" + wxSign + '\'' +
                ", wxReturnMsg='" + wxReturnMsg + '\'' +
                ", wxResultCode='" + wxResultCode + '\'' +
                ", wxPartnerId='" + wxPartnerId + '\'' +
                ", wxReturnCode='" + wxReturnCode + '\'' +
                ", wxPrePayId='" + wxPrePayId + '\'' +
                '}';
    }

    /**
     * Holds only the tn value from the nested rspData object, under the field name
     * transactionNumber.
     */
    public static class ResponseData {
        @Expose
        @SerializedName("tn")
        public String transactionNumber;
    }
}

/*
 * Holds one pay request of the game, filled through the Builder and a few setters and turned into
 * request parameters by toMapParams. Empty fields are left out of the map, pushBySdk is always
 * present, and appended extras are merged last. getCallbackKey picks the key that ties the
 * client's answer to the request. unitConvert rewrites the amount from fen to yuan in place, so it
 * changes every map built afterwards.
 */
package com.vivo.unionsdk.open;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * One pay request of the game (built with {@link Builder}).
 */
public class VivoPayInfo {
    private String productName;
    private String productDesc;
    private String cpOrderNo;
    private String notifyUrl;
    private String orderAmount;
    private String vivoSignature;
    private String appId;
    private String extInfo;
    private String extUid;
    private String expireTime;
    private String transNo;
    private String cpAgreementNo;
    private String accessOpenid;
    private String uid;
    private String token;
    private boolean pushBySdk;
    private boolean withHoldPay;
    /**
     * Holds the extras appended by the Builder. getExtraMap hands out this same map, so changes
     * made through it show up in the request.
     */
    private final Map<String, String> extraMap = new HashMap<>();

    private VivoPayInfo() {
    }

    /**
     * The fields as request parameters, named after the fields.
     */
    public Map<String, String> toMapParams() {
        // cpAgreementNo, accessOpenid and withHoldPay are not written into this map.
        Map<String, String> map = new HashMap<>();
        putIfSet(map, "productName", productName);
        putIfSet(map, "productDesc", productDesc);
        putIfSet(map, "cpOrderNo", cpOrderNo);
        putIfSet(map, "notifyUrl", notifyUrl);
        putIfSet(map, "orderAmount", orderAmount);
        putIfSet(map, "vivoSignature", vivoSignature);
        putIfSet(map, "appId", appId);
        putIfSet(map, "extInfo", extInfo);
        putIfSet(map, "extUid", extUid);
        putIfSet(map, "expireTime", expireTime);
        putIfSet(map, "transNo", transNo);
        putIfSet(map, "uid", uid);
        putIfSet(map, "token", token);
        map.put("pushBySdk", String.valueOf(pushBySdk));
        // Extras go in last, so an extra that uses a field's key, such as "orderAmount", replaces
        // that field's value.
        map.putAll(extraMap);
        return map;
    }

    /**
     * Skips null and "", so the map holds only the fields that are set.
     */
    private static void putIfSet(Map<String, String> map, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
    }

    /**
     * Key under which the pay callback waits for the client's answer: the trans number, else the order number.
     */
    public String getCallbackKey() {
        // Example: transNo "" and cpOrderNo "A1" give "A1"; if both are empty, the result is
        // whatever cpOrderNo holds, null or "".
        return TextUtils.isEmpty(transNo) ? cpOrderNo : transNo;
    }

    /**
     * Whether extra parameters were appended to the request (they need a newer client).
     */
    public boolean hasSecondNum() {
        // True once any extra has been appended, even one with a null value.
        return !extraMap.isEmpty();
    }

    /**
     * Older clients take the amount in yuan; the game gives it in fen.
     */
    public void unitConvert() {
        // An absent or empty amount stays as it is.
        if (TextUtils.isEmpty(orderAmount)) {
            return;
        }
        try {
            // movePointLeft(2) divides by 100 without rounding: "1234" becomes "12.34" and "5"
            // becomes "0.05", and toPlainString avoids exponent notation. Each call divides again,
            // so a second call would turn "12.34" into "0.1234". Text that is not a number, such
            // as "abc", leaves the amount unchanged.
            orderAmount = new BigDecimal(orderAmount).movePointLeft(2).toPlainString();
        } catch (NumberFormatException e) {
            // keep the amount as given
        }
    }

    public String getCpOrderNo() {
        return cpOrderNo;
    }

    public String getCpAgreementNo() {
        return cpAgreementNo;
    }

    public String getExtUid() {
        return extUid;
    }

    public void setExtUid(String extUid) {
        this.extUid = extUid;
    }

    public String getAccessOpenid() {
        return accessOpenid;
    }

    public String getAppId() {
        return appId;
    }

    public String getTransNo() {
        return transNo;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getProductDesc() {
        return productDesc;
    }

    /**
     * Returns the live map, not a copy.
     */
    public Map<String, String> getExtraMap() {
        return extraMap;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Defaults to false and always appears in the request as "true" or "false".
     */
    public void setPushBySdk(boolean pushBySdk) {
        this.pushBySdk = pushBySdk;
    }

    public boolean isWithHoldPay() {
        return withHoldPay;
    }

    public void setWithHoldPay(boolean withHoldPay) {
        this.withHoldPay = withHoldPay;
    }

    @Override
    public String toString() {
        // Prints the same map as the request parameters, so only set fields and extras appear.
        return "VivoPayInfo" + toMapParams();
    }

    /**
     * Writes into one instance, and build returns that instance, so builder calls made after build
     * still change the built request.
     */
    public static class Builder {
        private final VivoPayInfo info = new VivoPayInfo();

        public Builder setProductName(String productName) {
            info.productName = productName;
            return this;
        }

        public Builder setProductDesc(String productDesc) {
            info.productDesc = productDesc;
            return this;
        }

        public Builder setCpOrderNo(String cpOrderNo) {
            info.cpOrderNo = cpOrderNo;
            return this;
        }

        public Builder setNotifyUrl(String notifyUrl) {
            info.notifyUrl = notifyUrl;
            return this;
        }

        public Builder setOrderAmount(String orderAmount) {
            info.orderAmount = orderAmount;
            return this;
        }

        public Builder setVivoSignature(String vivoSignature) {
            info.vivoSignature = vivoSignature;
            return this;
        }

        public Builder setAppId(String appId) {
            info.appId = appId;
            return this;
        }

        public Builder setExtInfo(String extInfo) {
            info.extInfo = extInfo;
            return this;
        }

        public Builder setExtUid(String extUid) {
            info.extUid = extUid;
            return this;
        }

        public Builder setExpireTime(String expireTime) {
            info.expireTime = expireTime;
            return this;
        }

        /**
         * Appending the same key twice keeps the last value.
         */
        public Builder appendExtParams(String key, String value) {
            info.extraMap.put(key, value);
            return this;
        }

        public VivoPayInfo build() {
            return info;
        }
    }
}

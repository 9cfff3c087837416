/*
 * Holds the agreement number and uid of a withhold signing. check tells whether the number is set,
 * and toMapParams turns both fields into request parameters, which toString also prints.
 */
package com.vivo.unionsdk.open;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * A withhold agreement to sign.
 */
public class SignPayInfo {
    private String cpAgreementNo;
    private String uid;

    /**
     * An agreement needs its number.
     */
    public boolean check() {
        // Both null and "" fail the check.
        return !TextUtils.isEmpty(cpAgreementNo);
    }

    public String getCpAgreementNo() {
        return cpAgreementNo;
    }

    public void setCpAgreementNo(String cpAgreementNo) {
        this.cpAgreementNo = cpAgreementNo;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Both keys are always put, even when their values are null, unlike VivoPayInfo, which drops
     * empty fields.
     */
    public Map<String, String> toMapParams() {
        Map<String, String> map = new HashMap<>();
        map.put("cpAgreementNo", cpAgreementNo);
        map.put("uid", uid);
        return map;
    }

    @Override
    public String toString() {
        return "SignPayInfo" + toMapParams();
    }
}

/*
 * A DataResponse that carries an order's status, count, order number, payload string and flag,
 * each filled in through its own setter.
 */
package com.vivo.sdkplugin.model;

import com.vivo.unionsdk.request.DataResponse;

public class OrderPayload extends DataResponse {
    private int status;
    private int count;
    private String orderNo;
    private String payload;
    private int flag;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}

/*
 * Holds one order result: its trans number, order number, price and result code. Instances come
 * only from the nested Builder or from fromOrderResultInfo, which copies three fields of a
 * VivoPayInfo and leaves the result code unset; the getters read the fields back.
 */
package com.vivo.unionsdk.open;

/**
 * Result of one order as handed to the game.
 */
public class OrderResultInfo {
    private String transNo;
    private String cpOrderNumber;
    private String productPrice;
    private int resultCode;

    /**
     * Private so that only the Builder sets the fields.
     */
    private OrderResultInfo() {
    }

    /**
     * The result of a pay request that did not go through; an absent request gives an empty result.
     */
    public static OrderResultInfo fromOrderResultInfo(VivoPayInfo payInfo) {
        Builder builder = new Builder();
        // A null request skips the copy, so the result has null strings and result code 0.
        if (payInfo != null) {
            builder.transNo(payInfo.getTransNo())
                    .cpOrderNumber(payInfo.getCpOrderNo())
                    .productPrice(payInfo.getOrderAmount());
        }
        return builder.build();
    }

    public String getTransNo() {
        return transNo;
    }

    public String getCpOrderNumber() {
        return cpOrderNumber;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public int getResultCode() {
        return resultCode;
    }

    @Override
    public String toString() {
        return "OrderResultInfo{transNo=" + transNo + ", cpOrderNumber=" + cpOrderNumber
                + ", productPrice=" + productPrice + ", resultCode=" + resultCode + "}";
    }

    /**
     * Every setter writes into one shared instance and returns the builder, so calls chain. Build
     * returns that same instance, so setters called after build still change it.
     */
    public static class Builder {
        private final OrderResultInfo info = new OrderResultInfo();

        public Builder transNo(String transNo) {
            info.transNo = transNo;
            return this;
        }

        public Builder cpOrderNumber(String cpOrderNumber) {
            info.cpOrderNumber = cpOrderNumber;
            return this;
        }

        public Builder productPrice(String productPrice) {
            info.productPrice = productPrice;
            return this;
        }

        public Builder resultCode(int resultCode) {
            info.resultCode = resultCode;
            return this;
        }

        public OrderResultInfo build() {
            return info;
        }
    }
}

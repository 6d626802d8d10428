/*
 * Two order origins, each carrying the int code that requestPayOrder sends to payBuy.
 */
package com.ixronix.astrology.pay;

public enum CreateOrderFrom {

    active(1), passive(2);

    public int value;

    CreateOrderFrom(int value) {
        this.value = value;
    }
}

/*
 * Single product kind, normal, carrying the int code 0.
 */
package com.ixronix.astrology.pay;

public enum ProductKind {
    normal(0);
    public int value;

    ProductKind(int value) {
        this.value = value;
    }
}

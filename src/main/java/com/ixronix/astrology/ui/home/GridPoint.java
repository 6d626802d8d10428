/*
 * Mutable, serializable column and row pair; the presenter assigns one to each constellation from
 * its list index.
 */
package com.ixronix.astrology.ui.home;

import java.io.Serializable;

public class GridPoint implements Serializable {
    public int column, row;

    public GridPoint(int column, int row) {
        this.column = column;
        this.row = row;
    }
}

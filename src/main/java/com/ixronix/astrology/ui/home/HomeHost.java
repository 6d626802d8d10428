/*
 * Activity callbacks; HomeFragment calls onBackRequested from its left header icon.
 */
package com.ixronix.astrology.ui.home;

public interface HomeHost {
    void onRightAction();

    void onBackRequested();
}

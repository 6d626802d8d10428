package com.ixronix.astrology.ui.home;

import com.ixronix.astrology.api.account.AugurLevel;

/**
 * Asked by the level rows whether their level is the selected one.
 */
public interface LevelListCallback {
    boolean isSelected(AugurLevel level);
}

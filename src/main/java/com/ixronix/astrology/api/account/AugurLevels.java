package com.ixronix.astrology.api.account;

import com.ixronix.android.data.model.BaseModel;

import java.util.ArrayList;

/**
 * The augur levels to choose from and the id of the selected one.
 */
public class AugurLevels extends BaseModel {
    public ArrayList<AugurLevel> level_list;
    public int selected;

    public boolean isSelect(AugurLevel level) {
        return level != null && level.getId() == selected;
    }
}

package com.ixronix.astrology.api.account;

import com.ixronix.android.data.model.BaseModel;

/**
 * One selectable augur level (identified by its id) and its display name.
 */
public class AugurLevel extends BaseModel {
    public String name;
}

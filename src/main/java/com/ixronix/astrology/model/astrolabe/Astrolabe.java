package com.ixronix.astrology.model.astrolabe;

import com.ixronix.android.data.model.BaseModel;

/**
 * 星盘model
 */
public class Astrolabe extends BaseModel {
}

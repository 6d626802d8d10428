package com.ixronix.astrology.ui.astrolabe;

import com.ixronix.android.ui.adapter.BaseViewHolder2;
import com.ixronix.android.ui.adapter.ListAdapter;

/**
 * Declares no members, so all behaviour comes from BaseViewHolder2.
 */
public class AstrolabeHolderAdapter extends BaseViewHolder2{
}

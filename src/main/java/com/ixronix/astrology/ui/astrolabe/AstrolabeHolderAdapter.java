package com.ixronix.astrology.ui.astrolabe;

import com.ixronix.android.ui.adapter.ListAdapter;

/**
 * Declares no members, so all behaviour comes from ListAdapter.ViewHolder.
 */
public class AstrolabeHolderAdapter extends ListAdapter.ViewHolder{
}

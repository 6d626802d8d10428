package com.ixronix.android.util;

/**
 * An item that names its view type (the key an adapter picks its holder by).
 */
public interface Echoable {

    String getEchoViewType();
}

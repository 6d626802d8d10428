package com.ixronix.android.ui.adapter;

/**
 * Wraps adapter.notifyDataSetChanged() as a Runnable; create() is the only way to build one.
 */
final class HolderCallbackRunnable implements Runnable{
    private final ListAdapter adapter;

    private HolderCallbackRunnable(ListAdapter adapter){
        this.adapter = adapter;
    }

    public static Runnable create(ListAdapter adapter){
        return new HolderCallbackRunnable(adapter);
    }

    @Override
    public void run() {
        adapter.notifyDataSetChanged();
    }
}

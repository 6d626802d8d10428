/*
 * Adapter over a base list in which each base item can expand to show a section of extra rows
 * right after it. sections maps a base index to that section's items. After every change, recount
 * sums the sizes of all sections into extraCount, which is added to the base count. getItem turns
 * a flat position back into either a base item or a section item by walking the base list in
 * order. Changes schedule a single delayed notifyDataSetChanged instead of notifying once each.
 */
package com.ixronix.android.ui.adapter;

import android.util.SparseArray;

import com.ixronix.android.app.ActivityHost;
import com.ixronix.android.util.ActivityUtil;
import com.ixronix.android.util.CollectionUtil;
import com.ixronix.android.util.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class ExpandableAdapter extends ListAdapter {

    private SparseArray<List> sections = new SparseArray<>();

    private int extraCount;
    /**
     * Records per base index whether its section is open; indices never toggled read as null,
     * which counts as closed.
     */
    private SparseArray<Boolean> expanded = new SparseArray<>();

    public ExpandableAdapter(ActivityHost activity) {
        super(activity);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount() + extraCount;
    }

    public boolean toggle(Object item, List items) {
        // The section key is the item's index in the base list. An item not in the list gives -1,
        // which is still used as a key.
        int position = dataList.indexOf(item);
        return toggleSection(position, items);
    }

    public boolean toggleSection(int position, List items) {
        Boolean isEnable = expanded.get(position);
        if (isEnable != null && isEnable) {
            isEnable = false;
            removeSection(position);
        } else {
            isEnable = true;
            addItems(position, items);
        }
        expanded.put(position, isEnable);
        // Returns true when the call closed the section and false when it opened it. An empty or
        // null list still marks the section open even though no rows are added.
        return !isEnable;
    }

    public void noOp() {
    }

    private void addItems(int position, List items) {
        // Empty or null input returns early without a recount. Items for a section that already
        // exists are appended to it.
        if (!CollectionUtil.isNotEmpty(items)) return;
        List exist = sections.get(position);
        if (exist == null) {
            exist = new ArrayList();
            sections.put(position, exist);
        }
        exist.addAll(items);
        recount();
    }

    public void removeItemAt(int position, int itemPos) {
        List exist = sections.get(position);
        if (exist != null) {
            // itemPos counts within the section, not the whole list.
            exist.remove(itemPos);
            recount();
        }
    }

    public void removeItem(int position, Object item) {
        if (item == null) return;
        List exist = sections.get(position);
        if (exist != null) {
            exist.remove(item);
            recount();
        }
    }

    public void removeSection(int position) {
        sections.remove(position);
        recount();
    }

    private void recount() {
        int size = sections.size();
        int count = 0;
        for (int i = 0; i < size; i++) {
            List exist = sections.valueAt(i);
            count += CollectionUtil.size(exist);
        }
        this.extraCount = count;
        scheduleNotify();
    }

    Runnable notifyTask = new Runnable() {
        @Override
        public void run() {
            notifyChanged();
        }
    };

    void notifyChanged() {
        notifyDataSetChanged();
    }

    private void scheduleNotify() {
        // Drops any pending run of notifyTask and posts it again 10 ms later, so a burst of
        // changes ends in one notifyDataSetChanged.
        ActivityUtil.removeCallbacks(notifyTask);
        ActivityUtil.postDelayed(notifyTask, 10);
    }

    @Override
    public Object getItem(int pos) {
        if (dataList == null) return null;
        // Position 0 is always the first base item, and with no extra rows flat and base positions
        // match.
        if (pos == 0 || extraCount == 0) return super.getItem(pos);

        Object data = null;

        // Each base item is followed by the items of its expanded section
        if (pos > 0) {
            // v counts flat rows used so far. For example, base [A, B] with section 0 = [x, y]:
            // position 1 gives v = 3 after A's section, so pp = 1 and it returns x; position 3
            // passes A's section and returns B when t reaches 3.
            int v = 0, size = dataList.size();
            for (int i = 0; i < size; i++) {
                v++;
                int t = v - 1;
                if (t == pos) {
                    return dataList.get(i);
                } else {
                    List exist = sections.get(i);
                    int esize = CollectionUtil.size(exist);
                    if (esize > 0) {
                        v += esize;
                        if (pos < v) {
                            int pp = v - esize;
                            return getSectionItem(i, pos - pp);
                        }
                    }
                }
            }
        }

        // Only reached when pos lies past every row, so the result is null.
        return data;
    }

    public <T> T getSectionItem(int position, int subPosition) {
        Object data = null;
        List exist = sections.get(position);
        // An out-of-range subPosition, or a missing or empty section, gives null instead of
        // throwing.
        if (CollectionUtil.isNotEmpty(exist) && exist.size() > subPosition) {
            data = exist.get(subPosition);
        }
        return (T) data;
    }

    public <T> T getBaseItem(int position) {
        return (T) super.getItem(position);
    }

    /**
     * 测试获取所有条目的耗时
     */
    public void benchmarkItems() {
        long start = System.currentTimeMillis();
        int count = getItemCount();
        for (int i = 0; i < count; i++) {
            getItem(i);
        }
        DebugLog.elapsedTime(count + "count testGetItem", start);
    }
}

package com.ixronix.android.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ixronix.android.app.ActivityHost;
import com.ixronix.android.util.Echoable;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * RecyclerView adapter for lists mixing item types. Each item type (the item's class name, or the
 * name an Echoable item gives) is registered with a factory of its holders, usually a prototype
 * holder ({@link BaseViewHolder2} is its own factory); the view type of a row is the index of its
 * item type. Holders are bound to the host given here, so a host that is a HolderClickListener
 * hears of row clicks.
 */
public class ListAdapter extends RecyclerView.Adapter<BaseViewHolder2> {

    protected final ActivityHost host;
    protected List dataList = new ArrayList();

    private final List<ItemTypeFactory> factories = new ArrayList<>();
    private final Map<String, Integer>  typeIndex = new HashMap<>();
    private final ItemTypeListener typeListener = new ItemTypeListener() {
        @Override
        public int getType(Object item) {
            return getItemType(item);
        }
    };

    public ListAdapter(ActivityHost host) {
        this.host = host;
    }

    // ---------- item types ----------

    /**
     * Registering a name again replaces its factory.
     */
    public void register(String typeName, ItemTypeFactory factory) {
        Integer type = typeIndex.get(typeName);
        if (type == null) {
            typeIndex.put(typeName, factories.size());
            factories.add(factory);
        } else {
            factories.set(type, factory);
        }
        if (factory instanceof ItemType) {
            ((ItemType) factory).setListener(typeListener);
        }
    }

    public void register(Class dataClass, ItemTypeFactory factory) {
        register(dataClass.getName(), factory);
    }

    /**
     * The holder class needs a no-argument constructor; the instance made with it serves only as
     * the factory of the real holders.
     */
    public void register(Class dataClass, Class<? extends BaseViewHolder2> holderClass) {
        try {
            Constructor<? extends BaseViewHolder2> constructor = holderClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            register(dataClass, constructor.newInstance());
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot make a prototype of " + holderClass.getName(), e);
        }
    }

    /**
     * The view type of an item: the index its type was registered under. An item whose own class
     * is not registered takes the type of its nearest registered superclass.
     */
    public int getItemType(Object item) {
        if (item instanceof Echoable) {
            Integer type = typeIndex.get(((Echoable) item).getEchoViewType());
            if (type != null) {
                return type;
            }
        }
        for (Class cls = item.getClass(); cls != null; cls = cls.getSuperclass()) {
            Integer type = typeIndex.get(cls.getName());
            if (type != null) {
                return type;
            }
        }
        throw new IllegalStateException("No holder registered for " + item.getClass().getName());
    }

    // ---------- data ----------

    public Object getItem(int position) {
        return dataList.get(position);
    }

    public List getData() {
        return dataList;
    }

    /**
     * Replaces the items (a copy of data is kept; null clears them).
     */
    @SuppressWarnings("unchecked")
    public void setData(List data) {
        dataList = new ArrayList();
        if (data != null) {
            dataList.addAll(data);
        }
        notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    public void addData(List data) {
        if (data != null && !data.isEmpty()) {
            int start = dataList.size();
            dataList.addAll(data);
            notifyItemRangeInserted(start, data.size());
        }
    }

    public void remove(Object item) {
        int position = dataList.indexOf(item);
        if (position >= 0) {
            dataList.remove(position);
            notifyItemRemoved(position);
        }
    }

    // ---------- RecyclerView.Adapter ----------

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getItemType(getItem(position));
    }

    @Override
    public BaseViewHolder2 onCreateViewHolder(ViewGroup parent, int viewType) {
        return factories.get(viewType).onCreateHolder(parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseViewHolder2 holder, int position) {
        holder.bindActivity(host);
        holder.setItemPosition(position);
        holder.setData(getItem(position));
    }

    /**
     * Makes holders of one item type.
     */
    public interface ItemTypeFactory {
        BaseViewHolder2 onCreateHolder(ViewGroup parent);
    }

    /**
     * Gives the view type of an item.
     */
    public interface ItemTypeListener {
        int getType(Object item);
    }

    /**
     * A host implementing this hears of clicks on the rows of holders bound to it.
     */
    public interface HolderClickListener<H extends BaseViewHolder2> {
        void onHolderClick(H holder);
    }
}

/*
 * A RecyclerView view holder that carries one data item, an optional host activity, click wiring,
 * a cache of looked-up child views and chainable setters that return the holder for common view
 * properties. It also acts as a factory: onCreateHolder builds new holders of its own runtime
 * class by reflection. When an ItemType is registered through setCallback, dispatchBind hands the
 * holder and its data to that ItemType's bind. Clicks on the item view go either to a host that
 * implements HolderClickListener or to a listener set directly. recycle clears only the item
 * view's tag and the host, so data, listener and cached views stay with the holder.
 */
package com.ixronix.android.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.util.Linkify;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixronix.android.app.ActivityHost;
import com.ixronix.android.util.ActivityUtil;
import com.ixronix.android.util.AppContext;

import java.lang.reflect.Constructor;

public class BaseViewHolder2<DATA>
        extends RecyclerView.ViewHolder
        implements
        ListAdapter.ItemTypeFactory,
        DataItemView<DATA> {

    /**
     * Captured once, when the class is loaded; the static helpers and inflate2 use it when no
     * activity context is at hand.
     */
    public static final Context appContext = AppContext.getContext();

    protected DATA data;

    public Activity getActivity2() {
        // With no host bound, it falls back to whatever ActivityUtil reports as the current
        // activity, so the result can differ from the activity the view lives in.
        return activity == null ? ActivityUtil.currentActivity() : activity.getActivity();
    }

    /**
     * Runtime class name, not BaseViewHolder2's, so the error from onCreateHolder names the
     * subclass that failed.
     */
    protected String className = getClass().getName();

    @Override
    public DATA getData() {
        return data;
    }

    @Override
    public void setData(DATA data) {
        this.data = data;
    }

    @Override
    public View getView() {
        return itemView;
    }

    public void dispatchBind() {
        // Without a callback nothing happens, so holders not made by an ItemType are never bound
        // this way.
        if (callback != null) {
            callback.bind(this, getData());
        }
    }


    // ---------- extra methods ------------------

    /**
     * Implement {@link ListAdapter.HolderClickListener} for {@link ActivityHost} which has adapter,
     * or use {@link #setClickListener(ListAdapter.HolderClickListener)} for standalone ItemHolder
     */
    protected ActivityHost activity;

    public void bindActivity(final ActivityHost activity) {
        this.activity = activity;
        // A host that implements HolderClickListener takes precedence over a listener set earlier
        // with setClickListener and replaces the item view's click handler. If neither applies,
        // the item view's existing click handler is left as it is.
        if (activity instanceof ListAdapter.HolderClickListener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onActivityClick(activity, v);
                }
            });
        } else if (clickListener != null) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(v);
                }
            });
        }

    }

    void onActivityClick(ActivityHost activity, View v) {
        // The cast holds because bindActivity installs this path only after the instanceof check.
        ListAdapter.HolderClickListener listener = (ListAdapter.HolderClickListener) activity;
        listener.onHolderClick(BaseViewHolder2.this);
    }

    void onItemClick(View v) {
        clickListener.onHolderClick(this);
    }

    ListAdapter.HolderClickListener clickListener;

    public void setClickListener(ListAdapter.HolderClickListener clickListener) {
        this.clickListener = clickListener;
        // Always replaces the item view's click handler, but a later bindActivity with a host that
        // implements HolderClickListener replaces it again.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemTap(v);
            }
        });
    }

    void onItemTap(View v) {
        clickListener.onHolderClick(BaseViewHolder2.this);
    }

    public boolean hasActivity() {
        return activity != null;
    }

    @Override
    public void recycle() {
        if (itemView != null) {
            itemView.setTag(null);
        }
        activity = null;
    }

    /**
     * Stored only through setItemPosition; it is not kept in sync with RecyclerView's own adapter
     * position.
     */
    private int position;

    public void setItemPosition(int p) {
        this.position = p;
    }

    public int getItemPosition() {
        return position;
    }

    /**
     * use as STEP 1
     * Creates a new holder of this class by reflection, passing the layout id
     * when {@link #getLayoutResId()} returns one.
     */
    @Override
    public BaseViewHolder2 onCreateHolder(ViewGroup parent) {
        // The runtime class must declare the matching constructor itself, since
        // getDeclaredConstructor ignores superclasses. Any failure is rethrown with its cause.
        BaseViewHolder2 v;
        try {
            Constructor cst;
            // A subclass that returns a nonzero id needs a (ViewGroup, int) constructor. One that
            // keeps the default 0 needs a (ViewGroup) constructor.
            if (getLayoutResId() != 0) {
                cst = getClass().getDeclaredConstructor(ViewGroup.class, int.class);
                v = (BaseViewHolder2) cst.newInstance(parent, getLayoutResId());
            } else {
                cst = getClass().getDeclaredConstructor(ViewGroup.class);
                v = (BaseViewHolder2) cst.newInstance(parent);
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot create holder " + className, e);
        }

        return v;
    }

    /**
     * 0 means there is no layout, which makes onCreateHolder use the one-argument constructor.
     */
    protected int getLayoutResId() {
        return 0;
    }


    //------- extra methods to help set view ------------//
    private SparseArray<View> viewCache = new SparseArray<View>();

    /**
     * Finds a child view by id and caches it.
     */
    public <T extends View> T findView(int viewId) {
        // Only hits are cached, so a missing id is searched again on every call. The unchecked
        // cast means a wrong target type fails at the caller's assignment with a
        // ClassCastException.
        View view = viewCache.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            if (view == null) {
                return null;
            }
            viewCache.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * Set only by the no-argument constructor, where the item view is a LinearLayout.
     */
    private ViewGroup container;

    /**
     * Creates a holder backed by an empty LinearLayout.
     */
    protected BaseViewHolder2() {
        super(new LinearLayout(AppContext.getContext()));
        container = (ViewGroup) itemView;
        // The tag points back to this holder, so code that has only the view can recover it.
        // recycle clears the tag again.
        itemView.setTag(this);
    }

    public View getItemView() {
        return itemView;
    }

    public Context getContext() {
        return itemView.getContext();
    }

    public BaseViewHolder2(ViewGroup vg, int layId) {
        // The chained constructor runs ButterKnife binding first, so annotated fields are filled
        // before the tag is set.
        this(inflateItem(layId, vg));
        itemView.setTag(this);
    }

    public BaseViewHolder2(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }


    public BaseViewHolder2 setText2(int id, Object msg) {
        TextView v = (TextView) findView(id);
        // An Integer is taken as a string resource id and a CharSequence as literal text. Any
        // other type, null included, leaves the text unchanged.
        if (msg instanceof Integer) {
            v.setText((Integer) msg);
        } else if (msg instanceof CharSequence) {
            v.setText((CharSequence) msg);
        }
        return this;
    }

    public BaseViewHolder2 setFormattedText(
            int textViewId, int resourceId, Object... datas) {
        TextView text = findView(textViewId);
        // The format string comes from the application context and the arguments are applied to
        // it, so a resource of "%1$d items" with argument 3 shows "3 items".
        text.setText(getString2(resourceId, datas));
        return this;
    }

    public BaseViewHolder2 setImageResource2(int id, int res) {
        ImageView img = (ImageView) findView(id);
        img.setImageResource(res);
        return this;
    }

    public BaseViewHolder2 setImageBitmap2(int id, Bitmap bitmap) {
        ImageView image = (ImageView) findView(id);
        image.setImageBitmap(bitmap);
        return this;
    }

    public BaseViewHolder2 setImageDrawable2(int id, Drawable dr) {
        ImageView image = (ImageView) findView(id);
        image.setImageDrawable(dr);
        return this;

    }

    public BaseViewHolder2 setBackgroundColor2(int id, int color) {
        View view = findView(id);
        view.setBackgroundColor(color);
        return this;
    }

    public BaseViewHolder2 setBackgroundResource2(int id, int resId) {
        View view = findView(id);
        view.setBackgroundResource(resId);
        return this;
    }

    public BaseViewHolder2 setTextColor2(int id, int color) {
        TextView tv = (TextView) findView(id);
        tv.setTextColor(color);
        return this;
    }

    public BaseViewHolder2 setTextColorRes(int id, int resId) {
        TextView tv = (TextView) findView(id);
        // Resolves the color through the bound host's activity, so a host must be bound by
        // bindActivity or the LayoutHolder constructor first.
        tv.setTextColor(activity.getActivity().getResources().getColor(resId));
        return this;
    }

    @SuppressLint("NewApi")
    public BaseViewHolder2 setAlpha2(int id, float value) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            findView(id).setAlpha(value);
        } else {
            // Pre-honeycomb hack to set Alpha value
            AlphaAnimation alpha = new AlphaAnimation(value, value);
            alpha.setDuration(0);
            alpha.setFillAfter(true);
            findView(id).startAnimation(alpha);
        }
        return this;
    }

    public static void setVisibility2(int visible, View... viewArr) {
        // Applies the same visibility to every view given. A null element in the array throws a
        // NullPointerException partway through.
        for (View view : viewArr) {
            view.setVisibility(visible);
        }
    }

    public BaseViewHolder2 setVisible(int viewId, boolean b) {
        View view = findView(viewId);
        // false maps to GONE, not INVISIBLE, so a hidden view also gives up its space in the
        // layout.
        int visible = b ? View.VISIBLE : View.GONE;
        view.setVisibility(visible);
        return this;
    }

    public BaseViewHolder2 linkify(int viewId) {
        TextView view = findView(viewId);
        // Links are made from the text already in the view, so the text has to be set before this
        // call.
        Linkify.addLinks(view, Linkify.WEB_URLS | Linkify.PHONE_NUMBERS
                | Linkify.EMAIL_ADDRESSES | Linkify.MAP_ADDRESSES);
        return this;
    }

    public BaseViewHolder2 setTypeface(Typeface typeface, int... viewIds) {
        for (int viewId : viewIds) {
            TextView view = (TextView) findView(viewId);
            view.setTypeface(typeface);
            // ORs the subpixel flag into the existing paint flags so other flags, such as
            // underline, are kept.
            view.setPaintFlags(view.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
        }
        return this;
    }

    public BaseViewHolder2 setProgress2(int id, int progress) {
        ProgressBar view = (ProgressBar) findView(id);
        view.setProgress(progress);
        return this;
    }

    public BaseViewHolder2 setProgressMax(int id, int progress, int max) {
        ProgressBar view = (ProgressBar) findView(id);
        // Max is set before progress because ProgressBar clamps progress to the current max. With
        // an old max of 100, setting progress 150 first would store 100.
        view.setMax(max);
        view.setProgress(progress);
        return this;
    }

    public BaseViewHolder2 setMax2(int viewId, int max) {
        ProgressBar view = (ProgressBar) findView(viewId);
        view.setMax(max);
        return this;
    }

    public BaseViewHolder2 setRating2(int viewId, float rating) {
        RatingBar view = (RatingBar) findView(viewId);
        view.setRating(rating);
        return this;
    }

    public BaseViewHolder2 setRatingMax(int viewId, float rating, int max) {
        RatingBar view = (RatingBar) findView(viewId);
        // As with the progress bar, max goes first so the rating is not cut off by the previous
        // max.
        view.setMax(max);
        view.setRating(rating);
        return this;
    }

    public BaseViewHolder2 setTag2(int viewId, Object tag) {
        View view = findView(viewId);
        view.setTag(tag);
        return this;
    }

    public BaseViewHolder2 setTagWithKey(int viewId, int key, Object tag) {
        View view = findView(viewId);
        // Android requires the key to be a resource id and throws IllegalArgumentException for
        // other keys.
        view.setTag(key, tag);
        return this;
    }

    public BaseViewHolder2 setChecked2(int viewId, boolean checked) {
        // The target view must implement Checkable, as CheckBox, Switch or CheckedTextView do, or
        // the cast fails.
        Checkable view = (Checkable) findView(viewId);
        view.setChecked(checked);
        return this;
    }

    public BaseViewHolder2 setOnClickListener2(int viewId, View.OnClickListener onClickListener) {
        View view = findView(viewId);
        view.setOnClickListener(onClickListener);
        return this;
    }


    public BaseViewHolder2 setOnTouchListener2(int viewId, View.OnTouchListener onTouchListener) {
        View view = findView(viewId);
        view.setOnTouchListener(onTouchListener);
        return this;
    }


    public BaseViewHolder2 setOnLongClickListener2(int viewId, View.OnLongClickListener onLongClickListener) {
        View view = findView(viewId);
        view.setOnLongClickListener(onLongClickListener);
        return this;
    }


    //------------- static util ----------------

    public static View inflate2(int layoutID) {
        // With no parent, the layout's root layout_ attributes are dropped.
        return LayoutInflater.from(appContext).inflate(layoutID, null, false);
    }

    public static View inflateItem(int layoutID, ViewGroup root) {
        // The context comes from root, else the current activity, else the application context.
        // With attachToRoot false, the parent only supplies layout params and the view is not
        // added to it; RecyclerView attaches it later.
        Context ctx = root == null ? ActivityUtil.currentActivity() : root.getContext();
        ctx = ctx == null ? AppContext.getContext() : ctx;
        LayoutInflater inflater = LayoutInflater.from(ctx);
        return inflater.inflate(layoutID, root, false);
    }

    public static View inflateWith(Context ctx, int layoutID) {
        ctx = ctx == null ? AppContext.getContext() : ctx;
        return LayoutInflater.from(ctx).inflate(layoutID, null, false);
    }

    public static String getString2(int rid, Object... formatArgs) {
        return AppContext.getContext().getString(rid, formatArgs);
    }

    public static String getStringById(int rid) {
        return AppContext.getContext().getString(rid);
    }

    private ItemType callback;

    public void setCallback(ItemType callback) {
        this.callback = callback;
    }

    public void rebind() {
        // Calls setData again with the data it already holds, so a subclass that renders inside
        // setData redraws without new data.
        setData(data);
    }
}

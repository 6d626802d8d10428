/*
 * Builds horizontal RecyclerView dividers whose color, margins and size are read per row from the
 * tag set on that row's view. A tag implementing ItemTags.NoDivider makes the color transparent.
 * Tags implementing ValueProvider, SpacingProvider or ExtentProvider supply the right margin, left
 * margin and size. The library may ask about a position whose view is not laid out, so each
 * builder keeps three maps keyed by position holding the last value seen, and uses them when
 * findViewByPosition returns null. createDividerDecoration is a simpler variant with fixed color
 * and margin whose size depends only on position and item count.
 */
package com.ixronix.android.app;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixronix.android.ui.adapter.ListAdapter;
import com.ixronix.android.ui.widget.recyclerview.ItemTags;
import com.ixronix.android.util.AppContext;
import com.ixronix.android.util.ViewUtils;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class DecorationHelper {

    /**
     * Half a dp converted to pixels once, when the class loads; createDividerDecoration gives
     * every row that gets a divider this size.
     */
    public static final int dividerSize = ViewUtils.dpToPx(0.5f);

    public interface ValueProvider extends Serializable {
        /**
         * 属性值
         */
        int value();
    }

    public interface SpacingProvider extends ValueProvider {
        /**
         * 间距
         */
        int spacing();
    }

    /**
     * Because of the chain of extends, an ExtentProvider tag answers all three lookups: size from
     * extent, left margin from spacing and right margin from value.
     */
    public interface ExtentProvider extends SpacingProvider {
        /**
         * 尺寸
         */
        int extent();
    }

    public static HorizontalDividerItemDecoration.Builder createDecorationBuilder() {
        // Made once per builder and captured by the providers below, so the cache is shared by
        // every decoration built from that builder, with at most one entry per position.
        final Map<String, Integer> extentMap = new HashMap<>();
        final Map<String, Integer> spacingMap = new HashMap<>();
        final Map<String, Integer> valueMap = new HashMap<>();

        final HorizontalDividerItemDecoration.Builder builder = new HorizontalDividerItemDecoration.Builder(AppContext.getContext());
        builder.colorProvider(new FlexibleDividerDecoration.ColorProvider() {
                @Override
                public int dividerColor(int position, RecyclerView parent) {
                    RecyclerView.LayoutManager layoutMgr = parent.getLayoutManager();
                    if (layoutMgr != null) {
                        View childView = layoutMgr.findViewByPosition(position);
                        // A NoDivider tag only affects color here; resolveExtent separately
                        // records a zero size for it.
                        if (childView != null && childView.getTag() instanceof ItemTags.NoDivider) {
                            return Color.TRANSPARENT;
                        }
                    }
                    // 半透明白色
                    return 0x20FFFFFF;
                }
            })
                .marginProvider(new HorizontalDividerItemDecoration.MarginProvider() {
                    @Override
                    public int dividerLeftMargin(int parent, RecyclerView parent1) {
                        return resolveSpacing(parent, parent1, spacingMap);
                    }

                    @Override
                    public int dividerRightMargin(int parent, RecyclerView parent1) {
                        return resolveValue(parent, parent1, valueMap);
                    }
                }).sizeProvider(new FlexibleDividerDecoration.SizeProvider() {
                    @Override
                    public int dividerSize(int parent, RecyclerView parent1) {
                        return resolveExtent(parent, parent1, extentMap);
                    }
                });
        return builder;
    }

    public static HorizontalDividerItemDecoration build() {
        return createDecorationBuilder().build();
    }

    /**
     * The int argument is used as an adapter position. Example: row 3 laid out with an
     * ExtentProvider tag returning 4 gives 4 and stores "3" to 4. Later, with row 3 off screen and
     * its view not found, the stored 4 is returned. A position never seen, or no layout manager,
     * gives 0. A NoDivider tag stores 0, so the cached fallback keeps that row hidden too.
     */
    private static int resolveExtent(int parent, RecyclerView parent1, Map<String, Integer> extentMap) {
        int extent = 0;
        RecyclerView.LayoutManager layoutMgr = parent1.getLayoutManager();
        if (layoutMgr != null) {
            View childView = layoutMgr.findViewByPosition(parent);
            if (childView != null) {
                if (childView.getTag() instanceof ExtentProvider) {
                    extent = ((ExtentProvider) childView.getTag()).extent();
                    extentMap.put(parent + "", extent);
                } else if (childView.getTag() instanceof ItemTags.NoDivider) {
                    extentMap.put(parent + "", 0);
                }
            } else {
                Integer i = extentMap.get(parent + "");
                extent = i == null ? 0 : i;
            }
        }
        return extent;
    }

    /**
     * Same lookup as resolveExtent but for the left margin from SpacingProvider, with no NoDivider
     * case. A laid-out row whose tag lacks spacing returns 0 without touching the map, so an
     * earlier cached value for that position is kept.
     */
    private static int resolveSpacing(int parent, RecyclerView parent1, Map<String, Integer> spacingMap) {
        int spacing = 0;
        RecyclerView.LayoutManager layoutMgr = parent1.getLayoutManager();
        if (layoutMgr != null) {
            View childView = layoutMgr.findViewByPosition(parent);
            if (childView != null) {
                if (childView.getTag() instanceof SpacingProvider) {
                    spacing = ((SpacingProvider) childView.getTag()).spacing();
                    spacingMap.put(parent + "", spacing);
                }
            } else {
                Integer i = spacingMap.get(parent + "");
                spacing = i == null ? 0 : i;
            }
        }
        return spacing;
    }

    /**
     * Right margin from value(); every SpacingProvider and ExtentProvider is also a ValueProvider,
     * so those tags feed this map too.
     */
    private static int resolveValue(int parent, RecyclerView parent1, Map<String, Integer> valueMap) {
        int value = 0;
        RecyclerView.LayoutManager layoutMgr = parent1.getLayoutManager();
        if (layoutMgr != null) {
            View childView = layoutMgr.findViewByPosition(parent);
            if (childView != null) {
                if (childView.getTag() instanceof ValueProvider) {
                    value = ((ValueProvider) childView.getTag()).value();
                    valueMap.put(parent + "", value);
                }
            } else {
                Integer i = valueMap.get(parent + "");
                value = i == null ? 0 : i;
            }
        }
        return value;
    }

    public static RecyclerView.ItemDecoration createDividerDecoration(final ListAdapter adapter, int topDivider) {
        return new HorizontalDividerItemDecoration.Builder(AppContext.getContext())
                .color(0x20FFFFFF).sizeProvider(new FlexibleDividerDecoration.SizeProvider() {
                    @Override
                    public int dividerSize(int parent, RecyclerView parent1) {
                        // With getItemCount() of 5, position 0 gets 0, positions 1 to 5 get
                        // dividerSize, and 6 or more get 0.
                        if (parent == 0 || parent > adapter.getItemCount()) {
                            return 0;
                        }
                        return dividerSize;
                    }
                })
                .margin(ViewUtils.dpToPx(topDivider)).build();
    }
}

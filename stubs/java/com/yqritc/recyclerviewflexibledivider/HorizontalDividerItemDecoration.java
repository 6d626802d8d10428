// Stand-in for the RecyclerView-FlexibleDivider library (com.yqritc.recyclerviewflexibledivider;
// not served here): the horizontal divider decoration (HorizontalDividerItemDecoration), its
// Builder and its MarginProvider. Draws a divider under every item but the last.
package com.yqritc.recyclerviewflexibledivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a filled bar below each item except the last, sized, coloured and inset by the providers
 * set on the Builder. Unlike the library, this stub's default is a fixed colour and size rather
 * than the theme's list divider drawable. Its Builder ignores the context that the library's
 * Builder keeps for resources. It has no option to show a divider under the last item.
 */
public class HorizontalDividerItemDecoration extends FlexibleDividerDecoration {

    private static final int DEFAULT_COLOR = 0x1F000000;
    private static final int DEFAULT_SIZE = 2;

    private final FlexibleDividerDecoration.ColorProvider colorProvider;
    private final FlexibleDividerDecoration.SizeProvider sizeProvider;
    private final MarginProvider marginProvider;
    private final Paint paint = new Paint();

    /** Left and right margins in pixels of the divider under the item at position. */
    public interface MarginProvider {
        int dividerLeftMargin(int position, RecyclerView parent);

        int dividerRightMargin(int position, RecyclerView parent);
    }

    private HorizontalDividerItemDecoration(Builder builder) {
        colorProvider = builder.colorProvider;
        sizeProvider = builder.sizeProvider;
        marginProvider = builder.marginProvider;
        paint.setStyle(Paint.Style.FILL);
    }

    private boolean hasDivider(int position, RecyclerView parent) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        return position != RecyclerView.NO_POSITION && adapter != null
                && position < adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (hasDivider(position, parent)) {
            outRect.set(0, 0, 0, sizeProvider.dividerSize(position, parent));
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (!hasDivider(position, parent)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + params.bottomMargin + (int) child.getTranslationY();
            int bottom = top + sizeProvider.dividerSize(position, parent);
            int left = parent.getPaddingLeft() + marginProvider.dividerLeftMargin(position, parent);
            int right = parent.getWidth() - parent.getPaddingRight() - marginProvider.dividerRightMargin(position, parent);
            paint.setColor(colorProvider.dividerColor(position, parent));
            c.drawRect(left, top, right, bottom, paint);
        }
    }

    public static class Builder {
        private FlexibleDividerDecoration.ColorProvider colorProvider = new FlexibleDividerDecoration.ColorProvider() {
            @Override
            public int dividerColor(int position, RecyclerView parent) {
                return DEFAULT_COLOR;
            }
        };
        private FlexibleDividerDecoration.SizeProvider sizeProvider = new FlexibleDividerDecoration.SizeProvider() {
            @Override
            public int dividerSize(int position, RecyclerView parent) {
                return DEFAULT_SIZE;
            }
        };
        private MarginProvider marginProvider = margins(0);

        public Builder(Context context) {
        }

        /** Colour provider. */
        public Builder colorProvider(FlexibleDividerDecoration.ColorProvider provider) {
            colorProvider = provider;
            return this;
        }

        /** One colour for every divider. */
        public Builder color(final int color) {
            return colorProvider(new FlexibleDividerDecoration.ColorProvider() {
                @Override
                public int dividerColor(int position, RecyclerView parent) {
                    return color;
                }
            });
        }

        /** Size provider. */
        public Builder sizeProvider(FlexibleDividerDecoration.SizeProvider provider) {
            sizeProvider = provider;
            return this;
        }

        /** Margin provider. */
        public Builder marginProvider(MarginProvider provider) {
            marginProvider = provider;
            return this;
        }

        /** The same left and right margin, in pixels, for every divider. */
        public Builder margin(int margin) {
            marginProvider = margins(margin);
            return this;
        }

        /** Builds the decoration. */
        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }

        private static MarginProvider margins(final int margin) {
            return new MarginProvider() {
                @Override
                public int dividerLeftMargin(int position, RecyclerView parent) {
                    return margin;
                }

                @Override
                public int dividerRightMargin(int position, RecyclerView parent) {
                    return margin;
                }
            };
        }
    }
}

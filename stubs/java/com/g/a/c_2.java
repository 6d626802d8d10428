// Stand-in for the RecyclerView-FlexibleDivider library (obfuscated package com.g.a; not served
// here): the horizontal divider decoration (HorizontalDividerItemDecoration), its builder a_2 and
// its margin provider b_2. Draws a divider under every item but the last.
package com.g.a;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class c_2 extends com.g.a.b_2 {

    private static final int DEFAULT_COLOR = 0x1F000000;
    private static final int DEFAULT_SIZE = 2;

    private final com.g.a.b_2.b_3 colorProvider;
    private final com.g.a.b_2.f sizeProvider;
    private final b_2 marginProvider;
    private final Paint paint = new Paint();

    /** Left (a) and right (b) margins in pixels of the divider under the item at position. */
    public interface b_2 {
        int a(int position, RecyclerView parent);

        int b(int position, RecyclerView parent);
    }

    private c_2(a_2 builder) {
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
            outRect.set(0, 0, 0, sizeProvider.a(position, parent));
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
            int bottom = top + sizeProvider.a(position, parent);
            int left = parent.getPaddingLeft() + marginProvider.a(position, parent);
            int right = parent.getWidth() - parent.getPaddingRight() - marginProvider.b(position, parent);
            paint.setColor(colorProvider.a(position, parent));
            c.drawRect(left, top, right, bottom, paint);
        }
    }

    public static class a_2 {
        private com.g.a.b_2.b_3 colorProvider = new com.g.a.b_2.b_3() {
            @Override
            public int a(int position, RecyclerView parent) {
                return DEFAULT_COLOR;
            }
        };
        private com.g.a.b_2.f sizeProvider = new com.g.a.b_2.f() {
            @Override
            public int a(int position, RecyclerView parent) {
                return DEFAULT_SIZE;
            }
        };
        private b_2 marginProvider = margins(0);

        public a_2(Context context) {
        }

        /** Colour provider. */
        public a_2 a(com.g.a.b_2.b_3 provider) {
            colorProvider = provider;
            return this;
        }

        /** One colour for every divider. */
        public a_2 a(final int color) {
            return a(new com.g.a.b_2.b_3() {
                @Override
                public int a(int position, RecyclerView parent) {
                    return color;
                }
            });
        }

        /** Size provider. */
        public a_2 a(com.g.a.b_2.f provider) {
            sizeProvider = provider;
            return this;
        }

        /** Margin provider. */
        public a_2 a(b_2 provider) {
            marginProvider = provider;
            return this;
        }

        /** The same left and right margin, in pixels, for every divider. */
        public a_2 f(int margin) {
            marginProvider = margins(margin);
            return this;
        }

        /** Builds the decoration. */
        public c_2 c() {
            return new c_2(this);
        }

        private static b_2 margins(final int margin) {
            return new b_2() {
                @Override
                public int a(int position, RecyclerView parent) {
                    return margin;
                }

                @Override
                public int b(int position, RecyclerView parent) {
                    return margin;
                }
            };
        }
    }
}

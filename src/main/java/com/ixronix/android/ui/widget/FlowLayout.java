/*
 * Places child views left to right and wraps to a new row when the next child, with its horizontal
 * margins, would pass the width left inside the padding. onMeasure sizes the layout as its widest
 * row by the sum of its row heights, and stops once maxLines rows are used. onLayout then regroups
 * the visible children into rows and rowHeights against the final width and positions them row by
 * row. getRowStart shifts each row for the center or right gravity strings read from styled
 * attributes.
 */
package com.ixronix.android.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.ixronix.base.res.R;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {
    private static final String TAG = "FlowLayout";
    // 每一行的views
    protected List<List<View>> rows = new ArrayList<List<View>>();
    /**
     * Rebuilt together with rows on every onLayout. Entry i is the tallest child of row i plus its
     * vertical margins, and it is how far the next row starts below that row.
     */
    protected List<Integer> rowHeights = new ArrayList<Integer>();

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }

    private static final String LEFT = "left";
    private static final String RIGHT = "right";
    private static final String CENTER = "center";
    private String gravity = LEFT;
    /**
     * The default means no limit. onMeasure stops adding height at this many rows, and onLayout
     * positions only this many rows.
     */
    private int maxLines = Integer.MAX_VALUE;

    /**
     * Only attributes present in the set are visited through getIndex, so absent ones keep the
     * field defaults above.
     */
    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.FlowLayout, defStyle, 0);
        if (typedArray != null) {
            int n = typedArray.getIndexCount();
            for (int i = 0; i < n; i++) {
                int attr = typedArray.getIndex(i);
                if (attr == R.styleable.FlowLayout_gravity) {
                    gravity = typedArray.getString(R.styleable.FlowLayout_gravity);
                } else if (attr == R.styleable.FlowLayout_maxLines) {
                    maxLines = typedArray.getInt(attr, maxLines);
                }
            }

            typedArray.recycle();
        }
    }

    /**
     * Each visible child is measured and joins the open line if its margined width still fits.
     * Otherwise the line is folded into width and height and the child starts a new line. Example:
     * with a padded width of 300 and children 120, 120 and 100 wide and 40, 50 and 30 tall, the
     * rows are 240 by 50 and 100 by 30, giving 240 by 80. With maxLines 1, the third child ends
     * the loop and the result is 240 by 50.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int width = 0; // 自己测量的宽度
        int height = 0; // 自己测量的高度
        int widthLine = 0; // 每一行的宽度
        int heightLine = 0; // 每一行的高度
        int childCount = getChildCount();
        // Starts at 1 because the first visible child always opens a row. It stays 0 for an empty
        // layout, which then measures as padding only.
        int line = childCount > 0 ? 1 : 0;
        for (int i = 0; i < childCount; i++) { // 遍历每个子元素
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) { // GONE不参与测量
                // A gone last child still has to close the open line, because continue skips the
                // close-out step at the bottom of the loop.
                if (i == childCount - 1) { // 最后一个元素
                    width = Math.max(widthLine, width); // 刷新自己的宽度
                    height += heightLine; // 控件高度增加
                }
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec); // 测量每个子元素
            MarginLayoutParams params = (MarginLayoutParams) child
                    .getLayoutParams(); // 获取每个元素参数
            // 每个元素占据的宽高
            int childWidth = child.getMeasuredWidth() + params.leftMargin
                    + params.rightMargin;
            int childHeight = child.getMeasuredHeight() + params.topMargin
                    + params.bottomMargin;
            if (widthLine + childWidth > sizeWidth - getPaddingLeft() - getPaddingRight()) { // 需要换行
                // 判断是否规定了行数，并且当前布局已经达到规定的行数
                if (line >= maxLines) {
                    width = Math.max(widthLine, width); // 刷新自己的宽度
                    height += heightLine;
                    break;
                }
                width = Math.max(width, widthLine);// 刷新自己的宽度
                height += heightLine;
                line++;
                // 更换到下一行
                widthLine = childWidth; // 重置该行的宽度
                heightLine = childHeight; // 重置该行的高度
            } else { // 不换行
                heightLine = Math.max(heightLine, childHeight); // 增加该行的高度
                widthLine += childWidth; // 增加该行的宽度
            }
            // The line holding the last child is never closed by a later wrap, so it is added to
            // the totals here.
            if (i == childCount - 1) { // 最后一个元素
                width = Math.max(widthLine, width); // 刷新自己的宽度
                height += heightLine; // 控件高度增加
            }
        }
        // EXACTLY keeps the parent's size. AT_MOST and UNSPECIFIED report padding plus content,
        // and that value is not clamped to an AT_MOST limit here.
        setMeasuredDimension(modeWidth == MeasureSpec.EXACTLY ? sizeWidth
                        : getPaddingLeft() + width + getPaddingRight(),
                modeHeight == MeasureSpec.EXACTLY ? sizeHeight
                        : getPaddingTop() + height + getPaddingBottom()
        );
    }

    /**
     * Uses the same wrap rule as onMeasure, but against getWidth, then stacks rows downward from
     * the top padding. Each child's box starts after its left and top margins, and x advances by
     * its width plus both horizontal margins. Rows at index maxLines or later are not positioned
     * in this pass.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        rows.clear();
        rowHeights.clear();
        int width = getWidth();
        int lineWidth = 0;
        int lineHeight = 0;
        List<View> lineViews = new ArrayList<View>();
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child
                    .getLayoutParams();
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // 如果已经需要换行
            if (childWidth + lineWidth + lp.leftMargin + lp.rightMargin > width
                    - getPaddingLeft() - getPaddingRight()) {
                // 对当前行的view进行存储
                rowHeights.add(lineHeight);
                rows.add(lineViews);
                // 重置行的宽高
                lineWidth = 0;
                lineHeight = childHeight + lp.topMargin + lp.bottomMargin;
                // 重置view的集合
                lineViews = new ArrayList<View>();
            }
            lineWidth += childWidth + lp.leftMargin + lp.rightMargin;
            lineHeight = Math.max(lineHeight, childHeight + lp.topMargin
                    + lp.bottomMargin);
            lineViews.add(child);
        }
        // 处理最后一行
        rowHeights.add(lineHeight);
        // The last row is never closed inside the loop, so it is stored here. With no visible
        // children, this stores one empty row of height 0, which places nothing.
        rows.add(lineViews);

        int left = getPaddingLeft();
        int top = getPaddingTop();
        //光标向下移动一行的高度，以便放置下一行。
        int rowCount = rows.size();
        for (int i = 0; i < rowCount && i < maxLines; i++) {
            List<View> row = rows.get(i);
            int rowHeight = rowHeights.get(i);
            int lineLeft = getRowStart(row);
            int size = row.size();
            for (int j = 0; j < size; j++) {
                View child = row.get(j);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int lc = lineLeft + lp.leftMargin;
                int tc = top + lp.topMargin;
                int rc = lc + child.getMeasuredWidth();
                int bc = tc + child.getMeasuredHeight();
                child.layout(lc, tc, rc, bc);
                lineLeft += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
            top += rowHeight;
        }
    }

    /**
     * Sums the row's measured widths plus horizontal margins and adds both paddings. For center or
     * right gravity, the start moves right by half or all of the leftover measured width. A row as
     * wide as the layout or wider stays at the left padding. Example: a measured width of 400,
     * paddings of 10 and 10 and a row of 200 give stdWidth 220, so center returns 100 and right
     * returns 190.
     */
    private int getRowStart(List<View> row) {
        int left = getPaddingLeft();
        int rowWidth = 0;
        {
            // 获取该行的真实宽度
            for (int i = 0, size = row.size(); i < size; i++) {
                View view = row.get(i);
                if (view.getVisibility() == GONE) continue;
                MarginLayoutParams lp = (MarginLayoutParams) view.getLayoutParams();
                rowWidth += view.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
        }
        int stdWidth = getPaddingLeft() + getPaddingRight() + rowWidth;
        if (gravity.equals(CENTER)) {
            if (getMeasuredWidth() > stdWidth) {
                /*
                 * 开始绘制位置，顾名思义应该是测量的宽度减去getMeasuredWidth再除以2，
				 * 由于要考虑到paddingLeft和paddingRight值来绘制，在这里要这样计算:
				 * left += ((getMeasuredWidth() - (rowWidth + getPaddingLeft() + getPaddingRight())) / 2f);
				 * 可简化为以下代码
				 */

                int left_margin = ((getMeasuredWidth() - stdWidth) / 2);
                left += left_margin;

            }
        } else if (gravity.equals(RIGHT)) {
            if (getMeasuredWidth() > stdWidth) {
                int left_margin = (getMeasuredWidth() - stdWidth);
                left += left_margin;
            }
        }
        return left;
    }

    /**
     * XML, default and converted params all become MarginLayoutParams, which onMeasure, onLayout
     * and getRowStart cast to when reading margins.
     */
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
    }

    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    public String getGravity() {
        return gravity;
    }

    public void setGravity(String gravity) {
        this.gravity = gravity;
    }

    public int getMaxLines() {
        return maxLines;
    }

    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }
}

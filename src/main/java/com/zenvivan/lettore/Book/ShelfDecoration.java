/*
 * Decorates a grid RecyclerView as book shelves. onDraw paints a shadow drawable behind each row
 * of attached children. getItemOffsets adds vertical space below every row except the last. Both
 * methods cast the layout manager to GridLayoutManager, so the list must use one.
 */
package com.zenvivan.lettore.Book;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvivan.lettore.R;

public class ShelfDecoration extends RecyclerView.ItemDecoration {
    private Drawable shelfBackground;
    private int verticalSpaceHeight;

    public ShelfDecoration(@NonNull Context context, int verticalSpaceHeight)
    {
        // The shadow drawable is loaded once and reused. onDraw moves its bounds for each row
        // before drawing it.
        shelfBackground = ContextCompat.getDrawable(context, R.drawable.effect_for_book_shadow);
        this.verticalSpaceHeight = verticalSpaceHeight;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state)
    {
        int childCount = parent.getChildCount();
        GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
        int spanCount = layoutManager.getSpanCount();

        // one shelf background per row, taken from the row's first child
        for (int i = 0; i < childCount; i+=spanCount)
        {
            // Rows are found by child index among the attached children, stepping by the span
            // count. With 3 spans, children 0, 3 and 6 each mark a row.
            View child = parent.getChildAt(i);
            if(child != null)
            {
                int top = child.getTop();
                int bottom = child.getBottom();

                // The shadow spans the parent's full width inside its padding, and its height is
                // that of the row's first child.
                shelfBackground.setBounds(
                        parent.getLeft() + parent.getPaddingLeft(),
                        top,
                        parent.getRight() - parent.getPaddingRight(),
                        bottom
                );

                shelfBackground.draw(c);
            }
        }
        super.onDrawOver(c, parent, state);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position  = parent.getChildAdapterPosition(view);
        // A view with no adapter position, such as one being removed, gets no extra offset.
        if( position >= 0)
        {
            int totalItem = parent.getAdapter().getItemCount();
            int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            // Bottom spacing applies to every row but the last. With 5 items and 2 spans,
            // positions 0–3 get it and 4, alone on the last row, does not.
            int itemInOnLastRow = (totalItem - 1) % spanCount + 1;

            if (position < totalItem - itemInOnLastRow)
                outRect.bottom = verticalSpaceHeight;
        }
    }
}

/*
 * Keeps a swipe-to-refresh gesture from stealing scrolls from the list inside it. On each
 * intercepted event it looks for the newsRv child, falling back to adventuresRV. On ACTION_DOWN it
 * stores the list's on-screen rectangle. A later move inside that rectangle is intercepted for
 * refresh only when the list cannot scroll further up.
 */
package com.zenvivan.lettore.SystemSupport;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenvivan.lettore.R;

public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {

    /**
     * Reused across events and updated only on ACTION_DOWN, so moves are tested against where the
     * list was when the touch began.
     */
    private Rect recyclerViewRect = new Rect();

    public CustomSwipeRefreshLayout(Context context) {
        super(context);
    }

    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Получаем RecyclerView по id
        View recyclerView = findViewById(R.id.newsRv); //news list
        if(recyclerView==null){
            recyclerView = findViewById(R.id.adventuresRV);
        }

        if (recyclerView != null) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                // Global visible coordinates match getRawX and getRawY, which are also
                // screen-based.
                recyclerView.getGlobalVisibleRect(recyclerViewRect);
            }

            // Если движение (ACTION_MOVE) внутри списка
            if (ev.getAction() == MotionEvent.ACTION_MOVE && recyclerViewRect.contains((int)ev.getRawX(), (int)ev.getRawY())) {
                // Если RecyclerView не может скроллиться вверх
                if (!recyclerView.canScrollVertically(-1)) {
                    // The list is at its top, so the normal refresh logic may take the pull.
                    return super.onInterceptTouchEvent(ev);
                }
                return false; // позволяем RecyclerView обрабатывать событие
            }
        }

        // Down, up and moves outside the list, or layouts with neither list, get the default
        // handling.
        return super.onInterceptTouchEvent(ev);
    }

}

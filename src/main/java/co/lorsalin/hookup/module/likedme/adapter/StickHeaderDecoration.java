/*
 * Draws section headers and one-pixel dividers for a list backed by LikedMeUserListAdapter, plus a
 * header pinned at the top that the next section pushes out. getItemOffsets reserves the space,
 * onDraw paints into that space behind each child, and onDrawOver paints the pinned header above
 * the children. All three rely on the adapter's isGroupStart and getLikeLabel. With any other
 * adapter nothing is reserved or drawn.
 */
package co.lorsalin.hookup.module.likedme.adapter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class StickHeaderDecoration extends RecyclerView.ItemDecoration{

    private Paint backgroundPaint = new Paint();

    private Paint textPaint = new Paint();

    private Paint dividerPaint = new Paint();

    private Rect textBounds = new Rect();

    /**
     * Height reserved above each group's first row. It is also the full height of the pinned
     * header.
     */
    private int headerHeight ;

    private int textLeftPadding;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Group starts get a gap of headerHeight, and every other row gets a 1-pixel gap that
        // onDraw fills as a divider.
        if(parent.getAdapter() instanceof LikedMeUserListAdapter) {
            if(((LikedMeUserListAdapter)parent.getAdapter()).isGroupStart(parent.getChildLayoutPosition(view))) {
                outRect.top = headerHeight;
            }
            else {
                outRect.top = 1;
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if(parent.getAdapter() instanceof LikedMeUserListAdapter) {
            LikedMeUserListAdapter adapter = (LikedMeUserListAdapter)parent.getAdapter();

            // Only attached children are visited, so rows outside the visible area are never
            // drawn.
            int itemCount = parent.getChildCount();

            for(int i = 0 ; i < itemCount ; i++){
                View view = parent.getChildAt(i);
                int position = parent.getChildLayoutPosition(view);
                boolean isGroupStart = adapter.isGroupStart(position);
                int left = parent.getPaddingLeft();
                int top;
                int right = parent.getWidth() - parent.getPaddingRight();

                if(isGroupStart){
                    top = view.getTop()-headerHeight;
                    c.drawRect(left,top,right,view.getTop(),backgroundPaint);

                    textPaint.getTextBounds(adapter.getLikeLabel(position),0,adapter.getLikeLabel(position).length(),textBounds);
                    // The baseline sits half a header below the header's top plus half the text
                    // height, which roughly centres the label. With top 100, a 40-pixel header and
                    // text 12 pixels tall, it lands at 126.
                    c.drawText(adapter.getLikeLabel(position),left+textLeftPadding, top + headerHeight/2 + textBounds.height()/2,textPaint);
                }
                else {
                    top = view.getTop() -1;
                    c.drawRect(left,top,right,view.getTop(),dividerPaint);
                }
            }

        }

    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        try {

            if(parent.getAdapter() instanceof LikedMeUserListAdapter) {

                LikedMeUserListAdapter adapter = (LikedMeUserListAdapter)parent.getAdapter();
                LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
                // A layout manager that is not a LinearLayoutManager throws here and is caught
                // below, so no pinned header is drawn.
                int firstPosition = layoutManager.findFirstVisibleItemPosition();


                RecyclerView.ViewHolder viewHolder = parent.findViewHolderForAdapterPosition(firstPosition);
                // The first visible position may have no holder, for example right after a data
                // change. In that case the pinned header is skipped for this frame.
                if (viewHolder == null){
                    return;
                }
                View view = parent.findViewHolderForAdapterPosition(firstPosition).itemView;
                // If the row after the top one opens a new group, the pinned header has to give
                // way to that group's header.
                boolean isGroupChange = adapter.isGroupStart(firstPosition+1);
                int top = parent.getPaddingTop();
                int left = parent.getPaddingLeft();
                int right = parent.getWidth()-parent.getPaddingRight();

                if(isGroupChange){
                    // The next group is about to take over, so push the sticky header up with the first item
                    int realHeaderHeight = Math.min(headerHeight, view.getBottom());
                    c.drawRect(left, top+view.getTop()-headerHeight,right,top+realHeaderHeight,backgroundPaint);

                    textPaint.getTextBounds(adapter.getLikeLabel(firstPosition),0,adapter.getLikeLabel(firstPosition).length(),textBounds);
                    c.drawText(adapter.getLikeLabel(firstPosition),left+textLeftPadding,top + headerHeight/2 + textBounds.height()/2 - (headerHeight-realHeaderHeight),textPaint);
                }
                else{
                    c.drawRect(left, top,right,top + headerHeight,backgroundPaint);

                    textPaint.getTextBounds(adapter.getLikeLabel(firstPosition),0,adapter.getLikeLabel(firstPosition).length(),textBounds);
                    c.drawText(adapter.getLikeLabel(firstPosition),left+textLeftPadding,top + headerHeight/2 + textBounds.height()/2,textPaint);
                }
                c.save();
            }
        } catch (Exception e) {
            // Any drawing error is printed and swallowed, so a bad frame only loses the pinned
            // header.
            e.printStackTrace();
        }
    }
}

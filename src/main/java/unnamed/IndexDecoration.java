/*
 * Draws in three passes per frame. getItemOffsets reserves titleHeight above each row that starts
 * a group. onDraw paints a header band into each reserved gap for the visible rows. onDrawOver
 * paints the first visible row's tag at the top padding, over the rows. All three share one rule,
 * startsGroup. datas is read by position, so after the list changes, updateDatas must run before
 * the next layout; otherwise headers land on the wrong rows.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galmerio.android.R;

import java.util.List;

/**
 * Letter headers for an indexed list (contacts): a header band above the first row of each index
 * tag, and the current tag pinned at the top while its rows scroll, pushed up by the next header.
 * Rows are the list's items by position; a row that does not show a suspension gets no header.
 * The list must use a LinearLayoutManager.
 */
public class IndexDecoration extends RecyclerView.ItemDecoration {

    /**
     * May be null; each lookup checks it and the bounds first, and treats an out-of-range position
     * as having no header.
     */
    private List<? extends Suspendable> datas;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final int titleHeight;

    private final int textPadding;

    private final int backgroundColor;

    private final int textColor;

    public IndexDecoration(Context context, List<? extends Suspendable> datas) {
        this.datas = datas;
        Resources res = context.getResources();
        titleHeight = res.getDimensionPixelSize(R.dimen.index_decoration_height);
        textPadding = res.getDimensionPixelSize(R.dimen.index_decoration_padding);
        backgroundColor = res.getColor(R.color.index_decoration_background);
        textColor = res.getColor(R.color.index_decoration_text);
        // The text size is set once here; drawTitle switches the paint's color on each draw.
        paint.setTextSize(res.getDimensionPixelSize(R.dimen.index_decoration_text_size));
    }

    public void updateDatas(List<? extends Suspendable> datas) {
        this.datas = datas;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Uses the layout position, the same one onDraw and startsGroup use to index datas.
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        if (startsGroup(position)) {
            outRect.set(0, titleHeight, 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0, count = parent.getChildCount(); i < count; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int position = params.getViewLayoutPosition();
            if (startsGroup(position)) {
                // The band ends at the child's top minus its top margin. Example: top 300, margin
                // 0, titleHeight 30 gives a band from 270 to 300.
                int bottom = child.getTop() - params.topMargin;
                drawTitle(c, left, right, bottom - titleHeight, datas.get(position).getSuspensionTag());
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The cast throws with any layout manager other than LinearLayoutManager.
        int position = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        if (datas == null || position < 0 || position >= datas.size()) {
            return;
        }
        Suspendable item = datas.get(position);
        RecyclerView.ViewHolder holder = parent.findViewHolderForLayoutPosition(position);
        // Nothing is pinned when the first row has no tag, hides its suspension, or has no
        // laid-out holder.
        if (!item.isShowSuspension() || item.getSuspensionTag() == null || holder == null) {
            return;
        }
        View child = holder.itemView;
        int top = parent.getPaddingTop();
        // The next row starts a new group and this row's bottom is less than a header height from
        // the top. Example: top 0, titleHeight 30, child bottom 20 gives a shift of 20 - 0 - 30 =
        // -10. The pinned band then spans -10 to 20 and meets the next header.
        boolean pushed = startsGroup(position + 1) && child.getBottom() - top < titleHeight;
        if (pushed) {
            // save and restore keep the shift from leaking into any later drawing on this canvas.
            c.save();
            c.translate(0, child.getBottom() - top - titleHeight);
        }
        drawTitle(c, parent.getPaddingLeft(), parent.getWidth() - parent.getPaddingRight(), top,
                item.getSuspensionTag());
        if (pushed) {
            c.restore();
        }
    }

    private boolean startsGroup(int position) {
        if (datas == null || position < 0 || position >= datas.size()) {
            return false;
        }
        Suspendable item = datas.get(position);
        String tag = item.getSuspensionTag();
        if (!item.isShowSuspension() || tag == null) {
            return false;
        }
        // Example: with tags A, A, B, positions 0 and 2 start groups and position 1 does not. The
        // previous row's tag is compared even when that row hides its suspension.
        return position == 0 || !tag.equals(datas.get(position - 1).getSuspensionTag());
    }

    private void drawTitle(Canvas c, int left, int right, int top, String tag) {
        paint.setColor(backgroundColor);
        c.drawRect(left, top, right, top + titleHeight, paint);
        paint.setColor(textColor);
        // Centers the text vertically, since ascent is negative and descent positive. Example:
        // titleHeight 30, ascent -12, descent 4 gives a baseline at top + 15 + 4 = top + 19.
        float baseline = top + titleHeight / 2f - (paint.descent() + paint.ascent()) / 2f;
        c.drawText(tag, left + textPadding, baseline, paint);
    }
}

/*
 * Picker view that draws visibleItems rows from a WheelAdapter centred on currentItem, with two
 * lines framing the centre row. A vertical drag steps currentItem by whole rows. setCurrentItem
 * clamps the index into the adapter's range and notifies the changing listeners, while touch down
 * and release notify the scrolling listeners. All sizes come from the text size: each row is twice
 * the text height, and the width is the longest label multiplied by the text size.
 */
package gjx.cdsf.guang.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the rows of its adapter around the current one. A finger dragging it moves one row for each
 * row height.
 */
public class WheelView extends View {
	private WheelAdapter adapter;
	private int currentItem;
	private int visibleItems = 5;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private float lastY;
	private float dragOffset;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		// 16 scaled pixels, converted to pixels so the text follows the user's font scale.
		setTextSize((int) (16 * getResources().getDisplayMetrics().scaledDensity));
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public void setTextSize(int size) {
		paint.setTextSize(size);
		requestLayout();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Moves to the row, kept inside the adapter's rows, and tells the changing listeners. */
	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		// Example: with 10 rows, 12 becomes 9 and -3 becomes 0.
		index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
		// Listeners fire only on a real change, so dragging against either end notifies nobody.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private int getItemHeight() {
		// Example: 48 px text gives rows 96 px tall.
		return (int) (paint.getTextSize() * 2);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int length = adapter == null ? 0 : adapter.getMaximumLength();
		// Rough width that counts every character as one text size wide.
		int width = (int) (length * paint.getTextSize()) + getPaddingLeft() + getPaddingRight();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(visibleItems * getItemHeight(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (adapter == null) {
			return;
		}
		int itemHeight = getItemHeight();
		float center = getHeight() / 2f;
		paint.setColor(Color.LTGRAY);
		canvas.drawLine(0, center - itemHeight / 2f, getWidth(), center - itemHeight / 2f, paint);
		canvas.drawLine(0, center + itemHeight / 2f, getWidth(), center + itemHeight / 2f, paint);
		// With 5 visible rows i runs from -2 to 2; an even count draws one extra row, e.g. 4 also
		// gives -2 to 2.
		for (int i = -visibleItems / 2; i <= visibleItems / 2; i++) {
			String text = adapter.getItem(currentItem + i);
			// A null text is skipped, which leaves slots past either end of the adapter blank.
			if (text != null) {
				paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
				// dragOffset moves all rows with the finger; a third of the text size lowers the
				// baseline so glyphs sit near the row's middle.
				canvas.drawText(text, getWidth() / 2f, center + i * itemHeight + dragOffset + paint.getTextSize() / 3, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			dragOffset = 0;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			dragOffset += event.getY() - lastY;
			lastY = event.getY();
			// The cast truncates toward zero. Example: with 96 px rows, an offset of 200 gives 2
			// rows and leaves 8 px, and -200 gives -2.
			int rows = (int) (dragOffset / getItemHeight());
			if (rows != 0) {
				dragOffset -= rows * getItemHeight();
				// A downward drag (positive offset) lowers the index, bringing earlier rows into
				// the centre.
				setCurrentItem(currentItem - rows);
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The leftover offset is dropped on release, so rows snap back to their centred
			// positions.
			dragOffset = 0;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
			invalidate();
			break;
		}
		// Consuming every event keeps the later move and up events of the same gesture coming to
		// this view.
		return true;
	}
}

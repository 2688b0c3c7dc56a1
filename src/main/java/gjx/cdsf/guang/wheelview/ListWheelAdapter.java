package gjx.cdsf.guang.wheelview;

import java.util.List;

/**
 * Wheel rows over a list; each row shows the item's name (its toString).
 */
public class ListWheelAdapter<T> implements WheelAdapter {
	private final List<T> items;

	public ListWheelAdapter(List<T> items) {
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.size();
	}

	@Override
	public String getItem(int index) {
		return index >= 0 && index < items.size() ? items.get(index).toString() : null;
	}

	@Override
	public int getMaximumLength() {
		int max = 0;
		for (T item : items) {
			max = Math.max(max, item.toString().length());
		}
		return max;
	}
}

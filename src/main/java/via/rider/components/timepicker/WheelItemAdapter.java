/*
 * Keeps its own copy of the item texts and serves them by position, either plainly or wrapping.
 */
package via.rider.components.timepicker;

import java.util.ArrayList;
import java.util.List;

public class WheelItemAdapter {

	private List<String> items = new ArrayList<>();

	public int size() {
		return items.size();
	}

	public String getItem(int position) {
		return String.valueOf(items.get(position));
	}

	public String getCircularItem(int currentItem) {
		int size = size();
		// Adding size once wraps indexes down to -size, e.g. with 10 items -1 gives 9 and 12 gives
		// 2.
		return items.get((currentItem + size) % size);
	}

	public WheelItemAdapter(List<String> items) {
		this.items.addAll(items);
	}

	public WheelItemAdapter() {
		this(new ArrayList<>());
	}

	public void replaceItems(List<String> items) {
		this.items.clear();
		this.items.addAll(items);
	}
}

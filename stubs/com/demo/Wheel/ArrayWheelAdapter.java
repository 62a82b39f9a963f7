/*
 * Stand-in for the outside wheel-picker widget (package com.demo.Wheel), written for this app
 * from its callers: a wheel over the given items, shown as text.
 */
package com.demo.Wheel;

public class ArrayWheelAdapter<T> implements WheelAdapter {
	private final T[] items;

	public ArrayWheelAdapter(T[] items) {
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public String getItem(int index) {
		return String.valueOf(items[index]);
	}
}

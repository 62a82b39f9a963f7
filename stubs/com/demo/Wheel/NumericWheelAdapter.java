/*
 * Stand-in for the outside wheel-picker widget (package com.demo.Wheel), written for this app
 * from its callers: a wheel over the numbers min to max, both included.
 */
package com.demo.Wheel;

public class NumericWheelAdapter implements WheelAdapter {
	private final int min;
	private final int max;

	public NumericWheelAdapter(int min, int max) {
		this.min = min;
		this.max = max;
	}

	@Override
	public int getItemsCount() {
		return max - min + 1;
	}

	@Override
	public String getItem(int index) {
		return String.valueOf(min + index);
	}
}

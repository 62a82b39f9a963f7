/*
 * Stand-in for the outside wheel-picker widget (package com.demo.Wheel), written for this app
 * from its callers: the item source that WheelView reads.
 */
package com.demo.Wheel;

public interface WheelAdapter {
	int getItemsCount();

	String getItem(int index);
}

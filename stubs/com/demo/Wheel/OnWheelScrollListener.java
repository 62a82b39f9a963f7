/*
 * Stand-in for the outside wheel-picker widget (package com.demo.Wheel), written for this app
 * from its callers: told when a drag on a wheel starts and ends.
 */
package com.demo.Wheel;

public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}

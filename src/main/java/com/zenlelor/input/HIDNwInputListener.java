/*
 * Contract for a listener of HID input devices: register, unregister and report whether a
 * controller is connected.
 */
package com.zenlelor.input;

public interface HIDNwInputListener
{
	void registerInputDeviceListener();
	void unregisterInputDeviceListener();
	boolean isControllerConnected();
}

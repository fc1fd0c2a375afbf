/*
 * Receives controller events: connection changes as a controller type number, and button and axis
 * changes as the changed ElementState.
 */
package com.zenlelor.input;

public interface NwInputControllerDelegate
{
	void togglePauseResume(ElementState state);
	void controllerConnected(int controllerType);
	void controllerDisconnected(int controllerType);
	void controllerLowPower(int controllerType);
	void buttonChanged(ElementState state);
	void axisChanged(ElementState state);
}

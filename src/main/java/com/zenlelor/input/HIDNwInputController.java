/*
 * Turns gamepad and joystick input on one view into element states on the NwInputController base.
 * Key events set buttons. Motion events set both thumbstick axes and, when the library flag is on,
 * the d-pad buttons from the hat axes. A NwInputListenerV16 tracks device connections; onResume
 * registers it and onPause unregisters it, so those two calls stay paired.
 */
package com.zenlelor.input;

import android.app.Activity;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

/**
 * Takes the gamepad and joystick key and motion events of the given view; events of other
 * sources and keys that map to no element are left to the view.
 */
public class HIDNwInputController extends NwInputController implements View.OnKeyListener, View.OnGenericMotionListener
{
	HIDNwInputListener listener;

	public HIDNwInputController(NWIC_Type nwControllerType_p, Activity activity_p, View view_p, NwInputControllerDelegate delegate_p)
	{
		super(nwControllerType_p, delegate_p);
		listener = new NwInputListenerV16(activity_p);
		view_p.setOnKeyListener(this);
		view_p.setOnGenericMotionListener(this);
		// Key and joystick events reach only the focused view.
		view_p.setFocusableInTouchMode(true);
		view_p.requestFocus();
	}

	static boolean isController(int source_p)
	{
		// The test compares whole source bit groups, so a source passes if either the gamepad bits
		// or the joystick bits are fully present; touch and keyboard sources fail it.
		return (source_p & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD
				|| (source_p & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK;
	}

	@Override
	public boolean onKey(View view_p, int keyCode_p, KeyEvent event_p)
	{
		NWIC_Element element = keyElement(keyCode_p);
		// A non-controller source, or a key whose element is NWIC_ILLEGAL, returns false and
		// leaves the event to the view.
		if (!isController(event_p.getSource()) || element == NWIC_Element.NWIC_ILLEGAL)
		{ return false; }

		// Any action other than ACTION_DOWN, ACTION_UP included, releases the button.
		setButton(element, event_p.getAction() == KeyEvent.ACTION_DOWN);
		return true;
	}

	@Override
	public boolean onGenericMotion(View view_p, MotionEvent event_p)
	{
		// Only ACTION_MOVE from a controller is handled; every other event goes on to the view.
		if (!isController(event_p.getSource()) || event_p.getAction() != MotionEvent.ACTION_MOVE)
		{ return false; }

		// The left stick comes from AXIS_X and AXIS_Y, and the right stick from AXIS_Z and
		// AXIS_RZ, following Android's gamepad axis convention.
		setAxis(NWIC_Element.NWIC_LEFT_THUMBSTICK_AXIS, event_p.getAxisValue(MotionEvent.AXIS_X), event_p.getAxisValue(MotionEvent.AXIS_Y));
		setAxis(NWIC_Element.NWIC_RIGHT_THUMBSTICK_AXIS, event_p.getAxisValue(MotionEvent.AXIS_Z), event_p.getAxisValue(MotionEvent.AXIS_RZ));
		if (NwInputControllerLib.dpadGeneratesKeyEventOnMotionEvent)
		{
			// Hat values are -1, 0 or 1; negative is left and up.
			float hatX = event_p.getAxisValue(MotionEvent.AXIS_HAT_X);
			float hatY = event_p.getAxisValue(MotionEvent.AXIS_HAT_Y);
			// The 0.5 thresholds split the three hat values. Example: hatX of -1 presses left and
			// releases right, while 0 releases both.
			setButton(NWIC_Element.NWIC_DPAD_LEFT, hatX < -0.5f);
			setButton(NWIC_Element.NWIC_DPAD_RIGHT, hatX > 0.5f);
			setButton(NWIC_Element.NWIC_DPAD_UP, hatY < -0.5f);
			setButton(NWIC_Element.NWIC_DPAD_DOWN, hatY > 0.5f);
		}
		// The event is consumed even when the hat is not read, so controller motion never reaches
		// the view.
		return true;
	}

	public boolean isControllerConnected()
	{ return listener.isControllerConnected(); }

	@Override
	public String getInputControllerName()
	{ return "HID"; }

	@Override
	public void onResume()
	{ listener.registerInputDeviceListener(); }

	@Override
	public void onPause()
	{ listener.unregisterInputDeviceListener(); }

	@Override
	public void onDestroy()
	{
	}
}

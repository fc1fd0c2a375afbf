/*
 * Base for a gamepad source. Subclasses turn raw key and axis events into NWIC_Element changes
 * through keyElement, setButton and setAxis. State lives in an array indexed by element ordinal
 * and is filled in the constructor, so getElementState never returns null for any element,
 * NWIC_ILLEGAL included. A repeated value is neither stored again nor reported. Subclasses supply
 * a display name and the onResume, onPause and onDestroy hooks.
 */
package com.zenlelor.input;

import android.view.KeyEvent;

/**
 * Keeps one ElementState per element; setButton and setAxis record a change and pass it to the
 * delegate unless the input callbacks are paused.
 */
public abstract class NwInputController
{
	public NWIC_Type nwControllerType;
	/**
	 * When true, setButton and setAxis still update the stored state but call no delegate method,
	 * so after resuming, a control held since the pause is not reported until it changes again.
	 */
	public boolean isInputCallbacksExecutionPaused;
	/**
	 * May be null; setButton and setAxis then only record state.
	 */
	NwInputControllerDelegate delegate;
	/**
	 * Indexed by NWIC_Element.ordinal() and sized from values(), so a new element needs no change
	 * here.
	 */
	ElementState[] elementStates = new ElementState[NWIC_Element.values().length];

	NwInputController(NWIC_Type nwControllerType_p, NwInputControllerDelegate delegate_p)
	{
		nwControllerType = nwControllerType_p;
		delegate = delegate_p;
		// Each entry carries its own element, so a delegate that receives only the ElementState
		// can tell which control changed.
		for (NWIC_Element element : NWIC_Element.values())
		{
			elementStates[element.ordinal()] = new ElementState();
			elementStates[element.ordinal()].element = element;
		}
	}

	public NwInputControllerDelegate getDelegate()
	{ return delegate; }

	public ElementState getElementState(NWIC_Element element_p)
	{ return elementStates[element_p.ordinal()]; }

	/**
	 * Only NWIC_ILLEGAL is refused; the base class claims every other element, whether or not a
	 * subclass ever sets it.
	 */
	public boolean isElementSupported(NWIC_Element element_p)
	{ return element_p != NWIC_Element.NWIC_ILLEGAL; }

	public abstract String getInputControllerName();
	public abstract void onResume();
	public abstract void onPause();
	public abstract void onDestroy();

	/* The element of a gamepad key code; NWIC_ILLEGAL for keys that are not used. */
	static NWIC_Element keyElement(int keyCode_p)
	{
		// Face buttons A, X, B, Y map to buttons 0 to 3 in that order, so X is button 1 and B is
		// button 2; L1, R1, L2, R2 follow as 4 to 7.
		switch (keyCode_p)
		{
			case KeyEvent.KEYCODE_BUTTON_A: return NWIC_Element.NWIC_BUTTON_0;
			case KeyEvent.KEYCODE_BUTTON_X: return NWIC_Element.NWIC_BUTTON_1;
			case KeyEvent.KEYCODE_BUTTON_B: return NWIC_Element.NWIC_BUTTON_2;
			case KeyEvent.KEYCODE_BUTTON_Y: return NWIC_Element.NWIC_BUTTON_3;
			case KeyEvent.KEYCODE_BUTTON_L1: return NWIC_Element.NWIC_BUTTON_4;
			case KeyEvent.KEYCODE_BUTTON_R1: return NWIC_Element.NWIC_BUTTON_5;
			case KeyEvent.KEYCODE_BUTTON_L2: return NWIC_Element.NWIC_BUTTON_6;
			case KeyEvent.KEYCODE_BUTTON_R2: return NWIC_Element.NWIC_BUTTON_7;
			case KeyEvent.KEYCODE_BUTTON_START: return NWIC_Element.NWIC_PAUSE;
			case KeyEvent.KEYCODE_BUTTON_SELECT: return NWIC_Element.NWIC_SELECT;
			case KeyEvent.KEYCODE_DPAD_UP: return NWIC_Element.NWIC_DPAD_UP;
			case KeyEvent.KEYCODE_DPAD_DOWN: return NWIC_Element.NWIC_DPAD_DOWN;
			case KeyEvent.KEYCODE_DPAD_LEFT: return NWIC_Element.NWIC_DPAD_LEFT;
			case KeyEvent.KEYCODE_DPAD_RIGHT: return NWIC_Element.NWIC_DPAD_RIGHT;
		}
		// Any key not listed above, thumbstick clicks included, ends here.
		return NWIC_Element.NWIC_ILLEGAL;
	}

	void setButton(NWIC_Element element_p, boolean isPressed_p)
	{
		ElementState state = getElementState(element_p);
		// Only a change is stored and reported, so a key repeat on a held button produces no
		// second buttonChanged.
		if (state.isPressed != isPressed_p)
		{
			state.isPressed = isPressed_p;
			if (!isInputCallbacksExecutionPaused && delegate != null)
			{
				delegate.buttonChanged(state);
				// The pause button toggles when pressed, not when released.
				if (element_p == NWIC_Element.NWIC_PAUSE && isPressed_p)
				{ delegate.togglePauseResume(state); }
			}
		}
	}

	void setAxis(NWIC_Element element_p, float x_p, float y_p)
	{
		ElementState state = getElementState(element_p);
		// Exact float comparison: sending (0.5, 0) twice reports only the first, while any
		// difference in either coordinate reports again.
		if (state.axisX != x_p || state.axisY != y_p)
		{
			state.axisX = x_p;
			state.axisY = y_p;
			if (!isInputCallbacksExecutionPaused && delegate != null)
			{ delegate.axisChanged(state); }
		}
	}
}

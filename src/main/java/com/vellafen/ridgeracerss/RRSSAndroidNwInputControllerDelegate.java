/*
 * Bridges the NwInputControllerLib HID controller library to its callers. One shared instance is
 * given the activity, registers itself as the library's delegate on the window's decor view in
 * init, and then answers polling calls for connection state, stick axes and button state.
 * Connection is tracked per controller type in a two-slot flag array, which the library's connect
 * and disconnect callbacks keep current. setActivity must be called before init, and onPause,
 * onResume and exit pass the activity lifecycle on to the library.
 */
package com.vellafen.ridgeracerss;

import android.app.NativeActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zenlelor.input.ElementState;
import com.zenlelor.input.NWIC_Element;
import com.zenlelor.input.NWIC_Type;
import com.zenlelor.input.NwInputControllerDelegate;
import com.zenlelor.input.NwInputControllerLib;

public class RRSSAndroidNwInputControllerDelegate implements NwInputControllerDelegate {

	static {
		// controllerOn has one slot per NWIC_Type ordinal, so it relies on there being exactly two
		// types; this is checked only when assertions are enabled.
		assert NWIC_Type.values().length == 2;
	}

	private static RRSSAndroidNwInputControllerDelegate instance = null;

	/**
	 * Creates the shared instance lazily on the first call and returns that same object
	 * afterwards.
	 */
	public static RRSSAndroidNwInputControllerDelegate getInstance() {

		if (instance == null) {
			instance = new RRSSAndroidNwInputControllerDelegate();
		}
		return instance;
	}

	private RRSSAndroidNwInputControllerDelegate() {

	}

	/**
	 * Only HID is ever assigned here, and its ordinal indexes controllerOn in every connection
	 * lookup.
	 */
	private NWIC_Type currentControllerType = NWIC_Type.NWIC_TYPE_HID;

	private NativeActivity activity = null;

	public void setActivity(NativeActivity activity) {
		this.activity = activity;
	}

	/**
	 * Requires setActivity first. Registers this delegate for HID input on the decor view, then
	 * seeds the connection flag from the library's current HID state so isConnected is correct
	 * before any callback arrives. Returns whether registration succeeded.
	 */
	public boolean init() {

		NwInputControllerLib.onCreate(this.activity);
		ViewGroup contentView = this.activity
				.findViewById(android.R.id.content);
		View viewDecor = contentView.getChildAt(0);

		viewDecor = this.activity.getWindow().getDecorView();

		currentControllerType = NWIC_Type.NWIC_TYPE_HID;
		boolean res = NwInputControllerLib.addInputController(
				NWIC_Type.NWIC_TYPE_HID, viewDecor, this);

		if (NwInputControllerLib.isHidControllerConnected()) {
			this.controllerConnected(currentControllerType.ordinal());
		} else {
			this.controllerDisconnected(currentControllerType.ordinal());
		}

		return res;
	}

	public void exit() {
		NwInputControllerLib.onDestroy();
	}

	public int getInfo(int id) {
		return 0;
	}

	private static final int ACTION_DOWN = 0;
	private static final int ACTION_UP = 1;

	private static int STATE_CONNECTION = 0x00000001;

	/**
	 * Only id 1 (connection) is answered, and it gives 1 while connected; any other id gives 0.
	 */
	public int getState(int id) {

		if (id == STATE_CONNECTION && isConnected()) {
			return 1;
		}
		return 0;
	}

	public void onPause() {
		Log.i("InputDelegate", "onPause");
		NwInputControllerLib.onPause();
	}

	public void onResume() {
		Log.i("InputDelegate", "onResume");
		NwInputControllerLib.onResume();
	}

	@Override
	public void togglePauseResume(ElementState state) {

	}

	private boolean[] controllerOn = {false, false};

	/**
	 * The controllerType argument is not read; the slot of the current type is set instead, and
	 * the log line appears only on an off-to-on change, so repeated calls stay quiet.
	 */
	@Override
	public void controllerConnected(int controllerType) {

		int type = currentControllerType.ordinal();

		if (controllerOn[type] == false) {
			controllerOn[type] = true;
			Log.i("InputDelegate", "controllerConnected");
		}

	}

	/**
	 * Mirrors controllerConnected: it clears the current type's slot and logs only on an on-to-off
	 * change.
	 */
	@Override
	public void controllerDisconnected(int controllerType) {

		int type = currentControllerType.ordinal();

		if (controllerOn[type] == true) {
			controllerOn[type] = false;
			Log.i("InputDelegate", "controllerDisconnected");
		}
	}

	@Override
	public void controllerLowPower(int controllerType) {

	}

	@Override
	public void buttonChanged(ElementState state) {

	}

	@Override
	public void axisChanged(ElementState state) {

	}

	public boolean isConnected() {

		int type = currentControllerType.ordinal();

		return controllerOn[type];
	}

	enum Axis {

		/**
		 * valueOf returns AXIS_NONE for any unmatched id.
		 */
		AXIS_NONE(-1), AXIS_X(MotionEvent.AXIS_X), AXIS_Y(MotionEvent.AXIS_Y), AXIS_Z(
				MotionEvent.AXIS_Z), AXIS_RZ(MotionEvent.AXIS_RZ), AXIS_LTRIGGER(
				MotionEvent.AXIS_LTRIGGER), AXIS_RTRIGGER(
				MotionEvent.AXIS_RTRIGGER);

		int id;

		private Axis(int id) {
			this.id = id;
		}

		static Axis valueOf(int id) {
			for (Axis code : Axis.values()) {
				if (code.id == id) {
					return code;
				}
			}
			return AXIS_NONE;
		}
	}

	/**
	 * The left stick supplies X and Y, and the right stick supplies Z (its axisX) and RZ (its
	 * axisY). Trigger axes and unknown ids fall to the default case and return 0. For example,
	 * MotionEvent.AXIS_Z maps to AXIS_Z and returns the right stick's axisX.
	 */
	public float getAxisValue(int axisId) {

		float res = 0.f;

		Axis axis = Axis.valueOf(axisId);

		NwInputControllerLib.getInstalledInputController(currentControllerType);
		ElementState stateAxisLeft = NwInputControllerLib.getStateOfController(
				currentControllerType, NWIC_Element.NWIC_LEFT_THUMBSTICK_AXIS);

		ElementState stateAxisRight = NwInputControllerLib
				.getStateOfController(currentControllerType,
						NWIC_Element.NWIC_RIGHT_THUMBSTICK_AXIS);

		switch (axis) {
		case AXIS_X:
			res = stateAxisLeft.axisX;
			break;
		case AXIS_Y:
			res = stateAxisLeft.axisY;
			break;
		case AXIS_Z:
			res = stateAxisRight.axisX;
			break;
		case AXIS_RZ:
			res = stateAxisRight.axisY;
			break;
		default:
			break;
		}

		return res;
	}

	/**
	 * Pairs each Android KeyEvent code with the library element to poll; NWIC_ILLEGAL marks keys
	 * that have no element.
	 */
	enum KeyCode {

		KEYCODE_NONE(-1, NWIC_Element.NWIC_ILLEGAL), KEYCODE_DPAD_UP(
				KeyEvent.KEYCODE_DPAD_UP, NWIC_Element.NWIC_DPAD_UP), KEYCODE_DPAD_DOWN(
				KeyEvent.KEYCODE_DPAD_DOWN, NWIC_Element.NWIC_DPAD_DOWN), KEYCODE_DPAD_LEFT(
				KeyEvent.KEYCODE_DPAD_LEFT, NWIC_Element.NWIC_DPAD_LEFT), KEYCODE_DPAD_RIGHT(
				KeyEvent.KEYCODE_DPAD_RIGHT, NWIC_Element.NWIC_DPAD_RIGHT), KEYCODE_BUTTON_A(
				KeyEvent.KEYCODE_BUTTON_A, NWIC_Element.NWIC_BUTTON_0), KEYCODE_BUTTON_B(
				KeyEvent.KEYCODE_BUTTON_B, NWIC_Element.NWIC_BUTTON_2),
		/**
		 * KEYCODE_BUTTON_Y_OLD shares the KEYCODE_BUTTON_X id, but valueOf returns the first match
		 * in declaration order, so that id always resolves to KEYCODE_BUTTON_X.
		 */
		KEYCODE_BUTTON_X_OLD(KeyEvent.KEYCODE_BUTTON_C, NWIC_Element.NWIC_ILLEGAL), KEYCODE_BUTTON_X(
				KeyEvent.KEYCODE_BUTTON_X, NWIC_Element.NWIC_BUTTON_1), KEYCODE_BUTTON_Y_OLD(
				KeyEvent.KEYCODE_BUTTON_X, NWIC_Element.NWIC_ILLEGAL), KEYCODE_BUTTON_Y(
				KeyEvent.KEYCODE_BUTTON_Y, NWIC_Element.NWIC_BUTTON_3),
		KEYCODE_BUTTON_L1(KeyEvent.KEYCODE_BUTTON_L1,
				NWIC_Element.NWIC_BUTTON_4), KEYCODE_BUTTON_R1(
				KeyEvent.KEYCODE_BUTTON_R1, NWIC_Element.NWIC_BUTTON_5), KEYCODE_BUTTON_L2(
				KeyEvent.KEYCODE_BUTTON_L2, NWIC_Element.NWIC_BUTTON_6), KEYCODE_BUTTON_R2(
				KeyEvent.KEYCODE_BUTTON_R2, NWIC_Element.NWIC_BUTTON_7), KEYCODE_BUTTON_THUMBL(
				KeyEvent.KEYCODE_BUTTON_THUMBL, NWIC_Element.NWIC_ILLEGAL), KEYCODE_BUTTON_THUMBR(
				KeyEvent.KEYCODE_BUTTON_THUMBR, NWIC_Element.NWIC_ILLEGAL), KEYCODE_BUTTON_START(
				KeyEvent.KEYCODE_BUTTON_START, NWIC_Element.NWIC_PAUSE), KEYCODE_BUTTON_SELECT(
				KeyEvent.KEYCODE_BUTTON_SELECT, NWIC_Element.NWIC_SELECT);

		int id;
		NWIC_Element nwic;

		private KeyCode(int id, NWIC_Element nwic) {
			this.id = id;
			this.nwic = nwic;
		}

		static KeyCode valueOf(int id) {
			for (KeyCode code : KeyCode.values()) {
				if (code.id == id) {
					return code;
				}
			}
			return KEYCODE_NONE;
		}
	}

	/**
	 * Returns 0 while the mapped element is pressed and 1 otherwise, including for unknown ids and
	 * keys mapped to NWIC_ILLEGAL. For example, KeyEvent.KEYCODE_BUTTON_B polls NWIC_BUTTON_2 and
	 * returns 0 while it is held.
	 */
	public int getKeyCode(int id) {
		NwInputControllerLib.getInstalledInputController(currentControllerType);
		KeyCode kc = KeyCode.valueOf(id);

		if (kc.nwic != NWIC_Element.NWIC_ILLEGAL) {

			ElementState state = NwInputControllerLib.getStateOfController(
					currentControllerType, kc.nwic);
			if (state.isPressed) {
				return 0;
			}
		}

		return 1;
	}
}

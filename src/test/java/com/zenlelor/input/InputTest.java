/*
 * Checks the gamepad input layer under Robolectric: key and motion events sent to the activity's
 * decor view, input devices added and removed through the shadow InputManager, and the MOGA pad
 * driven through MogaPad.device. Results are read back through the
 * RRSSAndroidNwInputControllerDelegate singleton and static NwInputControllerLib calls, so each
 * step within a test builds on the state the earlier steps left. Recorder logs delegate callbacks
 * as strings, so their order can be compared as one list.
 */
package com.zenlelor.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.input.InputManager;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.vellafen.ridgeracerss.GameTestBase;
import com.vellafen.ridgeracerss.RRSSAndroidNwInputControllerDelegate;

import java.util.ArrayList;
import java.util.List;
import moga.MogaPad;
import org.junit.Test;

public class InputTest extends GameTestBase {
	private final RRSSAndroidNwInputControllerDelegate bridge = RRSSAndroidNwInputControllerDelegate.getInstance();

	/**
	 * Device id 1 with the gamepad source; the source matters, since the same button sent as a
	 * keyboard event is not consumed (end of the first test).
	 */
	private static KeyEvent key(int action, int code) {
		return new KeyEvent(0, 0, action, code, 0, 0, 1, 0, 0, InputDevice.SOURCE_GAMEPAD);
	}

	/**
	 * Device id 1 with the joystick source; AXIS_HAT_Y is -1 in every event, so whether DPAD_UP
	 * goes down depends only on the library flag set later.
	 */
	private static MotionEvent sticks(float x, float y, float z, float rz) {
		MotionEvent.PointerProperties properties = new MotionEvent.PointerProperties();
		MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
		coords.setAxisValue(MotionEvent.AXIS_X, x);
		coords.setAxisValue(MotionEvent.AXIS_Y, y);
		coords.setAxisValue(MotionEvent.AXIS_Z, z);
		coords.setAxisValue(MotionEvent.AXIS_RZ, rz);
		coords.setAxisValue(MotionEvent.AXIS_HAT_Y, -1);
		return MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, new MotionEvent.PointerProperties[] {properties},
				new MotionEvent.PointerCoords[] {coords}, 0, 0, 1, 1, 1, 0, InputDevice.SOURCE_JOYSTICK, 0);
	}

	@Test
	public void bridgeReadsButtonsAndSticksOfTheDecorView() {
		View decor = activity.getWindow().getDecorView();
		// True means the bridge consumed the event.
		assertTrue(decor.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A)));
		decor.dispatchKeyEvent(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_X));
		// getKeyCode gives 0 for a held button and 1 otherwise, which covers B (never pressed) and
		// 12345 (a code no gamepad sends).
		assertEquals(0, bridge.getKeyCode(KeyEvent.KEYCODE_BUTTON_A));
		assertEquals(0, bridge.getKeyCode(KeyEvent.KEYCODE_BUTTON_X));
		assertEquals(1, bridge.getKeyCode(KeyEvent.KEYCODE_BUTTON_B));
		assertEquals(1, bridge.getKeyCode(12345));
		decor.dispatchKeyEvent(key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_A));
		// Only A is released; X is left held.
		assertEquals(1, bridge.getKeyCode(KeyEvent.KEYCODE_BUTTON_A));

		assertTrue(decor.dispatchGenericMotionEvent(sticks(0.5f, -0.25f, 1f, -1f)));
		assertEquals(0.5f, bridge.getAxisValue(MotionEvent.AXIS_X), 0);
		assertEquals(-0.25f, bridge.getAxisValue(MotionEvent.AXIS_Y), 0);
		assertEquals(1f, bridge.getAxisValue(MotionEvent.AXIS_Z), 0);
		assertEquals(-1f, bridge.getAxisValue(MotionEvent.AXIS_RZ), 0);
		// The event sets no trigger axis, so LTRIGGER reads 0.
		assertEquals(0f, bridge.getAxisValue(MotionEvent.AXIS_LTRIGGER), 0);
		// The hat is at -1 here, yet DPAD_UP stays up because the flag is still off.
		assertEquals("hat moves the D-pad only when set", 1, bridge.getKeyCode(KeyEvent.KEYCODE_DPAD_UP));
		NwInputControllerLib.setDpadGeneratesKeyEventOnMotionEvent(true);
		// The sticks are all 0, but the hat is still -1, so with the flag on this event presses
		// DPAD_UP.
		decor.dispatchGenericMotionEvent(sticks(0, 0, 0, 0));
		assertEquals(0, bridge.getKeyCode(KeyEvent.KEYCODE_DPAD_UP));

		KeyEvent keyboard = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_B, 0, 0, 1, 0, 0, InputDevice.SOURCE_KEYBOARD);
		assertFalse(decor.dispatchKeyEvent(keyboard));
	}

	@Test
	public void bridgeFollowsGamepadsAddedAndRemoved() {
		InputManager manager = (InputManager) activity.getSystemService(Context.INPUT_SERVICE);
		// The listener's add and remove callbacks are called directly after each shadow change to
		// the InputManager.
		NwInputListenerV16 listener = (NwInputListenerV16) ((HIDNwInputController) NwInputControllerLib.getInstalledInputController(NWIC_Type.NWIC_TYPE_HID)).listener;
		// Before any gamepad is added, getState(1) is 0.
		assertEquals(0, bridge.getState(1));

		// Device 7 reports both the gamepad and joystick sources.
		shadowOf(manager).addInputDevice(new InputDevice.Builder().setId(7).setSources(InputDevice.SOURCE_GAMEPAD | InputDevice.SOURCE_JOYSTICK).build());
		listener.onInputDeviceAdded(7);
		assertEquals(1, bridge.getState(1));
		assertTrue(NwInputControllerLib.isHidControllerConnected());

		shadowOf(manager).removeInputDevice(7);
		listener.onInputDeviceRemoved(7);
		assertEquals(0, bridge.getState(1));
	}

	/** Records what a controller reports. */
	static class Recorder implements NwInputControllerDelegate {
		/**
		 * Each callback is appended in arrival order, with the element name and, for buttons, the
		 * pressed flag.
		 */
		final List<String> calls = new ArrayList<>();

		public void togglePauseResume(ElementState state) { calls.add("toggle " + state.element); }
		public void controllerConnected(int type) { calls.add("connected " + type); }
		public void controllerDisconnected(int type) { calls.add("disconnected " + type); }
		public void controllerLowPower(int type) { calls.add("low power " + type); }
		public void buttonChanged(ElementState state) { calls.add("button " + state.element + " " + state.isPressed); }
		public void axisChanged(ElementState state) { calls.add("axis " + state.element); }
	}

	@Test
	public void libraryKeepsOneControllerOfAKindAndPausesCallbacks() {
		Recorder recorder = new Recorder();
		assertTrue(NwInputControllerLib.addInputController(NWIC_Type.NWIC_TYPE_MOGA, null, recorder));
		// The second add also returns true, but the next lines show that the first delegate stays
		// installed.
		assertTrue(NwInputControllerLib.addInputController(NWIC_Type.NWIC_TYPE_MOGA, null, new Recorder()));
		NwInputController moga = NwInputControllerLib.getInstalledInputController(NWIC_Type.NWIC_TYPE_MOGA);
		assertEquals(recorder, moga.getDelegate());
		assertEquals("MOGA", NwInputControllerLib.getInputControllerName(NWIC_Type.NWIC_TYPE_MOGA));
		assertFalse(NwInputControllerLib.isSupportedInputController(NWIC_Type.NWIC_TYPE_MOGA, NWIC_Element.NWIC_ILLEGAL));
		assertTrue(NwInputControllerLib.isSupportedInputController(NWIC_Type.NWIC_TYPE_MOGA, NWIC_Element.NWIC_PAUSE));

		MogaPad.device.setKey(KeyEvent.KEYCODE_BUTTON_START, true);
		// One START press gives a button callback and then a pause toggle, in that order.
		assertEquals(List.of("button NWIC_PAUSE true", "toggle NWIC_PAUSE"), recorder.calls);
		NwInputControllerLib.setPause(true);
		MogaPad.device.setKey(KeyEvent.KEYCODE_BUTTON_START, false);
		// With the library paused, releasing START adds no callback.
		assertEquals(2, recorder.calls.size());
		// The stored state still follows the release while callbacks are paused.
		assertFalse(NwInputControllerLib.getStateOfController(NWIC_Type.NWIC_TYPE_MOGA, NWIC_Element.NWIC_PAUSE).isPressed);

		assertTrue(NwInputControllerLib.removeInputController(NWIC_Type.NWIC_TYPE_MOGA));
		// A second remove of the same type returns false, and the name lookup then gives null.
		assertFalse(NwInputControllerLib.removeInputController(NWIC_Type.NWIC_TYPE_MOGA));
		assertNull(NwInputControllerLib.getInputControllerName(NWIC_Type.NWIC_TYPE_MOGA));
	}

	@Test
	public void mogaPadIsConnectedForItsOwnType() {
		// With no MOGA controller added, the type is -1; it is still -1 after adding one until a
		// pad connects.
		assertEquals(-1, NwInputControllerLib.getMogaControllerType());
		Recorder recorder = new Recorder();
		NwInputControllerLib.addInputController(NWIC_Type.NWIC_TYPE_MOGA, null, recorder);
		assertEquals(-1, NwInputControllerLib.getMogaControllerConnected(MogaPad.TYPE_MOGA_PRO));

		MogaPad.device.connect(MogaPad.TYPE_MOGA_PRO);
		try {
			assertEquals(MogaPad.TYPE_MOGA_PRO, NwInputControllerLib.getMogaControllerConnected(MogaPad.TYPE_MOGA_PRO));
			// The connected pad's type is returned only when the caller asks for that same type,
			// and -1 is returned for any other.
			assertEquals(-1, NwInputControllerLib.getMogaControllerConnected(MogaPad.TYPE_MOGA));
			assertEquals(MogaPad.TYPE_MOGA_PRO, NwInputControllerLib.getMogaControllerType());
			MogaPad.device.setAxis(MotionEvent.AXIS_RZ, 0.75f);
			// AXIS_RZ of the pad comes out as the right thumbstick's axisY.
			assertEquals(0.75f, NwInputControllerLib.getStateOfController(NWIC_Type.NWIC_TYPE_MOGA, NWIC_Element.NWIC_RIGHT_THUMBSTICK_AXIS).axisY, 0);
		} finally {
			// Resetting the axis here is itself an axis change, which is why the expected list
			// below holds two axis entries before the disconnect.
			MogaPad.device.setAxis(MotionEvent.AXIS_RZ, 0);
			MogaPad.device.disconnect();
		}
		// The number after connected and disconnected is the int the library passes to the
		// delegate.
		assertEquals(List.of("connected 1", "axis NWIC_RIGHT_THUMBSTICK_AXIS", "axis NWIC_RIGHT_THUMBSTICK_AXIS", "disconnected 1"), recorder.calls);
	}
}

/*
 * Tracks which attached input devices count as game controllers on API 16 and later, using
 * InputManager. The constructor and isControllerConnected scan all device ids into
 * m_controllerDevicesIds. Once registerInputDeviceListener has run, device add and remove
 * callbacks on the main thread update that list and notify the delegate of the HID controller
 * installed in NwInputControllerLib. Notifications are sent only while such a controller with a
 * non-null delegate exists.
 */
package com.zenlelor.input;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.input.InputManager;
import android.os.Build;
import android.os.Handler;
import android.view.InputDevice;

import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class NwInputListenerV16 implements HIDNwInputListener, InputManager.InputDeviceListener
{
	/**
	 * Ids of devices seen as controllers; a removal is reported only for an id found here.
	 */
	ArrayList<Integer> m_controllerDevicesIds  = new ArrayList<Integer>(0);
	Context m_context = null;
	int[] m_devices;

	public NwInputListenerV16(Context context_p)
	{
		m_context = context_p;

		InputManager im = (InputManager) m_context.getSystemService(Context.INPUT_SERVICE);

		m_devices = im.getInputDeviceIds();
		for (int i = 0; i < m_devices.length; i++)
		{
			int deviceId = m_devices[i];
			if (isController(deviceId))
			{
			    if (!m_controllerDevicesIds.contains(deviceId))
                {
	                m_controllerDevicesIds.add(deviceId);
                }
			}
		}
	}

	@Override
	public void onInputDeviceAdded(int deviceId)
	{
		NwInputController hidController = NwInputControllerLib.getInstalledInputController(NWIC_Type.NWIC_TYPE_HID);
		if (hidController != null)
		{
			NwInputControllerDelegate delegate_l = hidController.getDelegate();
			// A device added while no HID controller or delegate is installed is neither recorded
			// nor reported.
			if (delegate_l != null && isController(deviceId))
			{
	            m_controllerDevicesIds.add(deviceId);
				delegate_l.controllerConnected(3);
			}
		}


	}

	@Override
	public void onInputDeviceChanged(int deviceId)
	{
	}

	@Override
	public void onInputDeviceRemoved(int deviceId)
	{
		NwInputController hidController = NwInputControllerLib.getInstalledInputController(NWIC_Type.NWIC_TYPE_HID);
		if (hidController != null)
		{
			NwInputControllerDelegate delegate_l = hidController.getDelegate();
			if (delegate_l != null && m_controllerDevicesIds.contains(deviceId))
			{
                // The Integer cast selects remove(Object), so the id is removed by value rather
                // than used as a list index.
                m_controllerDevicesIds.remove((Integer)deviceId);
				delegate_l.controllerDisconnected(3);
			}
		}
	}

	@Override
	public void registerInputDeviceListener()
	{
		if (m_context != null)
		{
			InputManager im = (InputManager) m_context.getSystemService(Context.INPUT_SERVICE);
			// Callbacks are posted through a Handler on the main looper, so the list is updated on
			// the main thread.
			im.registerInputDeviceListener(this, new Handler(m_context.getMainLooper()));
		}
	}

	@Override
	public void unregisterInputDeviceListener()
	{
		if (m_context != null)
		{
			InputManager im = (InputManager) m_context.getSystemService(Context.INPUT_SERVICE);
			im.unregisterInputDeviceListener(this);
		}
	}

	@Override
	public boolean isControllerConnected()
	{
	    boolean isControllerConnected = false;

		InputManager im = (InputManager) m_context.getSystemService(Context.INPUT_SERVICE);
		m_devices = im.getInputDeviceIds();
		for (int i = 0; i < m_devices.length; i++)
		{
			int deviceId = m_devices[i];

			if (isController(deviceId))
            {
                isControllerConnected = true;
                // Newly found controllers are added, but ids of devices that have gone since the
                // last scan stay in the list.
                if (!m_controllerDevicesIds.contains(deviceId))
                {
                    m_controllerDevicesIds.add(deviceId);
                }
            }
		}

		return isControllerConnected;
	}

	public boolean isController(int deviceId)
	{
		InputManager im = (InputManager) m_context.getSystemService(Context.INPUT_SERVICE);
		InputDevice inputDevice = im.getInputDevice(deviceId);
		int sources = inputDevice.getSources();

		// Both the gamepad and joystick bits must be set, and the mask comparison checks every bit
		// of each source constant. A device reporting gamepad buttons without joystick axes is
		// therefore rejected.
		final boolean isSourceController = ((sources & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD)
				&& ((sources & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK);

		return isSourceController;
	}
}

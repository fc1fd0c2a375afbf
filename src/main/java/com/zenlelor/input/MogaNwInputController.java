package com.zenlelor.input;

import android.app.Activity;
import android.view.MotionEvent;

import moga.MogaPad;

/**
 * Follows the device's MOGA pad (MogaPad.device): keys use the same mapping as HID, AXIS_X/Y
 * feed the left stick and AXIS_Z/RZ the right one.
 */
public class MogaNwInputController extends NwInputController implements MogaPad.Listener
{
	public MogaNwInputController(NWIC_Type nwControllerType_p, Activity activity_p, NwInputControllerDelegate delegate_p)
	{
		super(nwControllerType_p, delegate_p);
		MogaPad.device.addListener(this);
	}

	/* True while a pad of the given type (0 MOGA, 1 MOGA Pro) is connected. */
	public boolean isMogaControllerConnected(int mogaControllerType_p)
	{ return MogaPad.device.isConnected() && MogaPad.device.getType() == mogaControllerType_p; }

	/* Type of the connected pad, -1 when none is connected. */
	public int getMogaControllerType()
	{ return MogaPad.device.isConnected() ? MogaPad.device.getType() : -1; }

	@Override
	public void onConnectionChanged(MogaPad pad_p)
	{
		if (delegate != null)
		{
			if (pad_p.isConnected())
			{ delegate.controllerConnected(nwControllerType.ordinal()); }
			else
			{ delegate.controllerDisconnected(nwControllerType.ordinal()); }
		}
	}

	@Override
	public void onKeyChanged(MogaPad pad_p, int keyCode_p)
	{
		NWIC_Element element = keyElement(keyCode_p);
		if (element != NWIC_Element.NWIC_ILLEGAL)
		{ setButton(element, pad_p.isKeyPressed(keyCode_p)); }
	}

	@Override
	public void onAxisChanged(MogaPad pad_p, int axis_p)
	{
		setAxis(NWIC_Element.NWIC_LEFT_THUMBSTICK_AXIS, pad_p.getAxisValue(MotionEvent.AXIS_X), pad_p.getAxisValue(MotionEvent.AXIS_Y));
		setAxis(NWIC_Element.NWIC_RIGHT_THUMBSTICK_AXIS, pad_p.getAxisValue(MotionEvent.AXIS_Z), pad_p.getAxisValue(MotionEvent.AXIS_RZ));
	}

	@Override
	public String getInputControllerName()
	{ return "MOGA"; }

	@Override
	public void onResume()
	{ MogaPad.device.addListener(this); }

	@Override
	public void onPause()
	{ MogaPad.device.removeListener(this); }

	@Override
	public void onDestroy()
	{ MogaPad.device.removeListener(this); }
}

// Stand-in for a MOGA game pad and the service that links it to the device, which can't be had
// here. It keeps one pad in memory (MogaPad.device): none is connected until a run or a test
// calls connect(type). Keys are KeyEvent key codes and sticks MotionEvent axis ids; each change
// is passed to the listeners.
package moga;

import android.view.KeyEvent;

import java.util.ArrayList;

public class MogaPad
{
	public static final int TYPE_MOGA = 0;
	public static final int TYPE_MOGA_PRO = 1;

	public static final MogaPad device = new MogaPad();

	public interface Listener
	{
		void onConnectionChanged(MogaPad pad);
		void onKeyChanged(MogaPad pad, int keyCode);
		void onAxisChanged(MogaPad pad, int axis);
	}

	private final ArrayList<Listener> listeners = new ArrayList<Listener>();
	private boolean connected;
	private int type;
	private final boolean[] keys = new boolean[KeyEvent.getMaxKeyCode() + 1];
	private final float[] axes = new float[64];

	public void addListener(Listener listener)
	{
		if (!listeners.contains(listener))
		{ listeners.add(listener); }
	}

	public void removeListener(Listener listener)
	{ listeners.remove(listener); }

	public boolean isConnected()
	{ return connected; }

	/** TYPE_MOGA or TYPE_MOGA_PRO; the last connected type. */
	public int getType()
	{ return type; }

	public boolean isKeyPressed(int keyCode)
	{ return keys[keyCode]; }

	public float getAxisValue(int axis)
	{ return axes[axis]; }

	public void connect(int type)
	{
		this.type = type;
		connected = true;
		for (Listener listener : listeners)
		{ listener.onConnectionChanged(this); }
	}

	public void disconnect()
	{
		connected = false;
		for (Listener listener : listeners)
		{ listener.onConnectionChanged(this); }
	}

	public void setKey(int keyCode, boolean pressed)
	{
		keys[keyCode] = pressed;
		for (Listener listener : listeners)
		{ listener.onKeyChanged(this, keyCode); }
	}

	public void setAxis(int axis, float value)
	{
		axes[axis] = value;
		for (Listener listener : listeners)
		{ listener.onAxisChanged(this, axis); }
	}
}

package com.zenlelor.input;

/** State of one element; a new one is released and centred. */
public class ElementState
{
	public NWIC_Element element = NWIC_Element.NWIC_ILLEGAL;
	public boolean isPressed;
	public float axisX;
	public float axisY;
}

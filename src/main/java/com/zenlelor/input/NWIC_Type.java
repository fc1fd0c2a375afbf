/*
 * Kinds of input controller; MOGA connection callbacks pass their ordinals to the delegate.
 */
package com.zenlelor.input;

public enum NWIC_Type
{
	NWIC_TYPE_HID, NWIC_TYPE_MOGA
}

/*
 * Plain field-only record of an id, type, key value, x/y position, orientation and help text.
 */
package com.tormeren.test;

public class ConfigData {
	public int id;
	public int type;
	public int keyvalue;
	public int x;
	public int y;
	public int orient;
	public String help;
}

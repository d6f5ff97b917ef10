/*
 * Package-private field-only record of joystick position, centre, delay settings and type.
 */
package com.tormeren.test;

class JoyStickData{	
	float x;
	float y;
	float beta;
	int radio;
	int centerX;
	int centerY;
	int start_delay;
	int start_delay_const;
	int stop_delay_const;
	int type;
}

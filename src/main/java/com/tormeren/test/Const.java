/*
 * Holds settings shared as static fields: debug flags, the 1280x720 design resolution, and the
 * real screen size, density and scale factors that FDGptActivity.initializeDisplay overwrites at
 * start-up. It also holds three nested groups of int codes. Layout code multiplies by the screen
 * fields, so they must be set before layout; until then they keep the design values and a scale of
 * 1.
 */
package com.tormeren.test;

public class Const {
	public static boolean IS_DEBUG=false;
	public static final boolean DEBUG_MSG = true;//日志信息是否打开

	public static final int SCREEN_WIDTH_DEFAULT = 1280;//游戏标准屏幕宽
	public static final int SCREEN_HEIGHT_DEFAULT = 720;//游戏标准屏幕高

	public static int SCREEN_WIDTH_REAL = SCREEN_WIDTH_DEFAULT;//初始化更新此值，实际可用屏幕宽
	public static int SCREEN_HEIGHT_REAL = SCREEN_HEIGHT_DEFAULT;//初始化更新此值，实际可用屏幕高

	public static int SCREEN_HEIGHT_GAME = SCREEN_HEIGHT_DEFAULT;

	/**
	 * Starts at 160, the platform's default density, so SCREEN_SCALE_DP equals SCREEN_SCALE until
	 * real metrics are read.
	 */
	public static float SCREEN_DPI=160;//屏幕DPI，用于游戏中dp单位

	public static float SCREEN_SCALE=1;//初始化更新此值，实际屏幕/标准屏幕
	/**
	 * Computed as SCREEN_SCALE * 160 / SCREEN_DPI; a 1920-pixel-wide 480 dpi screen gives 1.5 *
	 * 160 / 480 = 0.5.
	 */
	public static float SCREEN_SCALE_DP=1;//初始化更新此值，dp单位

	/**
	 * Logical button indices 0 to 19, with LastKey one past the highest. FDBaseActivity maps Enter
	 * and the D-pad onto UP, RIGHT, DOWN, LEFT and A.
	 */
	public class GAMEPADKey {
		public static final int UP = 0;
		public static final int RIGHT = 1;
		public static final int DOWN = 2;
		public static final int LEFT = 3;
		public static final int A = 4;
		public static final int B = 5;
		public static final int C = 6;
		public static final int X = 7;
		public static final int Y = 8;
		public static final int Z = 9;
		public static final int TL = 10;
		public static final int TR = 11;
		public static final int ML = 12;
		public static final int MR = 13;
		public static final int THUMBL = 14;
		public static final int THUMBR = 15;
		public static final int JS0 = 16;
		public static final int JS1 = 17;
		public static final int KS = 18;
		public static final int STICK = 19;
		public static final int LastKey = 20;
	} 

	public class ConfigHeader {
		public static final int KEY_EN = 0xE6;
		public static final int ML_EN = 0xE7;
		public static final int MEMS_EN = 0xE8;
		public static final int DETAIL = 0xE9;
		public static final int PROVIDER = 0xEA;
		public static final int JS0 = 0xF0;
		public static final int JS1 = 0xF1;
		public static final int JS0Nd = 0xF2;// No DisplayKeypad
		public static final int JS1Nd = 0xF3;
		public static final int KS0 = 0xFA;
		public static final int KS1 = 0xFB;
		public static final int STICK = 0xFC;
		public static final int G_STAND = 0xFD;
		public static final int ROTATE = 0xFF;
	}

	/**
	 * The codes are not contiguous: 4-10, 16-19, 25 and 29 are unassigned.
	 */
	public  class ConfigDataType {		
		public static final int M1 = 0;
		public static final int M2 = 1;
		public static final int M3 = 2;
		public static final int M4 = 3;
		public static final int SL = 11;
		public static final int SU = 12;
		public static final int SR = 13;
		public static final int SD = 14;
		public static final int ML = 15;
		public static final int Flip = 20;
		public static final int Drag = 21;
		public static final int JS0 = 22;
		public static final int JS1 = 23;		
		public static final int Stick0 = 24;		
		public static final int CombineKey = 26;
		public static final int SlideUserDefined = 27;
		public static final int KS = 28;
		public static final int GP0 = 30; //隐形键
		public static final int GP1 = 31;
		public static final int LastKey = 32;
	}
}

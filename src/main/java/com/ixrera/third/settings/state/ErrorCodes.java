/*
 * Defines int codes clustered just below Integer.MAX_VALUE and just above Integer.MIN_VALUE, far
 * from ordinary small values; 0 is the only small one. Java reads hex literals from 0x80000000 up
 * as negative ints, so signed comparisons place that whole group below zero and below every code
 * that starts with 0x7F.
 */
package com.ixrera.third.settings.state;

public class ErrorCodes {
	
	/**
	 * Codes 1 to 11 run from 0x7FFFFFCC to 0x7FFFFFD6, which is 2147483596 to 2147483606. Codes 49
	 * to 51 fill the three values just below, making one unbroken run from 0x7FFFFFC9.
	 */
	public static final int ERROR_CODE_1 = 0x7FFFFFCC;
	public static final int ERROR_CODE_2 = 0x7FFFFFCD;
	public static final int ERROR_CODE_3 = 0x7FFFFFCE;
	public static final int ERROR_CODE_4 = 0x7FFFFFCF;
	public static final int ERROR_CODE_5 = 0x7FFFFFD0;
	public static final int ERROR_CODE_6 = 0x7FFFFFD1;
	public static final int ERROR_CODE_7 = 0x7FFFFFD2;
	public static final int ERROR_CODE_8 = 0x7FFFFFD3;
	public static final int ERROR_CODE_9 = 0x7FFFFFD4;
	/**
	 * Lowercase and uppercase hex digits give the same value.
	 */
	public static final int ERROR_CODE_10 = 0x7fffFFD5;
	public static final int ERROR_CODE_11 = 0x7fffFFD6;
	/**
	 * Java reads 0x8000002D as -2147483603, which is MIN_VALUE plus 45. The run goes up by one
	 * through code 26 and continues through codes 52 to 58.
	 */
	public static final int ERROR_CODE_12 = 0x8000002D;
	public static final int ERROR_CODE_13 = 0x8000002E;
	public static final int ERROR_CODE_14 = 0x8000002F;
	public static final int ERROR_CODE_15 = 0x80000030;
	public static final int ERROR_CODE_16 = 0x80000031;
	public static final int ERROR_CODE_17 = 0x80000032;
	public static final int ERROR_CODE_18 = 0x80000033;
	public static final int ERROR_CODE_19 = 0x80000034;
	public static final int ERROR_CODE_20 = 0x80000035;
	public static final int ERROR_CODE_21 = 0x80000036;
	public static final int ERROR_CODE_22 = 0x80000037;
	public static final int ERROR_CODE_23 = 0x80000038;
	public static final int ERROR_CODE_24 = 0x80000039;
	public static final int ERROR_CODE_25 = 0x8000003A;
	public static final int ERROR_CODE_26 = 0x8000003B;

	/**
	 * The only code equal to zero.
	 */
	public static final int ERROR_CODE_27 = 0;
	/**
	 * Codes 28 and 29 hold the same value, 0x7fffff00, so the number alone cannot tell them apart,
	 * and they cannot share one switch.
	 */
	public static final int ERROR_CODE_28 = 0x7fffff00;

	public static final int ERROR_CODE_29 = 0x7fffff00;
	public static final int ERROR_CODE_30 = 0x7fffff01;
	public static final int ERROR_CODE_31 = 0x7fffff02;
	public static final int ERROR_CODE_32 = 0x7fffff03;
	public static final int ERROR_CODE_33 = 0x7fffff04;
	public static final int ERROR_CODE_34 = 0x7fffff05;
	public static final int ERROR_CODE_35 = 0x7fffff06;
	public static final int ERROR_CODE_36 = 0x7fffff07;

	/**
	 * Codes 37 to 48 run in steps of one from 0x7fffff65 to 0x7fffff70.
	 */
	public static final int ERROR_CODE_37 = 0x7fffff65;
	public static final int ERROR_CODE_38 = 0x7fffff66;
	public static final int ERROR_CODE_39 = 0x7fffff67;
	public static final int ERROR_CODE_40 = 0x7fffff68;
	public static final int ERROR_CODE_41 = 0x7fffff69;
	public static final int ERROR_CODE_42 = 0x7fffff6a;
	public static final int ERROR_CODE_43 = 0x7fffff6b;
	public static final int ERROR_CODE_44 = 0x7fffff6c;
	public static final int ERROR_CODE_45 = 0x7fffff6d;
	public static final int ERROR_CODE_46 = 0x7fffff6e;
	public static final int ERROR_CODE_47 = 0x7fffff6f;
	public static final int ERROR_CODE_48 = 0x7fffff70;
	public static final int ERROR_CODE_49 = 0x7fffFFc9;
	public static final int ERROR_CODE_50 = 0x7fffFFca;
	public static final int ERROR_CODE_51 = 0x7fffFFcb;

	public static final int ERROR_CODE_52 = 0x8000003c;
	public static final int ERROR_CODE_53 = 0x8000003d;
	public static final int ERROR_CODE_54 = 0x8000003e;
	public static final int ERROR_CODE_55 = 0x8000003f;
	public static final int ERROR_CODE_56 = 0x80000040;
	public static final int ERROR_CODE_57 = 0x80000041;
	public static final int ERROR_CODE_58 = 0x80000042;
	/**
	 * Code 59 breaks the run: it is MIN_VALUE plus 145.
	 */
	public static final int ERROR_CODE_59 = 0x80000091;

	/**
	 * Codes 60 to 81 form one unbroken run, from 0x800000f5 to 0x8000010a, even though blank lines
	 * split them into groups.
	 */
	public static final int ERROR_CODE_60 = 0x800000f5;
	public static final int ERROR_CODE_61 = 0x800000f6;
	public static final int ERROR_CODE_62 = 0x800000f7;
	public static final int ERROR_CODE_63 = 0x800000f8;
	public static final int ERROR_CODE_64 = 0x800000f9;
	public static final int ERROR_CODE_65 = 0x800000fa;
	public static final int ERROR_CODE_66 = 0x800000fb;
	public static final int ERROR_CODE_67 = 0x800000fc;

	public static final int ERROR_CODE_68 = 0x800000fd;
	public static final int ERROR_CODE_69 = 0x800000fe;
	public static final int ERROR_CODE_70 = 0x800000ff;
	public static final int ERROR_CODE_71 = 0x80000100;
	public static final int ERROR_CODE_72 = 0x80000101;
	public static final int ERROR_CODE_73 = 0x80000102;
	public static final int ERROR_CODE_74 = 0x80000103;
	public static final int ERROR_CODE_75 = 0x80000104;
	public static final int ERROR_CODE_76 = 0x80000105;
	public static final int ERROR_CODE_77 = 0x80000106;
	
	public static final int ERROR_CODE_78 = 0x80000107;
	public static final int ERROR_CODE_79 = 0x80000108;
	public static final int ERROR_CODE_80 = 0x80000109;
	public static final int ERROR_CODE_81 = 0x8000010a;
	/**
	 * Codes 82 to 90 run in steps of one from 0x80000159 to 0x80000161.
	 */
	public static final int ERROR_CODE_82 = 0x80000159;
	public static final int ERROR_CODE_83 = 0x8000015a;
	public static final int ERROR_CODE_84 = 0x8000015b;
	public static final int ERROR_CODE_85 = 0x8000015c;
	public static final int ERROR_CODE_86 = 0x8000015d;
	public static final int ERROR_CODE_87 = 0x8000015e;
	public static final int ERROR_CODE_88 = 0x8000015f;
	public static final int ERROR_CODE_89 = 0x80000160;
	public static final int ERROR_CODE_90 = 0x80000161;

}

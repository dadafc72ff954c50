/*
 * Holds integer result codes as public static final constants, each named after its own value, in
 * blocks starting at 1000, 4000, 2000 and 6000. As compile-time constants they are copied into the
 * classes that use them, so changing a value means recompiling those classes. VideoListAdapter
 * passes codes from the 2000 block to its error reports.
 */
package app.codes;

public class ResultCodes {
    public static final int CODE_1000 = 1000;
    public static final int CODE_1001 = 1001;
    public static final int CODE_1002 = 1002;
    public static final int CODE_1003 = 1003;
    public static final int CODE_1004 = 1004;
    public static final int CODE_1005 = 1005;
    public static final int CODE_1006 = 1006;
    public static final int CODE_1007 = 1007;
    public static final int CODE_1008 = 1008;
    public static final int CODE_1009 = 1009;
    public static final int CODE_1010 = 1010;
    public static final int CODE_1011 = 1011;
    public static final int CODE_1012 = 1012;
    public static final int CODE_1013 = 1013;
    public static final int CODE_1014 = 1014;
    public static final int CODE_1015 = 1015;
    public static final int CODE_1016 = 1016;
    public static final int CODE_1017 = 1017;
    public static final int CODE_1018 = 1018;
    public static final int CODE_1019 = 1019;
    public static final int CODE_1020 = 1020;
    public static final int CODE_1021 = 1021;
    /**
     * The 4000 block runs without gaps from 4000 to 4024 and has one extra name for 4019 below.
     */
    public static final int CODE_4000 = 4000;
    public static final int CODE_4001 = 4001;
    public static final int CODE_4002 = 4002;
    public static final int CODE_4003 = 4003;
    public static final int CODE_4004 = 4004;
    public static final int CODE_4005 = 4005;
    public static final int CODE_4006 = 4006;
    public static final int CODE_4007 = 4007;
    public static final int CODE_4008 = 4008;
    public static final int CODE_4009 = 4009;
    public static final int CODE_4010 = 4010;
    public static final int CODE_4011 = 4011;
    public static final int CODE_4012 = 4012;
    public static final int CODE_4013 = 4013;
    public static final int CODE_4014 = 4014;
    public static final int CODE_4015 = 4015;
    public static final int CODE_4016 = 4016;
    public static final int CODE_4017 = 4017;
    public static final int CODE_4018 = 4018;
    public static final int CODE_4019 = 4019;
    /**
     * Shares the value 4019 with CODE_4019, so no comparison can tell the two apart, and both
     * cannot be case labels in one switch.
     */
    public static final int CODE_4019_DUPLICATE = 4019;
    public static final int CODE_4020 = 4020;
    public static final int CODE_4021 = 4021;
    public static final int CODE_4022 = 4022;
    public static final int CODE_4023 = 4023;
    public static final int CODE_4024 = 4024;


    /**
     * In VideoListAdapter, 2003 tags say-hi request errors, 2005 failures sending the greeting
     * message, 2006 call-check request errors and 2007 call-check status outcomes.
     */
    public static final int CODE_2000 = 2000;
    public static final int CODE_2001 = 2001;
    public static final int CODE_2002 = 2002;
    public static final int CODE_2003 = 2003;
    public static final int CODE_2005 = 2005;
    public static final int CODE_2006 = 2006;
    public static final int CODE_2007 = 2007;

    public static final int CODE_6001 = 6001;
    public static final int CODE_6002 = 6002;

}

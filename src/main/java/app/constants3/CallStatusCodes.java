/*
 * Holds integer status codes as public constants with no behaviour of their own. In the adapter
 * shown here, codes from the 2000 group tag diagnostic reports: 2003 for a failed say-hi request,
 * 2005 for a failed or throwing IM send, 2006 for an allow-call error and 2007 for a non-success
 * call status.
 */
package app.constants3;

/**
 * Every member is a static final int with a literal initializer, so javac copies its value into
 * each caller at compile time. After changing a value, recompile every class that reads it, or
 * that class keeps the old number.
 */
public class CallStatusCodes {
    public static final int STATUS_4000 = 4000;
    public static final int STATUS_4001 = 4001;
    public static final int STATUS_4002 = 4002;
    public static final int STATUS_4003 = 4003;

    public static final int STATUS_4004 = 4004;
    public static final int STATUS_4005 = 4005;
    public static final int STATUS_4006 = 4006;
    public static final int STATUS_4007 = 4007;
    public static final int STATUS_4008 = 4008;
    public static final int STATUS_4009 = 4009;
    public static final int STATUS_4010 = 4010;
    public static final int STATUS_4011 = 4011;
    public static final int STATUS_4012 = 4012;
    public static final int STATUS_4013 = 4013;
    public static final int STATUS_4014 = 4014;
    public static final int STATUS_4015 = 4015;
    public static final int STATUS_4016 = 4016;
    public static final int STATUS_4017 = 4017;
    public static final int STATUS_4018 = 4018;
    public static final int STATUS_4019 = 4019;
    /**
     * Shares the value 4019 with STATUS_4019, so a code of 4019 matches both names, and one switch
     * cannot list both as separate case labels.
     */
    public static final int STATUS_4019_ALIAS = 4019;
    public static final int STATUS_4020 = 4020;
    public static final int STATUS_4021 = 4021;
    public static final int STATUS_4022 = 4022;
    public static final int STATUS_4023 = 4023;
    public static final int STATUS_4024 = 4024;

    public static final int STATUS_2000 = 2000;
    public static final int STATUS_2001 = 2001;
    public static final int STATUS_2002 = 2002;
    public static final int STATUS_2003 = 2003;
    /**
     * Declaration order has no effect: the 1000-range, 2000-range and 6000-range constants are
     * interleaved here, and each value is still reached only by its name.
     */
    public static final int STATUS_1000 = 1000;
    public static final int STATUS_2005 = 2005;
    public static final int STATUS_1001 = 1001;
    public static final int STATUS_2006 = 2006;
    public static final int STATUS_1002 = 1002;
    public static final int STATUS_2007 = 2007;
    public static final int STATUS_1003 = 1003;
    public static final int STATUS_6001 = 6001;
    public static final int STATUS_1004 = 1004;
    public static final int STATUS_6002 = 6002;
    public static final int STATUS_1005 = 1005;
    public static final int STATUS_1006 = 1006;
    public static final int STATUS_1007 = 1007;
    public static final int STATUS_1008 = 1008;
    public static final int STATUS_1009 = 1009;
    public static final int STATUS_1010 = 1010;
    public static final int STATUS_1011 = 1011;
    public static final int STATUS_1012 = 1012;
    public static final int STATUS_1013 = 1013;
    public static final int STATUS_1014 = 1014;
    public static final int STATUS_1015 = 1015;
    public static final int STATUS_1016 = 1016;
    public static final int STATUS_1017 = 1017;
    public static final int STATUS_1018 = 1018;
    public static final int STATUS_1019 = 1019;
    public static final int STATUS_1020 = 1020;
    public static final int STATUS_1021 = 1021;
}

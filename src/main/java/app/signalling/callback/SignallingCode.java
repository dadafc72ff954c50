/*
 * Named integer codes in the 2000 range, plus CODE_NONE at -1, which no other constant here
 * equals, so it can be told apart from all of them.
 */
package app.signalling.callback;

public interface SignallingCode {
    public static final int CODE_2000 = 2000;
    public static final int CODE_2001 = 2001;
    public static final int CODE_2002 = 2002;
    public static final int CODE_2011 = 2011;
    public static final int CODE_2021 = 2021;
    public static final int CODE_2031 = 2031;
    public static final int CODE_NONE = -1;
}

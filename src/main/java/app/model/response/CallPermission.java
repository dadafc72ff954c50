package app.model.response;

/**
 * Answer to a call request. Screens read different flags of it: canCall/allowed tell whether the
 * call may start, vip, hasDiamonds and hasStone what the caller owns, freeCall and shared whether
 * the call is free of charge.
 */
public class CallPermission {
    public boolean canCall;

    public boolean allowed;

    public boolean vip;

    public boolean hasDiamonds;

    public boolean hasStone;

    public boolean freeCall;

    public boolean shared;
}

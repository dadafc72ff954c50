package app.calldata;

/**
 * The custom info of a signalling control event: the action the other side took.
 */
public class ControlInfo {
    public String action;
}

package app.model;

/**
 * Posted when the VIP state of the user changed.
 */
public class VipChangedEvent {
}

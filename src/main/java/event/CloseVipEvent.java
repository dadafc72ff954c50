package event;

/**
 * Posted when a purchase succeeded, so the VIP and payment screens close.
 */
public class CloseVipEvent {
}

package event;

/**
 * Posted after a recharge, so the main screen refreshes the VIP state.
 */
public class RechargeEvent {
}

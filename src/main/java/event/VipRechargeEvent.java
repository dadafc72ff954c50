package event;

/**
 * Posted when the VIP state or the balance may have changed, so screens reload them.
 */
public class VipRechargeEvent {
}

package eventmodel;

/** The user left the first-recharge offer. */
public class FirstRechargeAbandonEvent {
}

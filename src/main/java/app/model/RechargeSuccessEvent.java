package app.model;

/** Posted on the EventBus when a recharge (WeChat Pay or Alipay) has gone through. */
public class RechargeSuccessEvent {
}

/*
 * Stand-in for the UC game SDK, which cannot be had here: only the members the game calls.
 */
package cn.uc.gamesdk.info;

/** The order of a payment that went through. */
public class OrderInfo {

    private final String orderId;
    private final float amount;

    public OrderInfo(String orderId, float amount) {
        this.orderId = orderId;
        this.amount = amount;
    }

    public String getOrderId() {
        return orderId;
    }

    public float getOrderAmount() {
        return amount;
    }

    public int getPayWay() {
        return 0;
    }

    public String getPayWayName() {
        return "stand-in";
    }
}

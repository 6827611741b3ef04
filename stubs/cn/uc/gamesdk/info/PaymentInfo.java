/*
 * Stand-in for the UC game SDK, which cannot be had here: only the members the game calls.
 */
package cn.uc.gamesdk.info;

public class PaymentInfo {

    private float amount;
    private String transactionNumCP;
    private String customInfo;
    private String notifyUrl;

    public void setCustomInfo(String customInfo) {
        this.customInfo = customInfo;
    }

    public void setServerId(int serverId) {
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setTransactionNumCP(String transactionNumCP) {
        this.transactionNumCP = transactionNumCP;
    }

    public float getAmount() {
        return amount;
    }

    public String getTransactionNumCP() {
        return transactionNumCP;
    }

    public String getCustomInfo() {
        return customInfo;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }
}

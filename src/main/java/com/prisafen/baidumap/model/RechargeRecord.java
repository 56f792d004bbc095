package com.prisafen.baidumap.model;

/**
 * One row of the payment records (/Information/bcx_moneyRecord): the terminal, the kind of
 * payment (1 IoT card, 2 platform, 3 SMS, 4 insurance), the amount and the time.
 */
public class RechargeRecord {

    private String sn;
    private String types;
    private String price;
    private String addtime;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getTypes() {
        return types;
    }

    public void setTypes(String types) {
        this.types = types;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }
}

/*
 * Plain mutable holder for the outcome of applying a coupon: an ok flag, a discount fee, the
 * coupon code and a message. It has getters and setters and no other logic.
 */
package cn.dalvero.rent.model;

public class UseCouponResult {
    private boolean ok;
    private double discountfee;
    private String couponcode;
    private String msg;

    public String getCouponcode() {
        return couponcode;
    }

    public double getDiscountfee() {
        return discountfee;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isOk() {
        return ok;
    }

    public void setCouponcode(String couponcode) {
        this.couponcode = couponcode;
    }

    public void setDiscountfee(double discountfee) {
        this.discountfee = discountfee;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setOk(boolean ok) {
        this.ok = ok;
    }
}

/*
 * Result of a recharge order load: pairs the product order with its payment details as nested
 * entities, each with a getter and setter under the same snake_case name.
 */
package business.mine.data.model;

import service.net.model.BaseModel;

public class BalanceRechargeEntity extends BaseModel<BalanceRechargeEntity> {
    private ProductOrderEntity product_order;
    private PayInfoEntity pay_info;

    public ProductOrderEntity getProduct_order() {
        return product_order;
    }

    public void setProduct_order(ProductOrderEntity product_order) {
        this.product_order = product_order;
    }

    public PayInfoEntity getPay_info() {
        return pay_info;
    }

    public void setPay_info(PayInfoEntity pay_info) {
        this.pay_info = pay_info;
    }
}

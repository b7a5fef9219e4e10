/*
 * Order created for a recharge, carrying the order number and the trade fee; both are kept as
 * strings, so any numeric use of the fee needs parsing.
 */
package business.mine.data.model;

import service.net.model.BaseModel;

public class ProductOrderEntity extends BaseModel<ProductOrderEntity> {
    private String order_num;
    private String trade_fee;

    public String getOrder_num() {
        return order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public String getTrade_fee() {
        return trade_fee;
    }

    public void setTrade_fee(String trade_fee) {
        this.trade_fee = trade_fee;
    }
}

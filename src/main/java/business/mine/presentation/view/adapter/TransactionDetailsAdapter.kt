package business.mine.presentation.view.adapter

import android.text.TextUtils

import business.mine.R
import business.mine.data.model.TransactionEntity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 *
 * 交易详情
 */
class TransactionDetailsAdapter(data: MutableList<TransactionEntity>?) : BaseQuickAdapter<TransactionEntity, BaseViewHolder>(R.layout.item_transaction_details, data) {

    /**
     * Each field is written when non-empty. An empty one clears its view, so a recycled row keeps
     * no text of the item bound to it before.
     */
    override fun convert(baseViewHolder: BaseViewHolder, transactionEntity: TransactionEntity) {
        if (!TextUtils.isEmpty(transactionEntity.title)) {
            baseViewHolder.setText(R.id.tv_transaction_type, transactionEntity.title)
        } else {
            baseViewHolder.setText(R.id.tv_transaction_type, "")
        }
        if (!TextUtils.isEmpty(transactionEntity.cash)) {
            baseViewHolder.setText(R.id.tv_transaction_money, transactionEntity.cash)
        } else {
            baseViewHolder.setText(R.id.tv_transaction_money, "")
        }
        if (!TextUtils.isEmpty(transactionEntity.number)) {
            baseViewHolder.setText(R.id.tv_order_number_value, transactionEntity.number)
        } else {
            baseViewHolder.setText(R.id.tv_order_number_value, "")
        }
        if (!TextUtils.isEmpty(transactionEntity.created_at)) {
            baseViewHolder.setText(R.id.tv_order_time_value, transactionEntity.created_at)
        } else {
            baseViewHolder.setText(R.id.tv_order_time_value, "")
        }
    }
}

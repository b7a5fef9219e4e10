package business.mine.presentation.view.adapter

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
     * Each field is written, an empty or missing one as "", so a recycled row keeps no text of the
     * item bound to it before.
     */
    override fun convert(baseViewHolder: BaseViewHolder, transactionEntity: TransactionEntity) {
        baseViewHolder.setText(R.id.tv_transaction_type, transactionEntity.title.orEmpty())
        baseViewHolder.setText(R.id.tv_transaction_money, transactionEntity.cash.orEmpty())
        baseViewHolder.setText(R.id.tv_order_number_value, transactionEntity.number.orEmpty())
        baseViewHolder.setText(R.id.tv_order_time_value, transactionEntity.created_at.orEmpty())
    }
}

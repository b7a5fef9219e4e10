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
     * Each field is written only when non-empty. An empty one leaves the view with whatever text
     * it already holds, from the layout or from an earlier item bound to this row.
     */
    override fun convert(baseViewHolder: BaseViewHolder, transactionEntity: TransactionEntity) {
        if (!TextUtils.isEmpty(transactionEntity!!.title)) {
            baseViewHolder.setText(R.id.tv_transaction_type, transactionEntity!!.title)
        }
        if (!TextUtils.isEmpty(transactionEntity!!.cash)) {
            baseViewHolder.setText(R.id.tv_transaction_money, transactionEntity!!.cash)
        }
        if (!TextUtils.isEmpty(transactionEntity!!.number)) {
            baseViewHolder.setText(R.id.tv_order_number_value, transactionEntity!!.number)
        }
        if (!TextUtils.isEmpty(transactionEntity!!.created_at)) {
            baseViewHolder.setText(R.id.tv_order_time_value, transactionEntity!!.created_at)
        }
    }
}

/*
 * Shows the account balance and links to recharge and transaction details. initView asks the view
 * model for the balance and then observes its live data to fill the amount text. The request may
 * finish first, since live data hands its latest value to a new observer. The activity is its own
 * click listener. It listens for event 27 from registration in initView until onDestroy, and asks
 * for the balance again on each such event.
 */
package business.mine.acount.activity

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import business.mine.R
import business.mine.acount.viewmodel.AccountViewModel
import com.alibaba.android.arouter.launcher.ARouter
import component.event.Event
import component.event.EventDispatcher
import component.event.EventListener
import uniform.custom.base.BaseLifeCycleVMActivity
import uniform.custom.widget.CustomHeaderView

/**
 * 我的账户页面：余额、充值与交易明细
 */
class AccountActivity : BaseLifeCycleVMActivity<AccountViewModel>(), EventListener {

    override fun getLayout(): Int = R.layout.activity_my_account

    override fun initView() {
        ARouter.getInstance().inject(this)
        // 事件 27：刷新账户余额
        EventDispatcher.getInstance().register(27, this)

        findViewById<CustomHeaderView>(R.id.custom_header_view)!!.tvCenterTitle.text =
            getString(R.string.str_mine_my_account)

        requestBalance()
        observeBalance()
    }


    private fun observeBalance() {
        // Shows the server's balance string as is after the yuan sign, with no number formatting.
        getViewModel()?.getBalanceLiveData()?.observe(this@AccountActivity, Observer {
            findViewById<TextView>(R.id.tv_my_balance_value)!!.text =
                "¥ ${it.balance}"
        })

        // 请求失败时不做处理
        getViewModel()?.getErrorLiveData()?.observe(this@AccountActivity, Observer { })
    }

    private fun requestBalance() {
        getViewModel()?.requestBalance()
    }

    /**
     * All three views share this activity as listener, and onClick picks the action by view id.
     */
    override fun initData() {
        findViewById<CustomHeaderView>(R.id.custom_header_view)!!
            .ivLeft.setOnClickListener(this@AccountActivity)
        findViewById<RelativeLayout>(R.id.layout_recharge)!!.setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.layout_transaction_details)!!.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_left -> {
                finish()
            }
            R.id.layout_recharge -> {
                // The routes open on top of this screen; returning here does not reload the
                // balance unless event 27 arrives.
                ARouter.getInstance().build("/user/recharge").navigation()
            }
            R.id.layout_transaction_details -> {
                ARouter.getInstance().build("/user/transactionDetails")
                    .navigation()
            }
        }
    }

    override fun onEvent(event: Event<*>) {
        when (event.type) {
            27 -> {
               requestBalance()
            }
        }
    }


    override fun onDestroy() {
        EventDispatcher.getInstance().unregister(27, this)
        super.onDestroy()
    }

    override fun getLayoutView(): View? = null

    override fun loadData() {}
}

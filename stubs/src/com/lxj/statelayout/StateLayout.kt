/*
 * Stand-in for the StateLayout library (com.lxj.statelayout, not served by Maven Central): a
 * FrameLayout that wraps a content view and shows one of loading, empty, error or the content.
 * Only the members the app calls.
 */
package com.lxj.statelayout

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

class StateLayout(context: Context) : FrameLayout(context) {
    private var contentView: View? = null
    private val loadingView: View = ProgressBar(context)
    private val emptyView: TextView = TextView(context).apply { text = "暂无数据" }
    private val errorView: TextView = TextView(context).apply { text = "加载失败，点击重试" }
    private var retryAction: ((View) -> Unit)? = null

    init {
        for (view in listOf(loadingView, emptyView, errorView)) {
            addView(view, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
            view.visibility = View.GONE
        }
        errorView.setOnClickListener { v -> retryAction?.invoke(v) }
    }

    /** retryAction runs when the error view is tapped. */
    fun config(retryAction: ((View) -> Unit)? = null): StateLayout {
        this.retryAction = retryAction
        return this
    }

    /** Puts this layout in the view's place, with the view inside as the content. */
    fun wrap(view: View): StateLayout {
        val parent = view.parent as? ViewGroup
        val params = view.layoutParams
        if (parent != null) {
            val index = parent.indexOfChild(view)
            parent.removeView(view)
            parent.addView(this, index, params)
        }
        addView(view, 0, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        contentView = view
        return this
    }

    fun showLoading() = show(loadingView)

    fun showEmpty() = show(emptyView)

    fun showError() = show(errorView)

    fun showContent() = show(contentView)

    private fun show(shown: View?) {
        for (view in listOf(contentView, loadingView, emptyView, errorView)) {
            view?.visibility = if (view === shown) View.VISIBLE else View.GONE
        }
    }
}

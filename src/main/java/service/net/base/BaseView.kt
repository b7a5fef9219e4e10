package service.net.base

interface BaseView {
  fun initView()

  /**
   * May return a layout resource Int or a View; each base class checks the type.
   */
  fun getLayout(): Any?

  fun initData()

  fun onRetry()// for empty view click,error view retry
}

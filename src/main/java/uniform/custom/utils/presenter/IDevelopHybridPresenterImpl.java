package uniform.custom.utils.presenter;

import uniform.custom.utils.mvp.BasePresenter;

/**
 * The presenter type of the debug hybrid page.
 */
public class IDevelopHybridPresenterImpl implements BasePresenter {
}

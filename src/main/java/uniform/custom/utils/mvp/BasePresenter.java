package uniform.custom.utils.mvp;

/**
 * The presenter type of a BaseAppCompatActivity.
 */
public interface BasePresenter {
}

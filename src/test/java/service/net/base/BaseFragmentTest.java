/*
 * Checks that BaseFragment shows the view model's current load state again on a recreated view.
 * PageFragment inflates a two-line list item and names its text1 as the content view; the other
 * callbacks do nothing. The test sets the state to EMPTY, then detaches and attaches the fragment,
 * which destroys and rebuilds the view, and the new text1 must be hidden. The fragment life-cycle
 * component is registered under "fragmentLifeCycle" before any fragment is created.
 */
package service.net.base;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import component.interfaces.ComponentManager;
import uniform.custom.base.status.LoadState;
import viewmodel.BaseViewModel;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseFragmentTest {

    /**
     * Adds nothing: the test drives only the load-state LiveData inherited from BaseViewModel.
     */
    public static class PageViewModel extends BaseViewModel {
    }

    public static class PageFragment extends BaseFragment<PageViewModel> {
        @Override
        public Object getLayout() {
            return android.R.layout.simple_list_item_2;
        }

        @Override
        public View getContentView() {
            // Looked up on the current view, so after re-attach this is the new view's text1, not
            // the old one.
            return getView().findViewById(android.R.id.text1);
        }

        @Override
        public void initView() {
        }

        @Override
        public void initData() {
        }

        @Override
        public void onRetry() {
        }

        @Override
        public void onClick(View v) {
        }

        @Override
        public void agreeHandlerNext() {
        }

        @Override
        public void refuseHandlerNext() {
        }
    }

    @Test
    public void aRecreatedViewShowsTheLoadStateAlreadyReached() {
        ComponentManager.getInstance().register("fragmentLifeCycle",
                "cn.com.alvobex.meiyu.base.componentimpl.FragmentLifeCycleImpl");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PageFragment fragment = new PageFragment();
        // commitNow runs the transaction synchronously, so the view and view model exist on the
        // next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        fragment.getViewModel().getLoadState().setValue(LoadState.EMPTY);

        // Detach destroys the fragment's view but keeps the fragment and its view model. Attach
        // inflates a fresh view, which starts out visible unless the EMPTY state is applied to it
        // again.
        activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        assertEquals(View.GONE, fragment.getView().findViewById(android.R.id.text1).getVisibility());
    }
}

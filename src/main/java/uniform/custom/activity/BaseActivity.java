package uniform.custom.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * The base of the tab pages (a Fragment, whatever its name says): inflates getLayoutId() into
 * rootView, then runs initViews, which by default calls onInit and bindListeners.
 */
public abstract class BaseActivity extends Fragment {
    protected View rootView;
    protected Context context;

    protected abstract int getLayoutId();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        initViews(savedInstanceState);
        return rootView;
    }

    protected void initViews(Bundle savedInstanceState) {
        onInit(savedInstanceState);
        bindListeners();
    }

    protected void onInit(Bundle savedInstanceState) {
    }

    protected void bindListeners() {
    }
}

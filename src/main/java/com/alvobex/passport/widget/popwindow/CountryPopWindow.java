/*
 * A dropdown list of countries. setCountries stores the beans and one display string per bean in
 * the same order, so the position of a tapped row selects the matching bean for the listener. The
 * window then closes. It is focusable and dismisses itself on an outside touch.
 */
package com.alvobex.passport.widget.popwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alvobex.passport.data.model.CountryBean;

import java.util.ArrayList;
import java.util.List;

/** The country code picker under the login screen's "+86". */
public class CountryPopWindow extends PopupWindow {

    private final ArrayAdapter<String> adapter;
    /**
     * Kept parallel to the adapter's rows: index i here is row i in the list.
     */
    private final List<CountryBean.ListBean> countries = new ArrayList<>();
    private OnItemClickListener listener;

    public CountryPopWindow(Activity activity) {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ListView list = new ListView(activity);
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                // This works only while countries and the adapter hold the same order and count,
                // which setCountries maintains.
                listener.onItemClick(countries.get(position));
            }
            // Dismisses after each tap, even when no listener is set.
            dismiss();
        });
        setContentView(list);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the previous list instead of appending to it. Each row reads as the Chinese name,
     * two spaces, "+", then the phone code; a bean with code 86 shows "<name>  +86".
     */
    public void setCountries(List<CountryBean.ListBean> list) {
        countries.clear();
        countries.addAll(list);
        adapter.clear();
        for (CountryBean.ListBean bean : list) {
            adapter.add(bean.getName_zh() + "  +" + bean.getPhone_code());
        }
    }

    public void show(View anchor) {
        showAsDropDown(anchor);
    }

    public interface OnItemClickListener {
        void onItemClick(CountryBean.ListBean info);
    }
}

/*
 * Dialog shown at the bottom of the screen where the user picks a province, city and district on
 * three linked wheels filled from AddressTools. onCreate binds the views and clicks, applies the
 * cancel flags, then calls setupWheels, which loads the provinces and seeds the lower wheels.
 * Moving a wheel refills the lists below it and resets their selection to the first entry. The
 * three selected models live in fields and go to the OnAddressListener when confirm is pressed.
 */
package business.mine.presentation.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import business.mine.R;

import java.util.ArrayList;

import uniform.custom.utils.AddressTools;
import uniform.custom.widget.BaseDialog;
import uniform.custom.widget.wheel.OnWheelChangedListener;
import uniform.custom.widget.wheel.OnWheelScrollListener;
import uniform.custom.widget.wheel.WheelView;
import uniform.custom.widget.wheel.adapter.WheelTextAdapter;

public class SelectAreaDialog extends BaseDialog<SelectAreaDialog> {
    private Context context;

    private AddressTools addressTools;

    private WheelView distWheel;
    private WheelView cityWheel;
    private WheelView provinceWheel;

    private TextView confirmButton;
    private TextView cancelButton;

    /**
     * Holds the two cancel flags applied in onCreate; both start true.
     */
    private DialogOptions options;
    private int selectedIndex = 0;

    private AreaWheelAdapter provinceAdapter;
    private AreaWheelAdapter cityAdapter;
    private AreaWheelAdapter distAdapter;

    /**
     * Current selection, kept in step with the wheels by the change listeners. After setupWheels
     * it is the first province, its first city and that city's first district.
     */
    private AddressTools.ProvinceModel selectedProvince;
    private AddressTools.CityModel selectedCity;
    private AddressTools.DistModel selectedDist;

    private OnAddressListener addressListener;

    public SelectAreaDialog(Context context) {
        super(context);
        this.context = context;
        options = new DialogOptions();
    }


    public interface OnAddressListener {
        void onAddressSelected(AddressTools.ProvinceModel provinceModel, AddressTools.CityModel cityModel, AddressTools.DistModel districtModel);
    }

    /**
     * setupWheels must run after initViews, because it sets adapters on the wheel views that
     * initViews finds.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_area_address);

        initViews();
        bindClickListeners();

        setCancelable(options.cancelable);
        setCanceledOnTouchOutside(options.cancelOnTouchOutside);

        setupWheels(options);
    }

    /**
     * Lays the window out at the bottom, full width, with its height wrapping the content;
     * getWindow is null-checked because it can return null.
     */
    @Override protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (null != window) {
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private void initViews() {
        cancelButton = findViewById(R.id.tv_area_cancel);
        confirmButton = findViewById(R.id.tv_area_sure);
        provinceWheel = findViewById(R.id.wv_address_province);
        cityWheel = findViewById(R.id.wv_address_city);
        distWheel = findViewById(R.id.wv_address_dist);
    }

    private void bindClickListeners() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                SelectAreaDialog.this.dismiss();
            }
        });

        // Without a listener the confirm button only dismisses, and the selection is dropped.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (null != addressListener)
                    addressListener.onAddressSelected(selectedProvince, selectedCity, selectedDist);
                SelectAreaDialog.this.dismiss();
            }
        });
    }

    public void setAddressListener(OnAddressListener onAddressListener) {
        this.addressListener = onAddressListener;
    }

    /**
     * Order matters here. addressTools must be set and provinces filled before updateProvince(0),
     * which reads both and fills cities and dists. updateProvince also sets adapters on the city
     * and district wheels, and the adapters created just after replace them with equivalent ones
     * over the same lists.
     */
    private void setupWheels(DialogOptions opt) {
        addressTools = AddressTools.getInstance(context);

        provinces.clear();
        provinces.addAll(addressTools.getProvinceList());
        updateProvince(0);

        provinceAdapter = new AreaWheelAdapter(context, provinces, null, null, 0, 0);
        provinceWheel.setVisibleItems(5);
        provinceWheel.setViewAdapter(provinceAdapter);

        cityAdapter = new AreaWheelAdapter(context, null, cities, null, 0, 1);
        cityWheel.setVisibleItems(5);
        cityWheel.setViewAdapter(cityAdapter);

        distAdapter = new AreaWheelAdapter(context, null, null, dists, 0, 2);
        distWheel.setVisibleItems(5);
        distWheel.setViewAdapter(distAdapter);

        // For example, turning the province wheel to index 3 calls updateProvince(3).
        // selectedProvince becomes provinces.get(3), cities is refilled with that province's
        // cities and selectedCity becomes the first one. dists is then refilled with that city's
        // districts, selectedDist becomes the first one, and both lower wheels get new adapters.
        provinceWheel.addChangingListener(new OnWheelChangedListener() {
            @Override public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateProvince(wheel.getCurrentItem());
                highlightSelected(selectedProvince.getPtxt(), provinceAdapter);
            }
        });

        provinceWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override public void onScrollingStarted(WheelView wheel) {
            }

            // When a scroll settles, the highlight is reapplied from the adapter's text at the
            // wheel's current index rather than from selectedProvince.
            @Override public void onScrollingFinished(WheelView wheel) {
                int index = wheel.getCurrentItem();
                String text = (String) provinceAdapter.getItemText(index);
                highlightSelected(text, provinceAdapter);
            }
        });

        // Changing the city refills only the district list; the province stays as it was.
        cityWheel.addChangingListener(new OnWheelChangedListener() {
            @Override public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateCity(wheel.getCurrentItem());
                SelectAreaDialog.this.highlightSelected(selectedCity.getCtxt(), cityAdapter);
            }
        });

        cityWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override public void onScrollingStarted(WheelView wheel) {
            }

            @Override public void onScrollingFinished(WheelView wheel) {
                int index = wheel.getCurrentItem();
                String text = (String) cityAdapter.getItemText(index);
                highlightSelected(text, cityAdapter);
            }
        });

        // The district wheel has no wheel below it, so it only updates selectedDist.
        distWheel.addChangingListener(new OnWheelChangedListener() {
            @Override public void onChanged(WheelView wheel, int oldValue, int newValue) {
                int i = wheel.getCurrentItem();
                selectedDist = dists.get(i);
                SelectAreaDialog.this.highlightSelected(selectedDist.getDtxt(), distAdapter);
            }
        });

        distWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override public void onScrollingStarted(WheelView wheel) {
            }

            @Override public void onScrollingFinished(WheelView wheel) {
                int index = wheel.getCurrentItem();
                String text = (String) distAdapter.getItemText(index);
                highlightSelected(text, distAdapter);
            }
        });
    }

    /**
     * All three lists are cleared and refilled in place rather than replaced, so adapters that
     * hold them see the new contents.
     */
    public ArrayList<AddressTools.ProvinceModel> provinces = new ArrayList<>();
    private ArrayList<AddressTools.CityModel> cities = new ArrayList<>();
    private ArrayList<AddressTools.DistModel> dists = new ArrayList<>();

    /**
     * Precondition: i is a valid province index, the chosen province has at least one city, and
     * that first city has at least one district; otherwise get throws IndexOutOfBoundsException.
     */
    private void updateProvince(int i) {
        selectedProvince = provinces.get(i);
        this.cities.clear();
        this.cities.addAll(addressTools.getCityList(selectedProvince.getPid()));
        selectedCity = cities.get(0);
        this.dists.clear();
        this.dists.addAll(addressTools.getDistList(selectedCity.getCid()));
        selectedDist = dists.get(0);

        cityAdapter = new AreaWheelAdapter(context, null, cities, null, 0, 1);
        this.cityWheel.setVisibleItems(5);
        this.cityWheel.setViewAdapter(cityAdapter);

        distAdapter = new AreaWheelAdapter(context, null, null, dists, 0, 2);
        distWheel.setVisibleItems(5);
        distWheel.setViewAdapter(distAdapter);
    }

    /**
     * Same precondition as updateProvince, applied to the city at i and its districts; the city
     * wheel's adapter is left as it is.
     */
    private void updateCity(int i) {
        selectedCity = cities.get(i);
        this.dists.clear();
        this.dists.addAll(addressTools.getDistList(selectedCity.getCid()));
        selectedDist = dists.get(0);

        distAdapter = new AreaWheelAdapter(context, null, null, dists, 0, 2);
        distWheel.setVisibleItems(5);
        distWheel.setViewAdapter(distAdapter);
    }

    private static class DialogOptions {
        boolean cancelable = true;
        boolean cancelOnTouchOutside = true;
    }

    /**
     * Both sizes are passed to each adapter, and wheelTextSize is also the size highlightSelected
     * gives the matching item.
     */
    private int wheelTextSize = 18;
    private int wheelTextSizeSmall = 12;//滚轮字体随滚动变化

    /**
     * One adapter class serves all three wheels: type 0 reads provinces, 1 cities and 2 districts,
     * and only the list for that type is non-null. Any other type yields no items and empty text.
     */
    private class AreaWheelAdapter extends WheelTextAdapter {
        ArrayList<AddressTools.ProvinceModel> provinces;
        ArrayList<AddressTools.CityModel> cities;
        ArrayList<AddressTools.DistModel> dists;

        int type = 0;

        protected AreaWheelAdapter(Context context, ArrayList<AddressTools.ProvinceModel> provinces, ArrayList<AddressTools.CityModel> cities, ArrayList<AddressTools.DistModel> dists, int curr, int type) {
            super(context, R.layout.item_area_birth_year, 0, curr, wheelTextSize, wheelTextSizeSmall);
            this.type = type;
            this.provinces = provinces;
            this.cities = cities;
            this.dists = dists;
            setItemTextResource(R.id.tempValue);
        }

        @Override public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }

        /**
         * The size is read live from the shared list, so refilling that list changes the count
         * without needing a new adapter.
         */
        @Override public int getItemsCount() {
            if (type == 0) {
                return provinces.size();
            } else if (type == 1) {
                return cities.size();
            } else if (type == 2) {
                return dists.size();
            }
            return 0;
        }

        @Override
        protected CharSequence getItemText(int index) {
            if (type == 0) {
                return provinces.get(index).getPtxt();
            } else if (type == 1) {
                return cities.get(index).getCtxt();
            } else if (type == 2) {
                return dists.get(index).getDtxt();
            }
            return "";
        }
    }

    /**
     * Sets wheelTextSize on every item view whose text equals selectedText and 14 on the rest, so
     * two items with the same name are both enlarged. Each item view is cast to TextView, and
     * selectedText must be non-null.
     */
    private void highlightSelected(String selectedText, AreaWheelAdapter adapter) {
        ArrayList<View> itemViews = adapter.getItemViews();
        int size = itemViews.size();
        TextView itemView;
        for (int i = 0; i < size; i++) {
            itemView = (TextView) itemViews.get(i);
            String currText = itemView.getText().toString();
            if (selectedText.equals(currText)) {
                itemView.setTextSize(wheelTextSize);
            } else {
                itemView.setTextSize(14);
            }
        }
    }
}

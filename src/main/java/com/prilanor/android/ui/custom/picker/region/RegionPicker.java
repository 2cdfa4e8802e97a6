package com.prilanor.android.ui.custom.picker.region;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.prilanor.android.ui.R;
import com.prilanor.android.ui.custom.wheel.OnWheelChangedListener;
import com.prilanor.android.ui.custom.wheel.WheelTextView;
import com.prilanor.android.ui.custom.wheel.WheelView;
import com.prilanor.android.ui.custom.wheel.adapter.AbstractWheelTextAdapter;
import com.prilanor.android.ui.custom.wheel.adapter.ArrayWheelAdapter;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * 地区选择
 */
public final class RegionPicker implements OnWheelChangedListener {

    // 当前省的名称
    private String province;
    // 当前市的名称
    private String city;
    // 当前区的名称
    private String district;
    // 当前区的邮政编码
    private String zipCode;
    // 省名称组
    private String[] provinceNames;
    // 市列表
    private Map<String, String[]> cityMap = new HashMap<>();
    // 区列表
    private Map<String, String[]> districtMap = new HashMap<>();
    // 区的邮政编码表。
    private Map<String, String> zipCodeMap = new HashMap<>();

    private Context context;
    private WheelTextView provinceWheel;
    private WheelTextView cityWheel;
    private WheelTextView districtWheel;


    public RegionPicker(Context context) {
        this.context = context;
        loadRegionData();
    }

    /**
     * Parses the region_data.xml asset into name arrays keyed by parent name. Any failure,
     * including a missing asset, is only logged, and provinceNames then stays null.
     */
    private void loadRegionData() {
        AssetManager assets = context.getAssets();
        try {
            InputStream inputStream = assets.open("region_data.xml");
            SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser parser = factory.newSAXParser();
            XmlParserHandler handler = new XmlParserHandler();
            parser.parse(inputStream, handler);
            inputStream.close();
            List<ProvinceModel> provinces = handler.getProvinces();
            if (provinces == null) {
                return;
            }

            // Seeds the selection from the first province, city and district, so the getters
            // return values before any wheel moves.
            if (!provinces.isEmpty()) {
                province = provinces.get(0).getName();
                List<CityModel> cities = provinces.get(0).getCityList();
                if (cities != null && !cities.isEmpty()) {
                    city = cities.get(0).getName();
                    List<DistrictModel> districts = cities.get(0).getDistrictList();
                    // The first city must have at least one district. Otherwise get(0) throws, the
                    // catch ends the load, and no maps are filled.
                    district = districts.get(0).getName();
                    zipCode = districts.get(0).getZipcode();
                }
            }

            provinceNames = new String[provinces.size()];
            // * 解析省市区数据
            for (int i = 0; i < provinces.size(); i++) {
                provinceNames[i] = provinces.get(i).getName();
                List<CityModel> cityList = provinces.get(i).getCityList();
                String[] cityNames = new String[cityList.size()];
                for (int j = 0; j < cityList.size(); j++) {
                    cityNames[j] = cityList.get(j).getName();
                    List<DistrictModel> districtList = cityList.get(j).getDistrictList();
                    String[] districtNames = new String[districtList.size()];
                    DistrictModel[] districtAreas = new DistrictModel[districtList.size()];
                    for (int k = 0; k < districtList.size(); k++) {
                        DistrictModel districtModel = new DistrictModel(districtList.get(k).getName(), districtList.get(k).getZipcode());
                        // The zip code and district maps are keyed by the full parent path, so a
                        // name repeated under another parent keeps its own entry.
                        zipCodeMap.put(regionKey(provinces.get(i).getName(), cityNames[j], districtList.get(k).getName()), districtList.get(k).getZipcode());
                        districtAreas[k] = districtModel;
                        districtNames[k] = districtModel.getName();
                    }
                    districtMap.put(regionKey(provinces.get(i).getName(), cityNames[j]), districtNames);
                }
                cityMap.put(provinces.get(i).getName(), cityNames);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private static String regionKey(String... parts) {
        return TextUtils.join("\u0000", parts);
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getProvince() {
        return province;
    }

    public String getZipCode() {
        return zipCode;
    }

    /**
     * Call this once after construction. The wheels fill in order, provinces then cities then
     * districts, because each step reads the selection made by the one before.
     */
    public void bindWheels(@NonNull WheelTextView provinceWheel, @NonNull WheelTextView cityWheel, @NonNull WheelTextView districtWheel) {
        this.provinceWheel = provinceWheel;
        this.cityWheel = cityWheel;
        this.districtWheel = districtWheel;

        this.provinceWheel.addChangingListener(this);
        this.cityWheel.addChangingListener(this);
        this.districtWheel.addChangingListener(this);
        this.provinceWheel.setVisibleItems(7);
        this.cityWheel.setVisibleItems(7);
        this.districtWheel.setVisibleItems(7);

        // 加载省
        updateProvinces();
        // 加载市
        updateCities();
        // 加载地区
        updateDistricts();
    }

    /**
     * 更新所在地数据
     */
    protected void updateDistricts() {
        // The city index is read against the current province's cities, so province must already
        // be set by updateCities.
        int pCurrent = cityWheel.getCurrentItem();
        city = cityMap.get(province)[pCurrent];
        String[] areas = districtMap.get(regionKey(province, city));
        // A city with no district entry shows a single blank item.
        if (areas == null) {
            areas = new String[]{""};
        }
        AbstractWheelTextAdapter textAdapter = new ArrayWheelAdapter<>(context, R.layout.ui_picker_item, R.id.ui_tv_picker, areas);
        textAdapter.setTextColor(0xFFDBDBDB);
        districtWheel.setViewAdapter(textAdapter);
        // The wheel resets to the first district on every city change, so district and zipCode
        // follow that item.
        districtWheel.setCurrentItem(0);
        district = areas[districtWheel.getCurrentItem()];
        zipCode = zipCodeMap.get(regionKey(province, city, district));
    }

    /**
     * 更新城市数据
     */
    protected void updateCities() {
        int pCurrent = provinceWheel.getCurrentItem();
        province = provinceNames[pCurrent];
        String[] cities = cityMap.get(province);
        // A province with no city entry shows a single blank item.
        if (cities == null) {
            cities = new String[]{""};
        }
        AbstractWheelTextAdapter textAdapter = new ArrayWheelAdapter<>(context, R.layout.ui_picker_item, R.id.ui_tv_picker, cities);
        textAdapter.setTextColor(0xFFDBDBDB);
        cityWheel.setViewAdapter(textAdapter);
        // Resetting to the first city before updateDistricts makes the district list follow the
        // new province's first city.
        cityWheel.setCurrentItem(0);
        updateDistricts();
    }

    /**
     * 更新省的数据
     */
    protected void updateProvinces() {
        AbstractWheelTextAdapter textAdapter = new ArrayWheelAdapter<>(context, R.layout.ui_picker_item, R.id.ui_tv_picker, provinceNames);
        textAdapter.setTextColor(0xFFDBDBDB);
        provinceWheel.setViewAdapter(textAdapter);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // A province or city change cascades down to the lower wheels. A district change only
        // updates the name and zip code.
        if (wheel == provinceWheel) {
            updateCities();
        } else if (wheel == cityWheel) {
            updateDistricts();
        } else if (wheel == districtWheel) {
            // newValue indexes the same districtMap array the district adapter was built from.
            district = districtMap.get(regionKey(province, city))[newValue];
            zipCode = zipCodeMap.get(regionKey(province, city, district));
        }
    }

    @Override
    public String toString() {
        return "{" +
                "province: " + getProvince() +
                "; city: " + getCity() +
                "; district: " + getDistrict() +
                "; zip code: " + getZipCode() +
                "}";
    }
}

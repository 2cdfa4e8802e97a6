/*
 * Holds one province's name and its list of cities. The XML handler creates one per province start
 * tag and appends cities to the list, which stays null if only the no-argument constructor runs.
 */
package com.prilanor.android.ui.custom.picker.region;

import java.util.List;

final class ProvinceModel {

    private String name;
    private List<CityModel> cityList;

    ProvinceModel(String name, List<CityModel> cityList) {
        this.name = name;
        this.cityList = cityList;
    }
    ProvinceModel() { }

    public List<CityModel> getCityList() {
        return cityList;
    }

    public String getName() {
        return name;
    }

    public void setCityList(List<CityModel> cityList) {
        this.cityList = cityList;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "ProvinceModel [name=" + name + ", cityList=" + cityList + "]";
    }
}

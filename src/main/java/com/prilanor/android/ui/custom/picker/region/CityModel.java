/*
 * Holds one city's name and its list of districts. The region XML handler fills it through the
 * no-argument constructor and setters, and the region picker later reads it to build its name
 * arrays.
 */
package com.prilanor.android.ui.custom.picker.region;

import java.util.List;

final class CityModel {

    private String name;
    /**
     * This stays null until set. The handler gives each city a fresh empty list so that district
     * end tags can append to it.
     */
    private List<DistrictModel> districtList;

    CityModel(String name, List<DistrictModel> districtList) {
        this.name = name;
        this.districtList = districtList;
    }
    CityModel() { }

    public List<DistrictModel> getDistrictList() {
        return districtList;
    }

    public String getName() {
        return name;
    }

    public void setDistrictList(List<DistrictModel> districtList) {
        this.districtList = districtList;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "CityModel [name=" + name + ", districtList=" + districtList + "]";
    }
}

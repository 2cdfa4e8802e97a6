/*
 * Holds one district's name and zip code. The region XML handler reads them from the first and
 * second attributes of a district element, and the region picker later copies them into its lookup
 * maps.
 */
package com.prilanor.android.ui.custom.picker.region;

final class DistrictModel {
    private String name;
    private String zipcode;

    public DistrictModel() { }
    public DistrictModel(String name, String zipcode) {
        this.name = name;
        this.zipcode = zipcode;
    }

    public String getName() {
        return name;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    @Override
    public String toString() {
        return "DistrictModel [name=" + name + ", zipcode=" + zipcode + "]";
    }
}

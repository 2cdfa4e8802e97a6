/*
 * Builds a province, city and district tree from SAX events. Each start tag creates a fresh model
 * named from its first attribute and, for provinces and cities, gives it an empty child list. The
 * matching end tag then appends that model to its parent or to the result list. The current-model
 * fields carry state between callbacks, so the XML must nest districts inside cities inside
 * provinces.
 */
package com.prilanor.android.ui.custom.picker.region;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 解析XML
 */
class XmlParserHandler extends DefaultHandler {

    private List<ProvinceModel> provinces = new ArrayList<>();
    /**
     * These initial instances have null child lists, so a city or district end tag must always
     * follow its parent's start tag.
     */
    private ProvinceModel currentProvince = new ProvinceModel();
    private CityModel currentCity = new CityModel();
    private DistrictModel currentDistrict = new DistrictModel();

    public XmlParserHandler() { }

    public List<ProvinceModel> getProvinces() {
        return provinces;
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        if (qName.equals("district")) {
            currentCity.getDistrictList().add(currentDistrict);
        } else if (qName.equals("city")) {
            currentProvince.getCityList().add(currentCity);
        } else if (qName.equals("province")) {
            provinces.add(currentProvince);
        }
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        if (qName.equals("province")) {
            currentProvince = new ProvinceModel();
            currentProvince.setName(attributes.getValue(0));
            currentProvince.setCityList(new ArrayList<CityModel>());
        } else if (qName.equals("city")) {
            currentCity = new CityModel();
            currentCity.setName(attributes.getValue(0));
            currentCity.setDistrictList(new ArrayList<DistrictModel>());
        } else if (qName.equals("district")) {
            currentDistrict = new DistrictModel();
            currentDistrict.setName(attributes.getValue(0));
            // Attributes are read by position, not by name, so a district's name must come first
            // and its zip code second.
            currentDistrict.setZipcode(attributes.getValue(1));
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException { }
    @Override
    public void startDocument() throws SAXException { }
}

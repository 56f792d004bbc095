/*
 * Parses the bundled province XML into the province names and two lookups, cities per province and
 * districts per city, for a subclass's area pickers. A SAX handler reads the file in document
 * order, gathering the current province's cities and filing them when its end tag closes. Each
 * city and district list starts with 不限, and 不限 as a city maps to just [不限], so an any choice
 * still leads to a valid next level. Call loadProvinces before reading these fields.
 */
package com.prisafen.baidumap.ui.activity;

import android.util.Log;

import app.core.common.base.BaseActivity;

import com.prisafen.baidumap.R;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

/**
 * 区域选择的基类：从 res/raw/province_data.xml 读出省级单位（按拼音首字母排好序）及其市、县（区）
 */
public abstract class AreaBaseActivity extends BaseActivity {
    private static final String TAG = "AreaBaseActivity";
    private static final String ANY = "不限";

    /** 省级单位名称，loadProvinces() 之后可用 */
    protected String[] provinces = new String[0];

    /** 各省的市、各市的县（区），每张表以"不限"开头；initProvinceDatas() 之后可用 */
    protected final Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
    protected final Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();
    protected String mCurrentProviceName;
    protected String mCurrentCityName;
    protected String mCurrentDistrictName;

    protected void loadProvinces() {
        initProvinceDatas();
    }

    protected void initProvinceDatas() {
        final List<String> names = new ArrayList<String>();
        final List<String> cities = new ArrayList<String>();
        mDistrictDatasMap.put(ANY, new String[] { ANY });
        try {
            InputStream input = getResources().openRawResource(R.raw.province_data);
            try {
                SAXParserFactory.newInstance().newSAXParser().parse(input, new DefaultHandler() {
                    @Override
                    public void startElement(String uri, String localName, String qName, Attributes attributes) {
                        if ("province".equals(qName)) {
                            names.add(attributes.getValue("name"));
                            cities.clear();
                            cities.add(ANY);
                        } else if ("city".equals(qName)) {
                            cities.add(attributes.getValue("name"));
                            // districts is one space-separated attribute. Prefixing 不限 and
                            // splitting on spaces turns "A B" into [不限, A, B], and a missing
                            // attribute gives just [不限]. A city name seen twice keeps only the
                            // later list.
                            String districts = attributes.getValue("districts");
                            mDistrictDatasMap.put(attributes.getValue("name"),
                                    (ANY + (districts == null ? "" : " " + districts)).split(" "));
                        }
                    }

                    @Override
                    public void endElement(String uri, String localName, String qName) {
                        if ("province".equals(qName)) {
                            // The list is filed at the closing tag because only then is it
                            // complete. toArray copies it, so clearing cities for the next
                            // province leaves this entry intact.
                            mCitisDatasMap.put(names.get(names.size() - 1), cities.toArray(new String[cities.size()]));
                        }
                    }
                });
            } finally {
                input.close();
            }
        } catch (Exception e) {
            // A read or parse error is only logged; provinces then holds whatever names were read
            // before the failure, possibly none.
            Log.e(TAG, "province_data", e);
        }
        provinces = names.toArray(new String[names.size()]);
    }
}

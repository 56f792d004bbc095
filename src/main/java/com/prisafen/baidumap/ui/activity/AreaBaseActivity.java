package com.prisafen.baidumap.ui.activity;

import android.util.Log;

import app.core.common.base.BaseActivity;

import com.prisafen.baidumap.R;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

/**
 * 区域选择的基类：从 res/raw/province_data.xml 读出省级单位（按拼音首字母排好序）
 */
public abstract class AreaBaseActivity extends BaseActivity {
    private static final String TAG = "AreaBaseActivity";

    /** 省级单位名称，loadProvinces() 之后可用 */
    protected String[] provinces = new String[0];

    protected void loadProvinces() {
        final List<String> names = new ArrayList<String>();
        try {
            InputStream input = getResources().openRawResource(R.raw.province_data);
            try {
                SAXParserFactory.newInstance().newSAXParser().parse(input, new DefaultHandler() {
                    @Override
                    public void startElement(String uri, String localName, String qName, Attributes attributes) {
                        if ("province".equals(qName)) {
                            names.add(attributes.getValue("name"));
                        }
                    }
                });
            } finally {
                input.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "province_data", e);
        }
        provinces = names.toArray(new String[names.size()]);
    }
}

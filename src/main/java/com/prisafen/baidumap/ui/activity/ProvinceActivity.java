/*
 * Lets the user pick a province from a list and returns the chosen name to the caller. Each row
 * shows the name plus a letter header taken from the first letter of its pinyin. initData calls
 * the base class's loadProvinces, wraps the inherited provinces array in ProvinceAdapter, and on a
 * tap returns result code 1 with the name in extra "a" before finishing. The adapter's section is
 * the upper-case first pinyin letter as a char code. A row shows its letter only when it is the
 * first row with that section.
 */
package com.prisafen.baidumap.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import app.core.common.util.PinYinUtil;

import com.prisafen.baidumap.R;
import com.prisafen.baidumap.ui.view.TitleView;

import java.util.ArrayList;

public class ProvinceActivity extends AreaBaseActivity {
    private ListView listView;

    public ProvinceActivity() {
        new ArrayList<>();
    }

    @Override
    protected void initData(Bundle savedInstanceState, Intent intent) {
        super.initData(savedInstanceState, intent);
        TitleView titleView = (TitleView) findViewById(R.id.order_title);
        titleView.setCenterText("省级单位选择");
        titleView.setLeftbtnClickListener(new TitleView.LeftClickListener() {
            @Override
            public void onClickListener(View v) {
                ProvinceActivity.this.finish();
            }
        });
        titleView.removeRight();
        listView = (ListView) findViewById(R.id.lv);

        //获取省份信息
        loadProvinces();

        //省级信息
        ProvinceAdapter arrayAdapter = new ProvinceAdapter(this,
                R.layout.lv_item, provinces);

        // The adapter holds the provinces array reference taken after loadProvinces ran, and list
        // positions index that same array, so the click handler can read provinces[position]
        // directly.
        listView.setAdapter(arrayAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                String s = provinces[position];
                Intent intent = new Intent();
                //传数据
                intent.putExtra("a",s);
                // The caller reads result code 1 and extra "a"; the title's back button finishes
                // without setting any result.
                setResult(1, intent);
                finish();
            }
        });
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_province;
    }

    /**
     * Adapts a plain string array. Its SectionIndexer methods are used by getView itself to decide
     * which rows carry a letter header.
     */
    class ProvinceAdapter extends BaseAdapter implements SectionIndexer {
        private int layoutRes;
        private String[] items;
        private Context context;

        public ProvinceAdapter(Context context, int layoutRes,
                               String[] items) {
            this.context = context;
            this.layoutRes = layoutRes;
            this.items = items;
        }

        public int getCount() {
            return this.items.length;
        }

        public Object getItem(int position) {
            return this.items[position];
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Scans linearly for the first position whose section equals the argument, recomputing
         * pinyin for each item it passes, and returns 0 when no item matches. Example: with items
         * 北京, 天津, 上海, section 'S' returns 2.
         */
        public int getPositionForSection(int section) {
            for (int i = 0; i < this.items.length; i++) {
                if (getSectionForPosition(i) == section) {
                    return i;
                }
            }
            return 0;
        }

        /**
         * Returns the char code of the upper-cased first pinyin letter, so 上海 gives 'S', which is
         * 83. 重庆 is forced to 'C' regardless of its computed pinyin, matching the letter getView
         * prints for it.
         */
        public int getSectionForPosition(int position) {
            String item = this.items[position];
            String pinYin = new PinYinUtil().getFullPinYin(item);
            if ("重庆".equals(item)){
                return 'C';
            }else {
                return pinYin.toUpperCase().charAt(0);
            }
        }

        public Object[] getSections() {
            return null;
        }

        /**
         * Reuses the row and its ViewHolder when convertView is given, so findViewById runs only
         * for newly inflated rows.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(context, layoutRes, null);
                holder = new ViewHolder();
                holder.keyView = (TextView) convertView
                        .findViewById(R.id.keyTv);
                holder.valueView = (TextView) convertView
                        .findViewById(R.id.tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String item = items[position];
            if(item.equals("重庆")){
                holder.valueView.setText(item);
                holder.keyView.setText("C");
                // The header letter shows only on the first row of its section. If the same
                // initial appears in non-adjacent rows, the later ones show no letter.
                holder.keyView.setVisibility(position == getPositionForSection(getSectionForPosition(position))
                        ? View.VISIBLE : View.GONE);
            }else {
                String pinyinList = new PinYinUtil().getFullPinYin(item);
                holder.valueView.setText(item);
                // The printed letter is derived the same way getSectionForPosition derives the
                // section, so the header text and the section agree.
                holder.keyView.setText(String.valueOf(pinyinList.toUpperCase().charAt(0)));
                // 当前分类下第一次出现的位置
                // 显示首字母
                if (position == getPositionForSection(getSectionForPosition(position))) {
                    holder.keyView.setVisibility(View.VISIBLE);
                } else {
                    // 隐藏首字母
                    holder.keyView.setVisibility(View.GONE);
                }
            }

            return convertView;
        }

        class ViewHolder {
            TextView keyView;
            TextView valueView;
        }
    }



}

/*
 * Builds a filter panel with four collapsible groups of option buttons: site, time range,
 * sentiment (positive, negative or neutral) and rank (all or featured). setWebsites must be called
 * before the panel works: it fills the label-to-value maps, then finds the views, makes one
 * adapter per group and wires the click listeners. Tapping a group header shows or hides that
 * group's grid and turns its arrow icon. Tapping an option stores its index and rebuilds that
 * group's public param string, which stays empty for the value "100" and is otherwise a
 * ",key:value" fragment. The clear control puts every group back to its first option.
 */
package dortadex.tyfu.android.viewext;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dortadex.tyfu.android.entity.ProvinceInfo;
import dortadex.tyfu.android.util.AppUtils;
import dortadex.zhyq.android.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterLayout extends LinearLayout implements View.OnClickListener {
    /**
     * Held as passed in; websiteCount is its size at the time of setWebsites.
     */
    private List<ProvinceInfo> websites;
    private int websiteCount;

    // 四组布局的图标
    private ImageView changeIcon, dayfyIcon, attrIcon, rankIcon;
    // 四组布局
    private RelativeLayout changeLayout, dayfyLayout, attrLayout, rankLayout;

    // 四组选项的网格列表
    private CustomGridView typeGrid, dayfyGrid, attrGrid, rankGrid;

    // 动画
    private RotateAnimation upRotation, downRotation;
    int spareIndexA, spareIndexB;

    /**
     * Button labels for the site grid. An index here is the same as the index into websites, and
     * OptionClickListener uses the clicked position to look up this array.
     */
    private String[] siteNames;
    // 四组选项的适配器
    private OptionAdapter typeAdapter, dayfyAdapter, attrAdapter, rankAdapter;

    // 四组选项的代码
    private final int typeCode = 201, dayfyCode = 202, attrCode = 203, rankCode = 204;

    // 选项的值
    private Map<String, String> typeValues = new HashMap<String, String>();
    private Map<String, String> attrValues = new HashMap<String, String>();
    private final String[] attrNames = {"全部", "正面", "负面", "中性"};
    private Map<String, String> dayfyValues = new HashMap<String, String>();
    private final String[] dayfyNames = {"全部", "最近一天", "最近三天", "最近一周", "最近一月"};
    private Map<String, String> rankValues = new HashMap<String, String>();
    private final String[] rankNames = {"全部", "精选"};

    // 选项选中状态
    private int selectedType = 0, selectedDayfy = 0, selectedAttr = 0, selectedRank = 0;

    // 选项参数
    public String typeParam = "", dayfyParam = "", attrParam = "", rankParam = "";

    // 四组布局的展开状态
    private boolean changeExpanded = false, dayfyExpanded = false, attrExpanded = false, rankExpanded = false;

    private int screenWidth;
    private int screenHeight;

    public FilterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.dortadex_filter_condition, this);
        screenWidth = AppUtils.getScreenWidth(getContext());
        screenHeight = AppUtils.getScreenHeight(getContext()) - 50;
    }

    /**
     * The list must not be null. The maps are never cleared, so calling this again adds to them,
     * and a repeated key keeps only its latest value. The adapters and animations are made again,
     * but the selections are kept.
     */
    public void setWebsites(List<ProvinceInfo> websites1) {
        websites = websites1;
        websiteCount = websites.size();
        siteNames = new String[websiteCount];
        initOptions();
        bindViews();
    }

    private void initOptions() {

        // If the list is empty the loop body never runs, so the type map gets no 全部 entry.
        for (int i = 0; i < websiteCount; i++) {
            // The all entry is added only once, on the first pass.
            if (i == 0) {
                typeValues.put("全部", "100");
                siteNames[0] = "全部";
            }
            // If two sites share the same text, the later site's id replaces the earlier one under
            // that key.
            typeValues.put(websites.get(i).getText(), websites.get(i).getId());
            siteNames[i] = websites.get(i).getText();
        }
        // Sentiment values: 全部 is 100 (all), 正面 is 1, 负面 is -1 and 中性 is 0.
        attrValues.put(attrNames[0], "100");
        attrValues.put(attrNames[1], "1");
        attrValues.put(attrNames[2], "-1");
        attrValues.put(attrNames[3], "0");
        // Time values are day counts: 1, 3, 7 and 30. 全部 uses the all value 100.
        dayfyValues.put(dayfyNames[0], "100");
        dayfyValues.put(dayfyNames[1], "1");
        dayfyValues.put(dayfyNames[2], "3");
        dayfyValues.put(dayfyNames[3], "7");
        dayfyValues.put(dayfyNames[4], "30");
        rankValues.put(rankNames[0], "100");
        rankValues.put(rankNames[1], "1");
    }

    /**
     * Needs the layout inflated by the constructor. The type adapter holds the siteNames array
     * itself, not a copy.
     */
    private void bindViews() {
        TextView clearDate = (TextView) findViewById(R.id.clear);
        typeGrid = (CustomGridView) findViewById(R.id.lv_type);
        dayfyGrid = (CustomGridView) findViewById(R.id.lv_dayfy);
        attrGrid = (CustomGridView) findViewById(R.id.lv_attr);
        rankGrid = (CustomGridView) findViewById(R.id.lv_rank);
        changeIcon = (ImageView) findViewById(R.id.iv_change);
        dayfyIcon = (ImageView) findViewById(R.id.iv_dayfy);
        attrIcon = (ImageView) findViewById(R.id.iv_attr);
        rankIcon = (ImageView) findViewById(R.id.iv_rank);
        changeLayout = (RelativeLayout) findViewById(R.id.rl_change);
        dayfyLayout = (RelativeLayout) findViewById(R.id.rl_dayfy);
        attrLayout = (RelativeLayout) findViewById(R.id.rl_attr);
        rankLayout = (RelativeLayout) findViewById(R.id.rl_rank);

        typeAdapter = new OptionAdapter(siteNames, typeCode);
        dayfyAdapter = new OptionAdapter(dayfyNames, dayfyCode);
        attrAdapter = new OptionAdapter(attrNames, attrCode);
        rankAdapter = new OptionAdapter(rankNames, rankCode);

        typeGrid.setAdapter(typeAdapter);
        dayfyGrid.setAdapter(dayfyAdapter);
        attrGrid.setAdapter(attrAdapter);
        rankGrid.setAdapter(rankAdapter);

        changeLayout.setOnClickListener(this);
        dayfyLayout.setOnClickListener(this);
        attrLayout.setOnClickListener(this);
        rankLayout.setOnClickListener(this);
        clearDate.setOnClickListener(this);

        // Both rotations turn about the icon's centre and last 100 ms. fillAfter keeps the final
        // angle, so the arrow stays flipped after expanding, and the 180 to 360 turn brings it
        // back.
        upRotation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        upRotation.setDuration(100);
        upRotation.setFillAfter(true);
        downRotation = new RotateAnimation(180, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        downRotation.setDuration(100);
        downRotation.setFillAfter(true);
    }

    @Override
    public void onClick(View view) {
        // Each header flips only its own flag, so several grids can be open at the same time.
        switch (view.getId()) {
            case R.id.rl_change:
                if (changeExpanded == false) {
                    upAnimation(typeGrid, changeIcon);
                    changeExpanded = true;
                } else {
                    downAnimation(typeGrid, changeIcon);
                    changeExpanded = false;
                }
                break;

            case R.id.rl_dayfy:
                if (dayfyExpanded == false) {
                    upAnimation(dayfyGrid, dayfyIcon);
                    dayfyExpanded = true;
                } else {
                    downAnimation(dayfyGrid, dayfyIcon);
                    dayfyExpanded = false;
                }
                break;

            case R.id.rl_attr:
                if (attrExpanded == false) {
                    upAnimation(attrGrid, attrIcon);
                    attrExpanded = true;
                } else {
                    downAnimation(attrGrid, attrIcon);
                    attrExpanded = false;
                }
                break;

            case R.id.rl_rank:
                if (rankExpanded == false) {
                    upAnimation(rankGrid, rankIcon);
                    rankExpanded = true;
                } else {
                    downAnimation(rankGrid, rankIcon);
                    rankExpanded = false;
                }
                break;

            case R.id.clear:
                resetFilters();
                break;
        }
    }

    /**
     * Only the icon is animated. The grid appears at once.
     */
    public void upAnimation(View gridView, ImageView icon) {
        gridView.setVisibility(VISIBLE);
        icon.startAnimation(upRotation);
    }

    public void downAnimation(View gridView, ImageView icon) {
        gridView.setVisibility(GONE);
        icon.startAnimation(downRotation);
    }

    /**
     * One adapter per group. options holds the labels, and type holds the group code used by
     * updateSelected and OptionClickListener.
     */
    class OptionAdapter extends BaseAdapter {
        private String[] options;
        private int type;

        public OptionAdapter(String[] options, int type) {
            this.options = options;
            this.type = type;
        }

        @Override
        public int getCount() {
            return options.length;
        }

        @Override
        public Object getItem(int position) {
            return options[position];
        }

        @Override
        public long getItemId(int position) {
            // The position is the only id an option has.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getOptionView(position, convertView, parent);
        }

        private View getOptionView(int position, View convertView, ViewGroup parent) {
            String name = options[position];
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                // With a non-null root, inflate attaches the item to that new LinearLayout and
                // returns the LinearLayout. convertView is therefore the wrapper, and findViewById
                // searches inside it.
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.dortadex_filter_list_item, new LinearLayout(getContext()));
                holder.nameButton = (Button) convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // A recycled view may have shown another position, so the text, the selected state and
            // the listener are all set again on every call.
            holder.nameButton.setText(name);
            updateSelected(holder, position);
            bindClick(holder, position, convertView);
            return convertView;
        }

        private void bindClick(ViewHolder holder, int position, View convertView) {
            holder.nameButton.setOnClickListener(new OptionClickListener(position, convertView));
        }

        /**
         * Only the button whose position matches the group's stored index is marked selected.
         */
        private void updateSelected(ViewHolder holder, int position) {
            switch (type) {
                case typeCode:
                    holder.nameButton.setSelected(position == selectedType);
                    break;
                case dayfyCode:
                    holder.nameButton.setSelected(position == selectedDayfy);
                    break;
                case attrCode:
                    holder.nameButton.setSelected(position == selectedAttr);
                    break;
                case rankCode:
                    holder.nameButton.setSelected(position == selectedRank);
                    break;
            }
        }

        /**
         * Each listener holds the position it was made for. The view passed in is not kept.
         */
        class OptionClickListener implements OnClickListener {
            private int position;

            public OptionClickListener(int position, View convertView) {
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                // Writes the selection and param fields of the enclosing FilterLayout for this
                // adapter's group.
                switch (type) {
                    case typeCode:
                        selectedType = position;
                        // 搜索全网时，时分隔符的值应该是100；其他网站的id值为网站id，分隔符是“：”
                        typeParam = "";
                        // The label 全网 is looked up as 全部, whose value is 100, so the param stays
                        // empty. For any other label, a site with id "12" gives ",type:12".
                        String typeName = "全网".equals(siteNames[position]) ? "全部" : siteNames[position];
                        if (!(typeValues.get(typeName).equals("100"))) {
                            typeParam = ",type:" + typeValues.get(siteNames[position]);
                        }
                        break;
                    case dayfyCode:
                        selectedDayfy = position;
                        dayfyParam = "";
                        // For example, 最近一周 maps to "7", so dayfyParam becomes ",day:7".
                        if (!(dayfyValues.get(dayfyNames[position]).equals("100"))) {
                            dayfyParam = ",day:" + dayfyValues.get(dayfyNames[position]);

                        }
                        break;
                    case attrCode:
                        // 搜索全网时感情色彩分隔符id为100
                        selectedAttr = position;
                        attrParam = "";
                        // For example, 负面 maps to "-1", so attrParam becomes ",attribute:-1".
                        if (!(attrValues.get(attrNames[position]).equals("100"))) {
                            attrParam = ",attribute:" + attrValues.get(attrNames[position]);
                        }
                        break;
                    case rankCode:
                        selectedRank = position;
                        rankParam = "";
                        // 精选 maps to "1", so rankParam becomes ",rank:1".
                        if (!(rankValues.get(rankNames[position]).equals("100"))) {
                            rankParam = ",rank:" + rankValues.get(rankNames[position]);
                        }
                        break;
                }
                // Redraws only this group's grid, so the old button loses its selected mark and
                // the new one gets it.
                OptionAdapter.this.notifyDataSetChanged();
            }
        }

    }

    /**
     * Caches the item's button so a recycled view does not need another lookup.
     */
    static class ViewHolder {
        Button nameButton;
    }

    // 清除选项时，让四组选项的值与第一项相同
    private void resetFilters() {
        typeParam = "";
        dayfyParam = "";
        attrParam = "";
        rankParam = "";

        selectedType = 0;
        selectedDayfy = 0;
        selectedAttr = 0;
        selectedRank = 0;
        // Redraws all four grids so the first option shows as selected. Which groups are open does
        // not change.
        refreshAdapters();
    }

    /**
     * The adapters exist only after setWebsites. The clear listener is also wired only there.
     */
    private void refreshAdapters() {
        typeAdapter.notifyDataSetChanged();
        dayfyAdapter.notifyDataSetChanged();
        attrAdapter.notifyDataSetChanged();
        rankAdapter.notifyDataSetChanged();
    }


}

/*
 * Feeds an ExpandableListView with a two-level category tree. Group rows come from firstClses, and
 * child rows come from secondClses, where secondClses.get(g) holds the children of group g. Both
 * row kinds inflate the same adapter_goodscls layout and share one Holder type, and each row shows
 * only its own part of that layout. setIndex stores the selected group and child, and these
 * indices pick the highlight colors whenever a row is bound. Each row also shows a hot icon when
 * hasPromotion finds a promotion item for that category number whose start-to-end window contains
 * the current time.
 */
package com.belvonia.mall.ui.main.fragment.unified;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvonia.mall.R;
import com.belvonia.mall.bean.BGGoods;
import com.belvonia.mall.bean.FirstCls;
import com.belvonia.mall.bean.SecondCls;
import com.belvonia.mall.constant.Promotion;
import com.belvonia.mall.utils.system.DateUtils;
import com.belvonia.mall.utils.text.ArrayUtil;

import java.util.List;

/**
 *自定义ExpandableListView适配器
 */
class FragmentGoodsClsAdapter extends BaseExpandableListAdapter {

    private LayoutInflater inflater;
    private List<FirstCls> firstClses;
    /**
     * Index-aligned with firstClses, one entry per group. A null entry counts as a group with no
     * children.
     */
    private List<List<SecondCls>> secondClses;
    private Context context;

    public FragmentGoodsClsAdapter(List<FirstCls> firstClses, List<List<SecondCls>> secondClses, Context context){
        super();
        this.firstClses=firstClses;
        this.secondClses=secondClses;
        this.context=context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Selected group and child positions, both starting at 0, so group 0 and child 0 are
     * highlighted until setIndex is called. childClsIndex is compared with childPosition in every
     * group, not only in the selected group.
     */
    private int parentClsIndex=0;
    private int childClsIndex=0;

    /**
     * Only stores the indices. Rows already on screen keep their colors until the list binds them
     * again, because the indices are read only in getGroupView and getChildView.
     */
    public void setIndex(int parentClsIndex,int childClsIndex){
        this.parentClsIndex=parentClsIndex;
        this.childClsIndex=childClsIndex;
    }

    @Override
    public int getGroupCount() {
        // A null group list reports zero groups.
        return firstClses==null?0:firstClses.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null child list counts as zero children. secondClses itself must be non-null and hold
        // an entry at groupPosition, or get throws.
        return secondClses.get(groupPosition)==null?0:secondClses.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return firstClses.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return secondClses.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions: the group index here and the child index in getChildId.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,View convertView, ViewGroup parent) {

        Holder holder;
        final FirstCls item = firstClses.get(groupPosition);
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.adapter_goodscls, null);
            holder.tv_firstCls = (TextView) convertView.findViewById(R.id.tv_firstCls);
            holder.ll_secondCls = (LinearLayout) convertView.findViewById(R.id.ll_secondCls);

            holder.iv_hot=(ImageView)convertView.findViewById(R.id.iv_hot);

            // 将设置好的属性保存到ViewHolder对象中
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Both branches set the background and the text color, so a reused row never keeps the
        // colors of the group it showed before.
        if (parentClsIndex==groupPosition){
            holder.tv_firstCls.setBackgroundColor(ContextCompat.getColor(context,R.color.white));
            holder.tv_firstCls.setTextColor(ContextCompat.getColor(context,R.color.themeCorlor));
        }else{
            holder.tv_firstCls.setBackgroundColor(ContextCompat.getColor(context,R.color.gray_e8e8e8));
            holder.tv_firstCls.setTextColor(ContextCompat.getColor(context,R.color.gray_333));
        }
        // 为控件赋值
        holder.tv_firstCls.setText(item.getClsName());
        // The shared layout holds both the group label and the child section, so group rows hide
        // the child section.
        holder.ll_secondCls.setVisibility(View.GONE);

        // 是否有进行中的促销商品（据此显示隐藏热门标识）
        if (hasPromotion(item.getClsNo())){
            // The icon is set on both paths so that a reused row drops an icon left over from a
            // promoted category.
            holder.iv_hot.setVisibility(View.VISIBLE);
        }else{
            holder.iv_hot.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {

        Holder holder;

        final SecondCls secondCls =secondClses.get(groupPosition).get(childPosition);

        // Child rows also look up tv_secondCls and v_blueLine, which group rows leave unset in
        // their Holder.
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.adapter_goodscls, null);
            holder.tv_firstCls = (TextView) convertView.findViewById(R.id.tv_firstCls);
            holder.ll_secondCls = (LinearLayout) convertView.findViewById(R.id.ll_secondCls);
            holder.tv_secondCls = (TextView) convertView.findViewById(R.id.tv_secondCls);
            holder.v_blueLine = convertView.findViewById(R.id.v_blueLine);
            holder.iv_hot=(ImageView)convertView.findViewById(R.id.iv_hot);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Child rows hide the group label and show the child section, the reverse of getGroupView.
        holder.tv_firstCls.setVisibility(View.GONE);
        holder.ll_secondCls.setVisibility(View.VISIBLE);
        holder.tv_secondCls.setText(secondCls.getClsName());

        // For the selected child, the line is shown and the text uses the theme color. INVISIBLE
        // rather than GONE keeps the line's space, so the text does not shift when the selection
        // changes.
        if (childPosition==childClsIndex){
            holder.v_blueLine.setVisibility(View.VISIBLE);
            holder.tv_secondCls.setTextColor(ContextCompat.getColor(context,R.color.themeCorlor));
        }else{
            holder.v_blueLine.setVisibility(View.INVISIBLE);
            holder.tv_secondCls.setTextColor(ContextCompat.getColor(context,R.color.gray_333));
        }

        // 是否有进行中的促销商品（据此显示隐藏热门标识）
        if (hasPromotion(secondCls.getClsNo())){
            holder.iv_hot.setVisibility(View.VISIBLE);
        }else{
            holder.iv_hot.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Caches the looked-up views in the row's tag, so a reused row skips findViewById. Which
     * fields are filled depends on whether a group row or a child row created it.
     */
    class Holder {
        private TextView tv_firstCls;
        private LinearLayout ll_secondCls;
        private TextView tv_secondCls;
        private View v_blueLine;
        private ImageView iv_hot;
    }

    /**
     * Looks up promotion goods for the category number in the shared Promotion class map. The
     * check returns true at the first item whose window includes now, with both ends inclusive.
     * For example, with start 1000 and end 2000, a now of 2000 matches but 2001 does not. It
     * returns false when ArrayUtil.isEmpty reports the list empty or when no item matches.
     */
    public boolean hasPromotion(String clsNo){
        List<BGGoods> bgGoods = Promotion.getClsMap().get(clsNo);
        if (!ArrayUtil.isEmpty(bgGoods)){
            // The time is read once, so every item in the loop is compared against the same
            // instant.
            long now=System.currentTimeMillis();
            for (BGGoods bgGood : bgGoods) {
                long startDate=DateUtils.getDateTimestamp(bgGood.getStartDate());
                long endDate=DateUtils.getDateTimestamp(bgGood.getEndDate());
                if (now>=startDate&&now<=endDate){
                    return true;
                }
            }
        }
        return false;
    }
}

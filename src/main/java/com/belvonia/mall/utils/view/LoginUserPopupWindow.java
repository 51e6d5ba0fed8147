/*
 * A dropdown under an anchor view that lists saved UserMsg accounts for login. showPop loads the
 * list into the adapter, shows the RecyclerView and opens the popup below the anchor. Tapping a
 * row passes its username and password to the ChangeUserListener. Tapping its delete icon passes
 * empty strings and deletes the record. Either way the list is then hidden and the popup
 * dismissed. The listener is optional and is null-checked before each call.
 */
package com.belvonia.mall.utils.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.belvonia.mall.R;
import com.belvonia.mall.bean.UserMsg;
import com.belvonia.mall.utils.text.StringUtil;

import java.util.List;

public class LoginUserPopupWindow extends PopupWindow {
    private View mConvertView;
    private Context mContext;
    private RecyclerView rcy_login;
    private BaseRecyclerAdapter<UserMsg> adapter;
    private ChangeUserListener listener;

    public LoginUserPopupWindow(Context context) {
        super(context);
        this.mContext = context;
        mConvertView = LayoutInflater.from(context).inflate(R.layout.pop_login_user, null);
        setContentView(mConvertView);
        rcy_login = (RecyclerView) mConvertView.findViewById(R.id.rcy_login);

        setFocusable(true);
        setOutsideTouchable(true);
        // 刷新状态
        update();
        this.setBackgroundDrawable(new ColorDrawable(0));

        initRcy();
    }

    private void initRcy() {
        RecyManager.setBase(mContext, rcy_login, 2, true);
        adapter = new BaseRecyclerAdapter<UserMsg>(mContext, R.layout.item_user_msg) {
            @Override
            public void convert(BaseRecyclerHolder holder, UserMsg userMsg, int position, boolean isSelected) {
                // The separator line is hidden only on the first row, so dividers sit between rows
                // and never above the first.
                if (position == 0) {
                    holder.setViewVisible(R.id.line_userMsg, View.GONE);
                } else {
                    holder.setViewVisible(R.id.line_userMsg, View.VISIBLE);
                }
                // A missing item name shows as blank through the empty default, while the username
                // is set as given.
                holder.setText(R.id.tv_userBranchName, StringUtil.getNotNullDefaultText(userMsg.getItemName(), ""));
                holder.setText(R.id.tv_userMsg, userMsg.getUsername());
                holder.getView(R.id.iv_userMsg).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The list is hidden before dismissing; showPop sets it visible again.
                        rcy_login.setVisibility(View.GONE);
                        if(listener != null)
                            listener.changeUserClickListener("", "");
                        // The listener gets empty credentials before userMsg.delete() runs, so the
                        // caller clears its fields first.
                        userMsg.delete();
                        dismiss();
                    }
                });
                holder.getView(R.id.rl_userMsg).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rcy_login.setVisibility(View.GONE);
                        if(listener != null)
                            listener.changeUserClickListener(userMsg.getUsername(), userMsg.getPass());
                        dismiss();
                    }
                });
            }
        };
        rcy_login.setAdapter(adapter);
    }

    /**
     * Rows are bound from whatever setData last received, so the current list has to be passed on
     * every show.
     */
    public void showPop(View anchor, List<UserMsg> list) {
        adapter.setData(list);
        rcy_login.setVisibility(View.VISIBLE);
        this.showAsDropDown(anchor, 0, 0);
    }

    public void setListener(ChangeUserListener listener){
        this.listener = listener;
    }

    public interface ChangeUserListener{
        void changeUserClickListener(String username, String pass);
    }
}

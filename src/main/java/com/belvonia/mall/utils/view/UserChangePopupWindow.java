/*
 * Popup that lists stored user accounts, half the screen wide, for switching between them. The
 * constructor inflates pop_user_change, sets up the RecyclerView through RecyManager, and builds
 * an adapter whose rows show an item name and a username. Tapping a row dismisses the popup,
 * stores that user's username and pass in SharedUtil, then passes the row view to the click
 * listener. Callers set the list with setUserMsgs and the listener with setClickListener before
 * calling showPopupWindow, which rebinds the list. Dismissing resets the Activity's background
 * alpha, so the context must be an Activity.
 */
package com.belvonia.mall.utils.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.belvonia.mall.R;
import com.belvonia.mall.bean.UserMsg;
import com.belvonia.mall.utils.text.SharedUtil;
import com.belvonia.mall.utils.text.StringUtil;

import java.util.List;

public class UserChangePopupWindow extends PopupWindow {
    private Context mContext;
    private View mConvertView;
    private RecyclerView mRecyclerView;
    private BaseRecyclerAdapter<UserMsg> adapter;
    private List<UserMsg> userMsgs;

    private View.OnClickListener clickListener;

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setUserMsgs(List<UserMsg> userMsgs) {
        this.userMsgs = userMsgs;
    }

    public UserChangePopupWindow(Context context) {
        super(context);
        mContext = context;
        mConvertView = LayoutInflater.from(context).inflate(R.layout.pop_user_change, null);
        setContentView(mConvertView);
        mRecyclerView = (RecyclerView) mConvertView.findViewById(R.id.recyclerView_userChange);
        RecyManager.setBase(mContext, mRecyclerView, 2, true);
        adapter = new BaseRecyclerAdapter<UserMsg>(mContext, R.layout.item_user_msg) {

            @Override
            public void convert(final BaseRecyclerHolder holder, final UserMsg userMsg, int position, boolean isScrolling) {
                // The row icon is hidden in every row.
                holder.setViewVisible(R.id.iv_userMsg, View.GONE);
                // A null item name falls back to the "" default passed here.
                holder.setText(R.id.tv_userBranchName, StringUtil.getNotNullDefaultText(userMsg.getItemName(), ""));
                holder.setText(R.id.tv_userMsg, userMsg.getUsername());
                holder.getView(R.id.rl_userMsg).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                        // The credentials are saved before the listener runs, so the listener can
                        // read the selected account from SharedUtil.
                        SharedUtil.instance().saveString("username", userMsg.getUsername());
                        SharedUtil.instance().saveString("pass", userMsg.getPass());
                        // Throws a NullPointerException if no click listener was set.
                        clickListener.onClick(holder.getView(R.id.rl_userMsg));
                    }
                });
            }
        };
        // userMsgs is still null at this point, because the setter cannot run before the
        // constructor, so showPopupWindow has to bind the list again.
        adapter.setData(userMsgs);
        mRecyclerView.setAdapter(adapter);
        setWidth(WindowUtil.getScreenWidth(context) / 2);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable lets a touch outside the popup dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);

        this.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                // Casts the context to Activity and sets the window back to fully opaque each time
                // the popup closes.
                WindowUtil.setBackgroundAlpha((Activity) mContext, 1f);

            }
        });
        update();
        // A fully transparent background drawable, with colour 0.
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void showPopupWindow(View anchor) {
        // Rebinds the current list on every show, so changes made through setUserMsgs take effect.
        adapter.setData(userMsgs);
        adapter.notifyDataSetChanged();
        showAsDropDown(anchor, 5, 0, Gravity.CENTER);
    }
}

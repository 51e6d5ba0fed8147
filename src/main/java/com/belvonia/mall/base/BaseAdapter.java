/*
 * Generic list adapter base that holds items in mBeanList and calls notifyDataSetChanged after
 * every change. setData, both addData methods, getData, getCount and getBeanList create the list
 * when it is null, so callers of those never see null. Subclasses supply rows by overriding
 * getView; item ids are simply positions.
 */
package com.belvonia.mall.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能:Adapter的BaseAdapter
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {


    protected List<T> mBeanList;
    protected Context mContext;
    protected LayoutInflater mInflater;


    public BaseAdapter(Context mContext) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
    }


    /**
     * Keeps the caller's list itself, so later outside changes to it show through the adapter.
     */
    public BaseAdapter(Context mContext, ArrayList<T> lists) {
        this.mContext = mContext;
        this.mInflater = LayoutInflater.from(mContext);
        mBeanList = lists;
    }


    /**
     * A null argument throws when the copy is made, before any change.
     */
    public void setData(List<T> lists) {
        List<T> copy = new ArrayList<>(lists);
        if (mBeanList == null) {
            mBeanList = new ArrayList<>();
        } else {
            // lists is copied before clearing, so passing the same object as mBeanList keeps its
            // items.
            mBeanList.clear();
        }
        mBeanList.addAll(copy);
        notifyDataSetChanged();
    }


    /**
     * Removes by index; an index out of range throws.
     */
    public void removeData(int position) {
        mBeanList.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Removes the first equal element; with T = Integer, passing an int literal selects the index
     * overload above, not this one.
     */
    public void removeData(T position) {
        mBeanList.remove(position);
        notifyDataSetChanged();
    }

    public void addData(List<T> lists) {
        if (mBeanList == null) {
            mBeanList = new ArrayList<>();
        }
        mBeanList.addAll(lists);
        notifyDataSetChanged();
    }

    public void addData(T bean) {
        if (mBeanList == null) {
            mBeanList = new ArrayList<>();
        }
        mBeanList.add(bean);
        notifyDataSetChanged();
    }


    /**
     * Returns the live list, so callers' changes need a manual notifyDataSetChanged.
     */
    public List<T> getData() {
        if (mBeanList == null) {
            mBeanList = new ArrayList<>();
        }
        return mBeanList;
    }

    public void clearData() {
        mBeanList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Lazy creation here means a fresh adapter reports 0 items instead of failing.
        if (mBeanList == null) {
            mBeanList = new ArrayList<>();
        }

        return mBeanList.size();
    }

    public List<T> getBeanList(){
        if (mBeanList == null) {
            mBeanList = new ArrayList<>();
        }
        return mBeanList;
    }

    @Override
    public T getItem(int position) {
        // Throws for positions outside the current list.
        return mBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }


}

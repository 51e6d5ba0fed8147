package com.belvonia.mall.base;

/**
 * 功能:MVP Presenter基类
 * The screen is attached when it is created and detached when it is destroyed; subclasses talk to
 * it through mView.
 */
public abstract class BasePresenter<V> {
    /**
     * Null before attach and after detach; check it in callbacks that may arrive after the screen
     * is gone.
     */
    protected V mView;

    /**
     * BaseMvpActivity hands over itself and BaseMVPFragment hands over (V) this; in both cases the
     * screen implements V.
     */
    @SuppressWarnings("unchecked")
    public void attach(Object view) {
        // With erasure this cast checks nothing, so a wrong view fails only where mView is used as
        // V.
        this.mView = (V) view;
    }

    /**
     * Drops the screen so the presenter no longer holds a destroyed Activity or Fragment.
     */
    public void detach() {
        this.mView = null;
    }
}

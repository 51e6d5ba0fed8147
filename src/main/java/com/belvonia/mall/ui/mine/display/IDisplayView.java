/*
 * The single callback through which the presenter delivers the display list.
 */
package com.belvonia.mall.ui.mine.display;

import com.belvonia.mall.bean.Display;

import java.util.List;

public interface IDisplayView {

    void setDisplayList(List<Display> displays);

}

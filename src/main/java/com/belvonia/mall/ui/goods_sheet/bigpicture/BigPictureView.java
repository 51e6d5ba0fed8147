/*
 * Empty class used as the view type argument for the big-picture screen.
 */
package com.belvonia.mall.ui.goods_sheet.bigpicture;

public class BigPictureView {
}

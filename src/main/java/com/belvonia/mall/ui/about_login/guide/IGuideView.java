/*
 * An empty view contract that supplies the guide presenter's type parameter.
 */
package com.belvonia.mall.ui.about_login.guide;

public interface IGuideView {
}

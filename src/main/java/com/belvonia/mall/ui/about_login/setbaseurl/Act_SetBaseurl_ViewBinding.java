/*
 * Connects Act_SetBaseurl to its layout. It finds the address field and the https button in the
 * given root view and stores them in the activity's fields. Clicks on the https button and the
 * sure button go to the activity's onClick through debouncing listeners. unbind clears those
 * fields and listeners, and it can run only once.
 */
package com.belvonia.mall.ui.about_login.setbaseurl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvonia.mall.R;

public class Act_SetBaseurl_ViewBinding implements Unbinder {
	private Act_SetBaseurl target;

	private View rbHttpsView;
	private View btnSureView;

	@UiThread
	public Act_SetBaseurl_ViewBinding(Act_SetBaseurl target) {
		// Without an explicit root, the window's decor view is searched, which covers the whole
		// activity layout.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public Act_SetBaseurl_ViewBinding(final Act_SetBaseurl target, View source) {
		this.target = target;

		View view;
		target.et_baseUrl = Utils.findRequiredViewAsType(source, R.id.et_baseUrl, "field 'et_baseUrl'", EditText.class);
		view = Utils.findRequiredView(source, R.id.rb_https, "field 'rb_https' and method 'onClick'");
		target.rb_https = Utils.castView(view, R.id.rb_https, "field 'rb_https'", RadioButton.class);
		rbHttpsView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_sure, "method 'onClick'");
		btnSureView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		Act_SetBaseurl target = this.target;
		// A second unbind throws, because target was set to null by the first.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.et_baseUrl = null;
		target.rb_https = null;

		// Removing the listeners drops their references to the activity.
		rbHttpsView.setOnClickListener(null);
		rbHttpsView = null;
		btnSureView.setOnClickListener(null);
		btnSureView = null;
	}
}

/*
 * Connects twenty-eight views of a MainFragment layout to that fragment's single onClick handler,
 * and later disconnects them. The constructor looks up each id in the given root view. It keeps
 * any view it finds in a field and gives that view a ButterKnife DebouncingOnClickListener, which
 * forwards the clicked view to target.onClick, so the fragment must tell the clicks apart by the
 * view's id. unbind reverses this: it drops the fragment reference, removes every listener that
 * was set and nulls each field. The constructor runs once on an inflated layout, and unbind may
 * then run only once per instance.
 */
package com.belvonia.mall.ui.main.fragment.main;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.belvonia.mall.R;

/**
 * Implements Unbinder, whose single unbind method is the way to release the bindings this
 * constructor sets up.
 */
public class MainFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null here as the sign that the bindings
   * were already cleared.
   */
  private MainFragment target;

  /**
   * Each View field below holds the view found for one id, or stays null when the layout has no
   * such id. The fields exist only so unbind can reach the same views again to remove their
   * listeners.
   */
  private View rlMessage;

  private View tvCallPhone;

  private View tvAllOrder;

  private View flDfk;

  private View flDsh;

  private View flYwc;

  private View flYqx;

  private View tvBox;

  private View flYth;

  private View tvBalance;

  private View llCoupon;

  private View llExchange;

  private View llIntegral;

  private View tvCollect;

  private View llDisplay;

  private View llChangePas;

  private View llAdvice;

  private View llExitLogin;

  private View llServiceTel;

  private View tvInvoice;

  private View ivMainShop;

  private View flZt;

  private View flDh;

  private View flTh;

  private View tvBatch;

  private View ivScanBuy;

  /**
   * Unlike the other fields, these two keep the underscore spelling of their ids; they are handled
   * exactly like the rest.
   */
  private View tv_startDate;

  private View tv_endDate;

  /**
   * source must be the root of an already inflated layout, since every lookup is findViewById on
   * it. target is final so each anonymous listener can capture it. Nothing is stored here besides
   * the found views and target.
   */
  public MainFragment_ViewBinding(final MainFragment target, View source) {
    this.target = target;

    // One local is reused for all twenty-eight lookups; each lookup overwrites it, so it only
    // means something within its own if block.
    View view;
    view = source.findViewById(R.id.rl_message);
    // A missing id is tolerated rather than treated as an error: the field stays null and no
    // listener is set. For example, if the layout had no rl_message, rlMessage would remain null
    // and the matching check in unbind would skip it.
    if (view != null) {
      rlMessage = view;
      // ButterKnife's DebouncingOnClickListener shares one enabled flag across all its instances
      // and re-enables it by posting to the main thread. A second tap on any of these views that
      // arrives before that post runs is therefore dropped rather than calling onClick twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          // v is the clicked view itself, so target.onClick has to branch on v's id to know which
          // of the views fired.
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.tv_callPhone);
    if (view != null) {
      tvCallPhone = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.tv_allOrder);
    if (view != null) {
      tvAllOrder = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.fl_dfk);
    if (view != null) {
      flDfk = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.fl_dsh);
    if (view != null) {
      flDsh = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.fl_ywc);
    if (view != null) {
      flYwc = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.fl_yqx);
    if (view != null) {
      flYqx = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.tv_box);
    if (view != null) {
      tvBox = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.fl_yth);
    if (view != null) {
      flYth = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.tv_balance);
    if (view != null) {
      tvBalance = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.ll_coupon);
    if (view != null) {
      llCoupon = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.ll_exchange);
    if (view != null) {
      llExchange = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.ll_integral);
    if (view != null) {
      llIntegral = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.tv_collect);
    if (view != null) {
      tvCollect = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.ll_display);
    if (view != null) {
      llDisplay = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.ll_changePas);
    if (view != null) {
      llChangePas = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.ll_advice);
    if (view != null) {
      llAdvice = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.ll_exitLogin);
    if (view != null) {
      llExitLogin = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.ll_serviceTel);
    if (view != null) {
      llServiceTel = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.tv_invoice);
    if (view != null) {
      tvInvoice = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.iv_mainShop);
    if (view != null) {
      ivMainShop = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.fl_zt);
    if (view != null) {
      flZt = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.fl_dh);
    if (view != null) {
      flDh = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.fl_th);
    if (view != null) {
      flTh = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.tv_batch);
    if (view != null) {
      tvBatch = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.iv_scanBuy);
    if (view != null) {
      ivScanBuy = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    view = source.findViewById(R.id.tv_startDate);
    if (view != null) {
      tv_startDate = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
    // This is the final lookup. Each lookup is independent, so their order only decides the order
    // in which listeners are attached.
    view = source.findViewById(R.id.tv_endDate);
    if (view != null) {
      tv_endDate = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    }
  }

  /**
   * Must be called at most once per instance; a second call throws because target is already null.
   * After it returns, none of the views holds a listener that captures the fragment, and this
   * object holds no view or fragment references.
   */
  @Override
  public void unbind() {
    MainFragment target = this.target;
    // Checked before any field is touched, so a repeated call fails fast and changes nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first. The listeners still capture the constructor's target parameter, which is why
    // each one is also removed below.
    this.target = null;

    // Each block mirrors one lookup in the constructor: a null field means the view was never
    // found, so there is no listener to remove. Passing null to setOnClickListener detaches the
    // debouncing listener, and nulling the field drops this object's reference to the view.
    if (rlMessage != null) {
      rlMessage.setOnClickListener(null);
      rlMessage = null;
    }
    if (tvCallPhone != null) {
      tvCallPhone.setOnClickListener(null);
      tvCallPhone = null;
    }
    if (tvAllOrder != null) {
      tvAllOrder.setOnClickListener(null);
      tvAllOrder = null;
    }
    if (flDfk != null) {
      flDfk.setOnClickListener(null);
      flDfk = null;
    }
    if (flDsh != null) {
      flDsh.setOnClickListener(null);
      flDsh = null;
    }
    if (flYwc != null) {
      flYwc.setOnClickListener(null);
      flYwc = null;
    }
    if (flYqx != null) {
      flYqx.setOnClickListener(null);
      flYqx = null;
    }
    if (tvBox != null) {
      tvBox.setOnClickListener(null);
      tvBox = null;
    }
    if (flYth != null) {
      flYth.setOnClickListener(null);
      flYth = null;
    }
    if (tvBalance != null) {
      tvBalance.setOnClickListener(null);
      tvBalance = null;
    }
    if (llCoupon != null) {
      llCoupon.setOnClickListener(null);
      llCoupon = null;
    }
    if (llExchange != null) {
      llExchange.setOnClickListener(null);
      llExchange = null;
    }
    if (llIntegral != null) {
      llIntegral.setOnClickListener(null);
      llIntegral = null;
    }
    if (tvCollect != null) {
      tvCollect.setOnClickListener(null);
      tvCollect = null;
    }
    if (llDisplay != null) {
      llDisplay.setOnClickListener(null);
      llDisplay = null;
    }
    if (llChangePas != null) {
      llChangePas.setOnClickListener(null);
      llChangePas = null;
    }
    if (llAdvice != null) {
      llAdvice.setOnClickListener(null);
      llAdvice = null;
    }
    if (llExitLogin != null) {
      llExitLogin.setOnClickListener(null);
      llExitLogin = null;
    }
    if (llServiceTel != null) {
      llServiceTel.setOnClickListener(null);
      llServiceTel = null;
    }
    if (tvInvoice != null) {
      tvInvoice.setOnClickListener(null);
      tvInvoice = null;
    }
    if (ivMainShop != null) {
      ivMainShop.setOnClickListener(null);
      ivMainShop = null;
    }
    if (flZt != null) {
      flZt.setOnClickListener(null);
      flZt = null;
    }
    if (flDh != null) {
      flDh.setOnClickListener(null);
      flDh = null;
    }
    if (flTh != null) {
      flTh.setOnClickListener(null);
      flTh = null;
    }
    if (tvBatch != null) {
      tvBatch.setOnClickListener(null);
      tvBatch = null;
    }
    if (ivScanBuy != null) {
      ivScanBuy.setOnClickListener(null);
      ivScanBuy = null;
    }
    if (tv_startDate != null) {
      tv_startDate.setOnClickListener(null);
      tv_startDate = null;
    }
    // This is the last of the twenty-eight. After it, every field and target are null, which is
    // the state a later unbind call would see.
    if (tv_endDate != null) {
      tv_endDate.setOnClickListener(null);
      tv_endDate = null;
    }
  }
}

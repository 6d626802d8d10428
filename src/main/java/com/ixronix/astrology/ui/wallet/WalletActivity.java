/*
 * Wallet screen showing the account balance, recent transactions and, for non-astrologers,
 * coupons. Once the context is ready and a user is signed in, it wires the buttons and asks the
 * presenter for the first bills and coupons; the presenter later calls showBills, showCoupons,
 * setMoney and setLoading on it. Bills and coupons are appended as rows, so each new page grows
 * the lists rather than replacing them.
 */
package com.ixronix.astrology.ui.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixronix.android.app.BaseActivity;
import com.ixronix.android.ui.base.ContextManager;
import com.ixronix.android.ui.widget.DebouncedClickListener;
import com.ixronix.android.util.CollectionUtils;
import com.ixronix.android.util.ViewUtils;
import com.ixronix.astrology.R;
import com.ixronix.astrology.manager.ShareUtils;
import com.ixronix.astrology.model.account.User;
import com.ixronix.astrology.model.wallet.Bill;
import com.ixronix.astrology.model.wallet.Coupon;
import com.ixronix.astrology.navigation.Navigator;
import com.ixronix.astrology.ui.order.UserOrderListActivity;
import com.ixronix.common.Account;
import com.ixronix.common.DrawableFactory;
import com.ixronix.common.Fonts;
import com.ixronix.common.TextFormats;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(WalletPresenter.class)
public class WalletActivity extends BaseActivity<WalletPresenter> {

    @Override
    protected boolean isSwipeEnabled() {
        return true;
    }

    @Override
    protected int getToolbarFlags() {
        return 1;
    }

    private TextView moneyText;

    private LinearLayout orderLayout;

    private TextView moreButton;

    private ProgressBar progressBar;

    private TextView couponLabel;

    private LinearLayout couponLayout;

    private TextView noCouponView;

    private TextView shareView;

    @Override
    protected void initViews2() {
        super.initViews2();
        moneyText = (TextView) findViewById(R.id.tv_money);
        orderLayout = (LinearLayout) findViewById(R.id.l_order);
        moreButton = (TextView) findViewById(R.id.v_more);
        progressBar = (ProgressBar) findViewById(R.id.pb_loading);

        couponLabel = (TextView) findViewById(R.id.tv_coupon_label);
        couponLayout = (LinearLayout) findViewById(R.id.l_coupon);
        noCouponView = (TextView) findViewById(R.id.v_no_coupon);

        shareView = (TextView) findViewById(R.id.v_share);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_wallet;
    }

    @Override
    public void onContextCreated(Bundle savedInstanceState, ContextManager.ContextResult result) {
        super.onContextCreated(savedInstanceState, result);
        User user = Account.getUser();
        // With no signed-in user nothing is wired or loaded, so the screen keeps its initial
        // layout.
        if (user != null) {
            setupViews();
            boolean astrologer = user.isAstrologer();
            setLoading(true);
            // The first request asks for 3 bills; later pages come from the more button at 5 per
            // page.
            getPresenter().loadBills(3);
            // Astrologers never load coupons; their coupon label, empty message and list are
            // hidden instead.
            if (astrologer) {
                ViewUtils.setVisibility(View.GONE, couponLabel, noCouponView, couponLayout);
            } else {
                getPresenter().loadCoupons(1);
            }
        }
    }

    /**
     * Loading always hides the more button, and ending loading does not show it again, so it only
     * reappears when showBills receives a non-empty page.
     */
    public void setLoading(boolean loading) {
        if (loading) {
            progressBar.setVisibility(View.VISIBLE);
            moreButton.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    private void setupViews() {
        setTitle(R.string.wallet);
        moneyText.setTypeface(Fonts.getDinCondBold(this));
        moreButton.setBackground(DrawableFactory.lightOverlay(14));

        shareView.setBackground(DrawableFactory.greenGradient(18));

        moreButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                // Each press requests the presenter's next page with size 5, for example page 2
                // after the first load succeeded.
                setLoading(true);
                getPresenter().loadBills(5);
            }
        });
        shareView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                ShareUtils.share(ShareUtils.PLATFORM_2);
            }
        });

        // The balance is first shown from the cached user and later replaced by the cash value
        // carried in each bill response.
        User user = Account.getUser();
        if (null != user) {
            setMoney(user.cash);
        }
        orderLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                Navigator.start(UserOrderListActivity.class);
            }
        });

    }

    public void setMoney(String money) {
        // The balance is prefixed with the yuan sign and formatted from its string form.
        moneyText.setText("\u00a5" + TextFormats.parseAndFormatMoney(money));
    }

    public void showBills(List<Bill> bills) {
        // An empty page hides the more button only if no rows exist yet; otherwise the rows
        // already shown stay and the button keeps its state, which after setLoading(true) is
        // hidden.
        if (CollectionUtils.isEmpty(bills)) {
            if (orderLayout.getChildCount() == 0) {
                moreButton.setVisibility(View.GONE);
            }
        } else {
            moreButton.setVisibility(View.VISIBLE);
            // Each row gets full width and a fixed 60dp height.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, ViewUtils.dpToPx(60.0F));

            for (int i = 0, size = bills.size(); i < size; i++) {
                // A fresh holder is created per bill and its view appended, so rows from earlier
                // pages stay above the new ones.
                BillViewHolder holder = new BillViewHolder(orderLayout);
                holder.setData(bills.get(i));
                orderLayout.addView(holder.itemView, layoutParams);
            }
        }
    }

    public void showCoupons(List<Coupon> coupons) {
        // An empty result shows the no-coupon message only if no coupon card has been added yet.
        if (CollectionUtils.isEmpty(coupons)) {
            if (couponLayout.getChildCount() == 0) {
                noCouponView.setVisibility(View.VISIBLE);
                couponLayout.setVisibility(View.GONE);
            }
        } else {
            couponLayout.setVisibility(View.VISIBLE);
            // Cards use full width, natural height and a 12dp gap below each.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
            layoutParams.bottomMargin = ViewUtils.dpToPx(12.0F);

            for (int i = 0, size = coupons.size(); i < size; i++) {
                CouponViewHolder holder = new CouponViewHolder(couponLayout);
                holder.setData(coupons.get(i));
                couponLayout.addView(holder.itemView, layoutParams);
            }
        }
    }

}

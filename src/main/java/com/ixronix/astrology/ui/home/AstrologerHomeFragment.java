/*
 * Home screen for an astrologer account: a paged list loaded by AstrologyHomeLoader, whose first
 * page holds one AugurIndex header followed by AstrologyOrder rows. The header holder shows the
 * account's counts. Its left icon opens MainActivity's drawer, and its right icon opens one of two
 * appointment screens depending on a per-user preference flag. Two toggle views show the
 * accepting-orders status. toggleOrderStatus flips that status on the cached User first, repaints
 * the toggles, then sends the change to the server and flips it back if the API call fails.
 * showPagedData keeps the empty text and load-more state in step with each page.
 */
package com.ixronix.astrology.ui.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronix.android.app.BaseListFragment2;
import com.ixronix.android.data.api.ApiException;
import com.ixronix.android.data.api.ApiSubscriber;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.ui.adapter.BaseViewHolder2;
import com.ixronix.android.util.CollectionUtils;
import com.ixronix.android.util.PrefsHelper;
import com.ixronix.android.util.ViewUtils;
import com.ixronix.astrology.R;
import com.ixronix.astrology.api.account.ApiUser;
import com.ixronix.astrology.api.account.AugurIndex;
import com.ixronix.astrology.model.account.User;
import com.ixronix.astrology.model.order.AstrologyOrder;
import com.ixronix.astrology.navigation.Navigator;
import com.ixronix.astrology.ui.appointment.AstrologerAppointmentActivity;
import com.ixronix.astrology.ui.appointment.BatchAppointmentActivity;
import com.ixronix.astrology.ui.order.holder.OrderHolder;
import com.ixronix.common.Account;
import com.ixronix.common.Fonts;

import java.util.List;
import nucleus.factory.RequiresPresenter;

/**
 * 占星师mainfragment
 */
@RequiresPresenter(AstrologyHomeLoader.class)
public class AstrologerHomeFragment extends BaseHomeFragment<AstrologyHomeLoader, List> {
    private TextView refuseOrderTv, orderTv, noDataTv;
    private RelativeLayout bottomLayout;
    private LinearLayout orderStatusSettingLayout;

    @Override
    public void initLoadMore() {
        // Both item types are registered before startRefresh, because the first page mixes one
        // AugurIndex header with AstrologyOrder rows.
        adapter.register(AstrologyOrder.class, OrderHolder.class);
        adapter.register(AugurIndex.class, AugurHeaderHolder.class);
        startRefresh();
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }

    public static class AugurHeaderHolder extends BaseViewHolder2<AugurIndex> {
        private ImageView leftIcon, rightIcon;
        private RelativeLayout headerLayout;
        private TextView incomeText, rankText, totalOrderText, currentOrderCountText;

        public AugurHeaderHolder() {
        }

        public AugurHeaderHolder(ViewGroup parent, int resId) {
            super(parent, resId);
            bindViews();
            leftIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click only has an effect when the hosting activity is MainActivity;
                    // anywhere else it is ignored.
                    if (activity.getActivity() instanceof MainActivity) {
                        ((MainActivity) activity.getActivity()).onBackRequested();
                    }
                }
            });
            rightIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Appending the user id keeps the flag separate for each account on the
                    // device.
                    String batchSetKey = "key_batch_set" + Account.getUserId();
                    boolean hasBatchSet = PrefsHelper.getInstance().getBoolean(batchSetKey);
                    // A stored true opens the batch appointment screen; a missing or false flag
                    // opens the single appointment screen.
                    if (hasBatchSet) {
                        PrefsHelper.getInstance().putBoolean2(batchSetKey, true);
                        Navigator.builder(BatchAppointmentActivity.class)
                                .start();
                    } else {
                        Navigator.builder(AstrologerAppointmentActivity.class)
                                .start();
                    }
                }
            });
        }

        @Override
        protected int getLayoutResId() {
            return R.layout.astrology_home_header;
        }

        @Override
        public void setData(AugurIndex data) {
            super.setData(data);
            // data.user and its augur_info must be non-null, or binding throws.
            User user = data.user;
            // Appending "" turns each number into a string, so setText takes the CharSequence
            // overload rather than treating the int as a resource id.
            String orderCount = user.augur_info.order_count + "";
            String income = user.augur_info.income + "";
            String rank = user.augur_info.rank + "";
            // current_order_count is filled in by the loader with the number of orders on the
            // first page, and is 0 when that list is null.
            String currentOrderCount = data.current_order_count + "";

            totalOrderText.setText(orderCount);
            incomeText.setText(income);
            rankText.setText(rank);
            currentOrderCountText.setText(currentOrderCount);

        }

        private void bindViews() {
            headerLayout = (RelativeLayout) findView(R.id.top_layout);
            leftIcon = (ImageView) findView(R.id.left_iv);
            rightIcon = (ImageView) findView(R.id.right_iv);
            incomeText = (TextView) findView(R.id.income_tv);
            rankText = (TextView) findView(R.id.rank_tv);
            totalOrderText = (TextView) findView(R.id.total_order_tv);
            currentOrderCountText = (TextView) findView(R.id.current_order_count_tv);


            // Only the three totals get the bold condensed font; the current order count keeps the
            // layout's font.
            Context context = itemView.getContext();
            totalOrderText.setTypeface(Fonts.getDinCondBold(context));
            incomeText.setTypeface(Fonts.getDinCondBold(context));
            rankText.setTypeface(Fonts.getDinCondBold(context));

            ((ViewGroup.MarginLayoutParams) getView().findViewById(R.id.top_layout).getLayoutParams()).setMargins(0, ViewUtils.lastWidth, 0, 0);

        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_astrology_home;
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
        // findViews must run first, because the click binding and the selection refresh both use
        // the views it assigns.
        findViews();
        bindOrderToggleClicks();
        refreshOrderStatusSelection();
    }

    protected void clearPlaceholder() {

    }

    /**
     * 接单按钮
     */
    private void bindOrderToggleClicks() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleOrderStatus();
            }
        };
        orderTv.setOnClickListener(listener);
        refuseOrderTv.setOnClickListener(listener);
    }

    /**
     * 是否接单
     */
    private void toggleOrderStatus() {
        // With no logged-in user the tap does nothing.
        final User user = Account.getUser();

        if (user != null) {
            boolean isOrder = user.augur_info.current_order_status == 1;

            // 当 isOrder = true, 改为非接单(0)
            // 当 isOrder = false, 改为接单(1)
            final int targetOrderStatus = isOrder ? 0 : 1;

            // The local status changes before the request is sent, so the toggle responds at once.
            // For example, status 1 becomes 0 and refuseOrderTv is selected right away.
            user.augur_info.current_order_status = targetOrderStatus;
            refreshOrderStatusSelection();
            ApiUser.getInstance().updateAugurCurrentOrderStatus(targetOrderStatus).subscribe(new ApiSubscriber<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse baseResponse) {
                    // On success the mutated user is stored back through Account.updateUser, so
                    // the new status is kept.
                    Account.updateUser(Account.getUser());
                }

                @Override
                public void onApiError(ApiException e) {
                    //回退处理
                    super.onApiError(e);
                    // The revert flips the captured user's current value instead of restoring a
                    // saved one: 1 set to 0 goes back to 1. It is skipped if the account has
                    // logged out in the meantime.
                    if (Account.isLoggedIn()) {
                        user.augur_info.current_order_status = user.augur_info.current_order_status == 1 ? 0 : 1;
                        refreshOrderStatusSelection();
                    }
                }
            });
        }
    }

    private void refreshOrderStatusSelection() {
        // Needs a logged-in user with augur_info. Status 1 selects orderTv; any other value, such
        // as 0, selects refuseOrderTv.
        User user = Account.getUser();
        boolean isClickOrder = user.augur_info.current_order_status == 1;
        if (isClickOrder) {
            orderTv.setSelected(true);
            refuseOrderTv.setSelected(false);
        } else {
            orderTv.setSelected(false);
            refuseOrderTv.setSelected(true);
        }
    }

    private void findViews() {
        refuseOrderTv = (TextView) findView(R.id.refuse_order_tv);
        orderTv = (TextView) findView(R.id.order_tv);
        // titleView is inherited, and here it is pointed at the order status text.
        titleView = (TextView) findView(R.id.order_status_tv);
        noDataTv = (TextView) findView(R.id.no_data_tv);
        bottomLayout = (RelativeLayout) findView(R.id.bottom_layout);
        orderStatusSettingLayout = (LinearLayout) findView(R.id.order_status_setting_ll);
    }

    @Override
    public void showPagedData(int page, List datas) {
        super.showPagedData(page, datas);
        // The first page always starts with the header item, so a size of 1 means a header with no
        // orders, and a null list (size 0) also shows the empty text. Later pages hold orders only
        // and are added below, so only a non-empty one changes the text.
        if (page == BaseListFragment2.FIRST_PAGE) {
            noDataTv.setVisibility(CollectionUtils.size(datas) <= 1 ? View.VISIBLE : View.GONE);
        } else if (!CollectionUtils.isEmpty(datas)) {
            noDataTv.setVisibility(View.GONE);
        }

        // Page 1 comes from a load that calls Account.updateUser, which can change the status, so
        // the toggles are re-read after every page.
        refreshOrderStatusSelection();

        // A null or empty page turns load-more off. Page 1 always carries the header, so load-more
        // stays on after it even when there are no orders.
        if (CollectionUtils.isEmpty(datas)) {
            recyclerView.setLoadMoreEnabled(false);
        } else {
            recyclerView.setLoadMoreEnabled(true);
        }
    }

    @Override
    public void onLoadMore(View v) {
        super.onLoadMore(v);
    }
}

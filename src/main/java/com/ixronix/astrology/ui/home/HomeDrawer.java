/*
 * Drives MainActivity's side drawer. It finds the header, wallet, order and menu views in the
 * activity, wires clicks that open screens through Navigator, and fills the views from the current
 * Account user. refresh is the one update path: it runs once during setup and again whenever
 * Account notifies userObserver. Menu rows come from a string array, and each row's position tag
 * chooses the destination in itemClickListener. Construction registers with both Account and
 * EventBus, and each keeps this object and its activity reachable until unregister is called.
 */
package com.ixronix.astrology.ui.home;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ixronix.android.ui.widget.DebouncedClickListener;
import com.ixronix.android.util.BadgeUtils;
import com.ixronix.android.util.ViewUtils;
import com.ixronix.astrology.R;
import com.ixronix.astrology.api.system.SystemNotification;
import com.ixronix.astrology.manager.ShareUtils;
import com.ixronix.astrology.model.account.AugurInfo;
import com.ixronix.astrology.model.account.User;
import com.ixronix.astrology.navigation.Navigator;
import com.ixronix.astrology.ui.order.UserOrderListActivity;
import com.ixronix.astrology.ui.setting.AboutActivity;
import com.ixronix.astrology.ui.setting.CollectionActivity;
import com.ixronix.astrology.ui.setting.FeedBackActivity;
import com.ixronix.astrology.ui.setting.SettingActivity;
import com.ixronix.astrology.ui.wallet.WalletActivity;
import com.ixronix.common.Account;
import com.ixronix.common.DrawableFactory;
import com.ixronix.common.Fonts;
import com.ixronix.common.ImageLoader;
import com.ixronix.common.TextFormats;

import java.util.Observable;
import java.util.Observer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeDrawer {
    private MainActivity activity;
    private ImageView avatarView;
    private TextView nameView;
    private TextView infoView;
    private RatingBar ratingBar;
    private TextView scoreView;
    private LinearLayout walletLayout;
    private TextView moneyView;
    private LinearLayout orderLayout;
    private TextView orderCountView;
    private LinearLayout menuLayout;
    private TextView collectionCountView;
    private View shareView;
    private TextView orderTitleView;
    /**
     * Final menu row; its badge shows the feedback-reply count from notifications.
     */
    private DrawerItemHolder lastItem;
    /**
     * Account is an Observable; any notification redraws the drawer from the current user.
     */
    private Observer userObserver = new Observer() {
        @Override
        public void update(Observable observable, Object o) {
            refresh();
        }
    };

    /**
     * The activity's layout must already contain the drawer ids, because every view is resolved
     * here before setupViews uses them.
     */
    public HomeDrawer(MainActivity activity) {
        this.activity = activity;

        initViews();
        setupViews();
        EventBus.getDefault().register(this);
    }

    /**
     * Searches the whole activity hierarchy, not a drawer-only root.
     */
    private View findView(int id) {
        return activity.findViewById(id);
    }

    private void initViews() {
        avatarView = (ImageView) findView(R.id.iv_thumb);
        nameView = (TextView) findView(R.id.tv_name);
        infoView = (TextView) findView(R.id.tv_info);
        ratingBar = (RatingBar) findView(R.id.rt_score);
        scoreView = (TextView) findView(R.id.tv_score);
        walletLayout = (LinearLayout) findView(R.id.l_wallet);
        moneyView = (TextView) findView(R.id.tv_money);
        orderLayout = (LinearLayout) findView(R.id.l_order);
        orderCountView = (TextView) findView(R.id.tv_order_count);
        orderTitleView = (TextView) findView(R.id.order_title_tv);
        menuLayout = (LinearLayout) findView(R.id.l_menu);
        shareView = findView(R.id.v_share);
    }

    private void setupViews() {
        walletLayout.setBackground(DrawableFactory.blueGradient(4));
        orderLayout.setBackground(DrawableFactory.blueGradient(4));
        shareView.setBackground(DrawableFactory.blueGradient(18));

        avatarView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                Navigator.startPersonalProfile(activity);
            }
        });
        walletLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                Navigator.start(activity, WalletActivity.class);
            }
        });
        orderLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                Navigator.builder(UserOrderListActivity.class).start();
            }
        });
        shareView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                ShareUtils.share(ShareUtils.PLATFORM_4);
            }
        });

        moneyView.setTypeface(Fonts.getDinCondBold(activity));
        orderCountView.setTypeface(Fonts.getDinCondBold(activity));
        // The menu is built before the first refresh so collectionCountView exists when the count
        // is written.
        buildMenu();
        refresh();
        // Added after the initial refresh; only later Account changes go through the observer.
        Account.getInstance().addObserver(userObserver);
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public void unregister() {
        Account.getInstance().deleteObserver(userObserver);
        EventBus.getDefault().unregister(this);
    }

    private void bindUser() {
        User user = Account.getUser();
        // With no user, the header keeps whatever it showed before.
        if (user == null) return;
        if (!TextUtils.isEmpty(user.getAvatar())) {
            ImageLoader.load2(activity, avatarView, user.getAvatar());
        }
        nameView.setText(user.getName());

        // For an astrologer without augur_info nothing is updated, so the previous text and
        // visibility remain.
        if (user.isAstrologer()) {
            AugurInfo info = user.augur_info;
            if (info != null) {
                infoView.setText(info.auth_text);
                infoView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_vip, 0, 0, 0);
                ViewUtils.setVisibility(View.VISIBLE, ratingBar, scoreView);
                ratingBar.setRating(info.rate);
                // The evaluation count is formatted into a string resource, not shown as a bare
                // number.
                scoreView.setText(activity.getString(R.string._people_evaluation, info.rate_count));
                orderTitleView.setText(R.string.history_order);
            }
        } else {
            infoView.setText(activity.getString(R.string._age__, user.age, user.constellation));
            infoView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            ViewUtils.setVisibility(View.GONE, ratingBar, scoreView);
        }
    }

    private void updateCounts(String money, int orderCount) {
        moneyView.setText("¥" + TextFormats.parseAndFormatMoney(money));
        // Concatenating with an empty string turns the int into text, e.g. 3 becomes "3".
        orderCountView.setText(orderCount + "");
    }

    public void refresh() {
        User user = Account.getUser();
        if (user == null) return;
        bindUser();
        updateCounts(user.cash, user.order_count);
        // The field stays null until buildMenu reaches the second row.
        if (collectionCountView != null) {
            // A zero count shows an empty label instead of "0", while 5 shows "5".
            if (user.collection_count == 0) {
                collectionCountView.setText("");
            } else {
                collectionCountView.setText(user.collection_count + "");
            }
        }
    }

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag is the row index stored in buildMenu, unboxed here to an int.
            int pos = (int) view.getTag(R.id.position);
            // Cases follow the order of the drawer_main_title entries. An index above 4 matches no
            // case and does nothing.
            switch (pos) {
                case 0:
                    Navigator.startWebView(activity, "http://astro.example/index/faq-h5");
                    break;
                case 1:
                    Navigator.start(activity, CollectionActivity.class);
                    break;
                case 2:
                    Navigator.startWithOptions(activity, SettingActivity.class, null);
                    break;
                case 3:
                    Navigator.startWithOptions(activity, AboutActivity.class, null);
                    break;
                case 4:
                    Navigator.startWithOptions(activity, FeedBackActivity.class, null);
                    break;
            }
        }
    };

    private void buildMenu() {
        // Clearing first means a rebuild replaces the rows instead of appending duplicates.
        menuLayout.removeAllViews();
        // Every row is full width and 60dp tall.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewUtils.dpToPx(60));
        String[] titles = activity.getResources2().getStringArray(R.array.drawer_main_title);
        View collectionView = null;
        for (int i = 0, count = titles.length; i < count; ++i) {
            DrawerItemHolder holder = new DrawerItemHolder(menuLayout);
            holder.itemView.setOnClickListener(itemClickListener);
            holder.itemView.setTag(R.id.position, i);
            holder.titleView.setText(titles[i]);
            // Only the last row hides its divider; with five titles that is index 4.
            holder.setLineVisibility(i == count - 1 ? View.GONE : View.VISIBLE);
            menuLayout.addView(holder.itemView, params);
            // Index 1 is the collection entry, matching case 1 in the click listener. Its arrow
            // view doubles as the collection count label.
            if (i == 1) {
                collectionCountView = holder.arrowView;
                collectionView = holder.itemView;
            }
            if (i == count - 1) {
                lastItem = holder;
            }
        }

        User user = Account.getUser();
        // The collection row is hidden for astrologers only when the menu is built. A later change
        // of user role does not show or hide it again, because refresh never touches the row.
        if ((user != null) && user.isAstrologer()) {
            collectionView.setVisibility(View.GONE);
        }

    }

    /**
     * Delivered on the main thread, so the badge view can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pickResult(SystemNotification notification) {
        if (notification != null) {
            // A null notification is ignored. Otherwise the last row's badge is driven by the
            // feedback-reply value.
            BadgeUtils.show(lastItem.badgeView, notification.getFeedback_reply());
        }
    }
}

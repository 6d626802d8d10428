/*
 * Home screen fragment that shows a three-column grid of constellations under a header and drives
 * a bottom action button through three modes. HomePresenter supplies one flat list; showPagedData
 * hands the whole list to the header, which uses items 0 to 3, and gives the adapter the items
 * from index 4 on, then posts HomeEnterRunnable to start a staggered enter animation. The state
 * field is changed by the now button, the book-status check and the matching request, and each
 * change is followed by refreshButtons, which redraws button text, colors and the progress bar.
 * Book status is fetched in onViewReady and again from onTimerTick once 30 seconds have passed
 * since the last answer.
 */
package com.ixronix.astrology.ui.home;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixronix.android.app.ActivityHost;
import com.ixronix.android.data.api.ApiException;
import com.ixronix.android.data.api.ApiSubscriber;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.scheduler.RxSchedulers;
import com.ixronix.android.ui.adapter.BaseViewHolder2;
import com.ixronix.android.ui.widget.DebouncedClickListener;
import com.ixronix.android.util.ActivityUtil;
import com.ixronix.android.util.DebugLog;
import com.ixronix.android.util.NetworkUtil;
import com.ixronix.android.util.PrefsHelper;
import com.ixronix.android.util.ToastHelper;
import com.ixronix.android.util.ViewUtils;
import com.ixronix.android.ui.ResultCallback;
import com.ixronix.astrology.R;
import com.ixronix.astrology.api.appointment.ApiBook;
import com.ixronix.astrology.api.appointment.BookStatus;
import com.ixronix.astrology.model.appointment.BookInfo;
import com.ixronix.astrology.model.astrolabe.Constellation;
import com.ixronix.astrology.model.astrolabe.RespConstellations;
import com.ixronix.astrology.navigation.Navigator;
import com.ixronix.astrology.ui.appointment.AppointmentActivity;
import com.ixronix.common.DrawableBuilder;
import com.ixronix.common.ImageLoader;

import rx.Observable;
import nucleus.factory.RequiresPresenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Nucleus creates HomePresenter for this fragment; the list type is raw because Constellation
 * items, Explain items and the header item share one list.
 */
@RequiresPresenter(HomePresenter.class)
public class HomeFragment extends BaseHomeFragment<HomePresenter, List> implements ResultCallback {
    private static final long ENTER_DELAY_MS = 700;
    /**
     * Minimum gap of 30 000 ms between status requests started by onTimerTick, measured from the
     * last response rather than the last request.
     */
    private static final long REFRESH_INTERVAL_MS = 30 * 1000;

    /**
     * In STATE_NOW the action button starts a matching request, in STATE_APPOINTMENT it opens
     * AppointmentActivity, and STATE_MATCHING lasts while that request is in flight, during which
     * toggleState and the action click do nothing.
     */
    private static final int STATE_NOW = 1;
    private static final int STATE_APPOINTMENT = 2;
    private static final int STATE_MATCHING = 3;


    /**
     * Duration of the slide-in of the header icons and of the bottom layout.
     */
    private static final long ANIM_DURATION_MS = 400;

    /**
     * Maps item classes to holders: Constellation items become one-span grid cells and Explain
     * items become full-width cards; the header item at index 3 never reaches the adapter because
     * showPagedData drops the first four items.
     */
    @Override
    public void initLoadMore() {
        adapter.register(Constellation.class, ConstellationViewHolder.class);
        adapter.register(RespConstellations.Explain.class, ExplainViewHolder.class);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_home;
    }

    /**
     * Starts in STATE_NOW; read by the click handlers and by refreshButtons.
     */
    private int state = STATE_NOW;
    private TextView actionText;
    static int[] ZODIAC_ICONS = {
            R.drawable.icon_jinniu,
            R.drawable.icon_juxie,
            R.drawable.icon_mojie,
            R.drawable.icon_baiyan,
            R.drawable.icon_sheshou,
            R.drawable.icon_shizi,
            R.drawable.icon_shuangyu,
            R.drawable.icon_shuangzi,
            R.drawable.icon_shuiping,
            R.drawable.icon_tiancheng,
            R.drawable.icon_tianxie,
            R.drawable.icon_chunv,
    };
    private View actionView;
    private ImageView rightIcon;
    private ImageView leftIcon;
    private ProgressBar matchingProgress;
    private Button nowButton;
    /**
     * The activity, cast in onViewReady; the left header icon forwards back presses to it.
     */
    HomeHost host;
    private HeaderViewHolder header;
    private List<Constellation> constellations;
    /**
     * playEnterAnimation runs only while this is true and clears it first, so later posts from
     * showPagedData or onResult do nothing unless it is set true again.
     */
    boolean animationPending = true;
    /**
     * Wall-clock time of the last status response, success or error; onTimerTick measures the
     * interval from it.
     */
    private long lastCheckTime;
    /**
     * True while a canBooking request is outstanding; both callbacks clear it, and loadBookStatus
     * returns early while it is set, so a second request is not started while one is pending.
     */
    private boolean checking;
    /**
     * Null until the first successful check; refreshButtons treats null as bookable.
     */
    private BookStatus bookStatus;


    /**
     * Wires views and clicks, shows the initial state and starts loading. The header must be built
     * before adjustMargins and the icon lookups, which both read its view, and the list stays
     * hidden until playEnterAnimation makes it visible.
     */
    @Override
    protected void onViewReady() {
        super.onViewReady();
        // Throws ClassCastException if the hosting activity does not implement HomeHost.
        host = (HomeHost) getActivity();
        nowButton = (Button) findView(R.id.now_btn);
        actionText = (TextView) findView(R.id.action_btn);
        actionView = findView(R.id.action_rl);
        matchingProgress = (ProgressBar) findView(R.id.matching_pb);

        titleView = (TextView) findView(R.id.order_status_tv);

        header = new HeaderViewHolder(this);
        recyclerView.addHeaderView(header.getView());
        nowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleState();
            }
        });
        // Taps during STATE_MATCHING fall through both branches, so a second confirm request
        // cannot start while one is pending.
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state == STATE_NOW) {
                    startMatching();
                } else if (state == STATE_APPOINTMENT) {
                    openAppointment();
                }
            }
        });
        leftIcon = (ImageView) header.getView().findViewById(R.id.left_iv);
        rightIcon = (ImageView) header.getView().findViewById(R.id.right_iv);
        adjustMargins();

        leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                host.onBackRequested();
            }
        });
        rightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDetail();
            }
        });
        // Hidden until playEnterAnimation, which first hides the individual cells and then shows
        // the list.
        recyclerView.setVisibility(View.GONE);
        // Draws the STATE_NOW look before any status has arrived; bookStatus is still null here,
        // so the action reads as available.
        refreshButtons();

        startRefresh();

        // Checks at once; ticks that arrive while this request is pending return on the checking
        // flag.
        loadBookStatus();
    }

    /**
     * Polls book status at most once per interval. Example: last answer at 100 000 ms; a tick at
     * 125 000 ms sees 25 000 < 30 000 and returns, while a tick at 131 000 ms sees 31 000 and
     * reloads.
     */
    @Override
    protected void onTimerTick() {
        long elapsed = System.currentTimeMillis() - lastCheckTime;
        if (elapsed < REFRESH_INTERVAL_MS) return;
        if (checking) return;
        loadBookStatus();
    }

    /**
     * Fetches whether booking is possible now. The flag is set before subscribing and cleared in
     * both callbacks, and lastCheckTime is stamped on either outcome so the timer waits a full
     * interval before the next attempt.
     */
    private void loadBookStatus() {
        if (checking) return;
        checking = true;
        ApiBook.getInstance().canBooking().subscribe(new ApiSubscriber<BaseResponse<BookStatus>>() {
            @Override
            public void onSuccess(BaseResponse<BookStatus> baseResponse) {
                checking = false;
                bookStatus = baseResponse.getResult();
                lastCheckTime = System.currentTimeMillis();
                // An unbookable answer forces STATE_APPOINTMENT unless matching is running; a
                // bookable answer never switches back, so the user stays in whichever mode was
                // chosen.
                if (!bookStatus.canBooking() && state != STATE_MATCHING) {
                    state = STATE_APPOINTMENT;
                }
                refreshButtons();
            }

            @Override
            public void onApiError(ApiException e) {
                super.onApiError(e);
                // bookStatus keeps its previous value and the buttons are not redrawn.
                lastCheckTime = System.currentTimeMillis();
                checking = false;
            }
        });
    }

    /**
     * Offsets the list by ViewUtils.lastWidth and pulls the header's top layout up by the same
     * amount, so the top layout's combined offset stays 40 dp. Example: lastWidth 30 px with 40 dp
     * equal to 120 px gives a list top margin of 30 and a top-layout margin of 90, 120 in total.
     * Both sides of the list get 20 dp.
     */
    private void adjustMargins() {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) findView(R.id.ptr).getLayoutParams();
        params.setMargins(ViewUtils.dpToPx(20), ViewUtils.lastWidth, ViewUtils.dpToPx(20), 0);

        ViewGroup.MarginLayoutParams params2 = (ViewGroup.MarginLayoutParams) header.getView().findViewById(R.id.top_layout).getLayoutParams();
        params2.setMargins(0, ViewUtils.dpToPx(40) - ViewUtils.lastWidth, 0, 0);
    }

    private void openAppointment() {
        Navigator.start(getActivity(), AppointmentActivity.class);
    }

    /**
     * Sends a confirm request and shows STATE_MATCHING until it answers; the state from before the
     * tap is captured so both callbacks can restore it. Offline taps only show a toast and leave
     * the state unchanged.
     */
    private void startMatching() {
        if (!NetworkUtil.isNetworkConnectedNow()) {
            ToastHelper.show(getActivity(), R.string.network_error);
            return;
        }
        // Disabled while the request runs; both callbacks re-enable it.
        nowButton.setEnabled(false);
        final int previousState = state;
        state = STATE_MATCHING;
        refreshButtons();
        ApiBook.getInstance().confirm(0, 0, 0).subscribe(new ApiSubscriber<BaseResponse<BookInfo>>() {
            @Override
            public void onSuccess(BaseResponse<BookInfo> baseResponse) {
                // The state is restored and redrawn before navigating, so the screen is correct on
                // return.
                state = previousState;
                nowButton.setEnabled(true);
                refreshButtons();

                // A result without an augur shows an alert; otherwise its BookInfo is passed to
                // the payment screen.
                if (baseResponse.getResult().getAugur() == null) {
                    ToastHelper.showAlert(getActivity(), R.string.no_free_astrologer);
                } else {
                    Navigator.startPayment(getActivity(), baseResponse.getResult());
                }
            }

            @Override
            public void onApiError(ApiException e) {
                super.onApiError(e);
                nowButton.setEnabled(true);
                // Restore first, then override: error code 10010 switches to STATE_APPOINTMENT,
                // and any other error returns to the mode the tap came from.
                state = previousState;
                if (e.getError().getCode() == 10010) {
                    state = STATE_APPOINTMENT;
                }
                refreshButtons();
            }
        });
    }

    /**
     * Flips between STATE_NOW and STATE_APPOINTMENT; in STATE_MATCHING it returns without
     * redrawing.
     */
    private void toggleState() {
        switch (state) {
            case STATE_NOW:
                state = STATE_APPOINTMENT;
                break;
            case STATE_APPOINTMENT:
                state = STATE_NOW;
                break;
            default:
                return;
        }
        refreshButtons();
    }

    private void openDetail() {
        Navigator.startAstrolabe(getActivity(), 0);
    }

    private Observable<Integer> createDelayObservable() {
        return Observable.just(1).delay(3, TimeUnit.SECONDS).compose(RxSchedulers.scheduler());
    }

    /**
     * Resets the action view's enabled flag, background and text color before the switch, so the
     * disabled look set by the unbookable STATE_NOW branch does not carry into another state.
     * STATE_MATCHING leaves the now button's text alone, so it keeps the label of the mode
     * matching started from.
     */
    private void refreshButtons() {
        actionView.setEnabled(true);
        actionView.setBackgroundResource(R.drawable.btn_blue_green);
        actionText.setTextColor(getResources2().getColor(R.color.text_color_blue));
        switch (state) {
            case STATE_NOW:
                matchingProgress.setVisibility(View.GONE);
                nowButton.setText(R.string.home_now);
                // Null means no status has arrived yet, which is treated as bookable.
                if (null != bookStatus && !bookStatus.canBooking()) {
                    actionText.setText(R.string.home_no_astrologer);
                    actionText.setTextColor(0x804F009F);
                    actionView.setEnabled(false);
                    actionView.setBackground(DrawableBuilder.create().colors(new int[]{0xFFE5FFD2, 0xFF82F0FF}).cornerRadius(24).ripple(0x3a000000));
                } else {
                    actionText.setText(R.string.home_consult_astrology);
                }
                break;
            case STATE_APPOINTMENT:
                matchingProgress.setVisibility(View.GONE);
                nowButton.setText(R.string.home_appointment);
                actionText.setText(R.string.home_appointment_astrology);
                break;
            case STATE_MATCHING:
                matchingProgress.setVisibility(View.VISIBLE);
                actionText.setText(R.string.home_matching);
                break;
        }
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        // Three columns. The constellation cells take one cell each, and the header row at
        // position 0, the explain cards and the footers span all three.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int result;
                List data = getData();
                // Adapter position p holds data item p - 1 because the header view sits at
                // position 0. Example with data [C, C, C, Explain]: position 0 gives 3, positions
                // 1 to 3 give 1, position 4 gives 3 for the Explain card, and position 5, past
                // data.size(), gives 3.
                if (position > 0 && data != null && position <= data.size() && data.get(position - 1) instanceof Constellation) {
                    result = 1;
                } else {
                    result = 3;
                }
                Log.d(TAG, "getSpanSize: " + result + " position:" + position);
                return result;
            }
        });
        return layoutManager;
    }

    @Override
    protected int getToolbarRes() {
        return -1;
    }

    @Override
    public boolean isRefreshEnabled() {
        return true;
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return false;
    }

    /**
     * Splits the presenter's list: the adapter gets a subList view from index 4 on, the header
     * gets the whole list, and the enter animation is posted. subList(4, size) throws if the list
     * has fewer than four items; the presenter's insertion at index 3 leaves at least four
     * whenever it succeeds.
     */
    @Override
    public void showPagedData(int page, List data) {
        if (null == recyclerView) {
            //防止crash
            return;
        }
        if (data != null) {
            // the first three constellations and the tip at index 3 are shown in the header
            super.showPagedData(page, data.subList(4, data.size()));
        }
        setConstellations(data);
        // Posted rather than called, so it runs on a later pass of the main looper after this
        // method has returned.
        recyclerView.post(HomeEnterRunnable.create(this));
        ActivityUtil.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, ENTER_DELAY_MS);
    }

    /**
     * Package-private entry point used by HomeEnterRunnable.
     */
    final void startEnterAnimation() {
        playEnterAnimation();
    }

    /**
     * Collects every ConstellationViewHolder found under the list, hides them all, zooms in the
     * second one found at once, and makes the rest appear in groups keyed by column + row, each
     * group 50 ms after the previous one starting at 200 ms. Example: a cell at column 2, row 1
     * has key 3 and appears at 350 ms. At 200 ms the header icons and bottom layout slide in.
     * Needs at least two holders, each with its point set, or get(1) or the point access throws.
     */
    public void playEnterAnimation() {
        if (!animationPending) return;
        animationPending = false;
        long start = System.currentTimeMillis();
        List<ConstellationViewHolder> constellationViewHolders = new ArrayList<>();
        collectItemHolders(recyclerView, constellationViewHolders);
        final ConstellationViewHolder beginViewHolder = constellationViewHolders.get(1);
        final Map<Integer, List<ConstellationViewHolder>> holderMap = new HashMap<>();
        for (ConstellationViewHolder holder : constellationViewHolders) {
            holder.itemView.setVisibility(View.INVISIBLE);
            DebugLog.elapsedTime("enterAnim time" + holder.point, start);
            // Cells on the same anti-diagonal share a key and appear together, so the grid fills
            // outward from the top-left corner.
            int index = holder.point.column + holder.point.row;
            if (!holderMap.containsKey(index)) {
                holderMap.put(index, new ArrayList<ConstellationViewHolder>());
            }

            List<ConstellationViewHolder> viewHolders = holderMap.get(index);
            // The begin holder still creates its group key but is left out of the list, so it is
            // not animated twice.
            if (!beginViewHolder.equals(holder)) {
                viewHolders.add(holder);
            }
        }
        beginViewHolder.animateZoomIn();

        // Key 0 fires at 200 ms, key 1 at 250 ms, and so on.
        for (final Integer i : holderMap.keySet()) {
            ActivityUtil.postDelayed(new Runnable() {
                @Override
                public void run() {
                    for (ConstellationViewHolder holder : holderMap.get(i)) {
                        holder.animateAppear();
                    }
                }
            }, 200 + i * 50);
        }
        ActivityUtil.postDelayed(new Runnable() {
            @Override
            public void run() {
                animateTopButtons();
                animateBottomLayout();
            }
        }, 200);
        ActivityUtil.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 550);
        // The list becomes visible at once, but its cells were hidden above, so no cell except the
        // zooming one shows until the groups run.
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Each icon starts one view height above its place and slides down over 400 ms; if it has not
     * been laid out yet its height is 0 and it simply appears.
     */
    private void animateTopButtons() {
        View v = leftIcon;
        v.setVisibility(View.VISIBLE);
        ViewCompat.setTranslationY(v, -v.getHeight());
        ViewCompat.animate(v).translationY(0).setDuration(ANIM_DURATION_MS).start();

        v = rightIcon;
        v.setVisibility(View.VISIBLE);
        ViewCompat.setTranslationY(v, -v.getHeight());
        ViewCompat.animate(v).translationY(0).setDuration(ANIM_DURATION_MS).start();
    }

    /**
     * The same slide from below for the bottom layout; nothing happens if the layout has no such
     * view.
     */
    private void animateBottomLayout() {
        View v = findView(R.id.bottom_layout);
        if (v != null) {
            v.setVisibility(View.VISIBLE);
            ViewCompat.setTranslationY(v, v.getHeight());
            ViewCompat.animate(v).setDuration(ANIM_DURATION_MS).translationY(0).start();
        }
    }


    /**
     * Depth-first walk in child order that collects views tagged with a ConstellationViewHolder; a
     * tagged view's own children are not searched. Appends to the caller's list and returns it.
     */
    private List<ConstellationViewHolder> collectItemHolders(ViewGroup root, List<ConstellationViewHolder> result) {
        int c = root.getChildCount();
        for (int i = 0; i < c; i++) {
            View v = root.getChildAt(i);
            if (v.getTag() instanceof ConstellationViewHolder) {
                result.add((ConstellationViewHolder) v.getTag());
            } else if (v instanceof ViewGroup) {
                collectItemHolders((ViewGroup) v, result);
            }
        }
        return result;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    /**
     * Drops the activity reference taken in onViewReady.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        host = null;
    }


    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        return fragment;
    }

    /**
     * Puts into the caller's map, under a fixed key, a Runnable that replays the enter animation;
     * it only has effect while animationPending is true.
     */
    @Override
    public void onResult(Map<String, Object> result) {
        result.put("动画", new Runnable() {
            @Override
            public void run() {
                playEnterAnimation();
            }
        });
    }

    /**
     * Stores the list and passes it to the header, so onViewReady must have built the header
     * first.
     */
    public void setConstellations(List<Constellation> list) {
        constellations = list;
        header.setData(constellations);
    }

    /**
     * Header row holding three constellation cells and a dismissible tip card. The cells are
     * created in code rather than by the adapter and take list items 0 to 2; item 3, when it is a
     * String, fills the tip card.
     */
    private static class HeaderViewHolder extends BaseViewHolder2<List> {
        /**
         * Preference key; once the dismiss button sets it true, setData keeps the tip card hidden
         * on every later bind.
         */
        private static String TIP_SHOWN_KEY = "tip_show";
        private ImageView hideTipIcon;
        private TextView tipText;
        private RelativeLayout constellationContainer;
        private CardView tipCard;
        ConstellationViewHolder[] itemHolders = new ConstellationViewHolder[3];

        /**
         * initViews must run first because the loop adds the cells to constellationContainer.
         */
        public HeaderViewHolder(ActivityHost activityHost) {
            super(BaseViewHolder2.inflateWith(activityHost.getActivity(), R.layout.home_header));
            initViews();
            bindActivity(activityHost);
            ViewGroup constellationLayout = constellationContainer;
            for (int i = 0; i < 3; i++) {
                // Each cell is created without a parent view, so the RelativeLayout params built
                // below decide its placement when it is added.
                itemHolders[i] = (ConstellationViewHolder) new ConstellationViewHolder().onCreateHolder((ViewGroup) null);
                itemHolders[i].itemView.setVisibility(View.INVISIBLE);
                itemHolders[i].bindActivity(activityHost);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                // The outer cells are pinned left and right with a third of the screen width each
                // and 70 x 55 dp icons; the middle cell is centered, wraps its content and gets a
                // larger 134 x 74 dp icon. All three sit on the container's bottom edge.
                if (i == 0) {
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    params.width = ViewUtils.getScreenWidth() / 3;
                    itemHolders[i].icon.getLayoutParams().width = ViewUtils.dpToPx(70);
                    itemHolders[i].icon.getLayoutParams().height = ViewUtils.dpToPx(55);
                } else if (1 == i) {
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    itemHolders[i].icon.getLayoutParams().width = ViewUtils.dpToPx(134);
                    itemHolders[i].icon.getLayoutParams().height = ViewUtils.dpToPx(74);
                } else {
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    params.width = ViewUtils.getScreenWidth() / 3;
                    itemHolders[i].icon.getLayoutParams().width = ViewUtils.dpToPx(70);
                    itemHolders[i].icon.getLayoutParams().height = ViewUtils.dpToPx(55);
                }
                constellationLayout.addView(itemHolders[i].getView(), params);
            }
            // Hides the card and stores the flag, so the tip stays hidden on later binds.
            hideTipIcon.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    tipCard.setVisibility(View.GONE);
                    PrefsHelper.getInstance().putBoolean2(TIP_SHOWN_KEY, true);
                }
            });

        }

        /**
         * Binds each of the first three items that is a Constellation to its cell; a shorter list
         * leaves the remaining cells as they were. Reading index 3 requires at least four items;
         * the tip shows only when that item is a String and has not been dismissed, and its text
         * is parsed as HTML.
         */
        @Override
        public void setData(List list) {
            super.setData(list);
            for (int i = 0; i < itemHolders.length; i++) {
                if (data.size() > i && (data.get(i) instanceof Constellation)) {
                    itemHolders[i].setData((Constellation) data.get(i));
                }
            }
            if (data.get(3) != null && list.get(3) instanceof String && !isTipHidden()) {
                String tip = (String) list.get(3);
                tipText.setText(Html.fromHtml(tip));
                tipCard.setVisibility(View.VISIBLE);
            } else {
                tipCard.setVisibility(View.GONE);
            }
        }

        private boolean isTipHidden() {
            return PrefsHelper.getInstance().getBoolean(TIP_SHOWN_KEY, false);
        }

        private void initViews() {
            constellationContainer = (RelativeLayout) findView(R.id.top_constellation_container);
            tipCard = (CardView) findView(R.id.bg_square_rl);
            tipText = (TextView) findView(R.id.top_tip);
            hideTipIcon = (ImageView) findView(R.id.hide_tip_iv);
        }
    }

    /**
     * Grid cell used both by the adapter and by the header. setData copies the bean's GridPoint,
     * which playEnterAnimation reads to time the cell's appearance.
     */
    public static class ConstellationViewHolder extends BaseViewHolder2<Constellation> {
        private ImageView icon;
        private TextView planetText;
        private TextView titleText;
        /**
         * Null until setData runs.
         */
        public GridPoint point;

        public ConstellationViewHolder(ViewGroup view, int layoutId) {
            super(view, layoutId);
            initViews();
        }

        public ConstellationViewHolder() {
            super();
        }

        @Override
        protected int getLayoutResId() {
            return R.layout.item_constellation;
        }

        @Override
        public void setData(Constellation bean) {
            super.setData(bean);
            point = bean.point;
            ImageLoader.load2(activity.getActivity(), icon, bean.getPic());
            planetText.setText(bean.getPlanet());
            titleText.setText(bean.getConstellation());
        }

        private void initViews() {
            icon = (ImageView) findView(R.id.iv);
            planetText = (TextView) findView(R.id.info_tv);
            titleText = (TextView) findView(R.id.title_tv);
            // On tap, a blurred copy of the current screen is stored in
            // ConstellationActivity.cachedBackground before the screen is started. On Lollipop and
            // later the icon is shared with the new screen under the transition name
            // constellation_iv; older versions start it through Navigator without a transition.
            // The cast to Serializable throws unless Constellation implements it, and GridPoint
            // implements Serializable, so a set point field does not block serialization.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConstellationActivity.cachedBackground = ViewUtils.blurActivityScreen(getActivity2(), 200);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Intent intent = new Intent(getActivity2(), ConstellationActivity.class);
                        intent.putExtra("EXTRA_DATA1", (Serializable) data);
                        ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(getActivity2(), icon, "constellation_iv");
                        getActivity2().startActivity(intent, options.toBundle());
                    } else {
                        Navigator.builder(ConstellationActivity.class).setData1((Serializable) data).start();
                    }
                }
            });
        }

        /**
         * Fades in from transparent at 1.2x scale to full size over 300 ms after clearing any
         * earlier transform; the property animator starts on its own without a start call.
         */
        public void animateAppear() {
            itemView.setVisibility(View.VISIBLE);
            ViewUtils.resetViewTransform(itemView);
            ViewCompat.setScaleX(itemView, 1.2f);
            ViewCompat.setScaleY(itemView, 1.2f);
            ViewCompat.setAlpha(itemView, 0.F);
            ViewCompat.animate(itemView).alpha(1).scaleX(1).scaleY(1).setDuration(300);
        }

        /**
         * Like animateAppear but from 1.3x scale and 30% opacity, so the first cell is partly
         * visible from the start.
         */
        public void animateZoomIn() {
            itemView.setVisibility(View.VISIBLE);
            ViewUtils.resetViewTransform(itemView);
            ViewCompat.setScaleX(itemView, 1.3f);
            ViewCompat.setScaleY(itemView, 1.3f);
            ViewCompat.setAlpha(itemView, 0.3F);
            ViewCompat.animate(itemView).alpha(1).scaleX(1).scaleY(1).setDuration(300);
        }

    }

    /**
     * Full-width card for an Explain item: title, content, left and right pictures, and an
     * optional title picture.
     */
    public static class ExplainViewHolder extends BaseViewHolder2<RespConstellations.Explain> {
        private ImageView titleImage;
        private ImageView leftImage;
        private TextView contentText;
        private TextView titleText;
        private ImageView rightImage;
        private CardView cardView;

        public ExplainViewHolder(ViewGroup view, int layoutId) {
            super(view, layoutId);
            initViews();
        }

        public ExplainViewHolder() {
            super();
        }

        public ExplainViewHolder(View view) {
            super(view);
        }

        @Override
        protected int getLayoutResId() {
            return R.layout.home_footer;
        }

        @Override
        public void setData(RespConstellations.Explain bean) {
            super.setData(bean);
            titleText.setText(bean.title);
            contentText.setText(bean.content);
            ImageLoader.load2(activity.getActivity(), leftImage, bean.pic_left);
            ImageLoader.load2(activity.getActivity(), rightImage, bean.pic_right);
            // isEmpty covers both null and "", hiding the title image in either case.
            if (TextUtils.isEmpty(bean.pic_title)) {
                titleImage.setVisibility(View.GONE);
            } else {
                titleImage.setVisibility(View.VISIBLE);
                ImageLoader.load2(activity.getActivity(), titleImage, bean.pic_title);
            }
        }

        private void initViews() {
            cardView = (CardView) findView(R.id.bg_square_rl);
            titleText = (TextView) findView(R.id.title_tv);
            contentText = (TextView) findView(R.id.content_tv);
            leftImage = (ImageView) findView(R.id.iv1);
            rightImage = (ImageView) findView(R.id.iv2);
            titleImage = (ImageView) findView(R.id.aspect_iv);
        }
    }
}

/*
 * Presents a booking's payment confirmation. onCreate takes the BookInfo, an optional time slot
 * and an optional package from the intent parameters, and bindData fills the views, builds the
 * coupon and pay-style lists, picks defaults and starts a two-minute countdown measured from the
 * server lock time. Bottom-sheet pickers change the selected package, coupon or pay style, while
 * every 100 ms timer tick recomputes the amount due from package price, coupon and balance and
 * redraws the action button. Tapping the action area hands a Product to EchoPayFactory with a
 * PaymentPayCallback, which sets paid on success; the timeout dialog and the back-press dialog
 * both close the screen, the latter also asking the server to unlock.
 */
package com.ixronix.astrology.ui.appointment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixronix.android.app.BaseActivity;
import com.ixronix.android.data.api.ApiSubscriber;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.util.CollectionUtils;
import com.ixronix.android.util.DateUtils;
import com.ixronix.android.util.DebugLog;
import com.ixronix.android.util.NumberUtils;
import com.ixronix.astrology.R;
import com.ixronix.astrology.api.appointment.ApiBook;
import com.ixronix.astrology.manager.ServerTimeManager;
import com.ixronix.astrology.model.account.User;
import com.ixronix.astrology.model.appointment.BookInfo;
import com.ixronix.astrology.model.appointment.Package;
import com.ixronix.astrology.model.appointment.Time;
import com.ixronix.astrology.model.wallet.Coupon;
import com.ixronix.astrology.navigation.Navigator;
import com.ixronix.astrology.pay.EchoPayFactory;
import com.ixronix.astrology.pay.PayStyle;
import com.ixronix.astrology.pay.Product;
import com.ixronix.astrology.ui.appointment.holder.CouponHolder;
import com.ixronix.astrology.ui.appointment.holder.PackageHolder;
import com.ixronix.astrology.ui.appointment.holder.PayStyleHolder;
import com.ixronix.astrology.ui.base.BottomSheetListDialog;
import com.ixronix.common.ImageLoader;
import com.ixronix.common.TextFormats;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Calendar;

public class PaymentActivity extends BaseActivity {
    /**
     * Stays 0 when no Time came with the intent, and bindData then hides the date and time row and
     * shows the package button instead.
     */
    long startTime; // 单位秒
    CountDownTimer countDownTimer;
    /**
     * The window is counted from lockTimestamp, not from when the screen opened.
     */
    private final static long PAY_TIMEOUT_MS = 120 * 1000;
    private final static int PAY_TIMEOUT_MS_INT = 120 * 1000;
    /**
     * Set by PaymentPayCallback on success, so a timer finishing afterwards shows no timeout
     * dialog.
     */
    boolean paid;

    /**
     * In seconds; taken from the booking's extension when present, otherwise the server clock at
     * creation, which gives a fresh booking the full window.
     */
    long lockTimestamp;
    @BindView(R.id.avatar_iv)
    CircleImageView mAvatarIv;
    @BindView(R.id.name_tv)
    TextView mNameTv;
    @BindView(R.id.title_tv)
    TextView mTitleTv;
    @BindView(R.id.cost_details_tv)
    TextView mCostDetailsTv;
    @BindView(R.id.question_mark)
    ImageView mQuestionMark;
    @BindView(R.id.cost_details_layout)
    RelativeLayout mCostDetailsLayout;

    @BindView(R.id.coupon_tv)
    TextView mCouponTv;
    @BindView(R.id.coupon_layout)
    RelativeLayout mCouponLayout;

    @BindView(R.id.remaining_balance_switch)
    Switch mRemainingBalanceSwitch;


    @BindView(R.id.use_remaining_balance_layout)
    RelativeLayout mUseRemainingBalanceLayout;

    @BindView(R.id.payment_tv)
    TextView mPaymentTv;
    @BindView(R.id.payment_layout)
    RelativeLayout mPaymentLayout;

    @BindView(R.id.package_tv)
    Button mPackageTv;

    @BindView(R.id.date_tv)
    TextView mDateTv;
    @BindView(R.id.time_tv)
    TextView mTimeTv;
    @BindView(R.id.left_layout)
    LinearLayout mLeftLayout;
    @BindView(R.id.action_btn)
    TextView mActionBtn;
    @BindView(R.id.action_rl)
    LinearLayout mActionRl;
    @BindView(R.id.bottom_layout)
    RelativeLayout mBottomLayout;

    @BindView(R.id.appointment_time_layout)
    LinearLayout mAppointmentTimeLayout;
    @BindView(R.id.use_balance_tv)
    TextView mUseBalanceTv;

    /**
     * On by default; bindData checks the switch from this value and each switch click writes the
     * new state back.
     */
    boolean useBalance = true;

    Time selectedTime;
    Package selectedPackage;

    /**
     * Filled once in bindData from the server's pay type codes and handed to bookInfo, so the
     * picker list and the selection flags refer to the same objects.
     */
    ArrayList<PayStyle> payStyles = new ArrayList<>();

    PayStyle selectedPayStyle;

    BookInfo bookInfo;

    /**
     * Same list object as bookInfo.getPackages(), so a picker position indexes both alike.
     */
    ArrayList<Package> packages;

    Coupon selectedCoupon;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_payment;
    }

    @Override
    protected int getToolbarFlags() {
        return 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // bindData runs after ButterKnife.bind because it writes to the bound views, and bookInfo
        // must arrive as data1 since bindData dereferences it without a check.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        if (intentParams != null) {
            if (intentParams.data1 instanceof BookInfo) {
                bookInfo = (BookInfo) intentParams.data1;
                if (bookInfo.getExtension() != null) {
                    lockTimestamp = bookInfo.getExtension().getLock_augur_timestamp();
                } else {
                    lockTimestamp = ServerTimeManager.currentServerTimeSeconds();
                }
            }
            if (intentParams.data2 instanceof Time) {
                selectedTime = (Time) intentParams.data2;
                startTime = selectedTime.getStart_time();
            }
            if (intentParams.data3 instanceof Package) {
                selectedPackage = (Package) intentParams.data3;
            }
        }
        bindData();
    }

    @Override
    protected void initViews2() {
        super.initViews2();
    }

    private void bindData() {
        mRemainingBalanceSwitch.setChecked(useBalance);
        // With a slot the date and time row shows the range and the package button is gone, so the
        // package cannot be changed; without one the button lets the user pick a length.
        if (startTime == 0) {
            mAppointmentTimeLayout.setVisibility(View.GONE);
            mPackageTv.setVisibility(View.VISIBLE);
        } else {
            mAppointmentTimeLayout.setVisibility(View.VISIBLE);
            mPackageTv.setVisibility(View.GONE);
            long start = startTime;
            // End is start plus the package length in minutes converted to seconds, e.g. start
            // 1,000 with 30 minutes gives 2,800.
            long end = startTime + selectedPackage.getTime_length() * 60;
            String startTimeStr = DateUtils.formatTime(String.valueOf(start));
            String endTimeStr = DateUtils.formatTime(String.valueOf(end));

            Calendar calendar = Calendar.getInstance();
            // The slot is in seconds while Calendar takes milliseconds; MONTH is zero-based, hence
            // month + 1 below.
            calendar.setTimeInMillis(start * 1000);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            String dateStr = String.format(getResources2().getString(R.string.month_date), month + 1, day);
            String timeStr = startTimeStr + "-" + endTimeStr;
            mDateTv.setText(dateStr);
            mTimeTv.setText(timeStr);
        }
        User user = bookInfo.getAugur();
        ImageLoader.load2(getActivity(), mAvatarIv, user.getAvatar());

        mNameTv.setText(user.getName());
        if (user.augur_info != null) {
            mTitleTv.setText(user.augur_info.auth_text);
        }


        // A no-coupon entry with type 0 and value 0 subtracts nothing in calculatePayAmount, so
        // choosing it undoes a coupon choice.
        Coupon coupon = new Coupon();
        coupon.selected = false;
        coupon.name = getResources2().getString(R.string.do_not_use_coupon);
        coupon.type = 0;
        coupon.value = 0;

        if (CollectionUtils.isNotEmpty(bookInfo.getCoupons())) {
            // The entry is appended after the server coupons, and the first server coupon is
            // preselected.
            bookInfo.getCoupons().add(coupon);
            selectCoupon(bookInfo.getCoupons().get(0));
        } else {
            // Without server coupons the list holds only the no-coupon entry, which becomes the
            // selection.
            ArrayList<Coupon> coupons = new ArrayList<>();
            coupons.add(coupon);
            bookInfo.setCoupons(coupons);
            selectCoupon(bookInfo.getCoupons().get(0));
        }

        // The balance row appears only when the cash string parses to a positive amount.
        if (bookInfo.getUser() != null && NumberUtils.toFloat(bookInfo.getUser().cash) > 0) {
            mUseRemainingBalanceLayout.setVisibility(View.VISIBLE);
            mUseBalanceTv.setText(String.format(getString(R.string.use_remaining_balance), TextFormats.parseAndFormatMoney(bookInfo.getUser().cash)));
            mRemainingBalanceSwitch.setSelected(true);
        } else {
            mUseRemainingBalanceLayout.setVisibility(View.GONE);
        }
        int[] payTypes = bookInfo.getPay_type();
        // Each server pay type becomes a PayStyle with only the first marked selected; with no
        // types selectedPayStyle stays null and pay sends channel 1.
        if (payTypes != null && payTypes.length > 0) {
            for (int i = 0, len = payTypes.length; i < len; ++i) {
                PayStyle payStyle = new PayStyle(payTypes[i]);
                payStyle.setSelect(i == 0);
                payStyles.add(payStyle);
            }
            bookInfo.setPay_styles(payStyles);
            selectPayStyle(payStyles.get(0));
        }

        packages = bookInfo.getPackages();
        if (CollectionUtils.isNotEmpty(packages)) {
            // A package passed in the intent takes priority; otherwise the first server package
            // becomes the default.
            if (selectedPackage == null) {
                selectPackage(packages.get(0));
            }
        }

        // The countdown starts only after every default is set, because each tick reads
        // selectedPackage and selectedCoupon.
        startCountdown();
        updateCostDetails();
    }

    /**
     * Shows the package's list price and length before coupon or balance; needs selectedPackage,
     * set from the intent or by the default in bindData.
     */
    private void updateCostDetails() {
        float payAmount = selectedPackage.getAmount();

        int timeLength = selectedPackage.getTime_length();

        mCostDetailsTv.setText(String.format(getString(R.string.cost_details_params), String.valueOf(payAmount), String.valueOf(timeLength)));
    }


    /**
     * Only marks the new choice; the pickers clear the previous item's flag before calling this,
     * keeping a single item marked.
     */
    private void selectPackage(Package aPackage) {
        selectedPackage = aPackage;
        selectedPackage.setSelected(true);
        mPackageTv.setText(selectedPackage.getTime_length() + getResources2().getString(R.string.minute));
    }

    private void selectCoupon(Coupon coupon) {
        selectedCoupon = coupon;
        selectedCoupon.selected = true;
        mCouponTv.setText(selectedCoupon.name);
    }

    private void selectPayStyle(PayStyle payStyle) {
        selectedPayStyle = payStyle;
        selectedPayStyle.setSelect(true);
        mPaymentTv.setText(PayStyle.toPayStyleString(selectedPayStyle.getType()));
    }

    private void startCountdown() {
        long current = ServerTimeManager.currentServerTime();
        // 单位是秒的转成毫秒
        long timestampMilli = lockTimestamp * 1000;
        // Time already spent since the lock, clamped to zero when the server clock reads earlier
        // than the lock.
        long interval = (current > timestampMilli) ? (current - timestampMilli) : 0;
        DebugLog.logError(className, "current = " + current);
        DebugLog.logError(className, "timestampMilli = " + timestampMilli);
        DebugLog.logError(className, "interval = " + interval);
        // Example: a lock 10 s ago gives 110,000 ms with a tick every 100 ms. Once more than two
        // minutes have passed the duration is not positive and CountDownTimer finishes at once.
        countDownTimer = new CountDownTimer(PAY_TIMEOUT_MS - interval, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                updateActionButton(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // Skipped once payment succeeded or the activity is destroyed, since the dialog
                // needs a live window.
                if (!paid && !getActivity().isDestroyed()) {
                    // Not cancelable, so OK, which closes the screen, is the only way out.
                    new AlertDialog.Builder(getActivity()).setTitle(R.string.pay_overtime).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            getActivity().finish();
                        }
                    }).setCancelable(false).create().show();
                }
            }
        };
        countDownTimer.start();
    }

    private void updateActionButton(long millis) {
        // Integer division truncates, so 4,999 ms shows as 4s.
        String leftTime = String.valueOf(millis / 1000);
        String actionText;
        float payAmount = calculatePayAmount();
        // Zero or less means coupon and balance cover the price, so a fixed zero amount is shown
        // instead of the computed figure.
        if (payAmount > 0) {
            actionText = "￥" + TextFormats.formatMoney(payAmount) + getString(R.string.go_to_pay) + "(" + leftTime + "s)";
        } else {
            // 不需要支付（使用剩余金额）
            actionText = "￥0" + getString(R.string.no_need_to_pay) + "(" + leftTime + "s)";
        }
        mActionBtn.setText(actionText);
    }

    @Override
    protected void initToolbarHelper() {
        super.initToolbarHelper();
        toolbar.setTitle(R.string.confirm_payment);
        toolbar.setNavigationIcon(R.drawable.ic_nav_close);
    }

    @OnClick({R.id.package_tv, R.id.cost_details_layout, R.id.remaining_balance_switch, R.id.payment_layout, R.id.coupon_layout, R.id.action_rl, R.id.avatar_iv, R.id.name_tv, R.id.question_mark})
    public void onViewClick(View view) {
        // Avatar, name and question mark clicks reach this method but are handled as no-ops.
        switch (view.getId()) {
            case R.id.avatar_iv:
            case R.id.name_tv:
                break;
            case R.id.question_mark:
                break;
            case R.id.cost_details_layout:
                Navigator.startWebView(getActivity(), "http://portal.example/index/charge-detail");
                break;
            case R.id.remaining_balance_switch:
                // Read after the switch has toggled, so useBalance matches what the user sees and
                // the next tick shows the new amount.
                useBalance = mRemainingBalanceSwitch.isChecked();
                break;
            case R.id.payment_layout:
                showPayStylePicker();
                break;
            case R.id.action_rl:
                pay();
                break;
            case R.id.coupon_layout:// 优惠券
                showCouponPicker();
                break;
            case R.id.package_tv:
                showPackagePicker();
                break;
            default:
                break;
        }
    }

    private void pay() {
        Product product = new Product();
        // 达人id
        product.setPid(bookInfo.getAugur().getId());
        product.setType(0);
        // Channel 1 is sent when no pay style was chosen.
        product.setCurrentPayChannel(selectedPayStyle == null ? 1 : selectedPayStyle.getType());
        product.setUseBalance(useBalance ? 1 : 0);
        product.setCoupon(selectedCoupon);
        product.setPackageId(getPackageId());
        product.setPreordainTime(startTime);
        product.setTradeNo(bookInfo.getTradeNo());
        // subscribe starts the payment flow; the outcome comes back through PaymentPayCallback
        // rather than through this subscription.
        EchoPayFactory.createPayObservable(new PaymentPayCallback(this), this, product).subscribe();
    }

    private int getPackageId() {
        // 0 stands for no selected package, both here and in the unlock request.
        return selectedPackage == null ? 0 : selectedPackage.getId();
    }

    /**
     * 根据优惠券和余额计算实付金额
     */
    private float calculatePayAmount() {
        // 初始金额
        float payAmount = selectedPackage.getAmount();
        // 用优惠券
        if (selectedCoupon.type == 0) {
            // Type 0 subtracts a fixed value, e.g. 100 - 20 = 80; any other type multiplies, e.g.
            // 100 × 0.8 = 80.
            payAmount = payAmount - selectedCoupon.value;
        } else {
            payAmount = payAmount * selectedCoupon.value;
        }
        // 用余额
        if (useBalance && bookInfo.getUser() != null) {
            float balance = 0;
            // An unparseable cash string counts as zero balance.
            try {
                balance = Float.parseFloat(bookInfo.getUser().cash);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // The whole balance is subtracted, so 80 with a balance of 30 leaves 50, and a balance
            // above the price gives a negative result that updateActionButton shows as zero.
            payAmount = payAmount - balance;
        }
        return payAmount;
    }

    private void showPayStylePicker() {
        // The sheet shows the list stored in bookInfo by bindData, so a clicked position maps
        // straight into that list.
        BottomSheetListDialog dialog = BottomSheetListDialog.create(getActivity(), new PayStyleHolder(), bookInfo.getPay_styles());
        dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears the old flag first so only one style is marked when the sheet is opened
                // again.
                if (selectedPayStyle != null) {
                    selectedPayStyle.setSelect(false);
                }
                selectPayStyle(bookInfo.getPay_styles().get(position));
            }
        });
        dialog.show();
    }

    private void showPackagePicker() {
        BottomSheetListDialog dialog = BottomSheetListDialog.create(getActivity(), new PackageHolder(), bookInfo.getPackages());
        dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (selectedPackage != null) {
                    selectedPackage.setSelected(false);
                }
                selectPackage(packages.get(position));
                // Cost details follow the new package at once; the action button picks up the new
                // price on the next tick.
                updateCostDetails();
            }
        });
        dialog.show();
    }

    private void showCouponPicker() {
        BottomSheetListDialog dialog = BottomSheetListDialog.create(getActivity(), new CouponHolder(), bookInfo.getCoupons());
        dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (selectedCoupon != null) {
                    // Same single-selection rule as the other pickers.
                    selectedCoupon.selected = false;
                }
                selectCoupon(bookInfo.getCoupons().get(position));
            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick from writing to views and onFinish from showing a dialog after
        // destruction.
        countDownTimer.cancel();
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation; OK closes the screen and releases the server-side lock,
        // while the negative button keeps the screen open.
        new AlertDialog.Builder(getActivity()).setTitle(R.string.confirm_cancel_order).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getActivity().finish();

                if (bookInfo.getAugur() != null) {
                    // The last argument is 2 when a slot came with the intent and 1 otherwise; the
                    // response is ignored.
                    ApiBook.getInstance().unlock(bookInfo.getAugur().getId(), startTime, getPackageId(), selectedTime == null ? 1 : 2).subscribe(new ApiSubscriber<BaseResponse>() {
                        @Override
                        public void onSuccess(BaseResponse baseResponse) {

                        }
                    });
                }
            }
        }).setNegativeButton(R.string.wrong_click, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create().show();

    }

}

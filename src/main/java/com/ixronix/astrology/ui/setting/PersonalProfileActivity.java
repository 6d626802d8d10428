/*
 * Shows and edits the signed-in user's profile. A JSON copy of the account user is rendered into
 * the rows, and taps open the photo picker, name editor, gender sheet, birth time picker or birth
 * place picker, each writing its choice back into that copy. Choices come back through picker
 * callbacks, through onActivityResult for the name, and through an EventBus photo event for the
 * avatar. The copy and the birth-time-unknown flag go to UserInfoPresenter.updateUser only when
 * leaving through back or closeActivity. An account observer rebuilds the copy on any account
 * change, which discards unsaved edits.
 */
package com.ixronix.astrology.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.ixronix.android.app.BaseActivity;
import com.ixronix.android.util.DateUtils;
import com.ixronix.android.util.JsonUtils;
import com.ixronix.astrology.R;
import com.ixronix.astrology.api.account.IUserApi;
import com.ixronix.astrology.event.Event;
import com.ixronix.astrology.manager.PickerHelper;
import com.ixronix.astrology.model.account.District;
import com.ixronix.astrology.model.account.User;
import com.ixronix.astrology.navigation.Navigator;
import com.ixronix.astrology.ui.account.AreaPickListener;
import com.ixronix.common.Account;
import com.ixronix.common.ImageLoader;
import com.jph.takephoto.model.TResult;
import com.photo.upload.model.UploadResult;

import java.util.Calendar;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Nucleus creates the UserInfoPresenter that getPresenter returns in saveProfile.
 */
@RequiresPresenter(UserInfoPresenter.class)
public class PersonalProfileActivity extends BaseActivity<UserInfoPresenter> implements GenderBottomSheetDialog.OnGenderSelectedListener {

    @BindView(R.id.avatar_rl)
    RelativeLayout mAvatarRl;
    @BindView(R.id.name_rl)
    RelativeLayout mNameRl;
    @BindView(R.id.sex_rl)
    RelativeLayout mSexRl;
    @BindView(R.id.birth_rl)
    RelativeLayout mBirthRl;
    @BindView(R.id.born_rl)
    RelativeLayout mBornRl;
    @BindView(R.id.avatar_iv)
    ImageView     mAvatarIv;
    @BindView(R.id.mini_name_avatar)
    TextView      mMiniNameAvatar;
    @BindView(R.id.gender_tv)
    TextView      mGenderTv;
    @BindView(R.id.birth_day_tv)
    TextView      mBirthDayTv;
    @BindView(R.id.place_of_birth_tv)
    TextView      mPlaceOfBirthTv;
    /**
     * Both pickers are built on first use and then kept, so later taps reuse the same picker and
     * its last selection; onDestroy releases them.
     */
    PickerHelper  districtPicker;
    PickerHelper  birthTimePicker;
    /**
     * Working copy of the account user; every edit on this screen lands here rather than on the
     * object Account.getUser returns.
     */
    private User user;
    /**
     * Starts from the user's saved flag, is set by the time picker and sent together with the user
     * when saving.
     */
    private boolean birthTimeUnknown = false;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_personal_profile;
    }

    @Override
    protected int getToolbarFlags() {
        return 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before refreshUserInfo, which writes into the bound views.
        ButterKnife.bind(this);
        toolbar.setTitle(R.string.personal_profile);
        // With no signed-in user there is nothing to edit; finish does not return, so the
        // registrations below still run and onDestroy undoes them.
        if (Account.getUser() != null) {
            refreshUserInfo();
        } else {
            finish();
        }
        Account.getInstance().addObserver(userObserver);
        EventBus.getDefault().register(this);
    }

    private Observer userObserver = new Observer() {
        @Override
        public void update(Observable o, Object arg) {
            refreshUserInfo();
        }
    };

    public void refreshUserInfo() {
        // Round-tripping through JSON yields a separate User object, so edits here do not alter
        // the instance Account holds.
        user = JsonUtils.fromJson(JsonUtils.toJson(Account.getUser()), User.class);
        // The stored value is 1 when the birth hour is unknown; any other value counts as known.
        birthTimeUnknown = user.birth_unknown_hour == 1;
        ImageLoader.load2(getActivity(), mAvatarIv, user.getAvatar());
        mMiniNameAvatar.setText(user.getName());
        // Reuses the dialog callback to set the gender label and also write the gender code back
        // into the copy.
        onGenderSelected(user.getGender());
        mBirthDayTv.setText(user.getBirthday());
        // A missing district becomes an empty name, so a user with only a country saved renders as
        // the country name followed by two spaces.
        String conntry = user.getBirth_country() == null ? "" : user.getBirth_country().getName();
        String province = user.getBirth_province() == null ? "" : user.getBirth_province().getName();
        String city = user.getBirth_city() == null ? "" : user.getBirth_city().getName();
        mPlaceOfBirthTv.setText(conntry + " " + province + " " + city);
    }

    @OnClick({R.id.avatar_rl, R.id.name_rl, R.id.sex_rl, R.id.birth_rl, R.id.born_rl})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.avatar_rl:
                Navigator.startTakePhoto(getActivity(), true);
                break;
            case R.id.name_rl:
                Navigator.startWithOptions(getActivity(), EditMiniNameActivity.class, null);
                break;
            case R.id.sex_rl:
                // A new sheet is made on every tap, preselected with the copy's current gender;
                // the choice comes back through onGenderSelected.
                GenderBottomSheetDialog dialog = new GenderBottomSheetDialog(this);
                dialog.setContentFragment(this);
                dialog.setSelectedGender(user.getGender());
                dialog.show();
                break;
            case R.id.birth_rl:
                pickBirthTime();
                break;
            case R.id.born_rl:
                pickBirthPlace();
                break;
        }
    }

    private void pickBirthPlace() {
        // The picker's initial selection comes from the account's saved districts, not from the
        // working copy, and is set only when the picker is created.
        if (districtPicker == null) {
            districtPicker = PickerHelper.createCityPicker(this, new AreaPickListener() {
                @Override
                public void onAreaPicked(District country, District province, District city, View clickView) {
                    // Picked districts are shown and stored on the copy; they reach the presenter
                    // only with the next saveProfile.
                    mPlaceOfBirthTv.setText(country.getName() + " " + province.getName() + " " + city.getName());
                    user.setBirth_country(country);
                    user.setBirth_province(province);
                    user.setBirth_city(city);
                }
            });
            districtPicker.setSelectedDistricts(Account.getUser().getBirth_country(),
                    Account.getUser().getBirth_province(),
                    Account.getUser().getBirth_city());
        }

        districtPicker.show();
    }


    public void pickBirthTime() {
        if (birthTimePicker == null) {
            birthTimePicker = PickerHelper.createTimePicker(this, new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, int clickView, View view, boolean birthTimeUnknown) {
                    // The pattern puts two spaces between date and time, e.g. 1990-05-01  00:00.
                    // When the picker reports an unknown time, only the literal 00:00 is swapped
                    // for the placeholder text, so any other time is shown unchanged.
                    String time = DateUtils.formatDate(date, "yyyy-MM-dd  HH:mm");
                    if (birthTimeUnknown) {
                        time = time.replace("00:00", "未知:未知");
                    }
                    // The outer field is qualified because the callback parameter has the same
                    // name; this is the value saveProfile later sends.
                    PersonalProfileActivity.this.birthTimeUnknown = birthTimeUnknown;
                    mBirthDayTv.setText(time);
                    // Stored in whole seconds, so 1000000000123 ms becomes 1000000000 and the
                    // leftover milliseconds are dropped.
                    user.setBirth_time(date.getTime() / 1000);
                }
            });
            // A zero birth time means none is saved, so the picker keeps its default date;
            // otherwise the stored seconds are scaled back to milliseconds.
            if (Account.getUser() != null && Account.getUser().getBirth_time() != 0) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(Account.getUser().getBirth_time() * 1000);
                birthTimePicker.setDate(calendar, user.birth_unknown_hour == 1);
            }
        }


        birthTimePicker.show();
    }

    @Override
    public void onGenderSelected(IUserApi.Gender gender) {
        switch (gender) {
            case man:
                mGenderTv.setText(R.string.man);
                break;
            case women:
                mGenderTv.setText(R.string.woman);
                break;
            case none:
                mGenderTv.setText(R.string.secret);
                break;
        }
        user.setGender(gender.code);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // request code of the nickname editor
        if (data!=null&&requestCode == 1311) {
            // An empty or missing name leaves the current name untouched.
            String name = data.getStringExtra("EXTRA_STRING1");
            if (!TextUtils.isEmpty(name)) {
                mMiniNameAvatar.setText(name);
                user.setName(name);
            }

        }
    }

    /**
     * Delivered on the main thread because views are touched. Only a successful photo changes the
     * avatar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pickResult(Event event) {
        UploadResult fileUpload;
        switch (event.getType()) {
            case PHOTO_SUCCESS:
                // TakePhotoActivity posts its result with the local image path; saving uploads it.
                if (event.getData() instanceof TResult) {
                    TResult result = (TResult) event.getData();
                    if (result.getImage() != null) {
                        ImageLoader.load2(getActivity(), mAvatarIv, result.getImage().getOriginalPath());
                        // The path is also kept as a view tag so it can be read back under
                        // R.id.image_url.
                        mAvatarIv.setTag(R.id.image_url, result.getImage().getOriginalPath());
                        user.setAvatar(result.getImage().getOriginalPath());
                    }
                }
                break;
            case PHOTO_FAIL:
                if (event.getData() instanceof UploadResult) {
                    fileUpload = (UploadResult) event.getData();

                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A picker is null if its row was never tapped, hence the checks.
        if (birthTimePicker != null) {
            birthTimePicker.release();
        }

        if (districtPicker != null) {
            districtPicker.release();
        }
        // Unregistering both listeners here stops the bus and Account from calling into a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        Account.getInstance().deleteObserver(userObserver);
    }

    private void saveProfile() {
        // Passes the working copy and the birth-time-unknown flag together; nothing is validated
        // here.
        getPresenter().updateUser(user,birthTimeUnknown);
    }

    @Override
    public void onBackPressed() {
        saveProfile();
        super.onBackPressed();
    }

    @Override
    public void closeActivity() {
        saveProfile();
        super.closeActivity();
    }
}

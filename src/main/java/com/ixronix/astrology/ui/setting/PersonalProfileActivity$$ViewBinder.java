/*
 * Wires PersonalProfileActivity to its layout: bind looks up each view by id and stores it in the
 * matching activity field. For the five row layouts it also attaches a click listener that
 * forwards to onClick. Those row views are kept on a PersonalProfileUnbinder so unbind can later
 * detach their listeners and clear every field. bind needs the activity's view hierarchy to exist,
 * and unbind may be called only once per bind.
 */
package com.ixronix.astrology.ui.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixronix.astrology.R;

public class PersonalProfileActivity$$ViewBinder<T extends PersonalProfileActivity>
        implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // Created first so each clickable row can be recorded on it as it is bound; createUnbinder
        // is the hook a subclass can override to supply its own unbinder.
        PersonalProfileUnbinder<T> unbinder = createUnbinder(target);
        View avatarRl;
        // findRequiredView fails with this description if avatar_rl is absent, naming the field
        // and the method that needed it.
        avatarRl = finder.findRequiredView(source, R.id.avatar_rl, "field 'mAvatarRl' and method 'onClick'");
        target.mAvatarRl = (RelativeLayout) finder.castView(avatarRl, R.id.avatar_rl, "field 'mAvatarRl'");
        unbinder.avatarRlView = avatarRl;
        // A debouncing listener drops a second click that arrives before the first has been
        // handled, so a quick double tap does not run onClick twice.
        avatarRl.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View nameRl;
        nameRl = finder.findRequiredView(source, R.id.name_rl, "field 'mNameRl' and method 'onClick'");
        target.mNameRl = (RelativeLayout) finder.castView(nameRl, R.id.name_rl, "field 'mNameRl'");
        unbinder.nameRlView = nameRl;
        nameRl.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View sexRl;
        sexRl = finder.findRequiredView(source, R.id.sex_rl, "field 'mSexRl' and method 'onClick'");
        target.mSexRl = (RelativeLayout) finder.castView(sexRl, R.id.sex_rl, "field 'mSexRl'");
        unbinder.sexRlView = sexRl;
        sexRl.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View birthRl;
        birthRl = finder.findRequiredView(source, R.id.birth_rl, "field 'mBirthRl' and method 'onClick'");
        target.mBirthRl = (RelativeLayout) finder.castView(birthRl, R.id.birth_rl, "field 'mBirthRl'");
        unbinder.birthRlView = birthRl;
        birthRl.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View bornRl;
        bornRl = finder.findRequiredView(source, R.id.born_rl, "field 'mBornRl' and method 'onClick'");
        target.mBornRl = (RelativeLayout) finder.castView(bornRl, R.id.born_rl, "field 'mBornRl'");
        unbinder.bornRlView = bornRl;
        bornRl.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The display views below have no click handler, so they are not stored on the unbinder;
        // only their fields are cleared later.
        View avatarIv;
        avatarIv = finder.findRequiredView(source, R.id.avatar_iv, "field 'mAvatarIv'");
        target.mAvatarIv = (ImageView) finder.castView(avatarIv, R.id.avatar_iv, "field 'mAvatarIv'");
        View miniNameAvatar;
        miniNameAvatar = finder.findRequiredView(source, R.id.mini_name_avatar, "field 'mMiniNameAvatar'");
        target.mMiniNameAvatar = (TextView) finder.castView(miniNameAvatar, R.id.mini_name_avatar, "field 'mMiniNameAvatar'");
        View genderTv;
        genderTv = finder.findRequiredView(source, R.id.gender_tv, "field 'mGenderTv'");
        target.mGenderTv = (TextView) finder.castView(genderTv, R.id.gender_tv, "field 'mGenderTv'");
        View birthDayTv;
        birthDayTv = finder.findRequiredView(source, R.id.birth_day_tv, "field 'mBirthDayTv'");
        target.mBirthDayTv = (TextView) finder.castView(birthDayTv, R.id.birth_day_tv, "field 'mBirthDayTv'");
        View placeOfBirthTv;
        placeOfBirthTv = finder.findRequiredView(source, R.id.place_of_birth_tv, "field 'mPlaceOfBirthTv'");
        target.mPlaceOfBirthTv = (TextView) finder.castView(placeOfBirthTv, R.id.place_of_birth_tv, "field 'mPlaceOfBirthTv'");
        // The caller must keep this to release the bindings with unbind.
        return unbinder;
    }

    protected PersonalProfileUnbinder<T> createUnbinder(T target) {
        return new PersonalProfileUnbinder<T>(target);
    }

    /**
     * Holds the activity and the five clickable row views between bind and unbind; boundActivity
     * also marks whether unbind has already run.
     */
    protected static class PersonalProfileUnbinder<T extends PersonalProfileActivity>
            implements Unbinder {
        private T boundActivity;

        View avatarRlView;

        View nameRlView;

        View sexRlView;

        View birthRlView;

        View bornRlView;

        protected PersonalProfileUnbinder(T target) {
            this.boundActivity = target;
        }

        @Override
        public final void unbind() {
            // A second unbind throws rather than touching views whose listeners are already gone.
            if (boundActivity == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbindViews(boundActivity);
            // Cleared after unbindViews so the unbinder no longer references the activity.
            boundActivity = null;
        }

        /**
         * Removes each row's click listener before nulling its field so the row view stops calling
         * into the activity; the stored row views must have been set by bind or this throws
         * NullPointerException.
         */
        protected void unbindViews(T target) {
            avatarRlView.setOnClickListener(null);
            target.mAvatarRl = null;
            nameRlView.setOnClickListener(null);
            target.mNameRl = null;
            sexRlView.setOnClickListener(null);
            target.mSexRl = null;
            birthRlView.setOnClickListener(null);
            target.mBirthRl = null;
            bornRlView.setOnClickListener(null);
            target.mBornRl = null;
            target.mAvatarIv = null;
            target.mMiniNameAvatar = null;
            target.mGenderTv = null;
            target.mBirthDayTv = null;
            target.mPlaceOfBirthTv = null;
        }
    }
}

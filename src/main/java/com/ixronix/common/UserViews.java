/*
 * Fills an avatar view, a name view and an info view from a User. Each view may be null and is
 * then skipped, and a null user leaves all views unchanged. The info view shows either
 * authentication text or birth date and place, depending on isAuthInfo; the two public wrappers
 * fix that flag.
 */
package com.ixronix.common;

import android.widget.ImageView;
import android.widget.TextView;

import com.ixronix.astrology.R;
import com.ixronix.astrology.model.account.User;

public class UserViews {

    public static void bindUser(boolean isAuthInfo, User user, ImageView avatarImgView, TextView nickNameView, TextView infoView) {
        if(user != null) {
            if(avatarImgView != null) {
                ImageLoader.load2(avatarImgView.getContext(), avatarImgView, user.getAvatar());
            }
            if(nickNameView != null) {
                nickNameView.setText(user.getName());
            }
            if(infoView != null) {
                // Without augur_info the info view is left untouched.
                if (isAuthInfo) {
                    if (user.augur_info != null) {
                        infoView.setText(user.augur_info.auth_text);
                        // auth_type 1 puts the VIP icon at the start; any other value clears the
                        // compound drawables, so a reused view loses an earlier icon.
                        if (user.augur_info.auth_type == 1) {
                            infoView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_vip, 0, 0, 0);
                        } else {
                            infoView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        }
                    }
                } else {
                    StringBuilder info = new StringBuilder();
                    // Birth time is read as seconds. A newline is added only with the country, so
                    // without a country the province and city are joined straight onto the date
                    // with hyphens.
                    info.append(TextFormats.formatDate(user.getBirth_time(), "yyyy-MM-dd HH:mm"));
                    if (user.getBirth_country() != null) {
                        info.append('\n').append(user.getBirth_country().getName());
                    }
                    if (user.getBirth_province() != null) {
                        info.append('-').append(user.getBirth_province().getName());
                    }
                    if (user.getBirth_city() != null) {
                        info.append('-').append(user.getBirth_city().getName());
                    }
                    infoView.setText(info.toString());

                }
            }
        }
    }

    public static void bindUserBirthInfo(User user, ImageView avatarImgView, TextView nickNameView, TextView infoView) {
        bindUser(false, user, avatarImgView, nickNameView, infoView);
    }

    public static void bindUserAuthInfo(User author, ImageView avatarImgView, TextView nickNameView, TextView infoView) {
        bindUser(true, author, avatarImgView, nickNameView, infoView);
    }
}

/*
 * Collects optional profile and phone changes through chainable with* setters for
 * ApiUser.updateUserInfo and updatePhoneNumber. A null field, or a birthTime of 0, means the value
 * is left unchanged: ApiUser turns these into omitted form fields, and saveToUser skips them when
 * copying the rest into the stored Account user. userId starts as Account.getUserId() unless
 * withUserId replaces it.
 */
package com.ixronix.astrology.api.account;

import com.ixronix.astrology.model.account.District;
import com.ixronix.astrology.model.account.User;
import com.ixronix.common.Account;
import com.ixronix.common.TextFormats;

public class UserUpdateRequest {

    public int userId;
    public String  avatar;
    public IUserApi.Gender gender;
    /**
     * 0 means not set; both ApiUser.updateUserInfo and saveToUser skip it.
     */
    public long birthTime;
    public District birthCountry,birthProvince,birthCity;
    /**
     * areaCode, phone and verifyCode are used only by ApiUser.updatePhoneNumber; the remaining
     * fields feed updateUserInfo.
     */
    public String  name,areaCode,phone,verifyCode,birthUnknownHour,birthUnknownMinute;

    public UserUpdateRequest() {
        userId = Account.getUserId();
    }


    public static UserUpdateRequest create() {
        return new UserUpdateRequest();
    }
    /**
     * 传递手机号和验证码即可
     */
    public UserUpdateRequest withPhone(String phone){
        this.phone = phone;
        return this;
    }
    public UserUpdateRequest withUserId(int user_id) {
        userId = user_id;
        return this;
    }

    public UserUpdateRequest withName(String name){
        this.name = name;
        return this;
    }

    public UserUpdateRequest withAvatar(String avatar){
        this.avatar = avatar;
        return this;
    }

    public UserUpdateRequest withGender(IUserApi.Gender gender){
        this.gender = gender;
        return this;
    }

    public UserUpdateRequest withBirthTime(long birthTime){
        this.birthTime = birthTime;
        return this;
    }

    public UserUpdateRequest withBirthCountry(District birthCountry){
        this.birthCountry = birthCountry;
        return this;
    }
    public UserUpdateRequest withBirthProvince(District birthProvince){
        this.birthProvince = birthProvince;
        return this;
    }
    public UserUpdateRequest withBirthCity(District birthCity){
        this.birthCity = birthCity;
        return this;
    }
    public UserUpdateRequest withAreaCode(String areaCode){
        this.areaCode = areaCode;
        return this;
    }
    public UserUpdateRequest withVerifyCode(String code){
        this.verifyCode = code;
        return this;
    }

    /**
     * Stores the number as text, so 30 becomes "30", because the matching form fields are strings.
     */
    public UserUpdateRequest withBirthUnknownMinute(int min){
        this.birthUnknownMinute = "" + min;
        return this;
    }
    public UserUpdateRequest withBirthUnknownHour(int min){
        this.birthUnknownHour= "" + min;
        return this;
    }

    /**
     * Applies the set fields to the stored Account user without any network call, then saves the
     * user through Account.updateUser. A nonzero birthTime also refreshes birthday, formatted as
     * yyyy-MM-dd. The phone fields and the unknown hour and minute are not copied.
     */
    public void saveToUser() {
        User user = Account.getUser();
        if (name != null) {
            user.setName(name);
        }
        if (avatar != null) {
            user.setAvatar(avatar);
        }
        if (gender != null) {
            user.setGender(gender.code);
        }

        if (0 != birthTime) {
            user.setBirth_time(birthTime);
            user.setBirthday(TextFormats.formatTime(birthTime,"yyyy-MM-dd").toString());
        }

        if (birthCountry != null) {
            user.setBirth_country(birthCountry);
        }
        if (birthProvince!= null) {
            user.setBirth_province(birthProvince);
        }
        if (birthCity!= null) {
            user.setBirth_city(birthCity);
        }
        Account.updateUser(user);
    }

}

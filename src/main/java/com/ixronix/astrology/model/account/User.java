/*
 * Models a user profile as carried by RespUser and nested in BookInfo. It covers identity, birth
 * data split across three District levels, augur details and account figures. Integer flags are
 * read here: status 2 marks a new user and user_type 2 an astrologer. The integer gender is
 * converted to IUserApi.Gender through ApiUser.toGender on each read. Getters return the stored
 * references, so editing a returned District edits this user.
 */
package com.ixronix.astrology.model.account;

import com.ixronix.android.data.model.BaseModel;
import com.ixronix.astrology.api.account.ApiUser;
import com.ixronix.astrology.api.account.IUserApi;

/**
 * Money amounts (cash, total_pay) are kept as strings, so any arithmetic needs parsing first.
 * birthday and birth_time are separate fields that nothing here keeps consistent.
 */
public class User extends BaseModel {

    /**
     * 用户名称
     */
    public String             name;
    /**
     * 性别
     */
    public int                gender;
    /**
     * 出生地国家
     */
    public District           birth_country;
    /**
     * 出生地省市
     */
    public District           birth_province;
    /**
     * 出生地城市
     */
    public District           birth_city;
    /**
     * 出生年月日
     */
    public String             birthday;
    /**
     * 出生时间戳
     */
    public long               birth_time;
    /**
     * 年龄
     */
    public int                age;
    /**
     * 头像
     */
    public String             avatar;
    /**
     * 用户类型：2-占卜师
     */
    public int                user_type;
    /**
     * 占卜师信息
     */
    public AugurInfo          augur_info;
    /**
     * 星座
     */
    public String             constellation;
    /**
     * 手机号
     */
    public String             phone;
    /**
     * 用户状态，2 表示新用户
     */
    public int                status;
    /**
     * 资产金额
     */
    public String             cash;
    /**
     * 订单量
     */
    public int                order_count;
    /**
     * 总消费
     */
    public String             total_pay;

    /** 当前用户与占卜师是否已经关注过 */
    public int is_collected;

    /** 不确定的时间点 */
    public int birth_unknown_hour;
    /** 不确定的时间点 */
    public int birth_unknown_minute;
    /** 收藏占卜师的数量 */
    public int collection_count;

    /**
     * Only status 2 counts; any other value, including the default 0, returns false.
     */
    public boolean isNewUser() {
        return status == 2;
    }

    public int getUser_type() {
        return user_type;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Converts on every call. setGender takes the raw integer, so the getter and setter use
     * different types.
     */
    public IUserApi.Gender getGender() {
        return ApiUser.toGender(gender);
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public long getBirth_time() {
        return birth_time;
    }

    public void setBirth_time(long birth_time) {
        this.birth_time = birth_time;
    }

    /**
     * Returns the same District object held here, so changes made through it show up on this user.
     */
    public District getBirth_country() {
        return birth_country;
    }

    public void setBirth_country(District birth_country) {
        this.birth_country = birth_country;
    }

    public District getBirth_province() {
        return birth_province;
    }

    public void setBirth_province(District birth_province) {
        this.birth_province = birth_province;
    }

    public District getBirth_city() {
        return birth_city;
    }

    public void setBirth_city(District birth_city) {
        this.birth_city = birth_city;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * 是否是占卜师
     */
    public boolean isAstrologer() {
        // Any other user_type, including the default 0, reads as not an astrologer.
        return user_type == 2;
    }

    public int getIs_collected() {
        return is_collected;
    }

    public void setIs_collected(int is_collected) {
        this.is_collected = is_collected;
    }
}

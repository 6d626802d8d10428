package com.ixronix.astrology.ui.account;

// 设置出生时间和出生地
public class NewUserSettingActivity extends LoginActivity {
}

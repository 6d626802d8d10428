/*
 * Shows the About screen: the contact phone, the version text, and rows that open the version
 * history, the agreement, the astrologer application page and the official website. onCreate first
 * shows any AboutInfo held in DataCacheManager under about_info and then asks AboutPresenter to
 * load it; showAboutInfo stores each non-null result back in that cache. Row clicks read the cache
 * again and do nothing while it is empty. The phone row goes through PermissionManager before
 * opening the dialer.
 */
package com.ixronix.astrology.ui.setting;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixronix.android.app.BaseActivity;
import com.ixronix.android.permission.PermissionManager;
import com.ixronix.astrology.R;
import com.ixronix.astrology.manager.DataCacheManager;
import com.ixronix.astrology.model.MSystem;
import com.ixronix.astrology.model.setting.AboutInfo;
import com.ixronix.astrology.navigation.Navigator;

import nucleus.factory.RequiresPresenter;

/**
 * 关于
 */
@RequiresPresenter(AboutPresenter.class)
public class AboutActivity extends BaseActivity<AboutPresenter> {
    /**
     * The cache key shared by showAboutInfo, which writes it, and onClick, which reads it.
     */
    private  static final String ABOUT_INFO_KEY = "about_info";
    private static final int PHONE_PERMISSION_REQUEST_CODE = 772;
    @BindView(R.id.version_rl)
    RelativeLayout mVersionRl;

    @BindView(R.id.star_rl)
    RelativeLayout mStarRl;

    @BindView(R.id.agreement_rl)
    RelativeLayout mAgreementRl;

    @BindView(R.id.apply_for_astrology_rl)
    RelativeLayout mApplyForAstrologyRl;

    @BindView(R.id.telephone_tv)
    TextView mTelephoneTv;

    @BindView(R.id.version_tv)
    TextView mVersionTv;
    private AboutInfo aboutInfo;

    @Override
    protected void onCreate(Bundle saved) {
        super.onCreate(saved);
        ButterKnife.bind(this);
        toolbar.setTitle(R.string.about);
        // A cached copy, if present, fills the texts at once; a null from the cache is ignored by
        // showAboutInfo.
        showAboutInfo((AboutInfo) DataCacheManager.getInstance().get(ABOUT_INFO_KEY));
        getPresenter().loadAbout();
    }

    @Override
    protected int getToolbarFlags() {
        return 1;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_about_activity;
    }

    @OnClick(value = {R.id.version_rl, R.id.agreement_rl, R.id.star_rl, R.id.apply_for_astrology_rl, R.id.l_website})
    public void onClick(View view) {
        // Reads the cache rather than the field, so the rows use whatever showAboutInfo last
        // stored.
        aboutInfo = (AboutInfo) DataCacheManager.getInstance().get(ABOUT_INFO_KEY);
        if (aboutInfo == null) {
          return;
        }
        switch (view.getId()) {
            case R.id.version_rl:
                Navigator.builder(VersionDescriptionActivity.class).setContext(getActivity()).setData1(aboutInfo.getVersions()).start();
                break;
            case R.id.agreement_rl:
                Navigator.startWebView(getActivity(), aboutInfo.getProtocol());
                break;
            case R.id.apply_for_astrology_rl:
                Navigator.startWebView(getActivity(), aboutInfo.getApply(), true);
                break;
            case R.id.l_website:
                // The website address is a string resource, so this row does not need AboutInfo,
                // yet the null check above still blocks it while the cache is empty.
                Navigator.startWebView(this, getString(R.string.official_website_url), true);
                break;
        }
    }

    public void showAboutInfo(AboutInfo info) {
        this.aboutInfo = info;
        if (info != null) {
            DataCacheManager.getInstance().put(ABOUT_INFO_KEY, info);
            // The telephone comes from MSystem's system setting, not from AboutInfo, but it is
            // written only once some AboutInfo arrives.
            mTelephoneTv.setText(MSystem.getSystemSetting().service_telephone);
            mVersionTv.setText(getResources2().getString(R.string.ixronix_provide, info.getVersions_num()));
        }
    }

    @OnClick(value = {R.id.phone_rl})
    public void onClick() {
        callServicePhone();
    }

    private void dialPhone(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("" + phone));
        // resolveActivity returns null when no app handles ACTION_DIAL; the start is then skipped,
        // so no ActivityNotFoundException is thrown.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    public void callServicePhone() {
        // Dialing happens only from onGranted, and onDenied leaves the screen unchanged.
        PermissionManager.requestPermissionsInOrder(this, 0, new String[]{}, new PermissionManager.PermissionCallback() {
            @Override
            public void onGranted(String permission) {
                dialPhone(MSystem.getSystemSetting().service_telephone);
            }

            @Override
            public void onDenied(String permission) {
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A grant for this request code starts the phone flow again from the permission step.
        if (requestCode == PHONE_PERMISSION_REQUEST_CODE) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callServicePhone();
            }
        }
    }
}

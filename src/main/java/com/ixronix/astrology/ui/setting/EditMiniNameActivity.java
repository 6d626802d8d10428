/*
 * Lets the signed-in user change their name: the field starts with the current name, a counter
 * shows its length out of 10, and the toolbar confirm button submits it. Submitting an empty name
 * shows a tip, an unchanged name just closes the screen, and any other name is sent to the user
 * update API. The screen closes after a successful reply. If there is no current account user, the
 * screen closes during onCreate.
 */
package com.ixronix.astrology.ui.setting;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixronix.android.app.BaseActivity;
import com.ixronix.android.data.api.ApiSubscriber;
import com.ixronix.android.rx.RxTransformers;
import com.ixronix.android.ui.base.ContextManager;
import com.ixronix.android.ui.widget.DebouncedClickListener;
import com.ixronix.astrology.R;
import com.ixronix.astrology.api.account.ApiUser;
import com.ixronix.astrology.api.account.UserUpdateRequest;
import com.ixronix.astrology.model.account.User;
import com.ixronix.astrology.model.account.resp.RespUser;
import com.ixronix.common.Account;

/**
 * 修改小名的Activity
 *
 */
public class EditMiniNameActivity extends BaseActivity {

	public static final int REQUEST_CODE = 1311;
	
	@BindView(R.id.mini_name_et)
	EditText mMiniNameEt;
	@BindView(R.id.mini_name_count_tv)
	TextView mMiniNameCountTv;
	
	private User currentUser;
	
	@Override
	protected int getLayoutRes() {
		return R.layout.activity_edit_mini_name;
	}
	
	@Override
	protected int getToolbarFlags() {
		return 1;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the views are used below, since the fields stay null until bound.
		ButterKnife.bind(this);
		
		toolbar.setTitle(R.string.setting_mini_name);
		toolbar.addTextButton(R.string.confirm, new DebouncedClickListener() {
			@Override
			public void onDebouncedClick(View v) {
				submitName();
			}
		});
		
		// Covers the empty field at start, because afterTextChanged does not run until the text
		// changes.
		mMiniNameCountTv.setText("0/10");
		mMiniNameEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Counts the characters of the text, so "Luna" shows "4/10".
				if (!TextUtils.isEmpty(s)) {
					mMiniNameCountTv.setText(s.toString().length() + "/10");
				} else {
					mMiniNameCountTv.setText("0/10");
				}
			}
		});
		
		currentUser = Account.getUser();
		if (currentUser != null) {
			// Runs after the watcher is attached, so setting the current name also updates the
			// counter to that name's length.
			mMiniNameEt.setText(currentUser.getName());
		} else {
			finish();
		}
	}
	
	private void submitName() {
		if (TextUtils.isEmpty(mMiniNameEt.getText().toString())) {
			showToast(R.string.mini_name_null_tip);
		} else if (mMiniNameEt.getText().toString().equals(currentUser.getName())) {
			finish();
		} else {
			ApiUser.getInstance().updateUserInfo(UserUpdateRequest.create().withName(mMiniNameEt.getText().toString()))
				.compose(RxTransformers.io())
				.compose(RxTransformers.bindActivity(this))
				.subscribe(new ApiSubscriber<RespUser>() {
					@Override
					public void onSuccess(final RespUser user) {
						// Only onSuccess calls finish; failures go to ApiSubscriber's own handling
						// and do not close the screen here.
						EditMiniNameActivity.this.finish();
					}
				});
		}
	}

	@Override
	public void onContextCreated(Bundle savedInstanceState,
			ContextManager.ContextResult contextResult) {
		super.onContextCreated(savedInstanceState, contextResult);
	}

}

/*
 * Adds one "自动登录" entry to a caller's map of label to Runnable. Running it builds 41 phone strings
 * for i from 20 to 60, for example i = 20 gives 12300000020. It shows them in a list dialog.
 * Picking one logs in with country code 0086 and a fixed password. On success it replaces the
 * session with the returned user and opens the main screen.
 */
package com.ixronix.astrology.ui.home;

import android.content.DialogInterface;

import com.ixronix.android.data.api.ApiSubscriber;
import com.ixronix.android.ui.dialog.ListDialogFragment;
import com.ixronix.android.util.ActivityUtil;
import com.ixronix.android.util.CollectionUtils;
import com.ixronix.astrology.api.account.ApiUser;
import com.ixronix.astrology.model.account.resp.RespUser;
import com.ixronix.astrology.navigation.Navigator;
import com.ixronix.common.Account;

import java.util.ArrayList;
import java.util.Map;

/**
 * 选择debug手机号.
 */
public class DebugLoginMenu {

    public static void addLoginItems(Map<String, Object> map) {
        map.put("自动登录", new Runnable() {
            @Override
            public void run() {
                final ArrayList<String> arrayList = new ArrayList<String>();

                for (int i = 20; i <= 60; i++) {
                    arrayList.add("123" + "000000" + i);
                }
                // The array keeps the list's order, so the dialog's which index picks the same
                // phone that was shown.
                final String[] phones = new String[arrayList.size()];
                CollectionUtils.toArray(arrayList, phones);
                ListDialogFragment.showList(ActivityUtil.getFragmentManager(), phones, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ApiUser.getInstance().login("0086", phones[which], "TEST_PASSWORD").subscribe(new ApiSubscriber<RespUser>() {
                            @Override
                            public void onSuccess(RespUser respUser) {
                                // The old session is cleared before the new user is stored, so
                                // nothing from the previous account remains. On a login error this
                                // handler does nothing, and ApiSubscriber's default handling
                                // applies.
                                Account.clearSession();
                                Account.updateUser(respUser.getResult());
                                Navigator.startMain();
                            }
                        });
                    }
                });
            }
        });
    }

}

/*
 * Main container activity. It picks the home fragment by account type, hosts the left navigation
 * drawer, and fills a debug menu. The fragment is rebuilt on create and on every new intent:
 * AstrologerHomeFragment for astrologers, HomeFragment otherwise. The drawer is wired in
 * onContextCreated. Back closes it before leaving, onBackRequested opens it, and onRightAction
 * closes it, each also notifying HomeDrawer. Every resume triggers an update check and reloads
 * system notifications and settings. onResult adds labelled Runnables to the caller's map for
 * debug actions.
 */
package com.ixronix.astrology.ui.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.ixronix.android.app.BaseActivity;
import com.ixronix.android.data.api.ApiSubscriber;
import com.ixronix.android.ui.base.ContextManager;
import com.ixronix.android.ui.dialog.ListDialogFragment;
import com.ixronix.android.ui.fragment.BaseFragment;
import com.ixronix.android.util.ActivityUtil;
import com.ixronix.android.util.CollectionUtils;
import com.ixronix.android.util.ToastUtils;
import com.ixronix.android.ui.ResultCallback;
import com.ixronix.astrology.R;
import com.ixronix.astrology.api.order.ApiOrder;
import com.ixronix.astrology.api.system.ApiSystem;
import com.ixronix.astrology.api.system.SystemNotification;
import com.ixronix.astrology.manager.PushManager;
import com.ixronix.astrology.manager.ShareUtils;
import com.ixronix.astrology.manager.UpdateManager;
import com.ixronix.astrology.manager.call.CallManager;
import com.ixronix.astrology.model.order.RespAstrologyOrder;
import com.ixronix.astrology.navigation.Navigator;
import com.ixronix.astrology.ui.appointment.AstrologerAppointmentActivity;
import com.ixronix.astrology.ui.astrolabe.AstrolabeActivity;
import com.ixronix.astrology.ui.dialog.OrderRemindDialog;
import com.ixronix.astrology.ui.order.PlaybackActivity;
import com.ixronix.astrology.ui.order.UserOrderListActivity;
import com.ixronix.common.Account;
import com.ixronix.im.ImConfig;
import com.ixronix.im.connection.ImManager;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Map;

public class MainActivity extends BaseActivity implements ResultCallback, HomeHost {
    private HomeDrawer drawerMenu;
    private DrawerLayout drawerLayout;
    private View navigationView;
    /**
     * Replaced with a new instance on each reload.
     */
    BaseFragment homeFragment;


    @Override
    protected boolean isSwipeEnabled() {
        return false;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_main;
    }

    @Override
    protected void applyEnterTransition() {

    }

    @Override
    protected void applyExitTransition() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reloadHomeFragment();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent delivered to this existing instance rebuilds the home for whichever user is
        // now logged in.
        reloadHomeFragment();
    }

    private void reloadHomeFragment() {
        ViewGroup homeContainer = (ViewGroup) findViewById(R.id.home_container_fl);
        homeContainer.removeAllViews();
        // Needs a logged-in user; Account.getUser() returning null would throw here.
        homeFragment = Account.getUser().isAstrologer() ? new AstrologerHomeFragment() : new HomeFragment();
        // commit() schedules the replacement, so the new fragment is attached after this method
        // returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.home_container_fl, homeFragment, "").commit();
    }

    @Override
    public void onContextCreated(Bundle savedInstanceState, ContextManager.ContextResult result) {
        super.onContextCreated(savedInstanceState, result);
        initViews();
        // The 30-second heartbeat is set only when no call is active, so a call in progress keeps
        // its own interval.
        if (!CallManager.getInstance().isActiveState()) {
            ImManager.getInstance().setHeartbeatInterval(30000);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not just the first start.
        UpdateManager.getInstance().checkForUpdate();
        ApiSystem.loadSystemNotification();
        ApiSystem.loadSystemSettings();
    }

    private void initViews() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.l_navigation);
        setupDrawer();
    }


    private void setupDrawer() {
        drawerMenu = new HomeDrawer(this);
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
            }
        });
    }


    @Override
    public void onBackPressed() {
        // Back closes an open drawer first, and only leaves the activity when the drawer is
        // already closed.
        if (drawerLayout.isDrawerOpen(navigationView)) {
            drawerLayout.closeDrawer(navigationView);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onBackRequested() {
        // Called from the astrologer header's left icon. The drawer is opened by gravity, while
        // the close paths use the navigation view.
        drawerLayout.openDrawer(Gravity.LEFT);
        if (null != drawerMenu) {
            drawerMenu.onShow();
        }
    }

    @Override
    public void onRightAction() {
        drawerLayout.closeDrawer(navigationView);
        if (null != drawerMenu) {
            drawerMenu.onHide();
        }
    }

    @Override
    public void onResult(Map<String, Object> map) {
        // The debug login entry is added first; a later put with the same label would replace an
        // earlier one.
        DebugLoginMenu.addLoginItems(map);


        map.put("im server", new Runnable() {
            @Override
            public void run() {
                ArrayList<String> arrayList = new ArrayList<String>();
                for (String url : ImConfig.SERVER_URLS) {
                    arrayList.add(url);
                }
                String[] strings = new String[arrayList.size()];
                CollectionUtils.toArray(arrayList, strings);
                ListDialogFragment.showList(ActivityUtil.getFragmentManager(), strings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The index is set before the IM connection is closed and reinitialized,
                        // so the new connection is built after the selection changes.
                        ImConfig.serverIndex = which;
                        ImManager.getInstance().close();
                        PushManager.initIMSystem(getApplicationContext());

                    }
                });
            }
        });
        map.put("有预约订单", new Runnable() {
            @Override
            public void run() {
                ApiOrder.getInstance().getAvailableOrder().subscribe(new ApiSubscriber<RespAstrologyOrder>() {
                    @Override
                    public void onSuccess(RespAstrologyOrder respAstrologyOrder) {
                        OrderRemindDialog.showDialog(getSupportFragmentManager(), respAstrologyOrder.getResult());
                    }
                });
            }
        });
        map.put("占星师端预约", new Runnable() {
            @Override
            public void run() {
                Navigator.startWithOptions(getActivity(), AstrologerAppointmentActivity.class, null);
            }
        });
        map.put("用户订单列表", new Runnable() {
            @Override
            public void run() {
                Navigator.startWithOptions(getActivity(), UserOrderListActivity.class, null);
            }
        });
        map.put("录音回放", new Runnable() {
            @Override
            public void run() {
                Navigator.start(PlaybackActivity.class);
            }
        });
        map.put("logout", MainActivityRunnable.create(this));
        map.put("InviteFriendDialog", new Runnable() {
            @Override
            public void run() {
                ShareUtils.newBuilder().setTitle("title").setDescription("des").setType(2)
                        .setImageUrl("https://ss0.baidu.com/6ONWsjip0QIZ8tyhnq/it/u=3793789902,708049398&fm=173&s=E700DB06CE362C9E5014CCC10300F099&w=218&h=146&img.JPEG")
                        .setLinkUrl("https://ss0.baidu.com/6ONWsjip0QIZ8tyhnq/it/u=3793789902,708049398&fm=173&s=E700DB06CE362C9E5014CCC10300F099&w=218&h=146&img.JPEG")
                        .share();
            }
        });
        map.put("星盘", new Runnable() {
            @Override
            public void run() {
                Navigator.startWithOptions(getActivity(), AstrolabeActivity.class, null);
            }
        });
        map.put("版本号", new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(ActivityUtil.getContext(), 2);
            }
        });
        map.put("红点", new Runnable() {
            @Override
            public void run() {
                // Posts a locally built SystemNotification on the default EventBus, so its
                // subscribers receive it without a server call.
                SystemNotification object = new SystemNotification();
                object.setFeedback_reply(2);
                EventBus.getDefault().post(object);

            }
        });
    }

    /**
     * 注销
     */
    final void logout() {
        Account.logout2(MainActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // drawerMenu is only created in onContextCreated, so it can still be null when the
        // activity is destroyed.
        if (drawerMenu != null) {
            drawerMenu.unregister();
        }
    }


    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}

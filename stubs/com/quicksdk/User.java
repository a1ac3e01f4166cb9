package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

/**
 * Stand-in for the channel SDK's account service (not rebuilt here). login signs in the account
 * that a caller set with setAccount, else cancels; logout succeeds; switchAccount is a stand-in
 * call that reports through the SwitchAccountNotifier; the last role handed over is kept.
 */
public class User {
    private static final User instance = new User();
    private UserInfo account;
    private GameRoleInfo gameRoleInfo;
    private boolean createRole;

    public static User getInstance() {
        return instance;
    }

    /** Stand-in setting: the account that the next login signs in, or null to cancel. */
    public void setAccount(UserInfo account) {
        this.account = account;
    }

    public void login(Activity activity) {
        final UserInfo user = account;
        QuickSDK.answer(new Runnable() {
            @Override
            public void run() {
                if (user != null) {
                    QuickSDK.getInstance().loginNotifier.onSuccess(user);
                } else {
                    QuickSDK.getInstance().loginNotifier.onCancel();
                }
            }
        });
    }

    public void logout(Activity activity) {
        QuickSDK.answer(new Runnable() {
            @Override
            public void run() {
                QuickSDK.getInstance().logoutNotifier.onSuccess();
            }
        });
    }

    /** Stand-in call: the player switches to the given account, or cancels with null. */
    public void switchAccount(final UserInfo user) {
        account = user;
        QuickSDK.answer(new Runnable() {
            @Override
            public void run() {
                if (user != null) {
                    QuickSDK.getInstance().switchAccountNotifier.onSuccess(user);
                } else {
                    QuickSDK.getInstance().switchAccountNotifier.onCancel();
                }
            }
        });
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean createRole) {
        this.gameRoleInfo = roleInfo;
        this.createRole = createRole;
    }

    public GameRoleInfo getGameRoleInfo() {
        return gameRoleInfo;
    }

    public boolean isCreateRole() {
        return createRole;
    }
}

package com.garmemex.app.basic.ui;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garmemex.app.config.GlobalUser;
import com.garmemex.app.config.GlobalUserLogin;

/**
 * The user checks that CoditionIml's pages, fragments and list holders share: the VIP check
 * (CheckCondition VIP) and the login check (CheckCondition Login).
 */
public final class ConditionHelper {

    private ConditionHelper() {
    }

    /**
     * A valid user is a VIP user.
     */
    public static boolean isUserValid(CoditionIml target) {
        return GlobalUser.isVip();
    }

    /**
     * Starts the login flow when nobody is logged in, then reports whether a user is logged in.
     */
    public static boolean isUserBlocked(CoditionIml target) {
        return GlobalUserLogin.ensureLogin(contextOf(target));
    }

    private static Context contextOf(CoditionIml target) {
        if (target instanceof Context) {
            return (Context) target;
        }
        if (target instanceof Fragment) {
            return ((Fragment) target).getContext();
        }
        if (target instanceof RecyclerView.ViewHolder) {
            return ((RecyclerView.ViewHolder) target).itemView.getContext();
        }
        return null;
    }
}

/*
 * Opens the home screen after ActivityHelper prepares the caller, then finishes the caller so back
 * navigation does not return to it.
 */
package com.syretra.location.error;

import android.app.Activity;
import android.content.Intent;

import com.syretra.location.utils.ActivityHelper;
import com.syretra.location.view.home.impl.HomeActivity;

public class HomeNavigator
{
    public static void openHome(Activity activity)
    {
        ActivityHelper.prepareForNavigation(activity);
        activity.startActivity(new Intent(activity, HomeActivity.class));
        activity.finish();
    }
}

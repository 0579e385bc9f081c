package com.rennonix.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.rennonix.sdk.util.MResource;

/**
 * Opens the SDK's screens by class name: fragments in the container of SDKMainActivity, the float
 * menu, and the H5 pay page.
 */
public class ViewManager {

    /**
     * Shows the fragment in place of the current one, with no way back to it.
     */
    public static void startFragment(Activity activity, String fragmentClassName) {
        // The cast throws ClassCastException when the activity is not a FragmentActivity.
        show((FragmentActivity) activity, fragmentClassName, false);
    }

    /**
     * Shows the fragment over the current one; back returns to it.
     */
    public static void startFragmentAddToBack(Fragment current, String fragmentClassName) {
        show(current.requireActivity(), fragmentClassName, true);
    }

    private static void show(FragmentActivity activity, String fragmentClassName, boolean addToBack) {
        FragmentManager manager = activity.getSupportFragmentManager();
        // The fragment is built by class name through the fragment factory, so the class needs a
        // public no-argument constructor.
        Fragment fragment = manager.getFragmentFactory().instantiate(activity.getClassLoader(), fragmentClassName);
        // The container id is looked up by name at runtime; whatever fragment sits in that
        // container is replaced.
        FragmentTransaction transaction = manager.beginTransaction()
                .replace(MResource.getIdByName(activity, "id", "rennonix_id_sdkmain_container"), fragment);
        if (addToBack) {
            // The back-stack entry is named after the fragment class, so back restores the
            // fragment that was replaced.
            transaction.addToBackStack(fragmentClassName);
        }
        // Allowing state loss lets the commit run after onSaveInstanceState without throwing, but
        // the change can then be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    public static void startFloatActivity(Context context) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.rennonix.sdk.ui.FloatActivity");
        // A context that is not an Activity has no task to start into, so the activity needs
        // NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens a pay channel's page in FloatWebActivity; the web presenter reads the page, its Referer
     * and the order id from the extras.
     */
    public static void startH5PayWebActivity(boolean isPay, String url, String title, Activity activity,
                                             String referer, String orderId) {
        Intent intent = new Intent();
        intent.setClassName(activity, "com.rennonix.sdk.ui.FloatWebActivity");
        intent.putExtra("isPay", isPay);
        intent.putExtra("url", url);
        intent.putExtra("mTitle", title);
        intent.putExtra("referer", referer);
        intent.putExtra("orderId", orderId);
        activity.startActivity(intent);
    }
}

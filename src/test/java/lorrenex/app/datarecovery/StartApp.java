/*
 * Runs the app's launch path once and dumps its visible screen as text, walking the view tree
 * depth-first.
 */
package lorrenex.app.datarecovery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import phone.ContactsProvider;

/**
 * The start, as a phone does it: registers the stand-in contacts provider, launches the manifest's
 * launcher activity under Robolectric and prints what its screen shows. Not a test: run it with
 * mvn -q -ntp test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        Context app = RuntimeEnvironment.getApplication();
        // The launch intent comes from the package manager, so the activity started is whatever
        // the manifest declares as launcher, not a class named here.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        print(Robolectric.buildActivity(launcher, launch).setup().get().getWindow().getDecorView());
    }

    static void print(View view) {
        // A view that is not visible is skipped together with all its children. Both GONE and
        // INVISIBLE count as not visible.
        if (view.getVisibility() != View.VISIBLE)
            return;
        // Button is tested first because it is itself a TextView. Buttons print in brackets, other
        // texts print only when not empty, and a ViewGroup is descended into only when it matches
        // none of these cases.
        if (view instanceof Button)
            System.out.println("[" + ((Button) view).getText() + "]");
        else if (view instanceof TextView && ((TextView) view).length() > 0)
            System.out.println(((TextView) view).getText());
        else if (view instanceof RatingBar)
            System.out.println("rating " + ((RatingBar) view).getRating());
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i));
    }
}

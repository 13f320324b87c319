/*
 * Holds a shared Handler bound to the main looper, so work posted from any thread runs on the UI
 * thread. The logout path drops the credentials and every ride repository, clears the cached
 * account and restarts the home screen in a fresh task. The drawing helpers render drawables into
 * bitmaps for map markers. expandTouchArea prepares a touch delegate that must run after layout.
 */
package via.rider.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.TouchDelegate;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import via.rider.ViaRiderApplication;
import via.rider.activities.HomeActivity;
import via.rider.repository.CredentialsRepository;
import via.rider.repository.RideCounterRepository;
import via.rider.repository.RideDetailsRepository;
import via.rider.repository.RideProposalRepository;
import via.rider.repository.RideRepository;

/**
 * Main-thread helpers, drawing helpers and the logout path.
 */
public class UiUtils {

    private static final ViaLogger LOG = ViaLogger.create(UiUtils.class);
    /**
     * Bound to the main looper, so everything posted through it runs on the UI thread whichever
     * thread posts it.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static void postDelayed(Runnable runnable, long delayMillis) {
        // No cancel handle is returned; the runnable stays queued, with whatever it references,
        // until it runs.
        MAIN_HANDLER.postDelayed(runnable, delayMillis);
    }

    public static void postDelayed2(Runnable runnable, long delayMillis) {
        postDelayed(runnable, delayMillis);
    }

    /**
     * Runs at once on the main thread, else posts to it.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // On the main thread the runnable finishes before this method returns; from other
            // threads it runs later, in queue order.
            runnable.run();
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }

    /**
     * Signs the rider out: forgets the session and the ride data and opens the home screen.
     */
    public static void logout(Activity activity) {
        // Always closes the calling screen as well.
        clearDataAndGoHome(activity, true);
    }

    /**
     * Clears the credentials, the ride data and the cached account, then starts the home screen as
     * a new task. When finish is true the calling screen is closed too.
     */
    public static void clearDataAndGoHome(Activity activity, boolean finish) {
        if (activity == null) {
            return;
        }
        LOG.debug2("clearDataAndGoHome, finish = " + finish);
        // The repositories get the application context, so none of them holds on to the activity.
        Context context = activity.getApplicationContext();
        // All data is dropped before the home screen starts, so it opens in the signed-out state.
        new CredentialsRepository(context).drop();
        new RideRepository(context).drop();
        new RideDetailsRepository(context).drop();
        new RideProposalRepository(context).drop();
        new RideCounterRepository(context).drop();
        ViaRiderApplication.getInstance().getCacheStore().clearAccount();
        Intent intent = new Intent(activity, HomeActivity.class);
        // NEW_TASK together with CLEAR_TASK removes the existing back stack, so back cannot return
        // to a signed-in screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        if (finish) {
            activity.finish();
        }
    }

    public static Bitmap drawableToBitmap(Context context, int drawableRes) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        // Drawables with no intrinsic size report -1; clamping to 1 still yields a valid 1x1
        // bitmap.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        // ARGB_8888 keeps transparency, so marker edges stay see-through on the map.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * A map marker icon from any drawable, vector drawables included.
     */
    public static BitmapDescriptor bitmapDescriptorFromResource(Context context, int drawableRes) {
        return BitmapDescriptorFactory.fromBitmap(drawableToBitmap(context, drawableRes));
    }

    public static int getStatusBarHeight(Activity activity) {
        // Looks up the system dimension by name; when it is absent the height is 0.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Returns a task that widens the view's touch area by the given pixels, through a touch
     * delegate on its parent; null when the view has no parent view or expanding is off. Run it
     * after layout.
     */
    public static Runnable expandTouchArea(View view, boolean expand, int left, int top, int right, int bottom) {
        // The delegate has to be set on the parent, so a view whose parent is not a View cannot be
        // expanded.
        if (!expand || !(view.getParent() instanceof View)) {
            return null;
        }
        final View parent = (View) view.getParent();
        // Deferred because getHitRect is only correct after layout. The parent holds one touch
        // delegate, so this replaces any delegate it had for another child. For example, hit rect
        // (10,10,50,50) with 8 pixels on every side becomes (2,2,58,58).
        return () -> {
            Rect area = new Rect();
            view.getHitRect(area);
            area.left -= left;
            area.top -= top;
            area.right += right;
            area.bottom += bottom;
            parent.setTouchDelegate(new TouchDelegate(area, view));
        };
    }
}

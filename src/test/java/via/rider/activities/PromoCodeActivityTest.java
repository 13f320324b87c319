/*
 * Tests the promo code screen used during sign-up, which returns the code to its caller. Typing a
 * code enables Done, and Done finishes with RESULT_OK and the code under the
 * "PromoCodeActivity.PROMOCODE.EXTRA" key. A code passed in the "promo_code" extra, as from a
 * link, is filled in up front, so Done is ready without typing.
 */
package via.rider.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tours.tpmr.R;

@RunWith(RobolectricTestRunner.class)
public class PromoCodeActivityTest {

    @Test
    public void codeTypedDuringSignUpIsHandedBack() {
        PromoCodeActivity activity = Robolectric.buildActivity(PromoCodeActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.promo_code_et)).setText("WELCOME");
        // Done turns on as soon as the field has text.
        assertTrue(activity.findViewById(R.id.toolbarDone).isEnabled());
        AccountScreens.tap(activity.findViewById(R.id.toolbarDone));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("WELCOME", shadowOf(activity).getResultIntent().getStringExtra("PromoCodeActivity.PROMOCODE.EXTRA"));
    }

    @Test
    public void deepLinkCodeIsReadyToSubmit() {
        // The incoming extra alone must fill the field and enable Done.
        PromoCodeActivity activity = Robolectric.buildActivity(PromoCodeActivity.class,
                new Intent().putExtra("promo_code", "FRIEND10")).setup().get();
        assertEquals("FRIEND10", ((EditText) activity.findViewById(R.id.promo_code_et)).getText().toString());
        assertTrue(activity.findViewById(R.id.toolbarDone).isEnabled());
    }
}

/*
 * Checks under Robolectric that, after two contacts are saved on the main screen, the first action
 * of each posted notification opens a dial screen for that contact's own number. The two arrays
 * pair notification id 2408 with the first contact and 2409 with the second.
 */
package com.selredor.ice_info;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.selredor.ice_info.App.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationReceiverTest {

    @Test
    public void eachCallButtonDialsItsOwnNumber() throws Exception {
        MainActivity main = start();
        fill(main, 1, "ICE", "+49 111");
        fill(main, 2, "Partner", "0222");
        saveOn(main);

        int[] ids = {2408, 2409};
        String[] numbers = {"+49 111", "0222"};
        for (int i = 0; i < 2; i++) {
            // The action's pending intent is sent, then idle() runs before the started activity is
            // read.
            posted(ids[i]).actions[0].actionIntent.send();
            idle();
            Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            assertEquals("tel", dial.getData().getScheme());
            assertEquals(numbers[i], dial.getData().getSchemeSpecificPart());
            // An activity started from outside an activity context needs FLAG_ACTIVITY_NEW_TASK,
            // so the flag is required here.
            assertTrue((dial.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        }
    }
}

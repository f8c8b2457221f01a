/*
 * Checks what the posted notifications carry: where a tap leads, which text is rendered as HTML,
 * when the summary is posted and which notification takes the red colour.
 */
package com.selredor.ice_info;

import android.app.Notification;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.selredor.ice_info.App.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {

    private static CharSequence title(Notification notification) {
        return notification.extras.getCharSequence(Notification.EXTRA_TITLE);
    }

    @Test
    public void aTapOpensTheScreenUsedLast() throws Exception {
        MainActivity main = start();
        saveOn(main);
        // Each screen's onCreate reposts the notifications, so the tap target follows the last
        // screen opened, with MainActivity as the parent for Back.
        assertEquals(".MainActivity", tapTarget(posted(2408)));
        open(main, R.id.action_my_notes_1);
        assertEquals("Back leads to the parent", ".MainActivity > .MyNotesActivity", tapTarget(posted(2408)));
        open(main, R.id.action_my_profile);
        assertEquals(".MainActivity > .MyProfileActivity", tapTarget(posted(2408)));
    }

    @Test
    public void onlyHtmlMarkedTextIsStyled() {
        MainActivity main = start();
        // Notification 1 gets a tagged title typed by the user, which stays literal; notification
        // 3 is shown with its seeded texts.
        fill(main, 1, "<b>as typed</b>", "");
        View third = main.findViewById(R.id.notif3);
        ((CheckBox) third.findViewById(R.id.notif_shown)).setChecked(true);
        saveOn(main);

        assertEquals("<b>as typed</b>", title(posted(2408)).toString());
        // With notifications 1 and 3 shown, the test reads notification 3 under 2409: its seeded
        // title carries one StyleSpan, and its long text has no tag characters.
        CharSequence styled = title(posted(2409));
        assertEquals("ICE medical info", styled.toString());
        assertEquals(1, ((Spanned) styled).getSpans(0, styled.length(), StyleSpan.class).length);
        CharSequence text = posted(2409).extras.getCharSequence(Notification.EXTRA_BIG_TEXT);
        assertFalse(text.toString().contains("<"));
    }

    @Test
    public void theSummaryComesWithTheSecondNotificationAndTakesTheColour() {
        MainActivity main = start();
        saveOn(main);
        // One shown notification: no summary under 2407, and the single notification is red.
        assertNull("one notification: no summary", posted(2407));
        assertEquals(Color.RED, posted(2408).color);

        fill(main, 2, "Second", "");
        click(main, R.string.Save);
        // With two shown, the summary takes the red colour and the first falls back to the
        // default; no third id is used.
        assertEquals(Color.RED, posted(2407).color);
        assertEquals(Notification.COLOR_DEFAULT, posted(2408).color);
        assertNull(posted(2410));
    }
}

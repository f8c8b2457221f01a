/*
 * Checks that the second note opens with its own title and placeholder, marks itself as last used,
 * and is saved and reloaded apart from the first note.
 */
package com.selredor.ice_info;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.selredor.ice_info.App.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class MyNotesActivityTest {

    @Test
    public void noteTwoIsShownAndSavedApartFromNoteOne() throws Exception {
        MainActivity main = start();
        MyNotesActivity notes = open(main, R.id.action_my_notes_2);
        assertEquals("My notes 2", notes.getTitle().toString());
        assertEquals("Write your notes here.", text(notes, R.id.my_note));
        // 2 is the value MyNotesActivity writes for itself.
        assertEquals(2, prefs().getInt("Last_activityKey", 0));

        type(notes, R.id.my_note, "Bring insulin");
        click(notes, R.string.Save);
        assertEquals("Saved", toast());
        assertEquals("Bring insulin", prefs().getString("My_notes2Key", null));
        // The first note keeps its seeded placeholder; reopening each note then shows its own
        // text.
        assertEquals("Write your notes here.", prefs().getString("My_notes1Key", null));
        assertEquals("Bring insulin", text(open(main, R.id.action_my_notes_2), R.id.my_note));
        assertEquals("Write your notes here.", text(open(main, R.id.action_my_notes_1), R.id.my_note));
    }
}

/*
 * Robolectric tests that drive UpdateDataActivity against a real PasswordStore. Each test seeds
 * storage through TestApp, then reaches the edit screen in one of two ways: from the entries list
 * and its master key prompt (open), or directly with openIntent. It then acts through menu items
 * and views and checks the stored entry after decrypting it. Child screens such as the icon
 * chooser and the colour palette are started from their recorded intents, and their results are
 * handed back with receiveResult, because Robolectric only records started activities. Tests that
 * edit select the update menu item first, and one test checks that this shows the add button.
 */
package com.taldafen.daniele.passbookfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldafen.daniele.passbookfree.activities.ChooseIconActivity;
import com.taldafen.daniele.passbookfree.activities.ColorPaletteActivity;
import com.taldafen.daniele.passbookfree.activities.UpdateDataActivity;
import com.taldafen.daniele.passbookfree.storage.PasswordEntry;
import com.taldafen.daniele.passbookfree.storage.PasswordStore;
import com.taldafen.daniele.passbookfree.utils.AppUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Opening an entry from the entries page and editing it in UpdateDataActivity. */
@RunWith(RobolectricTestRunner.class)
public class EditEntryTest {

    private static final String KEY = "correct horse";

    /** Seeds the setup and one entry, then opens it from its card through the master key prompt. */
    private static Activity open(String... fields) throws Exception {
        // fields are tag/value pairs, so open("user", "bob", "pin", "1234") gives rows 0 and 1
        // with values "bob" and "1234", which the copy test relies on.
        TestApp.setUp(KEY);
        TestApp.addEntry("Mail", false, KEY, fields);
        Activity main = TestApp.launch();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // The list holds a single card here, so child 0 is the seeded entry; its button asks for
        // the master key instead of opening the entry at once.
        list.getChildAt(0).findViewById(R.id.button).performClick();
        TestApp.idle();
        // Only after the right key does the list start UpdateDataActivity; TestApp.next returns
        // that started activity.
        TestApp.enterKey(KEY);
        return TestApp.next(main);
    }

    /**
     * Takes the id of the first stored entry, so the result is only meaningful while the store
     * holds one entry, then reads that entry back decrypted with KEY so its tags can be checked.
     */
    private static PasswordEntry stored() throws Exception {
        int id = PasswordStore.loadEntries(TestApp.context()).get(0).getEntryId();
        return PasswordStore.loadDecryptedEntry(TestApp.context(), id, KEY);
    }

    /**
     * inner_layout has one child row per tag/value pair, in the order the pairs were stored or
     * added.
     */
    private static View row(Activity update, int i) {
        return ((LinearLayout) update.findViewById(R.id.inner_layout)).getChildAt(i);
    }

    private static EditText field(Activity update, int row, int id) {
        return row(update, row).findViewById(id);
    }

    /**
     * Clicks through the shadow's menu, whereas EntriesTest calls onOptionsItemSelected with the
     * toolbar's own item.
     */
    private static void menu(Activity activity, int id) {
        shadowOf(activity).clickMenuItem(id);
        TestApp.idle();
    }

    @Test
    public void updateThenSaveRewritesTheSameEntry() throws Exception {
        Activity update = open("user", "bob");
        // The id is read before saving so the test can prove that the save rewrote this entry
        // instead of inserting a new one.
        int id = PasswordStore.loadEntries(TestApp.context()).get(0).getEntryId();
        // Captured before any edit; the last assertion needs getLastModified to have grown past
        // this value.
        double before = stored().getLastModified();

        menu(update, R.id.update);
        assertEquals(View.VISIBLE, update.findViewById(R.id.add_fab).getVisibility());
        field(update, 0, R.id.value).setText("alice");
        // The add button appends a second, empty row, which becomes row 1.
        update.findViewById(R.id.add_fab).performClick();
        field(update, 1, R.id.tag).setText("pin");
        field(update, 1, R.id.value).setText("9999");
        // The short pause lets the clock move, so the strict greater-than check on the
        // modification time can hold.
        Thread.sleep(5);
        menu(update, R.id.save);

        assertTrue(update.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(update).getResultCode());
        // Still one entry: saving from the edit screen replaces the stored entry under the same
        // id.
        assertEquals(1, PasswordStore.loadEntries(TestApp.context()).size());
        PasswordEntry saved = PasswordStore.loadDecryptedEntry(TestApp.context(), id, KEY);
        assertEquals(id, saved.getEntryId());
        // The title was not edited, so it carries over unchanged while the tags and the timestamp
        // change.
        assertEquals("Mail", saved.getTitle());
        assertEquals("alice", saved.getTags().getString("user"));
        assertEquals("9999", saved.getTags().getString("pin"));
        assertTrue(saved.getLastModified() > before);
    }

    @Test
    public void chosenIconAndColourAreStored() throws Exception {
        Activity update = open("user", "bob");
        menu(update, R.id.update);

        // Starts ChooseIconActivity for a result with request code 1003, passing the colour
        // 0xFF2196F3 and a status-bar colour as extras.
        update.findViewById(R.id.addIcon_button).performClick();
        IntentForResult iconRequest = shadowOf(update).getNextStartedActivityForResult();
        assertEquals(1003, iconRequest.requestCode);
        assertEquals(ChooseIconActivity.class.getName(), iconRequest.intent.getComponent().getClassName());
        assertEquals(0xFF2196F3, iconRequest.intent.getIntExtra(AppUtils.EXTRA_COLOR, 0));
        assertTrue(iconRequest.intent.hasExtra(AppUtils.EXTRA_STATUS_BAR_COLOR));
        // The recorded intent is started so the chooser's own code runs; tapping the first grid
        // cell picks that icon and finishes the chooser with a result.
        Activity icons = TestApp.start(iconRequest.intent);
        GridView grid = icons.findViewById(R.id.gridView);
        grid.getAdapter().getView(0, null, grid).performClick();
        assertTrue(icons.isFinishing());
        // Hands the chooser's result code and intent back to the edit screen; after that the
        // add-icon button hides and the image view shows the chosen icon.
        shadowOf(update).receiveResult(iconRequest.intent, shadowOf(icons).getResultCode(), shadowOf(icons).getResultIntent());
        assertEquals(View.GONE, update.findViewById(R.id.addIcon_button).getVisibility());
        assertNotNull(((ImageView) update.findViewById(R.id.icon_imageView)).getDrawable());

        // The colour menu item opens the palette with request code 1004, and the second palette
        // cell (index 1) is then chosen.
        menu(update, R.id.color);
        IntentForResult colorRequest = shadowOf(update).getNextStartedActivityForResult();
        assertEquals(1004, colorRequest.requestCode);
        assertEquals(ColorPaletteActivity.class.getName(), colorRequest.intent.getComponent().getClassName());
        Activity palette = TestApp.start(colorRequest.intent);
        grid = palette.findViewById(R.id.gridView);
        grid.getAdapter().getView(1, null, grid).performClick();
        assertTrue(palette.isFinishing());
        shadowOf(update).receiveResult(colorRequest.intent, shadowOf(palette).getResultCode(), shadowOf(palette).getResultIntent());

        menu(update, R.id.save);
        assertTrue(update.isFinishing());
        PasswordEntry saved = stored();
        // Index 1 of primary_card_color matches the palette cell tapped above; the colour is
        // stored as its decimal int string.
        int purple = update.getResources().getIntArray(R.array.primary_card_color)[1];
        assertEquals(String.valueOf(purple), saved.getColor());
        assertNotNull(saved.getIcon());
        // The stored icon must also decode back into a bitmap, not merely be non-null.
        assertNotNull(AppUtils.decodeBitmap(saved.getIcon()));
    }

    @Test
    public void iconChooserDeletesTheIconAndRequestsIconsByMail() throws Exception {
        TestApp.setUp(KEY);
        // A 4x4 bitmap is enough to give the entry a stored icon before the screen opens.
        String icon = AppUtils.encodeBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        PasswordStore.insertEncryptedEntry(TestApp.context(), new PasswordEntry(1, icon, "Bank",
                String.valueOf(0xFF2196F3), new JSONObject().put("iban", "IT00"), false), KEY);
        int id = PasswordStore.loadEntries(TestApp.context()).get(0).getEntryId();
        // Opening straight from an intent skips the list and the key prompt; the key travels in
        // the extras instead.
        Activity update = TestApp.start(openIntent(KEY, id));
        // When an icon is present the add-icon button starts hidden, and the image view itself
        // opens the chooser.
        assertEquals(View.GONE, update.findViewById(R.id.addIcon_button).getVisibility());
        menu(update, R.id.update);

        update.findViewById(R.id.icon_imageView).performClick();
        IntentForResult iconRequest = shadowOf(update).getNextStartedActivityForResult();
        assertEquals(1003, iconRequest.requestCode);
        Activity icons = TestApp.start(iconRequest.intent);

        // The request button starts a chooser that wraps an ACTION_SEND mail with exactly one
        // recipient.
        icons.findViewById(R.id.request_button).performClick();
        Intent chooser = shadowOf(icons).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(1, mail.getStringArrayExtra(Intent.EXTRA_EMAIL).length);

        // Delete finishes with RESULT_OK and no path extra; the edit screen takes this to mean no
        // icon, shows the add button again, and the save stores a null icon.
        icons.findViewById(R.id.delete_button).performClick();
        assertTrue(icons.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(icons).getResultCode());
        assertFalse(shadowOf(icons).getResultIntent().hasExtra(AppUtils.INTENT_EXTRA_PATH));
        shadowOf(update).receiveResult(iconRequest.intent, shadowOf(icons).getResultCode(), shadowOf(icons).getResultIntent());
        assertEquals(View.VISIBLE, update.findViewById(R.id.addIcon_button).getVisibility());

        menu(update, R.id.save);
        assertTrue(update.isFinishing());
        assertNull(stored().getIcon());
    }

    @Test
    public void iconChooserWithoutColoursShowsAnErrorAndCloses() {
        // Started without colour extras, the chooser closes at once and shows an error toast.
        Activity icons = TestApp.start(new Intent(TestApp.context(), ChooseIconActivity.class));
        assertTrue(icons.isFinishing());
        assertEquals("Error, please try again.", TestApp.toast());
    }

    @Test
    public void deleteAsksThenRemovesTheEntry() throws Exception {
        Activity update = open("user", "bob");

        menu(update, R.id.delete);
        // Declining with the negative button must leave the entry stored and the screen open.
        TestApp.dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestApp.idle();
        assertEquals(1, PasswordStore.loadEntries(TestApp.context()).size());
        assertFalse(update.isFinishing());

        menu(update, R.id.delete);
        // The positive button reads the yes string; confirming removes the entry, sets RESULT_OK
        // and finishes.
        assertEquals(update.getString(R.string.yes), TestApp.dialog().getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        TestApp.dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        assertTrue(PasswordStore.loadEntries(TestApp.context()).isEmpty());
        assertEquals(Activity.RESULT_OK, shadowOf(update).getResultCode());
        assertTrue(update.isFinishing());
    }

    @Test
    public void copyButtonPutsTheRowsValueOnTheClipboard() throws Exception {
        Activity update = open("user", "bob", "pin", "1234");

        // Row 1 holds the "pin" pair, so its copy button must put "1234" on the system clipboard,
        // not row 0's value; copying does not close the screen.
        row(update, 1).findViewById(R.id.copy_field).performClick();

        ClipboardManager clipboard = (ClipboardManager) TestApp.context().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("1234", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(update.getString(R.string.copied), TestApp.toast());
        assertFalse(update.isFinishing());
    }

    @Test
    public void wrongKeyShowsTheErrorAndCloses() throws Exception {
        TestApp.setUp(KEY);
        TestApp.addEntry("Mail", false, KEY, "user", "bob");
        int id = PasswordStore.loadEntries(TestApp.context()).get(0).getEntryId();

        // With a key that does not match, the screen finishes, shows a toast containing the
        // wrong-key message and leaves the title empty, so no decrypted data reaches the views.
        Activity update = TestApp.start(openIntent("wrong", id));
        assertTrue(update.isFinishing());
        assertTrue(TestApp.toast().contains(update.getString(R.string.wrong_masterkey)));
        assertEquals("", ((TextView) update.findViewById(R.id.title)).getText().toString());
    }

    /**
     * Carries the master key and the record id, the two extras UpdateDataActivity needs to load
     * and decrypt one entry.
     */
    private static Intent openIntent(String key, int id) {
        return new Intent(TestApp.context(), UpdateDataActivity.class)
                .putExtra(AppUtils.INTENT_EXTRA_MASTER_KEY, key).putExtra(AppUtils.INTENT_EXTRA_RECORD_ID, id);
    }
}

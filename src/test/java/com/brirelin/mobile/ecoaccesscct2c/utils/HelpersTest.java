/*
 * Robolectric tests of small Utils and SessionUserUtils helpers. They cover the session log file
 * round trip, building an NFC text record, hex and byte-array conversions and comparisons, and the
 * random value generators. Each test stands alone; only the session test needs an Activity, which
 * gives the file access.
 */
package com.brirelin.mobile.ecoaccesscct2c.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.nfc.NdefRecord;

import com.brirelin.mobile.ecoaccesscct2c.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void sessionFileSavedThenReadBack() throws Exception {
        Activity activity = Robolectric.buildActivity(MainActivity.class).get();
        // With true the text is written and an empty string is returned; with false the same call
        // reads the file back, and the expected result shows the line break is dropped on reading.
        // A file that was never written gives an empty string, not an error.
        assertEquals("", SessionUserUtils.saveSessionToFile(activity, "ligne 1\nligne 2", Parameters.LOG_FILENAME, true));
        assertEquals("ligne 1ligne 2", SessionUserUtils.saveSessionToFile(activity, "", Parameters.LOG_FILENAME, false));
        assertEquals("", SessionUserUtils.saveSessionToFile(activity, "", "absent.log", false));
    }

    @Test
    public void textRecordIsWellKnownWithLanguageFirst() {
        NdefRecord record = Utils.createTextRecord("fr", "badge", new byte[] {7});
        assertEquals(NdefRecord.TNF_WELL_KNOWN, record.getTnf());
        assertArrayEquals(NdefRecord.RTD_TEXT, record.getType());
        assertArrayEquals(new byte[] {7}, record.getId());
        // The payload follows the NFC text record layout: first a status byte, here 2, giving the
        // language code length with the UTF-16 bit clear, then the language bytes, then the text.
        assertArrayEquals(new byte[] {2, 'f', 'r', 'b', 'a', 'd', 'g', 'e'}, record.getPayload());
    }

    @Test
    public void byteHelpers() {
        // Parsing accepts either case and output is upper case, as the round trip from 0a1FfF to
        // 0A1FFF shows; an odd length such as 0A1 is expected to throw IllegalArgumentException.
        byte[] bytes = Utils.HexStringToByteArray("0a1FfF");
        assertArrayEquals(new byte[] {0x0A, 0x1F, (byte) 0xFF}, bytes);
        assertEquals("0A1FFF", Utils.ByteArrayToHexString(bytes));
        assertThrows(IllegalArgumentException.class, () -> Utils.HexStringToByteArray("0A1"));
        assertArrayEquals(new byte[] {1, 2, 3, 4, 5, 6},
                Utils.ConcatArrays(new byte[] {1, 2}, new byte[] {3, 4, 5}, new byte[] {6}));
        // The third argument is how many leading bytes are compared: the arrays differ only at
        // index 2, so comparing 2 bytes gives true and comparing 3 gives false.
        assertTrue(Utils.IsEqual(new byte[] {1, 2, 3}, new byte[] {1, 2, 4}, 2));
        assertFalse(Utils.IsEqual(new byte[] {1, 2, 3}, new byte[] {1, 2, 4}, 3));
    }

    @Test
    public void randomHelpers() {
        // Many draws are made so that a value outside 1 to 4 is very likely to show up; the string
        // must be exactly 10 ASCII letters.
        for (int i = 0; i < 200; i++) {
            int number = Utils.randomNum();
            assertTrue(number >= 1 && number <= 4);
        }
        assertTrue(Utils.randomNumString().matches("[A-Za-z]{10}"));
    }
}

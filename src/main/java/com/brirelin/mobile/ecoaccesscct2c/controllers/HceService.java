package com.brirelin.mobile.ecoaccesscct2c.controllers;

import android.nfc.cardemulation.HostApduService;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.brirelin.mobile.ecoaccesscct2c.utils.Parameters;

import java.util.Arrays;

/**
 * Answers NFC reader commands by sending the device's ANDROID_ID as the card number.
 */
public class HceService  extends HostApduService {

    private static final String SAMPLE_LOYALTY_CARD_AID = "D2760000850101";
    private static final String SELECT_APDU_HEADER = "00A40400";

    private static final byte[] SELECT_OK_SW = HexStringToByteArray("9000");
    private static final byte[] UNKNOWN_CMD_SW = HexStringToByteArray("0000");
    /**
     * Built at class load as header, length byte and AID. The 14 hex digits give a length of 07,
     * so the command is 00A4040007 followed by the 7 AID bytes.
     */
    private static final byte[] SELECT_APDU = BuildSelectApdu(SAMPLE_LOYALTY_CARD_AID);

    @Override
    public byte[] processCommandApdu(byte[] commandApdu, Bundle extras) {
        Log.e(Parameters.TAG_ECOACCESSCCT2C, "Received APDU: " + ByteArrayToHexString(commandApdu));
        String numCarte = Settings.Secure.getString(HceService.this.getContentResolver(), Settings.Secure.ANDROID_ID);
        Log.e(Parameters.TAG_ECOACCESSCCT2C, "Received APDU: " + ByteArrayToHexString(commandApdu));
        // If the APDU matches the SELECT AID command
        if (Arrays.equals(SELECT_APDU, commandApdu)) {
            // Uses the platform default charset. The reply is these bytes followed by status 9000.
            byte[] trackDatas = numCarte.getBytes();
            Log.e(Parameters.TAG_ECOACCESSCCT2C, "Sending numBadgeDecheterie number: " + numCarte);
            return ConcatArrays(trackDatas, SELECT_OK_SW);
        }else{
            Log.e(Parameters.TAG_ECOACCESSCCT2C, "UNKNOWN_CMD_SW ");
        }
        return UNKNOWN_CMD_SW;
    }

    @Override
    public void onDeactivated(int reason) {
        Log.e(Parameters.TAG_ECOACCESSCCT2C, "RonDeactivated - reason: " + reason);
    }

    /**
     * The length byte counts AID bytes, so aid needs an even number of hex digits.
     */
    public static byte[] BuildSelectApdu(String aid) {
        // Format: [CLASS | INSTRUCTION | PARAMETER 1 | PARAMETER 2 | LENGTH | DATA]
        return HexStringToByteArray(SELECT_APDU_HEADER + String.format("%02X",
                aid.length() / 2) + aid);
    }

    /**
     * Utility method to convert a byte array to a hexadecimal string.
     *
     * @param bytes Bytes to convert
     * @return String, containing hexadecimal representation.
     */
    public static String ByteArrayToHexString(byte[] bytes) {
        // Output is uppercase. An empty array gives an empty string.
        final char[] hexArray = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        char[] hexChars = new char[bytes.length * 2]; // Each byte has two hex characters (nibbles)
        int v;
        for (int j = 0; j < bytes.length; j++) {
            v = bytes[j] & 0xFF; // Cast bytes[j] to int, treating as unsigned value
            hexChars[j * 2] = hexArray[v >>> 4]; // Select hex character from upper nibble
            hexChars[j * 2 + 1] = hexArray[v & 0x0F]; // Select hex character from lower nibble
        }
        return new String(hexChars);
    }

    /**
     * Utility method to convert a hexadecimal string to a byte string.
     *
     * <p>Behavior with input strings containing non-hexadecimal characters is undefined.
     *
     * @param s String containing hexadecimal characters to convert
     * @return Byte array generated from input
     * @throws IllegalArgumentException if input length is incorrect
     */
    public static byte[] HexStringToByteArray(String s) throws IllegalArgumentException {
        // Example: "9000" becomes {0x90, 0x00}, and an empty string gives an empty array.
        int len = s.length();
        if (len % 2 == 1) {
            throw new IllegalArgumentException("Hex string must have even number of characters");
        }
        byte[] data = new byte[len / 2]; // Allocate 1 byte per 2 hex characters
        for (int i = 0; i < len; i += 2) {
            // Convert each character into a integer (base-16), then bit-shift into place
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4) + Character.digit(s.charAt(i + 1), 16));
        }
        return data;
    }

    /**
     * Utility method to concatenate two byte arrays.
     * @param first First array
     * @param rest Any remaining arrays
     * @return Concatenated copy of input arrays
     */
    public static byte[] ConcatArrays(byte[] first, byte[]... rest) {
        // The rest arrays are appended in argument order. With none, the result is a copy of
        // first. Example: lengths 14 and 2 give 16.
        int totalLength = first.length;
        for (byte[] array : rest) {
            totalLength += array.length;
        }
        byte[] result = Arrays.copyOf(first, totalLength);
        int offset = first.length;
        for (byte[] array : rest) {
            System.arraycopy(array, 0, result, offset, array.length);
            offset += array.length;
        }
        return result;
    }
}

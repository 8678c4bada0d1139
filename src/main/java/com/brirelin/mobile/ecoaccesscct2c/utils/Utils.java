/*
 * Static helpers for four jobs: building the server address from the stored user parameters and
 * probing it, converting and comparing byte arrays and packing an NDEF text record, reading or
 * upserting ChantierMobile rows through the application's greenDAO session, and posting
 * notifications. getUrl feeds isHostOnline and sets the missing-parameter flags on
 * SessionUserUtils as a side effect, so those flags reflect the latest call. addChantier relies on
 * isDataExistInDB and getChantierByClef, which query the same table by ClefChantier, to reuse an
 * existing row id before insertOrReplace.
 */
package com.brirelin.mobile.ecoaccesscct2c.utils;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.nfc.NdefRecord;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.brirelin.mobile.ecoaccesscct2c.R;
import com.brirelin.mobile.ecoaccesscct2c.controllers.EcoACCESSCCT2CApplication;
import com.brirelin.mobile.ecoaccesscct2c.dao.ChantierMobile;
import com.brirelin.mobile.ecoaccesscct2c.dao.ChantierMobileDao;

import java.util.Arrays;
import java.util.HashMap;

import org.apache.commons.lang3.RandomStringUtils;
import org.apache.commons.lang3.RandomUtils;
import org.greenrobot.greendao.database.Database;

public class Utils {
    public static String getUrl(Activity activity, boolean httpsCurrent, boolean addActivationParam, String url)
    {
        // Defaults of "" let an empty parameter map fall through to the missing-parameter branch
        // and return an empty string.
        String ipAddress = "", port = "", codeActivation1 = "", codeActivation2 = "", codeActivation3 = "", codeActivation4 = "";
        HashMap<String, String> parametreUser = SessionUserUtils.getParametreUser(activity);

        if (!parametreUser.isEmpty()) {
            ipAddress = parametreUser.get("prefIpEcorec");
            port = parametreUser.get("prefPortIpEcorec");
            codeActivation1 = parametreUser.get("codeActivation1");
            codeActivation2 = parametreUser.get("codeActivation2");
            codeActivation3 = parametreUser.get("codeActivation3");
            codeActivation4 = parametreUser.get("codeActivation4");
        }

        String urlAppend = "";

        // An empty IP or any empty activation code yields an empty result. The URL-or-port flag is
        // set here only when the IP is empty and is cleared only in the else branch.
        if (ipAddress.equals("") || codeActivation1.equals("") || codeActivation2.equals("") || codeActivation3.equals("") || codeActivation4.equals("")) {
            //Setting MissingParm
            if (ipAddress.equals(""))
                SessionUserUtils.setMissingUrlOrPort(true);
            SessionUserUtils.setIsMissingParameter(true);
        }
        else {
            SessionUserUtils.setMissingUrlOrPort(false);
            SessionUserUtils.setIsMissingParameter(false);

            if (addActivationParam) {
                urlAppend = SessionUserUtils.createURLWithPortAndIP(httpsCurrent, ipAddress + (port.equals("") ? "" : ":" + port)) + url + codeActivation1 + codeActivation2 + codeActivation3 + codeActivation4;
            } else {
                urlAppend = SessionUserUtils.createURLWithPortAndIP(httpsCurrent, ipAddress + (port.equals("") ? "" : ":" + port)) + url;
            }
        }

        return urlAppend;
    }

    public static boolean isHostOnline(Activity activity, boolean httpsCurrent) {
        AppStatus appStatus = new AppStatus();
        // Probes the authentication URL with the activation codes appended, so reachability
        // depends on the same stored parameters as getUrl.
        return appStatus.isURLAccessible(activity, getUrl(activity, httpsCurrent, true, Parameters.URL_AUTH), httpsCurrent);
    }

    /**
     * Sums all lengths first, then pads a copy of head to that size and copies each tail array at
     * a running offset. Example: head {1,2} with tails {3} and {4,5} gives length 5, offsets 2
     * then 3, and {1,2,3,4,5}. With no tails it returns a copy of head.
     */
    public static byte[] ConcatArrays(byte[] head, byte[]... tail) {
        int length = head.length;
        for (byte[] array : tail) {
            length += array.length;
        }
        byte[] result = Arrays.copyOf(head, length);
        int offset = head.length;
        for (byte[] array : tail) {
            System.arraycopy(array, 0, result, offset, array.length);
            offset += array.length;
        }
        return result;
    }

    /**
     * Each pair of characters becomes one byte: the high nibble shifted left by 4 plus the low
     * nibble. For example, "1F" gives (1<<4)+15 = 31. An odd length is rejected before any work.
     */
    public static byte[] HexStringToByteArray(String s) throws IllegalArgumentException {
        int len = s.length();
        if (len % 2 == 1) {
            throw new IllegalArgumentException("Hex string must have even number of characters");
        }
        byte[] data = new byte[len / 2]; // Allocate 1 byte per 2 hex characters
        for (int i = 0; i < len; i += 2) {
            // Convert each character into a integer (base-16), then bit-shift into place
            data[i / 2] = (byte)((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i+1), 16));
        }
        return data;
    }

    /**
     * Produces two uppercase characters per byte, high nibble first.
     */
    public static String ByteArrayToHexString(byte[] bytes){
        final char[] hexArray = {'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};
        char[] hexChars = new char[bytes.length * 2];
        int v;
        for ( int j = 0; j < bytes.length; j++ ) {
            // Masking with 0xFF turns a negative byte into 0..255 so both nibble lookups stay
            // inside hexArray. For example, byte -1 becomes 255, which gives "FF".
            v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Compares only the first Length elements and ignores anything after them. Both arrays must
     * hold at least Length elements, or indexing throws.
     */
    public static boolean IsEqual(byte[] array1, byte[] array2, int Length) {
        for (int counter = 0; counter < Length; counter++)
            if (array1[counter] != array2[counter]) return false;
        return true;
    }

    /**
     * Packs an NDEF well-known text payload: a status byte holding the language code length in its
     * low six bits, then the language bytes, then the text bytes. Example: locale "en" and payload
     * "hi" give the 5 bytes [2,'e','n','h','i'].
     */
    public static NdefRecord createTextRecord(String locale, String payload, byte[] id) {
        byte[] languageBytes = locale.getBytes();
        byte[] textBytes = payload.getBytes();
        // The 0x3F mask caps the counted language length at 63, and the same masked value sizes
        // the array and places the text.
        byte[] payLoad = new byte[1 + (languageBytes.length & 0x03F) + textBytes.length];
        payLoad[0] = (byte) (languageBytes.length & 0x03F);
        System.arraycopy(languageBytes, 0, payLoad, 1, languageBytes.length & 0x03F);
        System.arraycopy(textBytes, 0, payLoad, 1 + (languageBytes.length & 0x03F), textBytes.length);
        NdefRecord record = new NdefRecord(NdefRecord.TNF_WELL_KNOWN, NdefRecord.RTD_TEXT, id, payLoad);
        return record;
    }
    
    public static int randomNum(){
        // The upper bound is exclusive, so the result is 1, 2, 3 or 4.
        return RandomUtils.nextInt(1, 5);
    }

    public static String randomNumString(){
        // Ten random letters and no digits; createNotification uses this as a channel id.
        return RandomStringUtils.random(10, true, false);
    }

    public static boolean checkColumnTable(Database db, String tableName, String columnName){

        boolean isColumnExists = false;
        try{
            Cursor cursor = db.rawQuery("PRAGMA table_info(" + tableName + ")",null);
            int index = cursor.getColumnIndexOrThrow("name");
            // Scans every row without stopping early. Any exception leaves the result false.
            while(cursor.moveToNext()){
                String s = cursor.getString(index);

                if(s.equals(columnName)){
                    isColumnExists = true;
                }
            }
            cursor.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        return isColumnExists;
    }

    private static boolean isDataExistInDB(String table_to_check, long clef) {
        boolean result = false;
        Cursor c = null;
        try {
            // Only the "chantier" key is handled. A row counts as existing when at least one row
            // has ClefChantier equal to clef, and an exception yields false.
            if (table_to_check.equals("chantier")){
                String where = ChantierMobileDao.Properties.ClefChantier.columnName + "=" + clef;

                c = EcoACCESSCCT2CApplication.getInstance().getDb().query(EcoACCESSCCT2CApplication.getInstance().getDaoSession().getChantierMobileDao().getTablename(), EcoACCESSCCT2CApplication.getInstance().getDaoSession().getChantierMobileDao().getAllColumns(), where, null, null, null, null);
            }

            if (c != null && c.moveToFirst()) {
                result = true;
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Upsert by ClefChantier: when a row already exists, its id is copied onto the incoming object
     * so insertOrReplace overwrites that row instead of adding a second one. The caller's object
     * is modified.
     */
    public static void addChantier(ChantierMobile chantierMobile){
        // check if exist
        boolean data_exist = isDataExistInDB("chantier", chantierMobile.getClefChantier());
        if (!data_exist)
            EcoACCESSCCT2CApplication.getInstance().getDaoSession().getChantierMobileDao().insertOrReplace(chantierMobile);
        else {
            ChantierMobile entity = getChantierByClef(chantierMobile.getClefChantier());
            chantierMobile.setId(entity.getId());
            EcoACCESSCCT2CApplication.getInstance().getDaoSession().getChantierMobileDao().insertOrReplace(chantierMobile);
        }
    }

    /**
     * With no matching row, returns a fresh empty ChantierMobile rather than null. Otherwise it
     * reads column 0 of the first match and passes that value to load.
     */
    public static ChantierMobile getChantierByClef(long clef){
        ChantierMobile chantierMobile = new ChantierMobile();

        String where = ChantierMobileDao.Properties.ClefChantier.columnName + "=" + clef;

        Cursor cursor = EcoACCESSCCT2CApplication.getInstance().getDb().query(EcoACCESSCCT2CApplication.getInstance().getDaoSession().getChantierMobileDao().getTablename(), EcoACCESSCCT2CApplication.getInstance().getDaoSession().getChantierMobileDao().getAllColumns(), where, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            long idTr = cursor.getLong(0);

            chantierMobile = EcoACCESSCCT2CApplication.getInstance().getDaoSession().getChantierMobileDao().load(idTr);
        }

        cursor.close();
        return chantierMobile;
    }

    public static void createNotification(Activity mActivity, String title, String message){
        // A new random channel per call, named after the title, means notifications don't share
        // one channel.
        String channelId = randomNumString();
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mActivity, channelId)
                .setSmallIcon(R.drawable.notification_icon)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(message))
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);
        NotificationManager notificationManager = (NotificationManager) mActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26, so on older versions the builder's channel
        // id is simply unused.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(channelId, title, NotificationManager.IMPORTANCE_DEFAULT));
        }
        // The channel id's hash is the notification id, so repeated calls usually post separate
        // notifications rather than replacing one.
        notificationManager.notify(channelId.hashCode(), builder.build());
    }
}

/*
 * Checks the card emulation service without NFC hardware. The manifest must bind it under
 * BIND_NFC_SERVICE with exactly one AID filter. Its command handler must answer a select for that
 * AID with the device ANDROID_ID bytes plus a two-byte trailer, and any other command with two
 * zero bytes.
 */
package com.brirelin.mobile.ecoaccesscct2c.controllers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.XmlResourceParser;
import android.nfc.cardemulation.HostApduService;
import android.provider.Settings;

import com.brirelin.mobile.ecoaccesscct2c.DeviceHost;
import com.brirelin.mobile.ecoaccesscct2c.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HceServiceTest {
    private static final String AID = "D2760000850101";

    @Test
    public void registeredForAidAndAnswersSelectWithAndroidId() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Resolved through the HostApduService intent limited to this package, with metadata
        // requested so the AID list can be read.
        ServiceInfo info = context.getPackageManager().resolveService(new Intent(HostApduService.SERVICE_INTERFACE)
                .setPackage(context.getPackageName()), PackageManager.GET_META_DATA).serviceInfo;
        assertEquals(HceService.class.getName(), info.name);
        assertEquals(Manifest.permission.BIND_NFC_SERVICE, info.permission);
        List<String> aids = new ArrayList<>();
        XmlResourceParser xml = context.getResources().getXml(info.metaData.getInt(HostApduService.SERVICE_META_DATA));
        for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
            if (event == XmlPullParser.START_TAG && xml.getName().equals("aid-filter")) {
                // Every aid-filter element in the metadata XML is collected, so an extra or
                // renamed AID makes the list differ.
                aids.add(xml.getAttributeValue("http://schemas.android.com/apk/res/android", "name"));
            }
        }
        assertEquals(List.of(AID), aids);

        // Set before the service is created, since its select answer is expected to carry this id.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, DeviceHost.ANDROID_ID);
        HceService service = Robolectric.setupService(HceService.class);
        byte[] select = Utils.HexStringToByteArray("00A4040007" + AID);
        // Expected reply: the bytes of the ANDROID_ID string followed by 0x90 0x00.
        assertArrayEquals(Utils.ConcatArrays(DeviceHost.ANDROID_ID.getBytes(), new byte[] {(byte) 0x90, 0x00}),
                service.processCommandApdu(select, null));
        assertArrayEquals(new byte[] {0x00, 0x00}, service.processCommandApdu(Utils.HexStringToByteArray("00B0000000"), null));
        // BuildSelectApdu must produce the same bytes the test sends above.
        assertEquals("00A4040007" + AID, HceService.ByteArrayToHexString(HceService.BuildSelectApdu(AID)));
    }
}

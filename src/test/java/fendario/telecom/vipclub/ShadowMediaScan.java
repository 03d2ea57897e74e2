package fendario.telecom.vipclub;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaStore;

import java.io.File;

/**
 * Host part: Robolectric has no media provider, so the file a camera intent names cannot be
 * scanned into a content URI; the platform then keeps the file URI, as it does when a scan finds
 * nothing.
 */
@Implements(MediaStore.class)
public class ShadowMediaScan extends ShadowMediaStore {

    @Implementation
    protected static Uri scanFile(ContentResolver resolver, File file) {
        return null;
    }
}

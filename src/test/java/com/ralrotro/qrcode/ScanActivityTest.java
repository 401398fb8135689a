/*
 * Drives the scan screen under Robolectric through three input paths: camera frames passed to a
 * FrameAnalyzer built on the activity's own CameraScanner, a picture chosen in the photo picker
 * from a one-row media store, and the flash button. setUp grants the camera and storage
 * permissions on the application before the activity is built. A scan succeeds when the next
 * started intent is a ResultActivity carrying a Result under "qrcodekey" with the encoded text. A
 * picture with no code produces a toast instead. The private captureHelper field is read or
 * replaced by reflection. The PlatformMedia shadow routes getBitmap to the framework code so
 * picked pictures keep their pixels.
 */
package com.ralrotro.qrcode;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.media.Image;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;
import androidx.camera.view.PreviewView;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

import com.chacha.qrcode.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ralrotro.qrcode.camera.CameraScanner;
import com.ralrotro.qrcode.camera.FrameAnalyzer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Native graphics mode gives bitmaps real pixel data, so a code drawn into a bitmap survives PNG
 * encoding and decoding. The PlatformMedia shadow applies to every test in this class.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ScanActivityTest.PlatformMedia.class)
public class ScanActivityTest {
    /**
     * Every generated code carries this text, and each successful path checks the Result against
     * it.
     */
    private static final String TEXT = "https://example.com/scan?id=42";
    private ScanActivity activity;

    @Before
    public void setUp() {
        // Permissions are granted on the application shadow before the activity is built, so any
        // check made during setup already sees them granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(ScanActivity.class).setup().get();
        // Runs the work that setup posted to the main looper, so each test starts from a settled
        // screen.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void cameraFrameWithCodeOpensResultAndEveryFrameIsClosed() throws Exception {
        // The analyzer wraps the scanner the activity created, read through reflection, so frames
        // reach the activity's real result handling without any camera.
        FrameAnalyzer analyzer = new FrameAnalyzer((CameraScanner) captureHelper().get(activity));
        // A frame built with null holds only white luminance, so it carries no code.
        Frame blank = new Frame(null);
        analyzer.analyze(blank);
        shadowOf(getMainLooper()).idle();
        assertTrue(blank.closed);
        // getNextStartedActivity consumes the intent it returns. Null here means the blank frame
        // started nothing, even though it was closed.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The 160 by 160 code is centred in the 320 by 240 frame: rows start at (240 - 160) / 2 =
        // 40 and columns at (320 - 160) / 2 = 80.
        Frame code = new Frame(new QRCodeWriter().encode(TEXT, BarcodeFormat.QR_CODE, 160, 160));
        analyzer.analyze(code);
        shadowOf(getMainLooper()).idle();
        assertTrue(code.closed);
        assertResultOpened(TEXT);

        // Scanning pauses on a result: the next frame is only closed.
        Frame again = new Frame(new QRCodeWriter().encode(TEXT, BarcodeFormat.QR_CODE, 160, 160));
        analyzer.analyze(again);
        shadowOf(getMainLooper()).idle();
        assertTrue(again.closed);
        // assertResultOpened already consumed the first intent, so null proves the repeated frame
        // started no second result.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void pictureWithCodeChosenInPickerOpensResult() throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(TEXT, BarcodeFormat.QR_CODE, 300, 300);
        int[] pixels = new int[300 * 300];
        for (int i = 0; i < pixels.length; i++) {
            // Pixels are row-major, so index i maps to x = i % 300 and y = i / 300. For example, i
            // = 301 is module (1, 1), painted black when that module is set.
            pixels[i] = matrix.get(i % 300, i / 300) ? Color.BLACK : Color.WHITE;
        }
        choosePicture(Bitmap.createBitmap(pixels, 300, 300, Bitmap.Config.ARGB_8888));
        assertResultOpened(TEXT);
    }

    @Test
    public void pictureWithoutCodeShowsToast() throws Exception {
        // An all-white picture decodes to no code, which sends the activity down its error path.
        Bitmap blank = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        choosePicture(blank);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The toast is compared with the app's string resource, so a change to that text does not
        // break this test.
        assertEquals(activity.getString(R.string.toast_error_load_pic), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void flashButtonSwitchesTorchAndIcon() throws Exception {
        List<Boolean> torchCalls = new ArrayList<>();
        // Replaces the activity's scanner with a subclass built on the same PreviewView. It
        // records each enableTorch call and echoes the last value from isTorchEnabled, so the
        // second click sees the torch as on.
        captureHelper().set(activity, new CameraScanner(activity, (PreviewView) activity.findViewById(R.id.previewView)) {
            private boolean torch;

            @Override
            public void enableTorch(boolean on) {
                torchCalls.add(on);
                torch = on;
            }

            @Override
            public boolean isTorchEnabled() {
                return torch;
            }
        });
        FloatingActionButton fab = activity.findViewById(R.id.fab);
        fab.performClick();
        assertEquals(Arrays.asList(true), torchCalls);
        // getCreatedFromResId reports which drawable resource the FAB icon was inflated from,
        // which tells the on icon from the off icon.
        assertEquals(R.drawable.ic_flash_on_white_24dp, shadowOf(fab.getDrawable()).getCreatedFromResId());
        fab.performClick();
        assertEquals(Arrays.asList(true, false), torchCalls);
        assertEquals(R.drawable.ic_flash_off_white_24dp, shadowOf(fab.getDrawable()).getCreatedFromResId());
    }

    /**
     * Each call looks the private field up again and makes it accessible. The result serves both
     * for reading the scanner and for replacing it.
     */
    private Field captureHelper() throws Exception {
        Field field = ScanActivity.class.getDeclaredField("captureHelper");
        field.setAccessible(true);
        return field;
    }

    private void assertResultOpened(String text) {
        // This consumes the next started intent. If nothing was started, the intent is null and
        // the next line throws a NullPointerException rather than failing an assertion.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(text, ((Result) intent.getParcelableExtra("qrcodekey")).getText());
    }

    /** Menu "open", the picker listing the picture from the media store, a tap, the result back. */
    private void choosePicture(Bitmap picture) throws Exception {
        // The picture is written as a lossless PNG into the cache directory, giving the media
        // store a real file path to return.
        File file = new File(activity.getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The path must be set before the provider answers a query, because Robolectric creates
        // the provider itself. The provider is registered under the "media" authority, which is
        // the one MediaStore URIs use.
        Images.path = file.getPath();
        Robolectric.setupContentProvider(Images.class, "media");

        shadowOf(activity).clickMenuItem(R.id.action_open);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        // The picker is started from the very intent the menu click sent, so any extras the
        // activity put into it reach the picker.
        BGAPhotoPickerActivity picker = Robolectric.buildActivity(BGAPhotoPickerActivity.class, pick).setup().get();
        // The picker's list is taken as the first child of its content view.
        ListView list = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        // Position 0 is the only row, the single picture the provider returns.
        list.performItemClick(null, 0, 0);
        assertTrue(picker.isFinishing());

        // The picker's result code and intent are handed back to the scan activity under the
        // original request. Idling afterwards lets the decode and the result start run.
        shadowOf(activity).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(getMainLooper()).idle();
    }

    /** Robolectric's MediaStore.Images.Media.getBitmap returns a blank bitmap; this runs the platform's. */
    @Implements(MediaStore.Images.Media.class)
    public static class PlatformMedia {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            // The reflector calls the framework method directly past the shadows. Calling
            // MediaStore.Images.Media.getBitmap here would land back in this shadow.
            return reflector(MediaReflector.class).getBitmap(resolver, uri);
        }
    }

    @ForType(MediaStore.Images.Media.class)
    interface MediaReflector {
        @Static
        @Direct
        Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException;
    }

    /** The media store of the device: one picture. */
    public static class Images extends ContentProvider {
        /**
         * The field is static because Robolectric instantiates the provider, so the test cannot
         * pass the path in through a constructor.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The uri, selection, arguments and order are ignored. The row holds one value, and
            // MatrixCursor rejects a row whose length differs from the column count, so the caller
            // must ask for exactly one column.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        /**
         * Only query matters here: no type is known, insert returns no URI, and delete and update
         * change zero rows.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A camera frame in YUV_420_888 whose Y plane is white with the code (if any) in the middle. */
    private static class Frame implements ImageProxy {
        /**
         * The code path assumes a code no larger than 320 by 240; a bigger matrix would index
         * outside the luminance array.
         */
        static final int WIDTH = 320, HEIGHT = 240;
        /**
         * The Y plane takes one byte per pixel, so the row stride equals WIDTH and the pixel
         * stride is 1. Byte 255 is white luminance, and 0 marks a dark module.
         */
        final byte[] luminance = new byte[WIDTH * HEIGHT];
        boolean closed;

        Frame(BitMatrix code) {
            Arrays.fill(luminance, (byte) 255);
            for (int y = 0; code != null && y < code.getHeight(); y++) {
                for (int x = 0; x < code.getWidth(); x++) {
                    if (code.get(x, y)) {
                        // Module (0, 0) of a 160 by 160 code lands at index 40 * 320 + 80 = 12880.
                        luminance[(y + (HEIGHT - code.getHeight()) / 2) * WIDTH + x + (WIDTH - code.getWidth()) / 2] = 0;
                    }
                }
            }
        }

        @Override
        public void close() {
            // The tests read this flag to prove the analyzer releases every frame, whether or not
            // it holds a code.
            closed = true;
        }

        @Override
        public Rect getCropRect() {
            return new Rect(0, 0, WIDTH, HEIGHT);
        }

        /**
         * The crop is fixed to the whole frame, so requested crops are ignored.
         */
        @Override
        public void setCropRect(Rect rect) {
        }

        @Override
        public int getFormat() {
            return ImageFormat.YUV_420_888;
        }

        @Override
        public int getHeight() {
            return HEIGHT;
        }

        @Override
        public int getWidth() {
            return WIDTH;
        }

        @Override
        public PlaneProxy[] getPlanes() {
            // Only the Y plane is supplied. An analyzer reading the U or V planes would index past
            // this one-element array.
            return new PlaneProxy[]{new PlaneProxy() {
                @Override
                public int getRowStride() {
                    return WIDTH;
                }

                @Override
                public int getPixelStride() {
                    return 1;
                }

                @Override
                public ByteBuffer getBuffer() {
                    // A fresh wrap on each call gives position 0 over the same array, so repeated
                    // reads start at the first pixel.
                    return ByteBuffer.wrap(luminance);
                }
            }};
        }

        @Override
        public ImageInfo getImageInfo() {
            // The frame carries no ImageInfo and no backing media Image; the analyzed path works
            // from the size, format and Y plane.
            return null;
        }

        @Override
        public Image getImage() {
            return null;
        }
    }
}

/*
 * Manages app files on external storage and a banner image cache. A lazily built singleton fixes a
 * cache root at Android/data/<package>/caches on external storage; saveToFile, getFileContent,
 * files and hasFile resolve ids against that root. Banners are kept instead in a directory built
 * as /data/data/<package>/files. downloadBanner looks there first, and on a miss starts a thread
 * that downloads the image and stores it with saveAdFile. Either way getBitmap decodes the file
 * and crops it to the requested size, falling back to its own extractThumbnail and transform.
 * Screenshots go to Pictures/Pokerdeluxe, and clearCache wipes the cache root at most once every
 * three days.
 */
package com.syvitia.pokerdeluxe.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.os.StatFs;

import com.syvitia.pokerdeluxe.MyApplication;
import com.syvitia.pokerdeluxe.PreferencesMgr;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Caches {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private volatile static Caches manager;

    /**
     * Cache root chosen once at construction through getCacheFilePath; clearCache deletes and
     * recreates that directory, but this reference keeps the same path.
     */
    private File root;

    /**
     * Builds the path from the platform separator; for example, with separator / and package x.y
     * it yields /data/data/x.y/files.
     */
    private String getFilePath() {
        String pathSeparator = java.io.File.separator;
        String path = String.format("%sdata%sdata%s%s%sfiles", pathSeparator, pathSeparator,
                pathSeparator,
                MyApplication.getInstance().getPackageName(), pathSeparator);
        return path;
    }

    private Caches() {
        root = getCacheFilePath();
    }

    /**
     * Lazy singleton with double-checked locking: the unlocked check skips the lock once the
     * instance exists, and the second check inside the lock stops two racing threads from each
     * constructing one.
     */
    static public Caches getInstance() {
        if (manager == null) {
            synchronized (Caches.class) {
                if (manager == null) {
                    manager = new Caches();
                }
            }
        }

        return manager;
    }

    public String getRoot() {
        return root.getAbsolutePath();
    }

    /**
     * Creates the banner directory on first use. A failed mkdirs is not reported here; it only
     * surfaces when a file under the directory is opened.
     */
    private String getImgCacheFilePath() {
        File file = new File(getFilePath());
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    /**
     * Joins the banner directory and the id with '/', creating the directory as a side effect of
     * getImgCacheFilePath.
     */
    private String buildAdImgPath(String fileId) throws IOException {
        final String rootPath = getImgCacheFilePath();
        final String filePath = rootPath + "/" + fileId;
        return filePath;
    }

    /**
     * True only when the file exists; an IOException while building the path is logged and treated
     * as absent.
     */
    public boolean hasAdImg(String fileId) {
        try {
            String filepath = buildAdImgPath(fileId);
            File file = new File(filepath);
            if (file.exists()) {
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Opens the cached banner for reading. The caller owns the stream and must close it, and a
     * missing file raises FileNotFoundException.
     */
    public InputStream getAdImgContent(String fileId) throws IOException {
        String filepath = buildAdImgPath(fileId);
        InputStream is = new FileInputStream(filepath);
        return is;
    }

    /**
     * An existing file is deleted and recreated, and a failure to create it throws. A read error
     * during the copy deletes the partial file and is thrown on.
     */
    public boolean saveAdFile(InputStream content, String fileId) throws IOException {
        {
            // Returns true on every normal exit; failures surface only as exceptions.
            String filepath = buildAdImgPath(fileId);
            File file = new File(filepath);
            if (!file.exists()) {
                if (!file.createNewFile()) {
                    throw new IOException();
                }
            } else {
                if (!file.delete() || !file.createNewFile()) {
                    throw new IOException();
                }
            }

            FileOutputStream fileout = new FileOutputStream(file);

            byte[] bytes = new byte[10240];// Read up to write in 10KB each time
            try {
                while (true) {
                    int i = content.read(bytes);
                    if (i == -1) {
                        break;
                    }
                    fileout.write(bytes, 0, i);
                }
            } catch (IOException e) {
                file.delete();
                throw e;
            } finally {
                // This runs on success and on failure alike, so the caller's input stream is
                // always consumed and closed here.
                fileout.flush();
                fileout.close();
                content.close();
            }

            return true;

        }
    }

    /**
     * Stores the stream under the cache root only when external storage is mounted read-write.
     * Otherwise it returns null without reading or closing the stream. On success it returns the
     * full path, and the copy follows the same replace-then-stream rules as saveAdFile.
     */
    public String saveToFile(InputStream content, String fileId) throws IOException {

        String result = null;

        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            result = buildPath(fileId);
            {
                File file = new File(result);
                if (!file.exists()) {
                    if (!file.createNewFile()) {
                        throw new IOException();
                    }
                } else {
                    if (!file.delete() || !file.createNewFile()) {
                        throw new IOException();
                    }
                }

                FileOutputStream fileout = new FileOutputStream(file);

                byte[] bytes = new byte[10240];// Read up to write in 10KB each time
                try {
                    while (true) {
                        int i = content.read(bytes);
                        if (i == -1) {
                            break;
                        }
                        fileout.write(bytes, 0, i);
                    }
                } catch (IOException e) {
                    file.delete();
                    throw e;
                } finally {
                    fileout.flush();
                    fileout.close();
                    content.close();
                }

            }
        }
        return result;
    }

    /**
     * Writes the bitmap as PNG at quality 100 under the cache root when storage is mounted,
     * returning the path, or null otherwise. Unlike the stream variant, an existing file is
     * overwritten in place by FileOutputStream, and the result of createNewFile is ignored.
     */
    public String saveToFile(Bitmap bitmap, String fileId) throws IOException {
        String result = null;
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            result = buildPath(fileId);
            {
                File file = new File(result);
                if (!file.exists())
                    file.createNewFile();
                FileOutputStream out = new FileOutputStream(result);
                try {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                } finally {
                    out.flush();
                    out.close();
                }
            }
        }

        return result;
    }

    /**
     * Names the file by the local time in yyyyMMdd-HHmmss form, so two saves within the same
     * second target the same name.
     */
    public String savePicture(Bitmap bm) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd-HHmmss");
        return savePicture(bm, formatter.format(new Date(System.currentTimeMillis())));
    }


    /**
     * Builds <external storage>/Pictures/Pokerdeluxe/<filename>.jpg, always appending the
     * extension.
     */
    public String buildSavePicturePath(String filename)
    {
        StringBuffer file1 = new StringBuffer();
        file1.append(Environment.getExternalStorageDirectory());
        file1.append("/Pictures/Pokerdeluxe/");
        file1.append(filename);
        file1.append(".jpg");
        return file1.toString();
    }

    /**
     * Returns either the absolute path of the saved file or one of three fixed messages: storage
     * not mounted, under 1000 KB free, or any exception during the write. Callers can tell success
     * from failure only by comparing against those strings.
     */
    public String savePicture(Bitmap bm, String filename)
    {
        if(!existSDCard())
        {
            return "SD card is not available";
        }
        // getSDFreeSize reports KB, so the threshold is 1000 KB of free space.
        if(getSDFreeSize() < 1000)
        {
            return "Insufficient storage space";
        }

        String filepath = null;
        try
        {
            File file = new File(buildSavePicturePath(filename));
            if(!file.getParentFile().exists())//If the parent directory does not exist, create it
            {
                file.getParentFile().mkdirs();
            }
            FileOutputStream fos = new FileOutputStream(file);
            if (fos != null)
            {
                bm.compress(Bitmap.CompressFormat.PNG, 90, fos);
                fos.close();
            }
            filepath = file.getAbsolutePath();
        } catch (Exception e)
        {
            e.printStackTrace();
            filepath = "Failed to save";
        }
        return filepath;
    }

    /**
     * Returns null, not an exception, when storage is neither mounted nor mounted read-only; a
     * missing file on mounted storage still throws FileNotFoundException. The caller must close
     * the returned stream.
     */
    public InputStream getFileContent(String fileId) throws IOException {
        String filepath = buildPath(fileId);
        InputStream is = null;
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            is = new FileInputStream(filepath);
        }
        return is;
    }

    /**
     * Lists entry names, not full paths, in root/group. A missing directory, a plain file or a
     * failed listing all give an empty array, never null.
     */
    public String[] files(String group) {
        StringBuilder sb = new StringBuilder();
        final String rootPath = root.getAbsolutePath();
        sb.append(rootPath).append("/").append(group);
        File dir = new File(sb.toString());
        String[] files = null;
        if (dir.exists() && dir.isDirectory()) {
            files = dir.list();
        }
        if (files == null) {
            files = new String[0];
        }
        return files;
    }

    /**
     * Same join as buildAdImgPath, but against the external cache root.
     */
    private String buildPath(String fileId) throws IOException {
        final String rootPath = root.getAbsolutePath();
        final String filePath = new StringBuilder(rootPath).append("/").append(fileId).toString();
        return filePath;
    }

    /**
     * Checks whether a file with the given id exists under the cache root.
     */
    public boolean hasFile(String fileId) {
        // Any exception is swallowed and reported as absent.
        try {
            String filepath = buildPath(fileId);
            File file = new File(filepath);
            if (file.exists()) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Throttled through the CLEAR_CACHE_DATE preference: 3*24*60*60*1000 = 259,200,000 ms, which
     * fits in an int. The timestamp is saved before deleting, so a failed delete still waits
     * another three days. The final getCacheFilePath call recreates the emptied directory tree.
     */
    public void clearCache(Context context) {
        File f = getCacheFilePath();
        long date = PreferencesMgr.getInstance().getLong(context, "CLEAR_CACHE_DATE");
        // A non-positive stored value skips the throttle, so the clear goes ahead.
        if (date > 0 && System.currentTimeMillis() - date < 3 * 24 * 60 * 60 * 1000)
            return;
        PreferencesMgr.getInstance().putLong(context, "CLEAR_CACHE_DATE", System.currentTimeMillis());
        if (f != null) {
            if (f.isDirectory())
                deleteDirectory(f);
            else
                f.delete();
        }
        getCacheFilePath();
    }

    /* Delete a folder recursively */
    private static boolean deleteDirectory(File path) {
        // Children are deleted depth-first so the directory is empty before its own delete.
        // Failures on single entries are ignored, and only the final delete of path decides the
        // result. A null listing returns true without deleting path.
        if (path.exists()) {
            File[] files = path.listFiles();
            if (files == null) {
                return true;
            }
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    deleteDirectory(files[i]);
                } else {
                    files[i].delete();
                }
            }
        }
        return (path.delete());
    }

    /**
     * Walks Android, data, <package> and caches under external storage, creating each level and
     * replacing any plain file found where a directory belongs. It runs in full on every call, so
     * calling it also restores a deleted tree.
     */
    public static File getCacheFilePath() {
        File externalDir = Environment.getExternalStorageDirectory();
        File androidDir = new File(externalDir.getAbsoluteFile() + "/Android");
        if (!androidDir.exists())
            androidDir.mkdirs();
        else if (!androidDir.isDirectory()) {
            androidDir.delete();
            androidDir.mkdirs();
        }
        File dataDir = new File(androidDir.getAbsoluteFile() + "/data");
        if (!dataDir.exists())
            dataDir.mkdirs();
        else if (!dataDir.isDirectory()) {
            dataDir.delete();
            dataDir.mkdirs();
        }
        File appDir = new File(dataDir.getAbsoluteFile() + "/" + MyApplication.getInstance().getPackageName());
        if (!appDir.exists())
            appDir.mkdirs();
        else if (!appDir.isDirectory()) {
            appDir.delete();
            appDir.mkdirs();
        }
        File cacheDir = new File(appDir.getAbsoluteFile() + "/caches");
        if (!cacheDir.exists())
            cacheDir.mkdirs();
        else if (!cacheDir.isDirectory()) {
            cacheDir.delete();
            cacheDir.mkdirs();
        }
        return cacheDir;
    }

    /** Returns true when external storage is mounted read-write. */
    public static boolean existSDCard() {
        return android.os.Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /** Returns the free space on external storage in KB. */
    public static long getSDFreeSize() {
        // Acquire directory
        File path = Environment.getExternalStorageDirectory();
        // Free space is free blocks times block size, divided by 1024; for example, 1000 blocks of
        // 4096 bytes give 4,096,000 / 1024 = 4000 KB. Both values are long, so the product does
        // not overflow an int.
        StatFs sf = new StatFs(path.getPath());
        // Get a block of the size of the single byte
        long blockSize = sf.getBlockSize();
        // Acquiring block count available
        long freeBlocks = sf.getAvailableBlocks();
        // Returns the total size of the SD card available in KB
        return (freeBlocks * blockSize) / 1024;
    }

    // Download banner
    public void downloadBanner(final String url, final int width, final int height, final DownloadBannerCallback callback) {
        // The cache key is the URL's last path segment, so two URLs ending in the same name share
        // one cached file. On a hit the callback runs at once on the calling thread; on a miss it
        // runs later on an AdReaderThread, so callbacks that touch views must switch threads
        // themselves.
        final String fileName = getFielName(url);
        if (!Caches.getInstance().hasAdImg(fileName)) {
            new AdReaderThread(url, fileName, width, height, callback).start();
        } else {
            if (callback != null) {
                callback.onDownload(getBitmap(fileName, width, height));
            }
        }
    }

    // Get an image from the disk, then a zoom
    private Bitmap getBitmap(String cacheFileName, int width, int height) {
        // Returns null when the cached file cannot be opened. The decode stream is closed before
        // scaling starts, and the local extractThumbnail is used when ThumbnailUtils is missing or
        // throws.
        Bitmap bmp = null;
        try {
            InputStream is = getAdImgContent(cacheFileName);
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeStream(is);
            } finally {
                is.close();
            }
            try {
                bmp = ThumbnailUtils.extractThumbnail(bitmap, width, height);
            } catch (NoClassDefFoundError e) {
                // Fall back to our own implementation when ThumbnailUtils is missing
                bmp = extractThumbnail(bitmap, width, height);
                e.printStackTrace();
            } catch (Exception e) {
                bmp = extractThumbnail(bitmap, width, height);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmp;
    }

    /**
     * Returns the text after the last '/', or the whole input when there is no '/', when the '/'
     * is the last character, or when the input is null or empty. For example, a/img/banner.png
     * gives banner.png, and a/img/ stays unchanged.
     */
    public String getFielName(String url) {
        String urlExt = url;
        if (url != null && url.length() > 0) {
            int ext = url.lastIndexOf('/');
            if (ext > -1 && ext < (url.length() - 1)) {
                urlExt = url.substring(ext + 1);
            }
        }

        return urlExt;
    }

    /**
     * Fallback thumbnail extraction, used when ThumbnailUtils is not available.
     */
    public static Bitmap extractThumbnail(final Bitmap source, final int targetWidth, final int targetHeight) {
        // No extra options
        return extractThumbnail(source, targetWidth, targetHeight, 0);
    }

    /**
     * Scales and center-crops the source bitmap to the target size.
     */
    private static Bitmap extractThumbnail(final Bitmap source, final int targetWidth, final int targetHeight, final int options) {
        // A null source, such as a failed decode, yields null.
        if (source == null) {
            return null;
        }
        float targetScale;
        if (source.getWidth() < source.getHeight()) {
            targetScale = ((float) targetWidth) / source.getWidth();
        } else {
            targetScale = ((float) targetHeight) / source.getHeight();
        }

        final Matrix matrix = new Matrix();
        matrix.setScale(targetScale, targetScale);
        Bitmap thumbnail = transform(matrix, source, targetWidth, targetHeight, options);
        return thumbnail;

    }

    /*** Allow scaling up bitmaps smaller than the target **/
    private static final int OPTIONS_SCALE_UP = 0x1;

    /**
     * Builds a new bitmap of the requested width and height, scaling and
     * cropping the source bitmap as needed.
     *
     * @param scaler
     *            the scaling matrix
     * @param source
     *            the original bitmap source
     * @param targetWidth
     *            the requested output bitmap width
     * @param targetHeight
     *            the requested output bitmap height
     * @param options
     *            options used during thumbnail extraction
     */
    private static Bitmap transform(Matrix scaler, final Bitmap source, final int targetWidth, final int targetHeight, final int options) {
        // The options value is a bit mask: bit 1 allows scaling up a source smaller than the
        // target, and bit 2 recycles the source after use. The only call in this class passes 0,
        // so neither bit is set.
        final boolean scaleUp = (options & OPTIONS_SCALE_UP) != 0;
        final boolean recycle = (options & OPTIONS_RECYCLE_INPUT) != 0;

        int deltaX = source.getWidth() - targetWidth;
        int deltaY = source.getHeight() - targetHeight;
        Bitmap b2 = null;
        if (!scaleUp && (deltaX < 0 || deltaY < 0)) {
            /**
             * In this case the bitmap is smaller, at least in one dimension,
             * than the target.  Transform it by placing as much of the image
             * as possible into the target and leaving the top/bottom or left/right
             * (or both) black.
             */
            b2 = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
            final Canvas c = new Canvas(b2);

            // Centers a crop window: when the source is larger on one axis, half the excess is
            // skipped on each side. For a 300x80 source into 200x100, deltaX = 100 gives src
            // (50,0)-(250,80) and dst (0,10)-(200,90), leaving 10-pixel black bars at the top and
            // bottom.
            final int deltaXHalf = Math.max(0, deltaX / 2);
            final int deltaYHalf = Math.max(0, deltaY / 2);
            final Rect src = new Rect(deltaXHalf, deltaYHalf, deltaXHalf + Math.min(targetWidth, source.getWidth()), deltaYHalf + Math.min(targetHeight, source.getHeight()));
            final int dstX = (targetWidth - src.width()) / 2;
            final int dstY = (targetHeight - src.height()) / 2;
            final Rect dst = new Rect(dstX, dstY, targetWidth - dstX, targetHeight - dstY);
            c.drawBitmap(source, src, dst, null);
            if (recycle) {
                source.recycle();
            }
            c.setBitmap(null);
        } else {

            // get the bitmap size to change, determine whether the original size
            final float bitmapWidthF = source.getWidth();
            final float bitmapHeightF = source.getHeight();

            // Compares aspect ratios to pick the axis that must fill the target exactly; the other
            // axis overflows and is cropped. For 800x400 into 100x100, bitmapAspect 2 > 1, so
            // scale = 100/400 = 0.25 gives 200x100, and then dx1 = 100 crops 50 pixels from each
            // side.
            final float bitmapAspect = bitmapWidthF / bitmapHeightF;
            final float viewAspect = (float) targetWidth / targetHeight;

            if (bitmapAspect > viewAspect) {
                final float scale = targetHeight / bitmapHeightF;
                // For a scale from 0.9 to 1 the source is cropped at its own size without
                // resampling; for example, a height of 105 into 100 gives 0.952 and stays
                // unscaled.
                if (scale < .9F || scale > 1F) {
                    scaler.setScale(scale, scale);
                } else {
                    scaler = null;
                }
            } else {
                final float scale = targetWidth / bitmapWidthF;
                if (scale < .9F || scale > 1F) {
                    scaler.setScale(scale, scale);
                } else {
                    scaler = null;
                }
            }

            // scale the source into a new bitmap if needed
            Bitmap b1;
            if (scaler != null) {
                // filter while scaling
                b1 = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), scaler, true);
            } else {
                b1 = source;
            }

            // Recycles only when asked, and only if scaling made a new bitmap; otherwise b1 is
            // still the source, and the crop below needs it.
            if (recycle && b1 != source) {
                source.recycle();
            }

            final int dx1 = Math.max(0, b1.getWidth() - targetWidth);
            final int dy1 = Math.max(0, b1.getHeight() - targetHeight);

            // The identity check covers a crop that returns b1 itself; b1 is recycled only when it
            // is a scaled intermediate or recycling was requested.
            b2 = Bitmap.createBitmap(b1, dx1 / 2, dy1 / 2, targetWidth, targetHeight);

            if (b2 != b1) {
                if (recycle || b1 != source) {
                    b1.recycle();
                }
            }
        }
        return b2;
    }

    /**
     * Recycle the input bitmap once it has been transformed.
     */
    private static final int OPTIONS_RECYCLE_INPUT = 0x2;

    /**
     * Receives either a bitmap, which is null when the cached file cannot be read back, or onError
     * when the download path throws.
     */
    public interface DownloadBannerCallback {
        void onDownload(Bitmap banner);

        void onError();
    }

    /**
     * Runs one download: it fetches the URL stream, saves it under the banner name, then decodes
     * and scales it for the callback. Any Exception or OutOfMemoryError is logged and reported
     * through onError, and that includes an exception thrown by onDownload itself. An IOException
     * during the copy leaves no partial file, since saveAdFile deletes it.
     */
    private class AdReaderThread extends Thread {
        private String url;
        private String cacheFileName;
        private DownloadBannerCallback callback;
        private int width;
        private int height;

        public AdReaderThread(String url, String cacheFileName, int width, int height, DownloadBannerCallback callback) {
            this.url = url;
            this.cacheFileName = cacheFileName;
            this.callback = callback;
            this.width = width;
            this.height = height;
        }

        @Override
        public void run() {
            InputStream picStream = null;
            try {
                picStream = NetTool.getImageInputStream(url);
                Caches.getInstance().saveAdFile(picStream, cacheFileName);
                if (callback != null) {
                    callback.onDownload(getBitmap(cacheFileName, width, height));
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onError();
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onError();
                }
            }
        }
    }

}

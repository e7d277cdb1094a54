/*
 * Decodes a local file straight into an ImageView on the calling thread. Paths with a video
 * extension get a MINI_KIND thumbnail. Other files are measured first with inJustDecodeBounds.
 * They are then decoded with the largest power-of-two sample size that keeps both sides at or
 * above the wanted size. That size comes from the target if it is laid out, else from the anchor,
 * else from the screen.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

/**
 * Image request builder: holds a local path and decodes it synchronously into an ImageView.
 * Photos are sampled down to about the target's size (else the anchor view's, else the screen's).
 */
public class RequestBuilder<CHILD extends RequestBuilder<CHILD, TranscodeType>, TranscodeType> {
    View anchor;
    private String path;

    RequestBuilder() {}

    /**
     * The unchecked cast relies on CHILD being the class of this object, as a subclass that names
     * itself as CHILD arranges.
     */
    @SuppressWarnings("unchecked")
    CHILD load(String path) {
        this.path = path;
        return (CHILD) this;
    }

    public void into(ImageView target) {
        if (FileTypeUtils.isVideo(path)) {
            target.setImageBitmap(ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND));
            return;
        }
        DisplayMetrics screen = target.getResources().getDisplayMetrics();
        View sized = target.getWidth() > 0 ? target : anchor != null && anchor.getWidth() > 0 ? anchor : null;
        int width = sized != null ? sized.getWidth() : screen.widthPixels;
        // Height falls back to the screen on its own, so a view with a width but a zero height
        // still gets a usable height.
        int height = sized != null && sized.getHeight() > 0 ? sized.getHeight() : screen.heightPixels;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // The sample doubles while halving it again still covers both sides. A 4000x3000 photo for
        // a 1000x700 view goes 2 (2000x1500), then 4 (1000x750), and stops before 8 (500 < 1000).
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        target.setImageBitmap(bitmap);
    }
}

/*
 * Starts an image request chain. with stores a view that the request can use for sizing, and load
 * hands that view and the path to a new TypedRequestBuilder.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

/** ImageLoader.with(view).load(path).into(imageView) shows a local photo or a video frame. */
public final class ImageLoader {
    private final View anchor;

    private ImageLoader(View anchor) {
        this.anchor = anchor;
    }

    public static ImageLoader with(View view) {
        return new ImageLoader(view);
    }

    public TypedRequestBuilder<Bitmap> load(String path) {
        TypedRequestBuilder<Bitmap> request = new TypedRequestBuilder<>();
        request.anchor = anchor;
        return request.load(path);
    }
}

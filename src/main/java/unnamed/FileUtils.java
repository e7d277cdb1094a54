package unnamed;

import android.os.Environment;

import java.io.File;

public final class FileUtils {

    /** The external storage directory's path, the root of the app's folders. */
    public static String getRootDir() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    public static boolean delete(String path) {
        return new File(path).delete();
    }

    /** The URL's last path segment without query or fragment: ".../abc_n.jpg?x=1" gives "abc_n.jpg". */
    public static String fileNameFromUrl(String url) {
        String path = url.split("[?#]", 2)[0];
        return path.substring(path.lastIndexOf('/') + 1);
    }
}

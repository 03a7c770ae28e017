// Stand-in for an outside library's downloader (no registry serves it): downloads, unzips and deletes for real.
package c.c.a.a.a;

import android.content.Context;

import java.io.*;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class DownloadUtil {
    public interface DownloadListener {
        void onProgress(int progress);
        void onComplete(File file);
        void onDownloadFailed();
    }

    public interface UnzipListener {
        void onUnzipProgress(int total, int progress);
        void onUnzipError(int errorCode);
        void onSuccess();
    }

    public DownloadUtil(Context context) {
    }

    public void download(String url, String dir, DownloadListener listener) {
        new Thread(() -> {
            File file = new File(dir, url.substring(url.lastIndexOf('/') + 1));
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) throw new IOException("HTTP error");
                long total = connection.getContentLengthLong(), done = 0;
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        if (total > 0) listener.onProgress((int) (done * 100 / total));
                    }
                }
            } catch (IOException e) {
                listener.onDownloadFailed();
                return;
            }
            listener.onComplete(file);
        }).start();
    }

    public void unzip(String zipPath, String outDir, UnzipListener listener) throws IOException {
        try (ZipFile zip = new ZipFile(zipPath)) {
            int total = zip.size(), count = 0;
            if (total == 0) {
                listener.onUnzipError(1);
                return;
            }
            for (Enumeration<? extends ZipEntry> entries = zip.entries(); entries.hasMoreElements(); ) {
                ZipEntry entry = entries.nextElement();
                File file = new File(outDir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else {
                    file.getParentFile().mkdirs();
                    Files.copy(zip.getInputStream(entry), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
                listener.onUnzipProgress(total, ++count * 100 / total);
            }
        }
        listener.onSuccess();
    }

    public void delete(String path) {
        File[] children = new File(path).listFiles();
        if (children != null) for (File child : children) delete(child.getPath());
        new File(path).delete();
    }
}

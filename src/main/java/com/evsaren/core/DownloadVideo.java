/*
 * Downloads one remote video on a background thread into the app's "/Videos" folder and reports
 * start, progress, success or failure to a listener on the thread that built the object. Each
 * download call stores the URL, id and optional index in fields and then starts a new Thread
 * running this object; run reads those fields, so one instance should carry only one download at a
 * time. After the file is written, success is posted and the file is passed to the media scanner.
 */
package com.evsaren.core;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;

import com.evsaren.R;
import com.evsaren.interfaces.DownloadStatusListener;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadVideo implements Runnable {

    /**
     * Created with the no-argument constructor, so it binds to the constructing thread's Looper;
     * the object must be built on a thread that has one, usually the main thread, and every
     * listener callback runs there.
     */
    private Handler handler;
    private int videoId;
    private String downloadUrl;
    private Context context;
    /**
     * Identifies the download to the listener; the two-argument download leaves it at its last
     * value, or 0 on a fresh instance.
     */
    private int index;
    private DownloadStatusListener downloadStatusListener;

    public DownloadVideo(Context context, DownloadStatusListener downloadStatusListener) {

        handler = new Handler();
        this.context = context;
        this.downloadStatusListener = downloadStatusListener;
    }

    public void download(String url, int videoId) {
        this.downloadUrl = url;
        this.videoId = videoId;
        new Thread(this).start();
    }

    public void download(int index, String url, int videoId) {
        this.downloadUrl = url;
        this.index = index;
        this.videoId = videoId;
        new Thread(this).start();
    }

    @Override
    public void run() {
        downloadVideoFile(context, index, downloadUrl, videoId);
    }

    private void downloadVideoFile(Context context, int index, String downloadUrl, int videoId) {
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            Loggers.error("On Download video method with url >>>" + downloadUrl);
            // The data is streamed from this connection, while a second connection to the same URL
            // below serves only to read the Content-Length.
            URL url = new URL(downloadUrl);
            inputStream = url.openStream();
            DataInputStream dataInputStream = new DataInputStream(inputStream);
            byte[] buffer = new byte[1024];
            long fileSize = 0;
            long fileSizeResult = 0;
            int bufferLength = 0;
            URL mUrl = new URL(downloadUrl);
            URLConnection conn = mUrl.openConnection();
            conn.connect();
            // getContentLength gives -1 when the server sends no length, which the percentage line
            // below handles.
            fileSize = conn.getContentLength();
            File file = CommonHelper.getFileNameInDirectory(context,"/Videos", CommonHelper.getVideoFileName(videoId));
            fileOutputStream = new FileOutputStream(file);

            Loggers.error("Download started");
            postStartedStatus(index);
            // read returns -1 at end of stream, ending the loop. Each chunk of up to 1 KB posts a
            // progress message: 512,000 of 1,024,000 bytes gives 51,200,000 / 1,024,000 = 50.
            while ((bufferLength = dataInputStream.read(buffer)) > 0) {
                fileSizeResult += bufferLength;
                fileOutputStream.write(buffer, 0, bufferLength);
                long percent = fileSizeResult * 100;
                int percentResult = fileSize > 0 ? (int) (percent / fileSize) : 0; // no length (chunked): no percentage
                postDownloadProgress(index, percentResult);
                Loggers.error("Downloading..." + percentResult + " %");
            }
            fileOutputStream.flush();
            fileOutputStream.close();
            dataInputStream.close();
            inputStream.close();
            Loggers.error("Download completed");
            // Success is posted before scanning, so the listener may run before the media scan
            // completes.
            postSuccessStatus(index);
            forceScanMediaFile(context, file);

        } catch (Exception ex) {
            // Streams are closed quietly and a generic failure message is posted; if the output
            // file had already been opened, the partly written file stays on disk.
            Loggers.error("Download error==" + ex.getMessage());
            try {
                if (inputStream != null) inputStream.close();
                if (fileOutputStream != null) fileOutputStream.close();
            } catch (Exception ignored) {
            }
            postFailed(index, context.getResources().getString(R.string.download_error_msg));
        }
    }

    /**
     * Both the scan broadcast and MediaScannerConnection.scanFile are used; the completion
     * callback only logs, and any error is printed without reaching the listener.
     */
    private void forceScanMediaFile(Context context, File file) {
        try {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(file);
            mediaScanIntent.setData(contentUri);
            context.sendBroadcast(mediaScanIntent);

            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                public void onScanCompleted(String path, Uri uri) {
                    Loggers.error("file " + path + " was scanned successfully: " + uri);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void forceScanDownloadedVideoFile(Context context, File file) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.fromFile(file.getAbsoluteFile());
                intent.setData(contentUri);
                context.sendBroadcast(intent);
            } else {
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                        Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void postStartedStatus(final int index) {

        // Each post helper runs the listener call on the handler's thread and checks for a null
        // listener there, so a listener cleared later is skipped.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (downloadStatusListener != null)
                    downloadStatusListener.onDownloadStarted(index);
            }
        });

    }

    private void postDownloadProgress(final int index, final int percentResult) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (downloadStatusListener != null)
                    downloadStatusListener.onDownloadProgress(index, percentResult);
            }
        });

    }

    private void postSuccessStatus(final int index) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (downloadStatusListener != null)
                    downloadStatusListener.onDownloadSuccess(index);
            }
        });

    }

    private void postFailed(final int index, final String msg) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (downloadStatusListener != null)
                    downloadStatusListener.onDownloadFail(index, msg);
            }
        });


    }


}

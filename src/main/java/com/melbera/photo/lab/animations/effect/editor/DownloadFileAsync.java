/*
 * doInBackground fixes both target paths from the constructor's folder and name, runs download and
 * then unzip on the worker thread, both streaming through copy, and returns the zip's File
 * whatever the outcome. An exception in either step skips the rest and triggers the cleanup, so a
 * failed download never reaches unzip.
 */
package com.melbera.photo.lab.animations.effect.editor;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Downloads an effect zip into folder/name off the main thread and unpacks its entries into
 * folder/name-without-".zip"/, then hands the zip file to PostDownload.downloadDone on the main
 * thread. When the download or the unpacking fails, nothing is left behind and the file handed
 * over does not exist.
 */
public class DownloadFileAsync extends AsyncTask<String, Void, File> {

    public interface PostDownload {
        /**
         * Receives the zip's File on the main thread, after success and failure alike.
         */
        void downloadDone(File file);
    }

    private final String folder;
    private final String name;
    private final Context context;
    private final PostDownload postDownload;

    public DownloadFileAsync(String folder, String name, Context context, PostDownload postDownload) {
        this.folder = folder;
        this.name = name;
        this.context = context;
        this.postDownload = postDownload;
    }

    @Override
    protected File doInBackground(String... urls) {
        File zip = new File(folder, name);
        // The unpack folder is the name up to its last dot, e.g. "fx.zip" in folder "a" unpacks
        // into "a/fx".
        File unpacked = new File(folder, name.substring(0, name.lastIndexOf('.')));
        try {
            download(urls[0], zip);
            unzip(zip, unpacked);
        } catch (Exception e) {
            e.printStackTrace();
            zip.delete();
            // listFiles returns null when the folder was never made, as when download fails first;
            // deleting only its direct children suffices because unzip writes no subfolders.
            File[] files = unpacked.listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
            unpacked.delete();
        }
        return zip;
    }

    @Override
    protected void onPostExecute(File file) {
        postDownload.downloadDone(file);
    }

    private static void download(String url, File zip) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Any status but 200 counts as failure, so a redirect or an error page is never saved
            // as the zip.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(zip)) {
                copy(in, out);
            }
        } finally {
            connection.disconnect();
        }
    }

    /** Entries are written flat into the folder under their own file names; a zip without any fails. */
    private static void unzip(File zip, File into) throws IOException {
        into.mkdirs();
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            ZipEntry entry;
            int count = 0;
            while ((entry = in.getNextEntry()) != null) {
                // Directory entries are skipped, and file entries in subfolders keep only their
                // last path part, so two entries with the same file name leave just the later one.
                if (entry.isDirectory()) {
                    continue;
                }
                try (OutputStream out = new FileOutputStream(new File(into, new File(entry.getName()).getName()))) {
                    // ZipInputStream.read returns -1 at the end of the current entry, so copy
                    // stops at the entry's boundary and getNextEntry moves on to the next.
                    copy(in, out);
                }
                count++;
            }
            if (count == 0) {
                throw new IOException("no entries in " + zip);
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}

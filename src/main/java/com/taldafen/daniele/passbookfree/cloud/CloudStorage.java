package com.taldafen.daniele.passbookfree.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.FileContent;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.client.util.DateTime;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.taldafen.daniele.passbookfree.callbacks.Callback;

import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Backs up the database file to the app's hidden Drive folder (appDataFolder).
 * Every call runs on one shared background thread and reports to its callback on the main thread.
 */
public class CloudStorage {
    private static final String SPACE = "appDataFolder";
    private static final String BACKUP_NAME = "safekeysDb";
    private static final String MIME_TYPE = "application/octet-stream";

    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /** Looks the file up by name; the result is null when there is none. */
    public static void findBackup(Context context, GoogleAccountCredential credential, final String fileName, Callback<File> callback) {
        final Drive drive = drive(context, credential);
        run(new Callable<File>() {
            @Override
            public File call() throws Exception {
                String name = fileName.replace("\\", "\\\\").replace("'", "\\'");
                List<File> files = drive.files().list()
                        .setSpaces(SPACE)
                        .setQ("name = '" + name + "'")
                        .setFields("files(id, name, modifiedTime)")
                        .execute().getFiles();
                return files == null || files.isEmpty() ? null : files.get(0);
            }
        }, callback);
    }

    /** Downloads the file's content. */
    public static void downloadBackup(Context context, GoogleAccountCredential credential, final String fileId, Callback<ByteArrayOutputStream> callback) {
        final Drive drive = drive(context, credential);
        run(new Callable<ByteArrayOutputStream>() {
            @Override
            public ByteArrayOutputStream call() throws Exception {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                drive.files().get(fileId).executeMediaAndDownloadTo(out);
                return out;
            }
        }, callback);
    }

    /** Deletes the file. A null id, which DriveFileCallback passes when there is no backup, has nothing to delete. */
    public static void deleteFile(Context context, GoogleAccountCredential credential, final String fileId, Callback<Void> callback) {
        final Drive drive = drive(context, credential);
        run(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                if (fileId != null)
                    drive.files().delete(fileId).execute();
                return null;
            }
        }, callback);
    }

    /**
     * Uploads the local database file: a null fileId creates the backup file in appDataFolder,
     * otherwise the content of that file is replaced.
     */
    public static void uploadBackup(Context context, GoogleAccountCredential credential, final String fileId, final java.io.File localFile, Callback<Void> callback) {
        final Drive drive = drive(context, credential);
        run(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                FileContent content = new FileContent(MIME_TYPE, localFile);
                // The backup keeps the local file's time, which SyncCallback compares with the local file's.
                File metadata = new File().setModifiedTime(new DateTime(localFile.lastModified()));
                if (fileId == null) {
                    metadata.setName(BACKUP_NAME)
                            .setParents(Collections.singletonList(SPACE));
                    drive.files().create(metadata, content).setFields("id").execute();
                } else {
                    drive.files().update(fileId, metadata, content).setFields("id").execute();
                }
                return null;
            }
        }, callback);
    }

    private static Drive drive(Context context, GoogleAccountCredential credential) {
        // The root URL can point to a local server (tests, offline runs).
        return new Drive.Builder(new NetHttpTransport(), GsonFactory.getDefaultInstance(), credential)
                .setRootUrl(System.getProperty("drive.rootUrl", Drive.DEFAULT_ROOT_URL))
                .setApplicationName(context.getPackageName())
                .build();
    }

    /** Runs the task in the background and posts its result or failure to the main thread. */
    private static <T> void run(final Callable<T> task, final Callback<T> callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final T result = task.call();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result);
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(e);
                        }
                    });
                }
            }
        });
    }
}

/*
 * Adapts one delegate object to many callback interfaces: each method casts the delegate to the
 * type it needs and forwards to it, so an instance only serves the interfaces whose delegate type
 * matches. The int tag is read only by call() and invoke(Object), where it picks one of several
 * local event-store database tasks or one of two player listener dispatches. postRequest is a
 * separate helper that POSTs a gzip-compressed JSON batch and turns the outcome, including
 * connection failures, into an HttpResult.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;
import android.view.Display;

import com.arthenica.ffmpegkit.Statistics;
import com.arthenica.ffmpegkit.StatisticsCallback;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleBasePlayer;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.analytics.PlayerId;
import com.google.android.exoplayer2.extractor.BinarySearchSeeker;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.FlacStreamMetadata;
import com.google.android.exoplayer2.extractor.mp4.FragmentedMp4Extractor;
import com.google.android.exoplayer2.extractor.mp4.Track;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.ProgressiveDownloader;
import com.google.android.exoplayer2.scheduler.RequirementsWatcher;
import com.google.android.exoplayer2.source.ProgressiveMediaExtractor;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.RandomTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionUtil;
import com.google.android.exoplayer2.upstream.cache.CacheWriter;
import com.google.android.exoplayer2.util.FlagSet;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.exoplayer2.video.VideoFrameReleaseHelper;
import com.google.firebase.encoders.EncodingException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class TaggedAdapter implements StatisticsCallback, RequirementsWatcher.Listener, BinarySearchSeeker.SeekTimestampConverter, ValueMapper, ValueConsumer, CacheWriter.ProgressListener, ProgressiveMediaExtractor.Factory, TrackSelectionUtil.AdaptiveTrackSelectionFactory, ListenerSet.Event, Action, ListenerSet.IterationFinishedEvent, Procedure, VideoFrameReleaseHelper.DisplayHelper.Listener, OpenHelperFactory {
    /**
     * Picks the branch in call() and invoke(Object); every other method ignores it.
     */
    public final int tag;
    /**
     * Each method casts this to its own expected type, so a delegate of another type makes that
     * call throw ClassCastException.
     */
    public final Object delegate;

    public TaggedAdapter(Object delegate, int tag) {
        this.tag = tag;
        this.delegate = delegate;
    }

    @Override
    public OpenHelper createOpenHelper(OpenHelperConfig configuration) {
        Context context = (Context) this.delegate;
        String databaseName = (String) configuration.name;
        OpenHelperCallback callback = (OpenHelperCallback) configuration.callback;

        Intrinsics.checkNotNullParameter(callback, "callback");
        // An empty name is rejected just like null, before any helper is created.
        if (databaseName == null || databaseName.length() == 0) {
            throw new IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.");
        }
        return new DatabaseOpenHelper(context, databaseName, callback, true, true);
    }

    @Override
    public Object apply(Object o) {
        return ((FragmentedMp4Extractor) this.delegate).modifyTrack((Track) o);
    }

    @Override
    public void accept(Object o) {
        PaymentFragment paymentFragment = (PaymentFragment) this.delegate;
        ActivityResultData result = (ActivityResultData) o;
        // -1 is Activity.RESULT_OK; other result codes, results without an Intent, and fragments
        // with no uriHandler are dropped without any callback.
        if (result.resultCode == -1) {
            Intent data = result.data;
            if (data != null) {
                Mapper mapper;
                if ((mapper = paymentFragment.uriHandler) != null) {
                    Uri uri = data.getData();
                    Intrinsics.checkNotNull(uri);
                    mapper.invoke(uri);
                }
            }
        }
    }

    @Override
    public Object call() {
        // Tags 16 to 18 run a task on the event database; any other tag schedules every stored context.
        switch (tag) {
            case 16:
                LocalEventStore metricsStore = (LocalEventStore) ((MetricsRepository) this.delegate);
                // Throws NullPointerException at this point if the delegate is null.
                metricsStore.getClass();
                int marker = ClientMetricsData.classMarker;
                ImageHolder builder = new ImageHolder();
                builder.first = null;
                builder.second = new ArrayList();
                builder.third = null;
                builder.fourth = "";
                HashMap hashMap = new HashMap();
                // The dropped-event rows are read inside a transaction; CursorHandler consumes the
                // cursor using hashMap and builder and produces the ClientMetricsData that is
                // returned.
                SQLiteDatabase metricsDatabase = metricsStore.getDatabase();
                metricsDatabase.beginTransaction();
                try {
                    Object result = LocalEventStore.withCursor(metricsDatabase.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped", new String[0]), new CursorHandler(metricsStore, 5, hashMap, builder));
                    metricsDatabase.setTransactionSuccessful();
                    return (ClientMetricsData) result;
                } finally {
                    metricsDatabase.endTransaction();
                }
            case 17:
                final LocalEventStore eventStore = (LocalEventStore) ((EventRepository) this.delegate);
                // Events older than maxAgeMs before now expire; for example, now 1,000,000 and
                // maxAgeMs 600,000 give a cutoff of 400,000, so every event stamped below 400,000
                // goes.
                final long cutoffTime = eventStore.clock.getTime() - eventStore.config.maxAgeMs;
                SQLiteDatabase eventsDatabase = eventStore.getDatabase();
                eventsDatabase.beginTransaction();
                try {
                    String[] selectionArgs = {String.valueOf(cutoffTime)};
                    // Counts the expired events per transport before deleting them, so each drop
                    // record matches the rows removed.
                    Cursor cursor = eventsDatabase.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name", selectionArgs);
                    try {
                        while (cursor.moveToNext()) {
                            int count = cursor.getInt(0);
                            String transportName = cursor.getString(1);
                            eventStore.recordDroppedEvents(count, DropReason.MESSAGE_TOO_OLD, transportName);
                        }
                    } finally {
                        cursor.close();
                    }
                    // Uses the same selection and argument as the count query; both run in one
                    // transaction, so the drop records and the deletion commit or roll back
                    // together.
                    Integer deletedCount = Integer.valueOf(eventsDatabase.delete("events", "timestamp_ms < ?", selectionArgs));
                    eventsDatabase.setTransactionSuccessful();
                    return deletedCount;
                } finally {
                    eventsDatabase.endTransaction();
                }
            case 18:
                final LocalEventStore uploadStore = (LocalEventStore) ((StoreHolder) this.delegate).store;
                SQLiteDatabase uploadDatabase = uploadStore.getDatabase();
                uploadDatabase.beginTransaction();
                try {
                    // Clears the dropped-event counts and stamps the current time as the last
                    // metrics upload, both in one transaction so neither change is kept alone.
                    uploadDatabase.compileStatement("DELETE FROM log_event_dropped").execute();
                    uploadDatabase.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + uploadStore.clock.getTime()).execute();
                    uploadDatabase.setTransactionSuccessful();
                    return null;
                } finally {
                    uploadDatabase.endTransaction();
                }
            default:
                ImageHolder initializer = (ImageHolder) this.delegate;
                // Loads every stored transport context and hands each one to the scheduler with
                // the arguments 1 and false.
                for (TransportContext transportContext : (Iterable<TransportContext>) ((LocalEventStore) ((EventRepository) initializer.second)).loadContexts(new QueryMapper(15))) {
                    TypedAttributes scheduler = (TypedAttributes) initializer.third;
                    scheduler.schedule(transportContext, 1, false);
                }
                return null;
        }
    }

    @Override
    public ExoTrackSelection createAdaptiveTrackSelection(ExoTrackSelection.Definition definition) {
        return RandomTrackSelection.Factory.a((RandomTrackSelection.Factory) this.delegate, definition);
    }

    @Override
    public ProgressiveMediaExtractor createProgressiveMediaExtractor(PlayerId playerId) {
        return ProgressiveMediaSource.Factory.a((ExtractorsFactory) this.delegate, playerId);
    }

    /**
     * Sends one batched log request and reports the status code, a redirect target or a
     * server-requested wait as an HttpResult; globalStringStorage supplies the URL in first, the
     * request in second and an optional API key in third.
     */
    public HttpResult postRequest(TypedAttributes globalStringStorage) throws IOException {
        TransportBackend backend = (TransportBackend) this.delegate;
        URL url = (URL) globalStringStorage.first;
        if (Log.isLoggable("TRuntime.".concat("CctTransportBackend"), 4)) {
            String.format("Making request to: %s", url);
        }
        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
        // Connect timeout is fixed at 30 seconds; the read timeout comes from the backend.
        httpURLConnection.setConnectTimeout(30000);
        httpURLConnection.setReadTimeout(backend.readTimeout);
        httpURLConnection.setDoOutput(true);
        // Redirects are not followed here; 301, 302 and 307 are returned below with their Location
        // URL, so the caller decides whether to resend.
        httpURLConnection.setInstanceFollowRedirects(false);
        httpURLConnection.setRequestMethod("POST");
        httpURLConnection.setRequestProperty("User-Agent", "datatransport/3.1.9 android/");
        httpURLConnection.setRequestProperty("Content-Encoding", "gzip");
        httpURLConnection.setRequestProperty("Content-Type", "application/json");
        httpURLConnection.setRequestProperty("Accept-Encoding", "gzip");
        String str = (String) globalStringStorage.third;
        if (str != null) {
            httpURLConnection.setRequestProperty("X-Goog-Api-Key", str);
        }
        // The request is encoded through a writer over a gzip stream, and try-with-resources
        // closes the streams before the response code is read.
        try (OutputStream outputStream = httpURLConnection.getOutputStream();
             GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(outputStream)) {
            backend.encoder.encode((BatchedLogRequest) globalStringStorage.second, new BufferedWriter(new OutputStreamWriter(gZIPOutputStream)));
        } catch (ConnectException | UnknownHostException e2) {
            BuildersKt.error("CctTransportBackend");
            return new HttpResult(500, null, 0L);
        } catch (EncodingException | IOException e) {
            BuildersKt.error("CctTransportBackend");
            return new HttpResult(400, null, 0L);
        }
        int responseCode = httpURLConnection.getResponseCode();
        if (Log.isLoggable("TRuntime.".concat("CctTransportBackend"), 4)) {
            String.format("Status Code: %d", Integer.valueOf(responseCode));
        }
        BuildersKt.debug("CctTransportBackend", "Content-Type: %s", httpURLConnection.getHeaderField("Content-Type"));
        BuildersKt.debug("CctTransportBackend", "Content-Encoding: %s", httpURLConnection.getHeaderField("Content-Encoding"));
        if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
            return new HttpResult(responseCode, new URL(httpURLConnection.getHeaderField("Location")), 0L);
        }
        // Only a 200 response has its body parsed: it is unzipped when the response says gzip, and
        // the waitMillis from LogResponse is returned. Every other code carries a wait of 0.
        if (responseCode == 200) {
            try (InputStream inputStream = httpURLConnection.getInputStream();
                 InputStream gZIPInputStream = "gzip".equals(httpURLConnection.getHeaderField("Content-Encoding")) ? new GZIPInputStream(inputStream) : inputStream) {
                long j = LogResponse.parse(new BufferedReader(new InputStreamReader(gZIPInputStream))).waitMillis;
                return new HttpResult(responseCode, null, j);
            }
        }
        return new HttpResult(responseCode, null, 0L);
    }

    @Override
    public void invoke(Object o) {
        // Tag 12 passes the Tracks delegate to the listener; every other tag passes a
        // MediaMetadata delegate instead.
        switch (tag) {
            case 12:
                Tracks tracks = (Tracks) this.delegate;
                Player.Listener listener = (Player.Listener) o;
                SimpleBasePlayer.Y(tracks, listener);
                break;

            default:
                SimpleBasePlayer.T((MediaMetadata) this.delegate, (Player.Listener) o);
                break;
        }
    }

    @Override
    public void onDefaultDisplayChanged(Display display) {
        // Forwards display changes to the frame release helper, which reads the new display.
        VideoFrameReleaseHelper.a((VideoFrameReleaseHelper) this.delegate, display);
    }

    @Override
    public void onProgress(long j, long j2, long j3) {
        // Forwards cache write progress to the downloader.
        ProgressiveDownloader.a((ProgressiveDownloader) this.delegate, j, j2, j3);
    }

    @Override
    public void onRequirementsStateChanged(RequirementsWatcher requirementsWatcher, int i) {
        // Forwards requirement state changes to the download manager.
        DownloadManager.b((DownloadManager) this.delegate, requirementsWatcher, i);
    }

    @Override
    public long timeUsToTargetTime(long j) {
        // Binary search seeking targets FLAC sample numbers, converted here from the time in
        // microseconds.
        return ((FlacStreamMetadata) this.delegate).getSampleNumber(j);
    }

    @Override
    public void apply(Statistics statistics) {
        ExportSettings settings = (ExportSettings) this.delegate;
        // Updates that report no elapsed time are ignored; later ones hand a SettingsTask with
        // these statistics to settings.execute.
        if (statistics.getTime() > 0.0) {
            settings.execute(new SettingsTask(settings, 4, statistics));
        }
    }

    @Override
    public void invoke(Object o, FlagSet flagSet) {
        // Forwards the listener and event flags to the player's event dispatch.
        SimpleBasePlayer.g0((SimpleBasePlayer) this.delegate, (Player.Listener) o, flagSet);
    }
}

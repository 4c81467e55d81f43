package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.arthenica.ffmpegkit.Log;
import com.arthenica.ffmpegkit.LogCallback;
import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.HeartRating;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.analytics.PlayerId;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.metadata.id3.Id3Decoder;
import com.google.android.exoplayer2.offline.StreamKey;
import com.google.android.exoplayer2.source.chunk.ChunkExtractor;
import com.google.android.exoplayer2.source.chunk.MediaParserChunkExtractor;
import com.google.android.exoplayer2.util.Clock;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.messaging.FcmBroadcastProcessor;
import com.google.firebase.platforminfo.LibraryVersionComponent;

import java.security.GeneralSecurityException;
import java.util.List;

// Shared adapter for several callback interfaces; `type` selects the behaviour
// of the methods that have more than one variant.
public final class FfmpegLogCallback implements DrmSessionManager.DrmSessionReference, Bundleable.Creator, ValueMapper, ListenerSet.Event, Supplier, LibraryVersionComponent.VersionExtractor, ConfigListener, PacketDecoder, Id3Decoder.FramePredicate, LogCallback, ChunkExtractor.Factory {
  /**
   * Fixed at construction. Only read(), extract(), fromBundle() and apply(Log) switch on it; the
   * other methods behave the same for every value.
   */
  public final int type;

  public FfmpegLogCallback(int type) {
    this.type = type;
  }

  @Override
  public Object createPrimitive(StreamUtils arg) throws GeneralSecurityException {
    Object serviceIfAvailable = HmacPrimitive.fipsCompatibility;
    PrimitiveParams pp = (PrimitiveParams) arg;
    HmacPrimitive hmacPrimitive = new HmacPrimitive();
    // The HMAC primitive is returned only when the FIPS compatibility check passes. Otherwise
    // callers get a GeneralSecurityException, never a primitive.
    if (HmacPrimitive.fipsCompatibility.isCompatible()) {
      return hmacPrimitive;
    }
    throw new GeneralSecurityException(
        "Can not use HMAC in FIPS-mode, as BoringCrypto module is not available.");
  }

  @Override
  public Object apply(Object arg) {
    // The argument must be a Clock, or the cast throws ClassCastException.
    return new DefaultAnalyticsCollector((Clock) arg);
  }

  @Override  // com.google.android.exoplayer2.source.chunk.ChunkExtractor$Factory
  public ChunkExtractor createProgressiveMediaExtractor(
      int primaryTrackType,
      Format representationFormat,
      boolean enableEventMessageTrack,
      List<Format> closedCaptionFormats,
      TrackOutput playerEmsgTrackOutput,
      PlayerId playerId) {
    return MediaParserChunkExtractor.a(
        primaryTrackType,
        representationFormat,
        enableEventMessageTrack,
        closedCaptionFormats,
        playerEmsgTrackOutput,
        playerId);
  }

  @Override
  public Object read(Payload arg) {
    // Only type 4 takes the `d` path; every other value, including unlisted ones, takes `c`.
    switch (type) {
      case 4:
        return FcmBroadcastProcessor.d(arg);
      default:
        return FcmBroadcastProcessor.c(arg);
    }
  }

  @Override
  public StreamUtils parseKey(ExportSettings arg) throws GeneralSecurityException {
    // The type URL must match exactly. This check sits outside the try, so a mismatch escapes as
    // IllegalArgumentException rather than being wrapped.
    if (!((String) arg.cipherKey).equals("type.googleapis.com/google.crypto.tink.HmacKey")) {
      throw new IllegalArgumentException("Wrong type URL in call to HmacProtoSerialization.parseKey");
    }
    try {
      HmacKeyProto expectedSerializedKey = HmacKeyProto.parseFrom(
          (si) arg.cipher, y40.a());
      // This GeneralSecurityException is not in the catch list, so it propagates with its own
      // message.
      if (expectedSerializedKey.getVersion() != 0) {
        throw new GeneralSecurityException("Only version 0 keys are accepted");
      }
      ImageHolder keyBuilder = new ImageHolder();
      keyBuilder.first = null;
      keyBuilder.second = null;
      keyBuilder.third = null;
      keyBuilder.fourth = Variant.DEFAULT;
      // Key size is the byte length of the stored key value. For example, a 32-byte key gives 32.
      keyBuilder.first = expectedSerializedKey.getKeyValue().size();
      keyBuilder.second = expectedSerializedKey.getParams().getTagSize();
      keyBuilder.third = KeyUtil.toHashType(expectedSerializedKey.getParams().getHash());
      // The variant comes from the caller's `header`, not from the parsed proto, and replaces the
      // DEFAULT set above.
      keyBuilder.fourth = KeyUtil.toVariant((KeyFormat) arg.header);
      ad0 parameters = keyBuilder.build();
      TypedAttributes builder = new TypedAttributes(17, false);
      builder.keyBytes = null;
      builder.idRequirement = null;
      builder.parameters = parameters;
      byte[] keyBytes = expectedSerializedKey.getKeyValue().toByteArray();
      builder.keyBytes = new FontCallback(Bytes.copyFrom(keyBytes));
      builder.idRequirement = (Integer) arg.params;
      return builder.build();
    } catch (nh0 | IllegalArgumentException e) {
      throw new GeneralSecurityException("Parsing HmacKey failed");
    }
  }

  @Override  // com.google.android.exoplayer2.metadata.id3.Id3Decoder$FramePredicate
  public boolean evaluate(
      int mpegAudioHeaderVersion,
      int mpegAudioHeaderBitrateIndex,
      int mpegAudioHeaderSampleRateIndex,
      int mpegAudioHeaderPadding,
      int mpegAudioHeaderChannelMode) {
    return Id3Decoder.a(
        mpegAudioHeaderVersion,
        mpegAudioHeaderBitrateIndex,
        mpegAudioHeaderSampleRateIndex,
        mpegAudioHeaderPadding,
        mpegAudioHeaderChannelMode);
  }

  @Override  // com.google.firebase.platforminfo.LibraryVersionComponent$VersionExtractor
  public String extract(Object arg) {
    // Types 6, 7 and 8 map to `c`, `b` and `d`; any other value falls through to `a`.
    switch (type) {
      case 6:
        return FirebaseCommonRegistrar.c((Context) arg);
      case 7:
        return FirebaseCommonRegistrar.b((Context) arg);
      case 8:
        return FirebaseCommonRegistrar.d((Context) arg);
      default:
        return FirebaseCommonRegistrar.a((Context) arg);
    }
  }

  @Override  // com.google.android.exoplayer2.Bundleable$Creator
  public Bundleable fromBundle(Bundle arg) {
    // Any type not listed here, including 0, decodes as MediaMetadata. A new creator needs its own
    // case.
    switch (type) {
      case 1:
        return ExoPlaybackException.a(arg);
      case 10:
        return Format.a(arg);
      case 11:
        return HeartRating.b(arg);
      case 19:
        return MediaItem.a(arg);
      case 20:
        return MediaItem.AdsConfiguration.a(arg);
      case 21:
        return MediaItem.ClippingConfiguration.a(arg);
      case 22:
        return MediaItem.DrmConfiguration.a(arg);
      case 23:
        return MediaItem.LiveConfiguration.a(arg);
      case 24:
        return MediaItem.LocalConfiguration.a(arg);
      case 25:
        return StreamKey.fromBundle(arg);
      case 26:
        return MediaItem.RequestMetadata.a(arg);
      case 27:
        return MediaItem.SubtitleConfiguration.a(arg);
      default:
        return MediaMetadata.a(arg);
    }
  }

  /**
   * Ignores `type`. The argument must be a Player.Listener or the cast throws.
   */
  @Override  // com.google.android.exoplayer2.util.ListenerSet$Event
  public void invoke(Object arg) {
    ((Player.Listener) arg).onRenderedFirstFrame();
  }

  @Override  // com.google.android.exoplayer2.drm.DrmSessionManager$DrmSessionReference
  public void release() {
    // Ignores this instance and always delegates to the static `b()`.
    DrmSessionManager.DrmSessionReference.b();
  }

  @Override  // com.arthenica.ffmpegkit.LogCallback
  public void apply(Log arg) {
    // Types 15 and 16 read the message and discard it. Type 17 logs it as an ffmpeg message; any
    // other value logs it as a finalize message.
    switch (type) {
      case 15:
        arg.getMessage();
        return;
      case 16:
        arg.getMessage();
        return;
      case 17:
        VideoExportJob.logFfmpegMessage(arg);
        return;
      default:
        VideoExportJob.logFinalizeMessage(arg);
        return;
    }
  }
}

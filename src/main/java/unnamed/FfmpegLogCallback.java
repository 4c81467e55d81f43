/*
 * Stands in for many unrelated one-method callbacks used by ExoPlayer, HMAC key handling for the
 * Tink key type, Firebase version extraction, Play services tasks and FFmpegKit logging. Four
 * methods switch on the int passed at construction: then, extract, fromBundle and the FFmpeg log
 * apply. All other methods act the same for every instance, either delegating to a library default
 * or building an object from their argument. Because one type value drives several switches, an
 * instance behaves correctly only through the interface whose cases that value was chosen for;
 * every switch falls through to a default case for other values.
 */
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
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.common.base.Function;
import com.google.firebase.platforminfo.LibraryVersionComponent;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.List;

// Shared adapter for several callback interfaces; `type` selects the behaviour
// of the methods that have more than one variant.
public final class FfmpegLogCallback implements DrmSessionManager.DrmSessionReference, Bundleable.Creator, Function, ListenerSet.Event, Continuation, LibraryVersionComponent.VersionExtractor, PrimitiveConstructor, KeyParser, Id3Decoder.FramePredicate, LogCallback, ChunkExtractor.Factory {
  /**
   * Values with a meaning: 4 in then, 6–8 in extract, 1, 10, 11 and 19–27 in fromBundle, and 15–17
   * in the log callback. Anything else takes each switch's default branch.
   */
  public final int type;

  public FfmpegLogCallback(int type) {
    this.type = type;
  }

  @Override
  public Object createPrimitive(TinkKey arg) throws GeneralSecurityException {
    Object serviceIfAvailable = HmacPrimitive.fipsCompatibility;
    PrimitiveParams pp = (PrimitiveParams) arg;
    // The primitive is built from the parameters before the compatibility check; when the check
    // fails it is discarded and GeneralSecurityException is thrown.
    HmacPrimitive hmacPrimitive = new HmacPrimitive(pp);
    if (HmacPrimitive.fipsCompatibility.isCompatible()) {
      return hmacPrimitive;
    }
    throw new GeneralSecurityException(
        "Can not use HMAC in FIPS-mode, as BoringCrypto module is not available.");
  }

  @Override
  public Object apply(Object arg) {
    // The argument must be a Clock, which becomes the time source of a new
    // DefaultAnalyticsCollector.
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
    // Forwards every argument unchanged to the MediaParser-based factory, whatever the type.
    return MediaParserChunkExtractor.FACTORY.createProgressiveMediaExtractor(
        primaryTrackType,
        representationFormat,
        enableEventMessageTrack,
        closedCaptionFormats,
        playerEmsgTrackOutput,
        playerId);
  }

  @Override
  public Object then(Task arg) {
    // Only type 4 gives the bound-service result; every other value, including unlisted ones, the fallback.
    switch (type) {
      case 4:
        return FcmBroadcastLambdas.bound(arg);
      default:
        return FcmBroadcastLambdas.boundFallback(arg);
    }
  }

  @Override
  public TinkKey parseKey(ExportSettings arg) throws GeneralSecurityException {
    // A wrong type URL raises IllegalArgumentException here, outside the try, so it reaches the
    // caller unwrapped.
    if (!((String) arg.cipherKey).equals("type.googleapis.com/google.crypto.tink.HmacKey")) {
      throw new IllegalArgumentException("Wrong type URL in call to HmacProtoSerialization.parseKey");
    }
    try {
      // arg.cipher holds the serialized key; a malformed payload throws IOException, which the
      // catch below wraps.
      HmacKeyProto expectedSerializedKey = HmacKeyProto.parseFrom(
          (KeyBytes) arg.cipher);
      // Only keys serialized with version 0 are accepted; any other version is refused before any
      // parameters are built.
      if (expectedSerializedKey.getVersion() != 0) {
        throw new GeneralSecurityException("Only version 0 keys are accepted");
      }
      HmacParameters.Builder keyBuilder = new HmacParameters.Builder();
      // All four builder slots are reset first. The variant then starts at DEFAULT and is
      // overwritten from the prefix type below.
      keyBuilder.first = null;
      keyBuilder.second = null;
      keyBuilder.third = null;
      keyBuilder.fourth = HmacParameters.Variant.DEFAULT;
      // The key size comes from the byte length of the key value, so a 32-byte key gives 32. The
      // tag size and hash are copied from the proto's parameters.
      keyBuilder.first = expectedSerializedKey.getKeyValue().size();
      keyBuilder.second = expectedSerializedKey.getParams().getTagSize();
      keyBuilder.third = KeyUtil.toHashType(expectedSerializedKey.getParams().getHash());
      keyBuilder.fourth = KeyUtil.toVariant((PrefixType) arg.header);
      HmacParameters parameters = keyBuilder.build();
      PrimitiveParams.Builder builder = new PrimitiveParams.Builder();
      builder.keyBytes = null;
      builder.idRequirement = null;
      builder.parameters = parameters;
      // The raw key bytes are wrapped in SecretBytes, and the id requirement is taken from
      // arg.params as an Integer, null included.
      byte[] keyBytes = expectedSerializedKey.getKeyValue().toByteArray();
      builder.keyBytes = new SecretBytes(keyBytes);
      builder.idRequirement = (Integer) arg.params;
      return builder.build();
    } catch (IOException | IllegalArgumentException e) {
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
    // Delegates to the library predicate that accepts no ID3 frames, for every type.
    return Id3Decoder.NO_FRAMES_PREDICATE.evaluate(
        mpegAudioHeaderVersion,
        mpegAudioHeaderBitrateIndex,
        mpegAudioHeaderSampleRateIndex,
        mpegAudioHeaderPadding,
        mpegAudioHeaderChannelMode);
  }

  @Override  // com.google.firebase.platforminfo.LibraryVersionComponent$VersionExtractor
  public String extract(Object arg) {
    // Types 6, 7 and 8 give the platform, min SDK and installer; any other value the target SDK.
    switch (type) {
      case 6:
        return FirebaseVersionLambdas.platform((Context) arg);
      case 7:
        return FirebaseVersionLambdas.minSdk((Context) arg);
      case 8:
        return FirebaseVersionLambdas.installer((Context) arg);
      default:
        return FirebaseVersionLambdas.targetSdk((Context) arg);
    }
  }

  @Override  // com.google.android.exoplayer2.Bundleable$Creator
  public Bundleable fromBundle(Bundle arg) {
    // Types not listed here, 0 included, decode the bundle as MediaMetadata.
    switch (type) {
      case 1:
        return ExoPlaybackException.CREATOR.fromBundle(arg);
      case 10:
        return Format.CREATOR.fromBundle(arg);
      case 11:
        return HeartRating.CREATOR.fromBundle(arg);
      case 19:
        return MediaItem.CREATOR.fromBundle(arg);
      case 20:
        return MediaItem.AdsConfiguration.CREATOR.fromBundle(arg);
      case 21:
        return MediaItem.ClippingConfiguration.CREATOR.fromBundle(arg);
      case 22:
        return MediaItem.DrmConfiguration.CREATOR.fromBundle(arg);
      case 23:
        return MediaItem.LiveConfiguration.CREATOR.fromBundle(arg);
      case 24:
        return MediaItem.LocalConfiguration.CREATOR.fromBundle(arg);
      case 25:
        return StreamKey.fromBundle(arg);
      case 26:
        return MediaItem.RequestMetadata.CREATOR.fromBundle(arg);
      case 27:
        return MediaItem.SubtitleConfiguration.CREATOR.fromBundle(arg);
      default:
        return MediaMetadata.CREATOR.fromBundle(arg);
    }
  }

  /**
   * Runs the same for every type: the listener must be a Player.Listener and is told that the
   * first frame was rendered.
   */
  @Override  // com.google.android.exoplayer2.util.ListenerSet$Event
  public void invoke(Object arg) {
    ((Player.Listener) arg).onRenderedFirstFrame();
  }

  @Override  // com.google.android.exoplayer2.drm.DrmSessionManager$DrmSessionReference
  public void release() {
    // Ignores this instance and always delegates to the shared EMPTY reference.
    DrmSessionManager.DrmSessionReference.EMPTY.release();
  }

  @Override  // com.arthenica.ffmpegkit.LogCallback
  public void apply(Log arg) {
    // Type 17 hands the entry to logFfmpegMessage, and every value outside 15–17 goes to
    // logFinalizeMessage.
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

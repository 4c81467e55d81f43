/*
 * Serves three kinds of callbacks for MainActivity through one invoke method, choosing the branch
 * by the kind fixed at construction. Each branch reads or writes the activity's player fields,
 * mute flag or effects panel directly, null-checking each player and panel reference before use,
 * and returns Unit.INSTANCE.
 */
package unnamed;

import android.content.Intent;
import android.widget.TextView;

import com.velnebex.app.MainActivity;
import com.google.android.exoplayer2.Player;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * One Function1 serving several callbacks. kind picks the branch: 0 is a mute toggle, 1 is a speed
 * change, and any other value takes a picker intent.
 */
public final class ActivityListener implements Function1 {
	public final int kind;
	public final MainActivity activity;
	public ActivityListener(MainActivity activity, int kind) {
		this.kind = kind;
		this.activity = activity;	}

	@Override
	public final Object invoke(Object value) {
		switch (this.kind) {
			case 0:
				boolean muted = ((Boolean) value).booleanValue();

				if (muted) {
					activity.originalAudioMuted = true;

					if (activity.player != null) {
						activity.player.setVolume(0f);
					}

					// The secondary player is started only when the activity is already playing,
					// so muting while paused does not start it.
					if (activity.isPlaying && activity.secondaryPlayer != null) {
						activity.secondaryPlayer.play();
					}
				} else {
					activity.originalAudioMuted = false;

					if (activity.player != null) {
						activity.player.setVolume(1f);
					}

					// Unmuting pauses the secondary player regardless of isPlaying.
					if (activity.secondaryPlayer != null) {
						activity.secondaryPlayer.pause();
					}
				}

				return Unit.INSTANCE;

			case 1:
				// Both players receive the same speed, and either one may be null and is then
				// skipped.
				float speed = ((Float) value).floatValue();
				Player player = activity.player;
				if (player != null) {
					player.setPlaybackSpeed(speed);
				}
				Player secondaryPlayer = activity.secondaryPlayer;
				if (secondaryPlayer != null) {
					secondaryPlayer.setPlaybackSpeed(speed);
				}
				EffectsPanel controls = activity.effectsController;
				if (controls != null) {
					Function0 positionProvider = controls.positionProvider;
					if (positionProvider != null) {
						// The time labels are refreshed only when both providers exist and the
						// duration is positive, so a zero or negative duration leaves them
						// unchanged.
						long position = ((Number) positionProvider.invoke()).longValue();
						Function0 durationProvider = controls.durationProvider;
						if (durationProvider != null) {
							long duration = ((Number) durationProvider.invoke()).longValue();
							if (duration > 0L) {
								// Shown times are scaled by the controls' playback speed.
								float controlsSpeed = controls.playbackSpeed;
								// Division uses the panel's stored playbackSpeed, which this
								// branch does not write, and the cast truncates; e.g. position
								// 90500 at speed 2.0 gives 45250, and 1001 at 2.0 gives 500.
								long scaledPosition = (long) (position / controlsSpeed);
								long scaledDuration = (long) (duration / controlsSpeed);
								TextView currentTimeView = controls.currentTimeText;
								if (currentTimeView != null) {
									currentTimeView.setText(MainActivity.formatTime(scaledPosition));
								}
								TextView durationView = controls.totalTimeText;
								if (durationView != null) {
									durationView.setText(MainActivity.formatTime(scaledDuration));
								}
							}
						}
					}
				}
				return Unit.INSTANCE;

			default:
				Intent intent = (Intent) value;
				// A null intent throws here, and the picker's result comes back to the activity
				// tagged with REQUEST_PICK_SUBTITLE.
				Intrinsics.checkNotNullParameter(intent, "intent");
				this.activity.startActivityForResult(intent, this.activity.REQUEST_PICK_SUBTITLE);
				return Unit.INSTANCE;
		}
	}
}

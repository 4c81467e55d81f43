/*
 * Turns each editor button tap into one action on the activity, chosen by an id fixed when the
 * listener is built, so one class serves every control. Most branches re-read activity.cropView
 * each time and do nothing when it is null, then edit its overlay lists, text style or blur boxes
 * and call invalidate so the change is redrawn. Shape, placement and motion edits target the
 * newest logo or bouncing text, found with lastOrNull. Other branches open panels, the document
 * picker or the lazily built effects panel, or set the static blur type on OverlayFilterBuilder,
 * which every user of that class shares.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.velnebex.app.BouncingTextOverlay;
import com.velnebex.app.CropView;
import com.velnebex.app.LogoOverlay;
import com.velnebex.app.MainActivity;
import com.velnebex.app.OverlayFilterBuilder;
import com.velnebex.app.R;
import com.google.android.exoplayer2.Player;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Instances hold nothing beyond the two final fields, so one activity can be shared by many
 * listeners that differ only in their id.
 */
public final class EditorActionListener implements View.OnClickListener {
    /**
     * Selects the switch case below. Ids 0 to 28 have their own case, and any other value,
     * including a negative one, falls to the default box blur branch.
     */
    public final int actionId;
    /**
     * Target of every action. Its fields, such as cropView, textColor and effectsController, are
     * read and written directly rather than through methods.
     */
    public final MainActivity activity;

    @Override
    public final void onClick(View v) {
        int id = this.actionId;
        MainActivity activity = this.activity;
        // Ids 3 and 13 do the same thing. The text colour cases 2 and 4 to 8 differ only in the
        // colour they store.
        switch (id) {

            case 0:
                // The audio panel is shown first, then the format dialog is opened for the current
                // video URI.
                activity.showPanel("audio");
                activity.exportSettings.showAudioFormatDialog(activity.videoUri);
                return;
            case 1:
                activity.showPanel("recap");
                // After showPanel the recap view is also forced visible. If the activity has no
                // recap view, the tap only switches the panel.
                View recapPanel = activity.recapPanel;
                if (recapPanel != null) {
                    recapPanel.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            case 2:
                // -1 is the ARGB int 0xFFFFFFFF, opaque white. Storing it on the activity keeps
                // the colour even when no crop view exists to apply it to.
                activity.textColor = -1;
                CropView cropView = activity.cropView;
                if (cropView != null) {
                    ProgressBar seekBar = activity.fontSizeSeekBar;
                    // Font size is twice the seek bar progress, so progress 30 gives 60f. With no
                    // seek bar the fixed 60f default is used, so a colour tap never leaves the
                    // size unset.
                    cropView.setSelectedTextStyle(seekBar != null ? (float) seekBar.getProgress() * 2 : 60.0F, activity.textColor);
                    return;
                }
                return;
            case 3:
                activity.togglePlayback();
                return;
            case 4:
                // -16777216 is 0xFF000000, opaque black. The rest of this case matches the white
                // case.
                activity.textColor = -16777216;
                cropView = activity.cropView;
                if (cropView != null) {
                    ProgressBar seekBar = activity.fontSizeSeekBar;
                    cropView.setSelectedTextStyle(seekBar != null ? (float) seekBar.getProgress() * 2 : 60.0F, activity.textColor);
                    return;
                }
                return;
            case 5:
                // parseColor of a six-digit #RRGGBB string returns a fully opaque colour, so this
                // text gets alpha 0xFF like the two constant cases.
                activity.textColor = Color.parseColor("#FF4444");
                cropView = activity.cropView;
                if (cropView != null) {
                    ProgressBar seekBar = activity.fontSizeSeekBar;
                    cropView.setSelectedTextStyle(seekBar != null ? (float) seekBar.getProgress() * 2 : 60.0F, activity.textColor);
                    return;
                }
                return;
            case 6:
                activity.textColor = Color.parseColor("#FFEB3B");
                cropView = activity.cropView;
                if (cropView != null) {
                    ProgressBar seekBar = activity.fontSizeSeekBar;
                    cropView.setSelectedTextStyle(seekBar != null ? (float) seekBar.getProgress() * 2 : 60.0F, activity.textColor);
                    return;
                }
                return;
            case 7:
                activity.textColor = Color.parseColor("#2196F3");
                cropView = activity.cropView;
                if (cropView != null) {
                    ProgressBar seekBar = activity.fontSizeSeekBar;
                    cropView.setSelectedTextStyle(seekBar != null ? (float) seekBar.getProgress() * 2 : 60.0F, activity.textColor);
                    return;
                }
                return;
            case 8:
                activity.textColor = Color.parseColor("#4CAF50");
                cropView = activity.cropView;
                if (cropView != null) {
                    ProgressBar seekBar = activity.fontSizeSeekBar;
                    cropView.setSelectedTextStyle(seekBar != null ? (float) seekBar.getProgress() * 2 : 60.0F, activity.textColor);
                    return;
                }
                return;
            case 9:
                cropView = activity.cropView;
                if (cropView != null) {
                    Iterable<BouncingTextOverlay> bouncingTextOverlays = cropView.getBouncingTexts();
                    if (bouncingTextOverlays != null) {
                        // Move every bouncing text back to its base position.
                        for (BouncingTextOverlay bouncingTextOverlay : bouncingTextOverlays) {
                            bouncingTextOverlay.x = bouncingTextOverlay.baseX;
                            bouncingTextOverlay.y = bouncingTextOverlay.baseY;
                        }
                    }
                    return;
                }
                return;
            case 10:
                cropView = activity.cropView;
                if (cropView != null) {
                    // Only the last logo in the list is reshaped. lastOrNull yields null for an
                    // empty list, so with no logos nothing changes.
                    List logoOverlays = cropView.getLogoOverlays();
                    if (logoOverlays != null) {
                        LogoOverlay overlay = (LogoOverlay) CollectionsKt.lastOrNull(logoOverlays);
                        if (overlay != null) {
                            overlay.shape = CropView.LogoShape.ORIGINAL;
                        }
                    }
                }
                // The view is invalidated whether or not a logo was reshaped, so the redraw also
                // happens when the list is empty.
                cropView = activity.cropView;
                if (cropView != null) {
                    cropView.invalidate();
                    return;
                }
                return;
            case 11:
                cropView = activity.cropView;
                if (cropView != null) {
                    List logoOverlays = cropView.getLogoOverlays();
                    if (logoOverlays != null) {
                        LogoOverlay overlay = (LogoOverlay) CollectionsKt.lastOrNull(logoOverlays);
                        if (overlay != null) {
                            overlay.shape = CropView.LogoShape.CIRCLE;
                        }
                    }
                }
                cropView = activity.cropView;
                if (cropView != null) {
                    cropView.invalidate();
                    return;
                }
                return;
            case 12:
                cropView = activity.cropView;
                if (cropView != null) {
                    List logoOverlays = cropView.getLogoOverlays();
                    if (logoOverlays != null) {
                        LogoOverlay overlay = (LogoOverlay) CollectionsKt.lastOrNull(logoOverlays);
                        if (overlay != null) {
                            overlay.shape = CropView.LogoShape.ROUNDED;
                        }
                    }
                }
                cropView = activity.cropView;
                if (cropView != null) {
                    cropView.invalidate();
                    return;
                }
                return;
            case 13:
                activity.togglePlayback();
                return;
            case 14:
                cropView = activity.cropView;
                if (cropView != null) {
                    List logoOverlays = cropView.getLogoOverlays();
                    if (logoOverlays != null) {
                        LogoOverlay overlay = (LogoOverlay) CollectionsKt.lastOrNull(logoOverlays);
                        if (overlay != null) {
                            // STAR follows the same last-logo-then-invalidate path as the other
                            // shapes.
                            overlay.shape = CropView.LogoShape.STAR;
                        }
                    }
                }
                cropView = activity.cropView;
                if (cropView != null) {
                    cropView.invalidate();
                    return;
                }
                return;
            case 15:
                cropView = activity.cropView;
                if (cropView != null) {
                    // Bouncing text takes priority over logos. If a last text exists, the style is
                    // applied to it and the method returns. The logo block below runs only when
                    // there is no text.
                    List bouncingTextOverlays = cropView.getBouncingTexts();
                    if (bouncingTextOverlays != null) {
                        BouncingTextOverlay overlay = (BouncingTextOverlay) CollectionsKt.lastOrNull(bouncingTextOverlays);
                        if (overlay != null) {
                            CropView targetView = activity.cropView;
                            if (targetView != null) {
                                // The style is applied through a fresh read of activity.cropView.
                                // If that read is null, the style is skipped, but the return below
                                // still runs, so the logo is not styled either.
                                targetView.applyMotionStyle(CropView.MotionStyle.CLASSIC, overlay);
                            }

                            return;
                        }
                    }
                }

                // Reached only when the crop view, its text list or its last text is missing. The
                // last logo then gets the same style.
                cropView = activity.cropView;
                if (cropView != null) {
                    List logoOverlays = cropView.getLogoOverlays();
                    if (logoOverlays != null) {
                        LogoOverlay overlay = (LogoOverlay) CollectionsKt.lastOrNull(logoOverlays);
                        if (overlay != null) {
                            CropView targetView = activity.cropView;
                            if (targetView != null) {
                                targetView.applyMotionStyle(CropView.MotionStyle.CLASSIC, overlay);
                            }
                        }
                    }
                }
                return;
            case 16:
                // Same text-before-logo rule as the CLASSIC case, here with ELASTIC. The ORBIT and
                // ZIGZAG cases below repeat it with their own styles.
                cropView = activity.cropView;
                if (cropView != null) {
                    List bouncingTextOverlays = cropView.getBouncingTexts();
                    if (bouncingTextOverlays != null) {
                        BouncingTextOverlay overlay = (BouncingTextOverlay) CollectionsKt.lastOrNull(bouncingTextOverlays);
                        if (overlay != null) {
                            CropView targetView = activity.cropView;
                            if (targetView != null) {
                                targetView.applyMotionStyle(CropView.MotionStyle.ELASTIC, overlay);
                            }

                            return;
                        }
                    }
                }

                cropView = activity.cropView;
                if (cropView != null) {
                    List logoOverlays = cropView.getLogoOverlays();
                    if (logoOverlays != null) {
                        LogoOverlay overlay = (LogoOverlay) CollectionsKt.lastOrNull(logoOverlays);
                        if (overlay != null) {
                            CropView targetView = activity.cropView;
                            if (targetView != null) {
                                targetView.applyMotionStyle(CropView.MotionStyle.ELASTIC, overlay);
                            }
                        }
                    }
                }
                return;
            case 17:
                cropView = activity.cropView;
                if (cropView != null) {
                    List bouncingTextOverlays = cropView.getBouncingTexts();
                    if (bouncingTextOverlays != null) {
                        BouncingTextOverlay overlay = (BouncingTextOverlay) CollectionsKt.lastOrNull(bouncingTextOverlays);
                        if (overlay != null) {
                            CropView targetView = activity.cropView;
                            if (targetView != null) {
                                targetView.applyMotionStyle(CropView.MotionStyle.ORBIT, overlay);
                            }

                            return;
                        }
                    }
                }

                cropView = activity.cropView;
                if (cropView != null) {
                    List logoOverlays = cropView.getLogoOverlays();
                    if (logoOverlays != null) {
                        LogoOverlay overlay = (LogoOverlay) CollectionsKt.lastOrNull(logoOverlays);
                        if (overlay != null) {
                            CropView targetView = activity.cropView;
                            if (targetView != null) {
                                targetView.applyMotionStyle(CropView.MotionStyle.ORBIT, overlay);
                            }
                        }
                    }
                }
                return;
            case 18:
                cropView = activity.cropView;
                if (cropView != null) {
                    List bouncingTextOverlays = cropView.getBouncingTexts();
                    if (bouncingTextOverlays != null) {
                        BouncingTextOverlay overlay = (BouncingTextOverlay) CollectionsKt.lastOrNull(bouncingTextOverlays);
                        if (overlay != null) {
                            CropView targetView = activity.cropView;
                            if (targetView != null) {
                                targetView.applyMotionStyle(CropView.MotionStyle.ZIGZAG, overlay);
                            }

                            return;
                        }
                    }
                }

                cropView = activity.cropView;
                if (cropView != null) {
                    List logoOverlays = cropView.getLogoOverlays();
                    if (logoOverlays != null) {
                        LogoOverlay overlay = (LogoOverlay) CollectionsKt.lastOrNull(logoOverlays);
                        if (overlay != null) {
                            CropView targetView = activity.cropView;
                            if (targetView != null) {
                                targetView.applyMotionStyle(CropView.MotionStyle.ZIGZAG, overlay);
                            }
                        }
                    }
                }
                return;
            case 19:
                // Requests any openable image through OPEN_DOCUMENT. The chosen file arrives in
                // the activity's onActivityResult tagged with REQUEST_PICK_LOGO, so that constant
                // must match the check there.
                Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
                intent.addCategory("android.intent.category.OPENABLE");
                intent.setType("image/*");
                activity.startActivityForResult(intent, activity.REQUEST_PICK_LOGO);
                return;
            case 20:
                cropView = activity.cropView;
                if (cropView != null) {
                    List logoOverlays = cropView.getLogoOverlays();
                    if (logoOverlays != null) {
                        LogoOverlay logoOverlay = (LogoOverlay) CollectionsKt.lastOrNull(logoOverlays);
                        if (logoOverlay != null) {
                            // A corner anchor is paired with motion mode NONE, while case 22 pairs
                            // MANUAL placement with BOUNCE.
                            logoOverlay.placement = CropView.OverlayAnchor.TOP_LEFT;
                            logoOverlay.animation = CropView.MotionMode.NONE;
                            cropView = activity.cropView;
                            if (cropView != null) {
                                // One animateLogos step with a fixed 0.016 delta runs before
                                // invalidate, so the logos are updated for the new placement and
                                // mode before the view is redrawn.
                                cropView.animateLogos(0.016F);
                            }

                            cropView = activity.cropView;
                            if (cropView != null) {
                                cropView.invalidate();
                            }
                        }
                    }
                }
                return;
            case 21:
                cropView = activity.cropView;
                if (cropView != null) {
                    List logoOverlays = cropView.getLogoOverlays();
                    if (logoOverlays != null) {
                        LogoOverlay logoOverlay = (LogoOverlay) CollectionsKt.lastOrNull(logoOverlays);
                        if (logoOverlay != null) {
                            // Same as the top-left case, with the TOP_RIGHT anchor.
                            logoOverlay.placement = CropView.OverlayAnchor.TOP_RIGHT;
                            logoOverlay.animation = CropView.MotionMode.NONE;
                            cropView = activity.cropView;
                            if (cropView != null) {
                                cropView.animateLogos(0.016F);
                            }

                            cropView = activity.cropView;
                            if (cropView != null) {
                                cropView.invalidate();
                            }
                        }
                    }
                }
                return;
            case 22:
                cropView = activity.cropView;
                if (cropView != null) {
                    List logoOverlays = cropView.getLogoOverlays();
                    if (logoOverlays != null) {
                        LogoOverlay logoOverlay = (LogoOverlay) CollectionsKt.lastOrNull(logoOverlays);
                        if (logoOverlay != null) {
                            // This is the only placement case that leaves the logo animated.
                            logoOverlay.placement = CropView.OverlayAnchor.MANUAL;
                            logoOverlay.animation = CropView.MotionMode.BOUNCE;
                            cropView = activity.cropView;
                            if (cropView != null) {
                                cropView.animateLogos(0.016F);
                            }

                            cropView = activity.cropView;
                            if (cropView != null) {
                                cropView.invalidate();
                            }
                        }
                    }
                }
                return;
            case 23:
                // The second player is paused before anything else, even when the effects panel
                // turns out to be open already.
                Player player = activity.secondaryPlayer;
                if (player != null) {
                    player.pause();
                }

                EffectsPanel currentPanel = activity.effectsController;
                if (currentPanel != null) {
                    View panelView = currentPanel.panelView;
                    // 0 is View.VISIBLE. An already visible panel turns the tap into a no-op apart
                    // from the pause above, so showPanel and the wiring below do not run again.
                    if (panelView != null && panelView.getVisibility() == 0) {
                        return;
                    }
                }

                activity.showPanel("effects");
                EffectsPanel effectsPanel = activity.effectsController;
                if (effectsPanel != null) {
                    // Inflate the effects layout and wire its controls on first use only.
                    if (effectsPanel.panelView == null) {
                        // Inflating with a null parent means the layout root's layout_ attributes
                        // are not applied. addView then gives the view the container's default
                        // layout params.
                        View vw = LayoutInflater.from(effectsPanel.activity).inflate(R.layout.layout_effects, null);
                        effectsPanel.panelView = vw;
                        effectsPanel.container.addView(vw);
                        View panel = effectsPanel.panelView;
                        SwitchCompat toggle = panel != null ? (SwitchCompat) panel.findViewById(R.id.zoomSwitch) : null;
                        if (toggle != null) {
                            // Switches get EffectsToggleListener indices 0 to 6, and seek bars get
                            // EffectsSeekBarListener indices 0 to 4; the two numberings are
                            // separate. The wiring order differs from the index order: brightness
                            // is 3 and saturation is 0. A new control's index must be chosen
                            // deliberately, not taken from its position in this list.
                            toggle.setOnCheckedChangeListener(new EffectsToggleListener(effectsPanel, 0));
                        }

                        panel = effectsPanel.panelView;
                        toggle = panel != null ? (SwitchCompat) panel.findViewById(R.id.mirrorSwitch) : null;
                        if (toggle != null) {
                            toggle.setOnCheckedChangeListener(new EffectsToggleListener(effectsPanel, 1));
                        }

                        panel = effectsPanel.panelView;
                        toggle = panel != null ? (SwitchCompat) panel.findViewById(R.id.autoFreezeSwitch) : null;
                        if (toggle != null) {
                            toggle.setOnCheckedChangeListener(new EffectsToggleListener(effectsPanel, 2));
                        }

                        panel = effectsPanel.panelView;
                        toggle = panel != null ? (SwitchCompat) panel.findViewById(R.id.frameRepeatSwitch) : null;
                        if (toggle != null) {
                            toggle.setOnCheckedChangeListener(new EffectsToggleListener(effectsPanel, 3));
                        }

                        panel = effectsPanel.panelView;
                        SeekBar seekBar = panel != null ? (SeekBar) panel.findViewById(R.id.brightnessSeekBar) : null;
                        if (seekBar != null) {
                            seekBar.setOnSeekBarChangeListener(new EffectsSeekBarListener(effectsPanel, 3));
                        }

                        panel = effectsPanel.panelView;
                        seekBar = panel != null ? (SeekBar) panel.findViewById(R.id.contrastSeekBar) : null;
                        if (seekBar != null) {
                            seekBar.setOnSeekBarChangeListener(new EffectsSeekBarListener(effectsPanel, 4));
                        }

                        panel = effectsPanel.panelView;
                        toggle = panel != null ? (SwitchCompat) panel.findViewById(R.id.gammaSwitch) : null;
                        if (toggle != null) {
                            toggle.setOnCheckedChangeListener(new EffectsToggleListener(effectsPanel, 4));
                        }

                        panel = effectsPanel.panelView;
                        toggle = panel != null ? (SwitchCompat) panel.findViewById(R.id.noiseSwitch) : null;
                        if (toggle != null) {
                            toggle.setOnCheckedChangeListener(new EffectsToggleListener(effectsPanel, 5));
                        }

                        panel = effectsPanel.panelView;
                        toggle = panel != null ? (SwitchCompat) panel.findViewById(R.id.sharpenSwitch) : null;
                        if (toggle != null) {
                            toggle.setOnCheckedChangeListener(new EffectsToggleListener(effectsPanel, 6));
                        }

                        panel = effectsPanel.panelView;
                        seekBar = panel != null ? (SeekBar) panel.findViewById(R.id.saturationSeekBar) : null;
                        if (seekBar != null) {
                            seekBar.setOnSeekBarChangeListener(new EffectsSeekBarListener(effectsPanel, 0));
                        }

                        panel = effectsPanel.panelView;
                        seekBar = panel != null ? (SeekBar) panel.findViewById(R.id.freezeDurationSeekBar) : null;
                        if (seekBar != null) {
                            seekBar.setOnSeekBarChangeListener(new EffectsSeekBarListener(effectsPanel, 1));
                        }

                        panel = effectsPanel.panelView;
                        Button addFreezePointButton = panel != null ? (Button) panel.findViewById(R.id.addFreezePointBtn) : null;
                        if (addFreezePointButton != null) {
                            // The add-freeze-point button gets an ActionClickListener built from
                            // the panel and index 3.
                            addFreezePointButton.setOnClickListener(new ActionClickListener(effectsPanel, 3));
                        }

                        panel = effectsPanel.panelView;
                        seekBar = panel != null ? (SeekBar) panel.findViewById(R.id.speedSeekBar) : null;
                        if (seekBar != null) {
                            seekBar.setOnSeekBarChangeListener(new EffectsSeekBarListener(effectsPanel, 2));
                        }
                    }

                    // Runs on every open, whether the view was just inflated or kept from an
                    // earlier tap, so a reused view that was hidden is shown again.
                    View lastPanel = effectsPanel.panelView;
                    if (lastPanel != null) {
                        lastPanel.setVisibility(View.VISIBLE);
                    }
                }

                return;
            case 24:
                cropView = activity.cropView;
                if (cropView != null) {
                    List logoOverlays = cropView.getLogoOverlays();
                    // The isEmpty check keeps size() - 1 from being -1, which would make remove
                    // throw IndexOutOfBoundsException.
                    if (logoOverlays != null && !logoOverlays.isEmpty()) {
                        cropView = activity.cropView;
                        if (cropView != null) {
                            List logoOverlays1 = cropView.getLogoOverlays();
                            if (logoOverlays1 != null) {
                                // Drop the most recently added logo.
                                logoOverlays1.remove(activity.cropView.getLogoOverlays().size() - 1);
                            }
                        }

                        // The redraw happens only after a logo was removed. An empty list returns
                        // without invalidating.
                        cropView = activity.cropView;
                        if (cropView != null) {
                            cropView.invalidate();
                            return;
                        }
                        return;
                    }
                }
                return;
            case 25:
                cropView = activity.cropView;
                if (cropView != null) {
                    // Only arms placement mode; no box is added here. The toast (duration 0 is
                    // LENGTH_SHORT) shows even when cropView is null.
                    cropView.setAddingBlurBox(true);
                }

                Toast.makeText(activity, "Tap on the video to place a blur box", 0).show();
                return;
            case 26:
                cropView = activity.cropView;
                // -1 stands for both "no view" and "nothing selected", so either case shows the
                // hint toast instead of removing anything.
                int selectedIndex = cropView != null ? cropView.getSelectedBlurBoxIndex() : -1;
                if (selectedIndex >= 0) {
                    cropView = activity.cropView;
                    if (cropView != null) {
                        ArrayList blurBoxes = cropView.blurBoxes;
                        if (selectedIndex >= 0) {
                            // The bounds check keeps remove from throwing when the stored index is
                            // not below the list size.
                            if (selectedIndex < blurBoxes.size()) {
                                blurBoxes.remove(selectedIndex);
                                // The selection is cleared after removal because the boxes after
                                // the removed one shift down. The old index would otherwise point
                                // at a different box or past the end.
                                cropView.selectedBlurBoxIndex = -1;
                                cropView.invalidate();
                            }
                        }
                    }
                } else {
                    Toast.makeText(activity, "Tap a blur box to select it", 0).show();
                }

                return;
            case 27:
                cropView = activity.cropView;
                if (cropView != null) {
                    // All boxes are removed and the selection resets to -1, so no index is left
                    // pointing into the empty list.
                    cropView.blurBoxes.clear();
                    cropView.selectedBlurBoxIndex = -1;
                    cropView.invalidate();
                }

                return;
            case 28:
                // blurType is static, so this choice applies to every use of OverlayFilterBuilder,
                // not just this activity.
                OverlayFilterBuilder.blurType = BlurStyle.DELOGO;
                Toast.makeText(activity, "Blur: Remove", 0).show();
                return;
            default:
                // Reached for id 29 and for any id without a case, so an unexpected id selects
                // BOX_BLUR without any warning.
                OverlayFilterBuilder.blurType = BlurStyle.BOX_BLUR;
                Toast.makeText(activity, "Blur: Box Blur", 0).show();
        }
    }

    /**
     * Arguments come in activity, id order, the reverse of the field order. Nothing checks the id
     * range.
     */
    public EditorActionListener(MainActivity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

}

/*
 * Builds a single-choice list from the track selector's current mapping, marks the track already
 * in use, and on a tap rewrites the selector's parameters and closes. choices and labels are
 * filled in step, so the index the dialog reports picks both the text shown and the track applied.
 * All state comes from createForTrackSelector and is not saved, so an instance the system
 * re-creates only dismisses itself.
 */
package ir.telbeza.movie.utils;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;

import ir.telbeza.movie.models.SubtitleModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick one of the player's audio tracks (mode 1) or text tracks (mode 2, with a
 * "no subtitles" entry first). The choice is applied through the track selector's parameters.
 */
public class TrackSelectionDialog extends DialogFragment {

    /**
     * 1 means audio; any other value is treated as text.
     */
    private int mode;
    /**
     * Used only to name text tracks that carry no label of their own, matched by their order in
     * this list.
     */
    private List<SubtitleModel> subtitles;
    private DefaultTrackSelector trackSelector;
    /**
     * Called from onDismiss, so the caller learns when the dialog closes, whether by a choice or
     * otherwise.
     */
    private DialogInterface.OnDismissListener onDismissListener;

    public static TrackSelectionDialog createForTrackSelector(int mode, List<SubtitleModel> subtitles,
                                                              DefaultTrackSelector trackSelector,
                                                              DialogInterface.OnDismissListener onDismissListener) {
        TrackSelectionDialog dialog = new TrackSelectionDialog();
        dialog.mode = mode;
        dialog.subtitles = subtitles;
        dialog.trackSelector = trackSelector;
        dialog.onDismissListener = onDismissListener;
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        if (trackSelector == null) {
            // Re-created by the system without its player: there is nothing to choose from.
            dismissAllowingStateLoss();
            return super.onCreateDialog(savedInstanceState);
        }
        final int trackType = mode == 1 ? C.TRACK_TYPE_AUDIO : C.TRACK_TYPE_TEXT;
        // Null when the player has not mapped any tracks yet. The list then holds only the "no
        // subtitles" entry for text, or nothing for audio.
        final MappingTrackSelector.MappedTrackInfo info = trackSelector.getCurrentMappedTrackInfo();
        DefaultTrackSelector.Parameters parameters = trackSelector.getParameters();

        // Each entry is {renderer, group, track}; null stands for "no subtitles".
        final List<int[]> choices = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        // -1 leaves every entry unchecked.
        int checked = -1;
        // Stays true only if no renderer of this type is enabled, or if there is no such renderer
        // at all.
        boolean textOff = true;
        if (trackType == C.TRACK_TYPE_TEXT) {
            choices.add(null);
            labels.add("بدون زیرنویس");
        }
        if (info != null) {
            for (int renderer = 0; renderer < info.getRendererCount(); renderer++) {
                if (info.getRendererType(renderer) != trackType) {
                    continue;
                }
                if (!parameters.getRendererDisabled(renderer)) {
                    textOff = false;
                }
                TrackGroupArray groups = info.getTrackGroups(renderer);
                // There is at most one override per renderer and group array, so every track is
                // compared against that one.
                DefaultTrackSelector.SelectionOverride override = parameters.getSelectionOverride(renderer, groups);
                for (int group = 0; group < groups.length; group++) {
                    for (int track = 0; track < groups.get(group).length; track++) {
                        if (override != null && override.groupIndex == group && override.containsTrack(track)
                                && !parameters.getRendererDisabled(renderer)) {
                            // choices.size() before the add is the index this track is about to
                            // get; if several tracks match, the last one stays checked.
                            checked = choices.size();
                        }
                        // labels.size() is taken before the add, so for text the first track gets
                        // index 1, behind the "no subtitles" entry.
                        labels.add(label(groups.get(group).getFormat(track), trackType, labels.size()));
                        choices.add(new int[]{renderer, group, track});
                    }
                }
            }
        }
        // When text is turned off on every renderer, "no subtitles" is checked even if an override
        // was found.
        if (trackType == C.TRACK_TYPE_TEXT && textOff) {
            checked = 0;
        }

        return new AlertDialog.Builder(requireContext())
                .setTitle(mode == 1 ? "انتخاب صدا" : "انتخاب زیرنویس")
                .setSingleChoiceItems(labels.toArray(new String[0]), checked, (dialog, which) -> {
                    // which indexes choices the same way it indexes labels; a null choice turns
                    // subtitles off.
                    apply(info, trackType, choices.get(which));
                    dialog.dismiss();
                })
                .create();
    }

    /**
     * For text tracks, index counts the "no subtitles" entry, so index - 1 is the track's place
     * among the subtitles the screen merged in.
     */
    private String label(Format format, int trackType, int index) {
        // A label carried by the stream itself wins over every other name.
        if (format.label != null) {
            return format.label;
        }
        if (trackType == C.TRACK_TYPE_TEXT) {
            // For example, index 1 takes the first subtitle's language. With 2 subtitles, index 3
            // fails the size check and falls back to the format's language or a numbered name.
            if (subtitles != null && index - 1 < subtitles.size() && subtitles.get(index - 1).getLanguage() != null) {
                return subtitles.get(index - 1).getLanguage();
            }
            return format.language != null ? format.language : "زیرنویس " + index;
        }
        // Audio lists have no leading entry, so index 0 is shown as number 1.
        return format.language != null ? format.language : "صدا " + (index + 1);
    }

    private void apply(MappingTrackSelector.MappedTrackInfo info, int trackType, int[] choice) {
        if (info == null) {
            return;
        }
        DefaultTrackSelector.ParametersBuilder builder = trackSelector.buildUponParameters();
        for (int renderer = 0; renderer < info.getRendererCount(); renderer++) {
            if (info.getRendererType(renderer) == trackType) {
                // Every renderer of this type loses its overrides. All are disabled for "no
                // subtitles" and enabled otherwise, which leaves the chosen override as the only
                // one.
                builder.clearSelectionOverrides(renderer).setRendererDisabled(renderer, choice == null);
            }
        }
        if (choice != null) {
            // The override goes to the chosen renderer only and selects one track of one group.
            builder.setSelectionOverride(choice[0], info.getTrackGroups(choice[0]),
                    new DefaultTrackSelector.SelectionOverride(choice[1], choice[2]));
        }
        // Setting the new parameters makes the selector pick tracks again under the new rules.
        trackSelector.setParameters(builder);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            // The listener is null when none was given or after the system re-creates the dialog.
            onDismissListener.onDismiss(dialog);
        }
    }
}

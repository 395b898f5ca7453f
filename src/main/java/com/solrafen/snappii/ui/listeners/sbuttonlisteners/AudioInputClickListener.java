/*
 * Asks the device's sound recorder app to record audio for an audio input.
 */
package com.solrafen.snappii.ui.listeners.sbuttonlisteners;

import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

import com.solrafen.snappii.config.controls.AudioInput;
import com.solrafen.snappii.ui.view.SAudioInputView;

public class AudioInputClickListener extends FileResultListener {

    public AudioInputClickListener(Context context, AudioInput input, SAudioInputView view) {
        // RECORD_SOUND_ACTION is the standard MediaStore action for an app that records sound.
        super(context, input, new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION));
    }
}

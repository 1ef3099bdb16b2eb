/*
 * Wraps MediaRecorder to capture microphone audio as AMR narrowband into one fixed file path. The
 * constructor configures and prepares the recorder. start builds a new recorder if stop has
 * released the old one, so the same object can record to its path again. getAmplitude reports the
 * peak level since the previous call, or 0 when there is no recorder.
 */
package com.obdera.zikao365.gcpj.faq.upload;

import android.media.MediaRecorder;

import java.io.IOException;

class VoiceRecorder {
    private MediaRecorder recorder;
    private String filePath;

    VoiceRecorder(String path){
        filePath = path;
        recorder = new MediaRecorder();
        // MediaRecorder requires this order: source, output format, encoder, output file, then
        // prepare, before start is allowed.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(path);
        try {
            recorder.prepare();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void start() {
        if (recorder == null){
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(filePath);
            try {
                recorder.prepare();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Runs even if prepare failed above; any exception from start reaches the caller.
        recorder.start();
    }

    public void stop(){
        if(recorder !=null){
            try {
                recorder.stop();
            } catch (Exception e){
                e.printStackTrace();
            } finally {
                // Release happens in finally, so the recorder is freed even when stop throws, as
                // MediaRecorder does when no audio was captured.
                recorder.release();
                recorder = null;
            }
        }
    }

    double getAmplitude() {
        // getMaxAmplitude gives the largest absolute sample since its last call, so each timer
        // tick reads a fresh peak.
        return (recorder != null) ? (recorder.getMaxAmplitude()) : 0;
    }

}

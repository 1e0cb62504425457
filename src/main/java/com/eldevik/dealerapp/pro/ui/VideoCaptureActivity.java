/*
 * Records camera video into an MP4 file under the app's external pictures directory. onCreate
 * chooses the output file and wires the capture and cancel buttons. surfaceCreated opens and
 * unlocks the camera and configures and prepares the MediaRecorder. surfaceDestroyed releases both
 * and clears prepared, so the next surface repeats the setup.
 */
package com.eldevik.dealerapp.pro.ui;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.FloatingActionButton;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.eldevik.dealerapp.R;
import com.eldevik.dealerapp.pro.data.xml.LocationManager2;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class VideoCaptureActivity extends Activity implements
        SurfaceHolder.Callback {

    private FloatingActionButton cancelButton;

    MediaRecorder recorder;
    private SurfaceHolder holder;
    FloatingActionButton captureButton;

    boolean recording;
    boolean stopRequested;
    private boolean prepared;
    File outputFile;

    private Camera camera;
    private SurfaceView preview;

    // Used by the capture button listener to flag a stop request.
    static boolean requestStop(VideoCaptureActivity activity) {
        activity.stopRequested = true;
        // Returns true in every case, whatever the recording state.
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_capture);

        File mediaStorageDir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "MotorMedia");

        File mediaFile = null;
        // If the directory is missing and cannot be created, only a debug line is logged and
        // outputFile is left null.
        if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
            Log.d("MotorMedia", "failed to create directory");
        } else {
            // Names are unique only to the second: a start at 14:05:09 gives a name ending in
            // _140509.mp4, so two captures begun in the same second share one file.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "VID_" + timeStamp + ".mp4");
        }

        outputFile = mediaFile;


        preview = findViewById(R.id.VideoCaptureCameraView);
        holder = preview.getHolder();
        holder.addCallback(this);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        captureButton = findViewById(R.id.VideoCaptureMainButton);
        // Color.parseColor throws IllegalArgumentException if the saved theme color is not a color
        // string it accepts.
        ColorStateList colorStateList = ColorStateList.valueOf(Color.parseColor(LocationManager2.getSavedLocation(this).getThemeColor()));
        captureButton.setBackgroundTintList(colorStateList);
        captureButton.setImageResource(R.drawable.baseline_fiber_manual_record_white_24);

        captureButton.setOnClickListener(new VideoCaptureClickListener(this));

        cancelButton = findViewById(R.id.VideoCaptureCancelButton);
        colorStateList = ColorStateList.valueOf(Color.WHITE);
        cancelButton.setBackgroundTintList(colorStateList);
        cancelButton.setOnClickListener(new VideoCaptureCancelListener(this));
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // prepared is true only between a finished setup and the next surfaceDestroyed, so
            // calls in that span do nothing.
            if (!prepared) {
                SurfaceHolder previewHolder = this.holder;
                Surface surface = previewHolder.getSurface();
                if (camera == null) {
                    // Unlocked right after opening so MediaRecorder can take the camera over
                    // through setCamera.
                    camera=Camera.open();
                    camera.unlock();
                }
                if (recorder == null) {
                    recorder=new MediaRecorder();
                }
                recorder.setPreviewDisplay(surface);
                recorder.setCamera(camera);
                // MediaRecorder needs the source before the output format, and the encoder, rates,
                // size and output file after it but before prepare. Calls out of that order throw
                // IllegalStateException.
                recorder.setVideoSource(MediaRecorder.VideoSource.DEFAULT);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);

                recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);

                // 512 * 1000 = 512,000 bits per second for 640x480 video at 30 frames per second.
                recorder.setVideoEncodingBitRate(512 * 1000);

                recorder.setVideoFrameRate(30);
                recorder.setVideoSize(640, 480);

                recorder.setOutputFile(outputFile.getAbsolutePath());
                Log.d("GET_URL", "VideoCapturePath - " + outputFile.getAbsolutePath());

                // An IllegalStateException here is only logged, and prepared is still set true. An
                // IOException jumps to the outer catch and leaves prepared false, so the next
                // surfaceCreated retries the whole setup.
                try {
                    recorder.prepare();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                prepared = true;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d("GET_URL", "VideoCapture1/2" );
        // The recorder is released before the camera it was using. Setting both to null, and
        // prepared to false, lets surfaceCreated open and prepare new ones.
        recorder.reset();
        recorder.release();
        camera.release();
        Log.d("GET_URL", "VideoCapture2/2" );
        recorder=null;
        camera=null;
        prepared = false;
    }
}

/*
 * Each start creates a fresh segment file in RECORD_VIDEO_TEMP_PATH and has the view's RecordView
 * record into it. Progress is offset by the duration already saved. On stop, the segment is
 * appended with the duration RecordView returns, or its file is deleted if there is none. The
 * saved list drives the save check, delete-last, reset and a background concatenation that reports
 * back on the main thread. The music player is created lazily on the first preview, and every seek
 * is relative to cutStart.
 */
package com.ixrivo.community.module.video.presenter;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.ixrivo.baselib.util.HLog;
import com.ixrivo.community.base.BasePresenter;
import com.ixrivo.community.module.video.contract.RecordVideoContract;
import com.ixrivo.player.VideoPathConstant;
import com.ixrivo.player.helper.RecordTimeType;
import com.ixrivo.player.model.MusicBean;
import com.ixrivo.player.model.RecordVideoInfo;
import com.ixrivo.player.model.VideoTimeType;
import com.ixrivo.player.view.RecordView;
import com.ixrivo.standin.camera.CameraRig;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 分段拍摄：每按一次拍一段（文件 + 成片时长），进度为已拍各段加当前段，拍满最长时长即停；
 * 可删最后一段、全部重拍、合成一个视频、拍照；另管摄像头、闪光灯和背景音乐。
 */
public class RecordVideoPresenter extends BasePresenter<RecordVideoContract.View> {

    /**
     * 少于这个时长（毫秒）不能保存
     */
    private static final int MIN_SAVE_TIME = 2000;

    /**
     * May be null: hasMusic treats a null bean or an empty url as no music.
     */
    private final MusicBean musicBean;
    /**
     * Saved segments in shooting order. Concatenation follows this order, and deletion removes
     * only the tail.
     */
    private final ArrayList<RecordVideoInfo> recordVideoInfos = new ArrayList<>();
    /**
     * Its getMaxTime gives the cap used by startRecord. A cap of 0 makes every cap check there
     * pass through.
     */
    private RecordTimeType recordTimeType = RecordTimeType.RECORD_TIME_15;

    /**
     * True only between a successful startRecord and stopRecord. It blocks a second start and
     * camera switching, and it makes isCanSaveVideo count currentDuration.
     */
    private boolean recording;
    /**
     * Set while a concatenation runs and cleared in both of its result callbacks. It blocks
     * startRecord and a second combineVideo.
     */
    private boolean combining;
    private boolean flashOn;
    /**
     * Read only when a segment starts, so toggling the mic mid-segment affects only the next
     * segment.
     */
    private boolean micOpen;
    private boolean audioCutting;
    /**
     * Makes recordProgressMax fire at most once per segment, although progress keeps arriving past
     * the cap.
     */
    private boolean maxReached;
    private File currentFile;
    /**
     * Length of the segment in progress, as reported by the listener; reset to 0 at each start and
     * stop.
     */
    private long currentDuration;
    /**
     * Kept so releaseAll can cancel a concatenation that is still running.
     */
    private Disposable combineDisposable;

    private MediaPlayer musicPlayer;
    /**
     * Music offset in milliseconds, chosen with the cut bar. It starts at 0, and every seek adds
     * to it.
     */
    private int cutStart;

    public RecordVideoPresenter(MusicBean musicBean) {
        this.musicBean = musicBean;
    }

    private boolean hasMusic() {
        return musicBean != null && !TextUtils.isEmpty(musicBean.getUrl());
    }

    // ---- 背景音乐 ----

    public void checkBGMPathUpdata() {
        // Only the empty case is reported; nothing is sent when music exists.
        if (!hasMusic() && isViewAttached()) {
            mView.checkMusicEmpty();
        }
    }

    /**
     * 从截取起点试听背景音乐
     */
    public void startCutAudioPlay() throws IOException {
        if (!hasMusic()) {
            return;
        }
        // On the first call the player is built and prepared synchronously, which blocks the
        // calling thread, and any IOException goes to the caller. The track length is reported to
        // the view only on this first call.
        if (musicPlayer == null) {
            musicPlayer = new MediaPlayer();
            musicPlayer.setDataSource(musicBean.getUrl());
            musicPlayer.prepare();
            if (isViewAttached()) {
                mView.checkMusicLength(musicPlayer.getDuration());
            }
        }
        musicPlayer.seekTo(cutStart);
        musicPlayer.start();
    }

    public void pauseMusic() {
        if (musicPlayer != null && musicPlayer.isPlaying()) {
            musicPlayer.pause();
        }
    }

    /**
     * 拖动截取条时暂停试听
     */
    public void pauseCutAudioMusic() {
        audioCutting = true;
        pauseMusic();
    }

    /**
     * 松手：截取起点为整首的 percent，从新起点试听
     */
    public void resetCutMusic(float percent) {
        audioCutting = false;
        if (musicPlayer == null) {
            return;
        }
        // Example: a 180000 ms track with percent 0.25 gives cutStart 45000, and playback restarts
        // there.
        cutStart = (int) (musicPlayer.getDuration() * percent);
        musicPlayer.seekTo(cutStart);
        musicPlayer.start();
    }

    public void releaseCutAudioMusic() {
        pauseMusic();
    }

    /**
     * 备好各速度下的背景音乐（播放时按速度调节，无需另存文件）
     */
    public void createSpeedAudioFiles() {
        if (isViewAttached()) {
            mView.createSpeedAudioSuccess();
        }
    }

    /**
     * 背景音乐跟上成片进度 progress（毫秒）
     */
    public void resetSpeedAudioMediaPlayer(VideoTimeType type, int progress, int max) {
        // Uses the same seek as seekToAudioMediaPlayer, because there is no separate player per
        // speed.
        seekToAudioMediaPlayer(type, progress, max);
    }

    public void seekToAudioMediaPlayer(VideoTimeType type, int progress, int max) {
        if (musicPlayer != null) {
            // progress is clamped to max before adding the offset. Example: cutStart 45000,
            // progress 20000 and max 15000 seek to 60000.
            musicPlayer.seekTo(cutStart + Math.min(progress, max));
        }
    }

    public void startAudioRecord() {
        micOpen = true;
    }

    public void stopAudioRecord() {
        micOpen = false;
    }

    // ---- 分段拍摄 ----

    public boolean isRecording() {
        return recording;
    }

    /**
     * 变速音乐不另存文件，所以从不处于准备中
     */
    public boolean isSpeedAudio() {
        return false;
    }

    public boolean isAudioCuting() {
        return audioCutting;
    }

    public boolean isCombining() {
        return combining;
    }

    public RecordTimeType getRecordTimeType() {
        return recordTimeType;
    }

    public void setRecordTimeType(RecordTimeType recordTimeType) {
        this.recordTimeType = recordTimeType;
    }

    /**
     * 最长拍摄时长（毫秒），0 为拍照
     */
    public int getMaxRecordTime() {
        return recordTimeType.getMaxTime();
    }

    public ArrayList<RecordVideoInfo> getRecordVideoInfos() {
        return recordVideoInfos;
    }

    public boolean isRecordVideoInfoEmpty() {
        return recordVideoInfos.isEmpty();
    }

    /**
     * 已拍各段的成片总时长
     */
    private long getRecordedDuration() {
        // Recomputed on each call as the sum of the saved segments; an empty list gives 0.
        long total = 0;
        for (RecordVideoInfo info : recordVideoInfos) {
            total += info.getDuration();
        }
        return total;
    }

    public boolean isCanSaveVideo() {
        // Example: saved segments of 800 and 900 ms plus a running segment at 400 ms give 2100,
        // which passes the 2000 ms minimum. After a stop, only saved durations count.
        return getRecordedDuration() + (recording ? currentDuration : 0) >= MIN_SAVE_TIME;
    }

    /**
     * 按 speed 开拍一段；已拍满时直接告知拍满
     */
    public void startRecord(VideoTimeType speed) {
        // Ignored while recording, combining or detached, so repeated taps cannot open two
        // segments.
        if (recording || combining || !isViewAttached()) {
            return;
        }
        // before and max are captured once for the listener, so progress is reported as before
        // plus the segment's own duration.
        final long before = getRecordedDuration();
        final int max = getMaxRecordTime();
        // Example: with max 15000 and 15000 already saved, the view is told the maximum is reached
        // and no file is created.
        if (max > 0 && before >= max) {
            mView.recordProgressMax();
            return;
        }
        File dir = new File(VideoPathConstant.RECORD_VIDEO_TEMP_PATH);
        dir.mkdirs();
        // Names use the current millisecond time, so each start gets its own file.
        currentFile = new File(dir, "segment_" + System.currentTimeMillis() + ".mp4");
        currentDuration = 0;
        maxReached = false;
        try {
            // recording only becomes true after this call returns without an IOException. A failed
            // start therefore leaves no recording state and sends the view no callback.
            mView.getRecordView().startRecord(currentFile, speed.getSpeed(), micOpen, new RecordView.RecordListener() {
                @Override
                public void onRecordProgress(long durationMs) {
                    currentDuration = durationMs;
                    if (!isViewAttached()) {
                        return;
                    }
                    mView.recordProgress(true, before + durationMs);
                    // Example: with before 12000 and max 15000, durationMs 3000 reaches 15000 and
                    // fires recordProgressMax once. The presenter itself does not stop the
                    // recording here.
                    if (max > 0 && before + durationMs >= max && !maxReached) {
                        maxReached = true;
                        mView.recordProgressMax();
                    }
                }
            });
        } catch (IOException e) {
            HLog.d("startRecord(IOException)-->>" + e.getMessage());
            return;
        }
        recording = true;
        mView.startRecordSuccess(before);
        // The music only plays if a preview has already created the player, and it resumes from
        // wherever the player stands.
        if (musicPlayer != null) {
            musicPlayer.start();
        }
    }

    /**
     * 停拍：有成片的一段加入列表，否则删掉它的文件
     */
    public void stopRecord() {
        if (!recording) {
            return;
        }
        // Cleared before the view call, so isRecording and isCanSaveVideo already treat the
        // segment as finished.
        recording = false;
        // When detached, the duration counts as 0, so the segment file is deleted rather than
        // kept.
        long duration = isViewAttached() ? mView.getRecordView().stopRecord() : 0;
        if (duration > 0) {
            recordVideoInfos.add(new RecordVideoInfo(currentFile.getPath(), duration));
        } else {
            currentFile.delete();
        }
        currentDuration = 0;
        if (isViewAttached()) {
            // With isChanged false and the saved total, the view can redraw the bar at the segment
            // boundary.
            mView.recordProgress(false, getRecordedDuration());
        }
    }

    /**
     * 删掉最后一段（进度条已退回到 progress）
     */
    public void deleteRecordVideo(int progress) {
        // On an empty list nothing is removed, and the callback below then reports that nothing is
        // left.
        if (!recordVideoInfos.isEmpty()) {
            RecordVideoInfo last = recordVideoInfos.remove(recordVideoInfos.size() - 1);
            new File(last.getPath()).delete();
        }
        // progress is only logged; the saved list alone decides what remains.
        HLog.d("deleteRecordVideo(:)-->>" + progress + " left " + getRecordedDuration());
        if (isViewAttached()) {
            mView.deleteRecordVideoFinish(recordVideoInfos.isEmpty());
        }
    }

    /**
     * 清空所有分段重拍
     */
    public void resetRecord() {
        // The files are deleted before the list is cleared, because the list is the only record of
        // their paths.
        for (RecordVideoInfo info : recordVideoInfos) {
            new File(info.getPath()).delete();
        }
        recordVideoInfos.clear();
        if (isViewAttached()) {
            mView.resetRecordFinish();
        }
    }

    /**
     * 按顺序把各段合成一个视频，完成后给出文件和总时长
     */
    public void combineVideo() {
        // Does nothing without segments, while detached, or while a concatenation is already
        // running.
        if (combining || recordVideoInfos.isEmpty() || !isViewAttached()) {
            return;
        }
        combining = true;
        mView.showLoadingView(true, 0);
        // The background callable gets its own snapshot of the segment files rather than reading
        // the live list.
        final List<File> parts = new ArrayList<>();
        for (RecordVideoInfo info : recordVideoInfos) {
            parts.add(new File(info.getPath()));
        }
        // The output lands in the same temp folder but is not added to recordVideoInfos, so
        // resetRecord and releaseAll leave it in place.
        final File out = new File(VideoPathConstant.RECORD_VIDEO_TEMP_PATH, "record_" + System.currentTimeMillis() + ".mp4");
        // CameraRig.concat runs on an io thread, and its return value is passed on as the
        // duration. Both outcomes are handled on the main thread, where the loading view is
        // hidden.
        combineDisposable = Observable.fromCallable(() -> CameraRig.concat(parts, out))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(duration -> {
                    combining = false;
                    if (isViewAttached()) {
                        mView.hideLoading();
                        mView.combineVideoSuccess(out.getPath(), duration);
                    }
                }, throwable -> {
                    combining = false;
                    // A partial output is deleted on failure. combining is cleared in both
                    // branches, so the user can try again.
                    out.delete();
                    if (isViewAttached()) {
                        mView.hideLoading();
                        mView.combineVideoFail(throwable.getMessage());
                    }
                });
    }

    // ---- 拍照与相机 ----

    public void takePick(RecordView.SavePictureListener listener) {
        if (isViewAttached()) {
            mView.getRecordView().takePicture(listener);
        }
    }

    public void switchCamera() {
        // Switching is refused while a segment records, and the stored flash flag goes back to
        // off.
        if (recording || !isViewAttached()) {
            return;
        }
        flashOn = false;
        mView.getRecordView().switchCamera();
    }

    public void changeFlashMode() {
        // Flips the stored flag, then applies it to the RecordView only when a view is attached.
        flashOn = !flashOn;
        if (isViewAttached()) {
            mView.getRecordView().setFlash(flashOn);
        }
    }

    public boolean isFlashOn() {
        return flashOn;
    }

    /**
     * 页面关闭：停掉拍摄和合成、释放音乐，删掉分段文件（合成出的视频保留）
     */
    public void releaseAll() {
        // stopRecord runs first so an in-progress segment ends up in the list or deleted, and the
        // loop below then removes the saved files as well.
        stopRecord();
        if (combineDisposable != null) {
            // Disposing cancels delivery of the concatenation result, so neither callback reaches
            // a closing screen.
            combineDisposable.dispose();
        }
        if (musicPlayer != null) {
            musicPlayer.release();
            // Nulled so a later preview builds a new player.
            musicPlayer = null;
        }
        for (RecordVideoInfo info : recordVideoInfos) {
            new File(info.getPath()).delete();
        }
        recordVideoInfos.clear();
    }
}

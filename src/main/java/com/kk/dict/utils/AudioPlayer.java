/*
 * Plays voice clips kept in the voice database through one shared MediaPlayer, on a background
 * thread. Each clip's bytes are written to a file under the app cache directory, and that file is
 * handed to the player. play starts a thread for a single file only when no thread is running;
 * otherwise the request is dropped. playAll either hands its list to the running thread as a
 * pending list or starts a new thread. The thread plays its queue in order and checks after each
 * file whether a pending list has arrived. The static player and playerThread are only assigned
 * inside the class-locked play and playAll.
 */
package com.kk.dict.utils;

import android.media.MediaPlayer;

import com.kk.dict.voice.VoiceDatabase;
import com.kk.dict.voice.VoiceDao;
import com.kk.dict.diagnostics.Analytics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class AudioPlayer {

    /**
     * Created lazily by play or playAll and reused by every thread, so one clip cannot start until
     * the previous one stops playing.
     */
    private static MediaPlayer player;
    private static final String VOICE_DIR = "/voice/";

    /**
     * The thread currently playing; replaced by a new one only once it is no longer alive.
     */
    private static VoiceQueueThread playerThread;

    /**
     * While a thread is still alive, the file is neither played nor queued.
     */
    public synchronized static void play(String filename) {
        if (player == null) {
            player = new MediaPlayer();
        }

        if (playerThread == null || !playerThread.isAlive()) {
            List<String> voices = new ArrayList<String>(1);
            voices.add(filename);

            playerThread = new VoiceQueueThread(voices);
            playerThread.start();
        }

    }

    /**
     * Copies the caller's list, so later changes to it do not affect playback; a null list throws
     * at files.size().
     */
    public synchronized static void playAll(List<String> files) {
        if (player == null) {
            player = new MediaPlayer();
        }
        List<String> list = new ArrayList<String>(files.size());
        for (String s : files) {
            list.add(s);
        }

        if (playerThread != null && playerThread.isAlive()) {
            playerThread.enqueue(list);
        } else {
            playerThread = new VoiceQueueThread(list);
            playerThread.start();
        }
    }

    /**
     * Play a series of voice files in queue. If more files are added to queue
     * before the current queue is consumed, they will be played.
     */
    private static class VoiceQueueThread extends Thread {

        // Pending list of files to be played after current threads finishes
        // playing current files.
        private List<String> pendingList;
        // List of files to be played.
        private List<String> queue;
        // Has any pending requests to play?
        private boolean hasPending;

        public VoiceQueueThread(List<String> queue) {
            this.queue = queue;
        }

        /**
         * A second call before the thread picks up the first overwrites it, so only the latest
         * pending list is played.
         */
        public synchronized void enqueue(List<String> pendingList) {
            this.pendingList = pendingList;
            hasPending = true;
        }

        @Override
        public void run() {
            super.run();

            playQueue();
        }

        /**
         * A pending list is taken up right after the current file, and the break abandons the rest
         * of the old queue. Example: queue [a, b, c] with [d] enqueued while a plays gives a, then
         * d; b and c are skipped.
         */
        private void playQueue() {
            for (String file : queue) {
                playVoiceFile(file);

                // If there is more to play, we will break here and use the new
                // queue.
                if (hasPending) {
                    // Cleared before recursing, so the new queue is only swapped again if another
                    // enqueue arrives.
                    hasPending = false;
                    queue = pendingList;
                    playQueue();
                    break;
                }
            }

        }

       private void playVoiceFile(String file) {
            String rootpath = AppGlobals.appContext.getCacheDir().getAbsolutePath() + VOICE_DIR;
            File voiceDirFile = new File(rootpath);
            if (!voiceDirFile.exists()) {
                voiceDirFile.mkdirs();
            }
            File aacFile = new File(rootpath + file);
            // Any earlier copy is deleted so the bytes played always come from the current record.
            if (aacFile.exists()) {
                aacFile.delete();
            }
            VoiceDatabase database = VoiceDatabase.getInstance();
            VoiceDao.VoiceRecord record = database.queryEntry(file, VoiceDao.FLAG_DATA);
            // With no stored data, nothing is written or played.
            if (record.data != null) {
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(aacFile);
                    fos.write(record.data);
                    fos.flush();
                    fos.close();
                }catch (Exception e) {
                    // The location reported comes from a fresh Throwable's top frame, which is
                    // this method, not from the caught exception's trace.
                    StackTraceElement[] elements = new Throwable().getStackTrace();
                    Analytics.reportError(elements[0].getFileName()+":"+elements[0].getLineNumber(), e.toString());
                } finally {
                    ScreenUtils.closeQuietly(fos);
                }
                FileInputStream fis = null;
                try {
                    // start returns at once, so this wait is what keeps a new clip from cutting
                    // off the one still playing.
                    while(player.isPlaying()) {
                        ScreenUtils.sleep(0);
                    }
                    // reset puts the player back to idle, the state in which setDataSource is
                    // allowed.
                    player.reset();
                    fis = new FileInputStream(aacFile);
                    player.setDataSource(fis.getFD());
                    player.prepare();
                    player.start();
                } catch (Exception e) {
                    StackTraceElement[] elements = new Throwable().getStackTrace();
                    Analytics.reportError(elements[0].getFileName()+":"+elements[0].getLineNumber(), e.toString());
                } finally {
                    // The player keeps its own copy of the descriptor.
                    ScreenUtils.closeQuietly(fis);
                }
            }
            aacFile.deleteOnExit();
        }

    }
}

/*
 * Maps game effect ids to raw sound resources and plays them through the inherited sound engine.
 * loadAllSoundResource sets volumes, then registers and preloads each resource; playSound and
 * playMusic look the resource up by effect id. soundEnabled starts false, so nothing plays until
 * it is set.
 */
package app.board;

import android.content.Context;
import android.util.SparseIntArray;

import mxhvietnam.gamefree.tienlenonline.R;

import vip.game.biggroup.AppDelegate;

public class SoundManager extends n.a.k.a_2 {
    private static SoundManager instance = null;
    private Context context = AppDelegate.getContext();
    private SparseIntArray soundIds = new SparseIntArray();
    public boolean soundEnabled;
    private boolean musicLoop;

    public static SoundManager getInstance() {
        if (instance == null) {
            instance = new SoundManager();
        }
        return instance;
    }

    /**
     * An effect id with no loaded resource reads as 0 from the SparseIntArray, so the call does
     * nothing. Stopping before playing restarts an effect that is already sounding.
     */
    public static void playSound(int effectId) {
        int soundId = getInstance().soundIds.get(effectId);
        if (getInstance().soundEnabled && soundId != 0) {
            getInstance().stopEffect(AppDelegate.getContext(), soundId);
            getInstance().playEffect(AppDelegate.getContext(), soundId);
        }
    }

    /**
     * Drops the shared engine and the singleton, so the next getInstance builds a new one with an
     * empty map.
     */
    public void clearInstance() {
        n.a.k.a_2.purgeSharedEngine();
        instance = null;
    }

    public void loadAllSoundResource() {
        setEffectsVolume(1.0f);
        setSoundVolume(1.0f);
        // common sound
        loadSoundRes(R.raw.common_exit, 0);
        loadSoundRes(R.raw.common_joint_board, 1);
        loadSoundRes(R.raw.habai, 2);
        loadSoundRes(R.raw.common_time_tick, 3);
        loadSoundRes(R.raw.s_start_game, 4);
        loadSoundRes(R.raw.continous, 5);
        loadSoundRes(R.raw.comon_distribute_card, 6);
        loadSoundRes(R.raw.s_select, 7);
        loadSoundRes(R.raw.deal_card, 8);
        loadSoundRes(R.raw.eat_card, 9);
        loadSoundRes(R.raw.open_card, 10);
        loadSoundRes(R.raw.common_turn_money, 11);
        loadSoundRes(R.raw.comon_win_01, 12);
        loadSoundRes(R.raw.click1, 13);
        loadSoundRes(R.raw.click2, 14);
        loadSoundRes(R.raw.click3, 15);
        loadSoundRes(R.raw.click4, 16);
        loadSoundRes(R.raw.upbo, 17);
        // Ids 18 to 24 are not loaded in order; callers pass the effect id, so the load order does
        // not matter.
        loadSoundRes(R.raw.chess_an, 24);
        loadSoundRes(R.raw.chess_check, 20);
        loadSoundRes(R.raw.chess_click, 21);
        loadSoundRes(R.raw.chess_go, 18);
        loadSoundRes(R.raw.chess_invalidmove, 19);
        loadSoundRes(R.raw.chess_loss, 22);
        loadSoundRes(R.raw.chess_move, 23);
    }

    /**
     * The map goes from effect id to resource id, which is why every lookup uses the effect id.
     */
    public void loadSoundRes(int soundRresid, int effectId) {
        this.soundIds.append(effectId, soundRresid);
        getInstance().preloadEffect(this.context, soundRresid);
    }

    public void pauseMusic() {
        getInstance().pauseSound();
    }

    /**
     * Whether the sound repeats depends on the flag last stored by setMusicLoop.
     */
    public void playMusic(int effectId) {
        if (getInstance().soundEnabled) {
            int soundId = getInstance().soundIds.get(effectId);
            getInstance().playSound(this.context, soundId, getInstance().musicLoop);
        }
    }

    /**
     * After this, playSound finds no resource for any id and plays nothing until resources are
     * loaded again.
     */
    public void removeSoundPlayers() {
        realesAllEffects();
        this.soundIds.clear();
    }

    public void setMusicLoop(boolean loop) {
        getInstance().musicLoop = loop;
    }
}

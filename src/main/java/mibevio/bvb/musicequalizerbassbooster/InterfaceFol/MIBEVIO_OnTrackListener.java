/*
 * Track events: an audio session id, a toggle with its played flag, and moves to the next or
 * previous track, each carrying a model.
 */
package mibevio.bvb.musicequalizerbassbooster.InterfaceFol;

public interface MIBEVIO_OnTrackListener {
    void onSessionId(int sessionID);
    void onToggle(Boolean isPlayed, Object model);
    void onNext(Object model);
    void onPre(Object model);

}

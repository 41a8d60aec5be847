/*
 * Callback that reports a task has ended, with a finished flag and an untyped result object.
 */
package mibevio.bvb.musicequalizerbassbooster.InterfaceFol;

public interface MIBEVIO_OnCommonProgress {
    void OnComplete(Boolean isFinished, Object obj);
}

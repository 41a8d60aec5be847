/*
 * Callback for two item actions. The adapters here send row taps to OnMyClick1 and more-button
 * taps to OnMyClick2.
 */
package mibevio.bvb.musicequalizerbassbooster.InterfaceFol;

public interface MIBEVIO_OnMyCommonItem {
    void OnMyClick1(int position, Object model);
    void OnMyClick2(int position, Object model);
}

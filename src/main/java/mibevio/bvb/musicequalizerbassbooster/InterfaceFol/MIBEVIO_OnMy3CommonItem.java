/*
 * Callback for three actions, each taking the item's position and its model as an untyped Object.
 */
package mibevio.bvb.musicequalizerbassbooster.InterfaceFol;

public interface MIBEVIO_OnMy3CommonItem {
    void OnMyClick1(int position, Object model);
    void OnMyClick2(int position, Object model);
    void OnMyClick3(int position, Object model);
}
